/*
 * Shows the student's paper list as a pinned-section list with two parts: papers the teacher has
 * handed out come first under one pinned header, then the student's reports, grouped under pinned
 * date headers. Every resume and every pull-down loads page 0 and rebuilds the list. Each pull-up
 * appends the page stored from the last response. One response listener handles two request kinds,
 * chosen by a code: list pages (0) and a paper-number search (1). Before rows are built, font
 * sizes are measured on the layout's template TextViews and stored on each bean, and the
 * ViewHolder applies them.
 */
package com.ralrinex.msx.activity.tab_mark;

import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;
import com.hb.views.PinnedSectionListView;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.activity.bean.PinnedBean;
import com.ralrinex.msx.activity.tab_mark.bean.StudentMarkListBean;
import com.ralrinex.msx.activity.tab_mark.bean.StudentMarkListItemBean;
import com.ralrinex.msx.activity.tab_mark.bean.StudentMarkListTeacherListItemBean;
import com.ralrinex.msx.activity.tab_mark.bean.StudentMarkSearchBean;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.view.dialog.ToastDialog;
import com.ralrinex.msx.view.type_face.MyTextViewForTypefaceEN;
import com.ralrinex.msx.volley.ApiParams;

import java.util.ArrayList;
import java.util.Map;

// 学生 - 留卷 - 列表
public class StudentMarkListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener{
    /**
     * Pull-to-refresh wrapper around the pinned-section list; its mode is switched between
     * pull-down only and both directions, depending on whether the server reports more pages.
     */
    private PullToRefreshPinnedSectionListView v_student_mark_LV;
    /**
     * Badge showing how many teacher papers there are; its text is "N" above 99, and it is hidden
     * when there are none.
     */
    private TextView v_mark_student_teacher_item_num_TV;// 老师有多少条homework的提示
    /**
     * Template TextViews from the activity layout, used only to measure paper names and scores so
     * that a font size can be picked before rows are drawn.
     */
    private TextView v_un_mark_test_name_TV;
    private TextView v_mark_test_name_TV;
    private TextView v_mark_test_score_TV;
    private ListView lv;
    private StudentMarkAdapter adapter;
    /**
     * Next page to request on pull-up, copied from the server's nextPageNum; pull-down always
     * sends "0" instead.
     */
    private int currentPageNum = 0;
    private int pageAmount = 15;
    /**
     * Number of teacher papers plus two, covering the section header row and the blank separator
     * row; for example, 3 papers give 5. It is 0 when there are no teacher papers, which hides the
     * badge on scroll.
     */
    private int teacherItemsSize = 0;
    /**
     * firstVisibleItem at the last badge animation; it makes the slide-up and slide-down each fire
     * once per crossing of the teacher section.
     */
    private int currentFirst = 0;
    private int mCurrentMoveHeight = 0;
    private int mMoveHeight = 0;
    private int teacherHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_mark_list);

        // Back icon on the left, add icon on the right; both clicks go to onClick below.
        initTitle(R.drawable.title_back, R.string.str_mark_student, R.drawable.btn_add, this);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 0 on every resume, so returning from a paper or report screen shows fresh
        // state.
        onPullDownToRefresh(v_student_mark_LV);
    }

    private void initView(){
        v_mark_student_teacher_item_num_TV = (TextView) findViewById(R.id.v_mark_student_teacher_item_num_TV);
        v_un_mark_test_name_TV = (TextView) findViewById(R.id.v_un_mark_test_name_TV);
        v_mark_test_name_TV = (TextView) findViewById(R.id.v_mark_test_name_TV);
        v_mark_test_score_TV = (TextView) findViewById(R.id.v_mark_test_score_TV);
        v_student_mark_LV = (PullToRefreshPinnedSectionListView) findViewById(R.id.v_student_mark_LV);
        lv = v_student_mark_LV.getRefreshableView();
        v_student_mark_LV.setOnRefreshListener(this);
        // Only pull-down is allowed until a response says hasMore, which then enables pull-up.
        v_student_mark_LV.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter = new StudentMarkAdapter();
        v_student_mark_LV.setAdapter(adapter);
        v_student_mark_LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, the first data row arrives as position 1 and maps to index 0.
                PinnedBean pinnedBean = adapter.getData().get(position -1);// 减1的原因是P2R会让adapter数据对应出问题
                // Dispatch by row object; header rows (null object) and date or separator rows
                // (String objects) match neither branch, so tapping them does nothing.
                if (pinnedBean.object instanceof StudentMarkListItemBean) {
                    // hasComplete "0" opens the paper by paperID; any other value opens the report
                    // by reportID.
                    if (((StudentMarkListItemBean) (pinnedBean.object)).hasComplete.equals("0")){// 0 学生还未阅读
                        StudentMarkActivity.launchActivity(activity, null, ((StudentMarkListItemBean) (pinnedBean.object)).paperID);
                    }else{// 1 已经阅读了 去查看报告
                        StudentMarkResultActivity.launchActivity(activity, null, ((StudentMarkListItemBean) (pinnedBean.object)).reportID);
                    }
                }else if (pinnedBean.object instanceof StudentMarkListTeacherListItemBean ){// 未留卷的
                    final StudentMarkListTeacherListItemBean bean = (StudentMarkListTeacherListItemBean) pinnedBean.object;
                    // When hasUpImage is 0, the paper is searched by paperNumber, and the reply
                    // goes to listener code 1, which opens the search results. Otherwise the paper
                    // opens directly.
                    if (bean.hasUpImage == 0) {
                        executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.school.example/yjy/paper/search"),
                                responseListener(1), errorListener()) {
                            @Override
                            protected Map<String, String> getParams() {
                                return new ApiParams()
                                        .with("key", bean.paperNumber);
                            }
                        }, true);
                    }else {
                        StudentMarkActivity.launchActivity(activity, null, bean.paperID);
                    }
                }
            }
        });

        v_student_mark_LV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            // Slides the badge up by half its height once the first visible row passes the teacher
            // section, and back when scrolling returns into it. Example with teacherItemsSize 5:
            // firstVisibleItem 6 while currentFirst is 0 slides up and sets currentFirst to 6;
            // later firstVisibleItem 4 with currentFirst 6 slides back. A position equal to 5
            // triggers neither branch.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.i("studentmarklistactivity", firstVisibleItem + "");
                if (teacherItemsSize == 0){
                    v_mark_student_teacher_item_num_TV.setVisibility(View.GONE);
                }else{
                    v_mark_student_teacher_item_num_TV.setVisibility(View.VISIBLE);
                    AnimationSet animationSet = new AnimationSet(true);
                    // Keeps the badge at the animation's end offset instead of snapping back.
                    animationSet.setFillAfter(true);


                    if (firstVisibleItem > teacherItemsSize && currentFirst < teacherItemsSize){

                        currentFirst = firstVisibleItem;
                        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -0.5f);
                        translateAnimation.setDuration(500);
                        animationSet.addAnimation(translateAnimation);
                        v_mark_student_teacher_item_num_TV.startAnimation(animationSet);
                    }else if (firstVisibleItem < teacherItemsSize  && currentFirst > teacherItemsSize){
                        currentFirst = firstVisibleItem;
                        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,-0.5f,Animation.RELATIVE_TO_SELF,0);
                        translateAnimation.setDuration(500);
                        animationSet.addAnimation(translateAnimation);
                        v_mark_student_teacher_item_num_TV.startAnimation(animationSet);
                    }
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Request is sent after a 200 ms delay; onRefreshComplete is called right after queuing,
        // so the refresh indicator ends before the response arrives.
        v_student_mark_LV.postDelayed(new Runnable() {
            @Override
            public void run() {
                executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.school.example/yjy/paper/my-report-v3"),
                        responseListener(0), errorListener()){
                    @Override
                    protected Map<String, String> getParams() {
                        // Page number is fixed at "0", which makes the listener clear and rebuild
                        // the whole list.
                        return new ApiParams()
                                .with("pageNum", "0")
                                .with("pageAmount", pageAmount+"");
                    }
                }, true);
                v_student_mark_LV.onRefreshComplete();
            }
        }, 200);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        v_student_mark_LV.postDelayed(new Runnable() {
            @Override
            public void run() {
                executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.school.example/yjy/paper/my-report-v3"),
                        responseListener(0), errorListener()){
                    @Override
                    protected Map<String, String> getParams() {
                        // Uses currentPageNum from the previous response; because the returned
                        // currentPage is not 0, the listener appends instead of clearing.
                        return new ApiParams()
                                .with("pageNum", currentPageNum+"")
                                .with("pageAmount", pageAmount+"");
                    }
                }, true);
                v_student_mark_LV.onRefreshComplete();
            }
        }, 200);
    }

    /**
     * httpEventCode chooses the handling: 0 for list pages from either refresh direction, 1 for
     * the paper search started by a row tap. The progress dialog is dismissed first in both cases.
     */
    private Response.Listener<String> responseListener(final int httpEventCode){
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                switch (httpEventCode){
                    case 0:// 正常查看报告的返回
                        if (responseIsTrue(response)){
                            try{
                                StudentMarkListBean bean = gson.fromJson(response, StudentMarkListBean.class);
                                ArrayList<PinnedBean> adapterData = adapter.getData();
                                // First page: the adapter's own list is cleared and refilled in
                                // place. It gets the teacher header (type 1 with a null object),
                                // one row per teacher paper, and a "" separator if reports also
                                // follow.
                                if (bean.currentPage == 0) {// 第一页
                                    adapterData.clear();// 清除之前添加的全部内容
                                    // With neither teacher papers nor reports, the user sees a
                                    // toast, the list is left empty with pull-down only, and the
                                    // switch exits before any report handling.
                                    if (bean != null && ( (bean.reportItems != null && bean.reportItems.size() != 0)
                                            || (bean.teacherItems != null && bean.teacherItems.size() != 0) )){
                                        if (bean.teacherItems != null && bean.teacherItems.size() > 0){// 首先添加未交卷的
                                            adapterData.add(new PinnedBean(1,null));
                                            teacherItemsSize = bean.teacherItems.size() +2;
                                            if (bean.teacherItems.size() > 99){
                                                v_mark_student_teacher_item_num_TV.setText("N");
                                            }else {
                                                v_mark_student_teacher_item_num_TV.setText(bean.teacherItems.size()+"");
                                            }
                                        }else{
                                            teacherItemsSize = 0;
                                            v_mark_student_teacher_item_num_TV.setVisibility(View.GONE);
                                        }
                                        if (bean.teacherItems != null) {
                                            for (StudentMarkListTeacherListItemBean tItemBean : bean.teacherItems){// 未交卷的解析日期
                                                // datetime arrives as a number string and is
                                                // replaced in place by the formatted date. A
                                                // non-numeric value throws NumberFormatException,
                                                // which the JsonSyntaxException catch does not
                                                // cover.
                                                tItemBean.datetime = parseTimeYMD(Long.parseLong(tItemBean.datetime));
                                                tItemBean.textSize = checkTextSize(v_un_mark_test_name_TV, tItemBean.paperName);
                                                adapterData.add(new PinnedBean(0,tItemBean));
                                            }
                                        }

                                        if (adapterData != null && adapterData.size() > 0 && bean.reportItems != null && bean.reportItems.size() > 0) {// 留卷区
                                            adapterData.add(new PinnedBean(0, ""));
                                        }
                                    }else{
                                        ToastDialog.getInstance(getApplication()).show("你的老师还没有留卷哟~");
                                        adapter.notifyDataSetChanged();
                                        v_student_mark_LV.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                        break;
                                    }
                                }
                                // Each report is appended after the current last row. If the list
                                // is empty or ends with the "" separator, a date header is added
                                // first. If it ends with a date header, only the item is added. If
                                // it ends with a report of a different date, a new header comes
                                // first. Dates A, A, B give: header A, item, item, header B, item.
                                // On pull-up pages, a continuing date gets no second header.
                                if (bean.reportItems != null) {
                                    for (StudentMarkListItemBean itemBean : bean.reportItems ){
                                        // 根据返回的时间戳进行时间转换
                                        itemBean.datetime = parseTimeYMD(Long.parseLong(itemBean.datetime));
                                        itemBean.textSize = checkTextSize(v_mark_test_name_TV,itemBean.paperName);// 设定字号大小
                                        // Score font starts at 26 and shrinks until the score fits
                                        // on one line of the template view.
                                        itemBean.scoreTextSize = setTextSizeForLeng(v_mark_test_score_TV, itemBean.myScore, 26);
                                        // 加入Pinned数据组
                                        int adapterDataLastID = adapterData.size() -1;// 当前adapterData的最后一个位置的ID
                                        if (adapterData.size() == 0 || ( (adapterData.get(adapterDataLastID).object instanceof String ) && ((String)adapterData.get(adapterDataLastID).object).equals("") )) {// 还没有添加留卷则直接添加头文件
                                            adapterData.add(new PinnedBean(1, itemBean.datetime));
                                            adapterData.add(new PinnedBean(0, itemBean));
                                        }else if ((adapterData.get(adapterDataLastID).object instanceof String)&& !UtilMethod.isNull((String)adapterData.get(adapterDataLastID).object) ){// 是头文件类型的String,上一条是时间则直接添加
                                            adapterData.add(new PinnedBean(0, itemBean));
                                        }else if (adapterData.get(adapterDataLastID).object instanceof StudentMarkListItemBean){// 是StudentMarkListItemBean类型
                                            StudentMarkListItemBean adapterLastItemBean = (StudentMarkListItemBean) adapterData.get(adapterDataLastID).object;
                                            if (!adapterLastItemBean.datetime.equals(itemBean.datetime)){// 判断日期是否循环了，如果循环了就添加个新的头文件
                                                adapterData.add(new PinnedBean(1, itemBean.datetime));
                                                adapterData.add(new PinnedBean(0, itemBean));
                                            }else{
                                                adapterData.add(new PinnedBean(0, itemBean));
                                            }
                                        }
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                // nextPageNum is saved only when more pages exist; otherwise
                                // pull-up is turned off.
                                if (bean.hasMore){
                                    currentPageNum = bean.nextPageNum;
                                    v_student_mark_LV.setMode(PullToRefreshBase.Mode.BOTH);
                                }else{
                                    v_student_mark_LV.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                }
                            }catch (JsonSyntaxException e){
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 1:
                        // The search reply is parsed without a JsonSyntaxException catch, unlike
                        // case 0.
                        if (responseIsTrue(response)){
                            StudentMarkSearchBean searchBean = gson.fromJson(response, StudentMarkSearchBean.class);
                            StudentMarkSearchResultActivity.launch(StudentMarkListActivity.this, searchBean, "0");
                        }
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.v_title_left_IV:
                finish();
                break;
            case R.id.v_title_right_IV:
                StudentMarkSearchActivity.launch(activity);
                break;
        }
    }

    /**
     * 根据文字长度设置文字大小
     * @param textView 文字控件
     * @param str 文字内容
     * @return 文字大小 14或12
     */
    private int checkTextSize(TextView textView, String str) {
        // Tries four fits in order and returns the first that works: 14 on one line, then 12 on
        // one line, then 14 on two lines. If none fits, it returns 12. Measurement uses the
        // template view's current width. Before layout that width is 0, so any non-empty text ends
        // at 12.
        int textSize;
        textView.setText(str);

        // 14 dp
        textSize = 14;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

        if (isOverFlowed(textView, 1)) {
            // 12 dp
            textSize = 12;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

            if (isOverFlowed(textView, 1)) {
                // 14 dp
                textSize = 14;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

                if (isOverFlowed(textView, 2)) {
                    // 12 dp
                    textSize = 12;
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                    if (!isOverFlowed(textView, 2)) {
                    }
                }
            }
        }
        return textSize;
    }

    /**
     * 根据文字长度设置文字大小
     * @param textView 文字控件
     * @param str 文字内容
     * @param textSize 最大字号
     * @return 文字大小
     */
    private int setTextSizeForLeng(TextView textView, String str, int textSize) {

        // Applies a size, then while the text overflows one line, re-applies the current size and
        // decrements. Example: 26 overflows, so the view is set to 26 and the size becomes 25. 26
        // still overflows, so the view is set to 25 and the size becomes 24. If 25 fits, the loop
        // ends and returns 24.
        textView.setText(str);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        while (isOverFlowed(textView, 1)){
            // 设置的字号比返回的字号大1
            int nextSize = textSize - 1;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            textSize = nextSize;
        }
        return textSize;
    }

    /**
     * Compares the whole text's single-line pixel width with lineNum times the available width, so
     * word wrapping is ignored. With a 200 px width and 350 px of text, one line overflows and two
     * lines fit.
     */
    private boolean isOverFlowed(TextView textView, int lineNum) {
        Paint paint = textView.getPaint();

        String text = textView.getText().toString();

        int width = getAvailableWidth(textView);

        float leftWidth = paint.measureText(text);

        return leftWidth > lineNum * width;

    }

    /**
     * Content width in pixels; getWidth is 0 before the view is laid out.
     */
    private int getAvailableWidth(TextView textView) {
        return  textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
    }



    /** ★★★ 	adapter	******************************/
    private class StudentMarkAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
        /**
         * Same list returned by getData and mutated directly by the response listener, which must
         * call notifyDataSetChanged afterwards.
         */
        ArrayList<PinnedBean> itemBeans = new ArrayList<>();

        /**
         * Copies into the existing list rather than replacing it, so references obtained from
         * getData stay valid.
         */
        void updateData(ArrayList<PinnedBean> itemBeans){
            this.itemBeans.clear();
            this.itemBeans.addAll(itemBeans);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.itemBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return this.itemBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public ArrayList<PinnedBean> getData() {
            return this.itemBeans;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A single layout serves every row kind; reuse is safe because setValue sets the
            // visibility of every section on each call.
            if (convertView == null || convertView.getTag() == null){
                convertView = getLayoutInflater().inflate(R.layout.adapter_student_mark_list_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            holder.setValue(itemBeans.get(position).object);
            return convertView;
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            return viewType == 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Reads the PinnedBean type, which must be 0 or 1 to stay within getViewTypeCount's 2.
            return ((PinnedBean)getItem(position)).type;
        }
    }

    /**
     * Caches the views of the shared row layout. setValue shows one section and hides the rest
     * according to the row object.
     */
    private class ViewHolder{
        // 正常的报告显示
        TextView v_mark_name_TV;// 考试名称
        MyTextViewForTypefaceEN v_mark_score_TV;// 得分
        TextView v_mark_subject_TV;// 科目
        TextView v_mark_time_TV;// 时间
        TextView v_mark_line_TV;// 空白高度
        RelativeLayout v_mark_content_RL;// 留卷显示区域
        // 未留卷的内容显示,有日期的那一行
        RelativeLayout v_un_mark_RL;

        RelativeLayout v_un_mark_RL_1;// 没有日期的一行
        TextView v_un_mark_name_TV;// 名称
        TextView v_un_mark_subject_TV;// 科目
        TextView v_un_mark_time_TV;// 日期

        ViewHolder(View view){
            v_mark_name_TV = (TextView) view.findViewById(R.id.v_mark_name_TV);
            v_mark_score_TV = (MyTextViewForTypefaceEN) view.findViewById(R.id.v_mark_score_TV);
            v_mark_subject_TV = (TextView) view.findViewById(R.id.v_mark_subject_TV);
            v_mark_time_TV = (TextView) view.findViewById(R.id.v_mark_time_TV);

            v_mark_content_RL = (RelativeLayout) view.findViewById(R.id.v_mark_content_RL);
            v_un_mark_RL = (RelativeLayout) view.findViewById(R.id.v_un_mark_RL);
            v_un_mark_RL_1 = (RelativeLayout) view.findViewById(R.id.v_un_mark_RL_1);
            v_un_mark_name_TV = (TextView) view.findViewById(R.id.v_un_mark_name_TV);
            v_un_mark_subject_TV = (TextView) view.findViewById(R.id.v_un_mark_subject_TV);
            v_un_mark_time_TV = (TextView) view.findViewById(R.id.v_un_mark_time_TV);
            v_mark_line_TV = (TextView) view.findViewById(R.id.v_mark_line_TV);

        }
        /**
         * Five row kinds: null is the teacher section header, a teacher bean is a handed-out paper
         * row, a non-empty String is a date header, "" is the blank separator, and anything else
         * is treated as a report bean.
         */
        void setValue(Object object){
            if (object == null){
                v_un_mark_RL.setVisibility(View.VISIBLE);
                v_un_mark_RL_1.setVisibility(View.GONE);
                v_mark_time_TV.setVisibility(View.GONE);
                v_mark_content_RL.setVisibility(View.GONE);
                v_mark_line_TV.setVisibility(View.GONE);
            }else if (object instanceof StudentMarkListTeacherListItemBean){
                v_un_mark_RL_1.setVisibility(View.VISIBLE);
                v_un_mark_RL.setVisibility(View.GONE);
                v_mark_time_TV.setVisibility(View.GONE);
                v_mark_content_RL.setVisibility(View.GONE);
                v_mark_line_TV.setVisibility(View.GONE);

                StudentMarkListTeacherListItemBean bean = (StudentMarkListTeacherListItemBean) object;
                v_un_mark_name_TV.setText(bean.paperName);
                v_un_mark_name_TV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bean.textSize);
                v_un_mark_subject_TV.setText(bean.paperCourse);
                v_un_mark_time_TV.setText(bean.datetime);
            }else if (object instanceof String && !UtilMethod.isNull((String)object)){
                v_mark_time_TV.setVisibility(View.VISIBLE);
                v_mark_content_RL.setVisibility(View.GONE);
                v_un_mark_RL_1.setVisibility(View.GONE);
                v_un_mark_RL.setVisibility(View.GONE);
                v_mark_line_TV.setVisibility(View.GONE);

                v_mark_time_TV.setText((String)object);
            }else if (object instanceof String && ((String)object).equals("")){
                v_mark_line_TV.setVisibility(View.VISIBLE);
                v_mark_time_TV.setVisibility(View.GONE);
                v_mark_content_RL.setVisibility(View.GONE);
                v_un_mark_RL_1.setVisibility(View.GONE);
                v_un_mark_RL.setVisibility(View.GONE);
            }else{
                v_mark_content_RL.setVisibility(View.VISIBLE);
                v_mark_time_TV.setVisibility(View.GONE);
                v_un_mark_RL_1.setVisibility(View.GONE);
                v_un_mark_RL.setVisibility(View.GONE);
                v_mark_line_TV.setVisibility(View.GONE);

                StudentMarkListItemBean bean = (StudentMarkListItemBean) object;
                v_mark_name_TV.setText(bean.paperName);
                v_mark_name_TV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bean.textSize);
                v_mark_score_TV.setText(bean.myScore);
                v_mark_score_TV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bean.scoreTextSize);
                v_mark_subject_TV.setText(bean.paperCourse);
                // Scores above 60 percent get the main color and the rest get red: 61/100 is main
                // and 60/100 is red. A paperScore of 0 gives Infinity (main) for a positive score
                // and NaN (red) for 0. A non-numeric score throws here.
                float myS = Float.parseFloat(bean.myScore);
                float pS = Float.parseFloat(bean.paperScore);
                // 分数标色
                if ((myS / pS) > 0.6 ) {
                    v_mark_score_TV.setTextColor(getResources().getColor(R.color.c1_main));
                }else {
                    v_mark_score_TV.setTextColor(getResources().getColor(R.color.c7_text_red));
                }
            }

        }
    }
}
