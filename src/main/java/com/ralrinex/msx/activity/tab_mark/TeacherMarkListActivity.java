/*
 * Shows the teacher's marked exam reports as a paged list grouped under pinned date headers, and
 * opens a report's result screen when one is tapped. A pull-down resets the page to 0, and a
 * pull-up reuses the page number saved from the last response. Both post the same request and pass
 * the reply to responseListener with code 0, which appends rows to the adapter's live list and
 * inserts a header whenever the date changes. Each row's font sizes are measured in advance with
 * two label views from the activity layout and stored on the item bean, so getView only applies
 * them. Tapping an unread report also posts a task-completion request, and its reply (code 1)
 * rewrites the cached user detail with the new point total.
 */
package com.ralrinex.msx.activity.tab_mark;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;
import com.hb.views.PinnedSectionListView;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.activity.bean.PinnedBean;
import com.ralrinex.msx.activity.bean.UserDetailBean;
import com.ralrinex.msx.activity.tab_mark.bean.TeacherMarkListBean;
import com.ralrinex.msx.activity.tab_mark.bean.TeacherMarkListItemBean;
import com.ralrinex.msx.activity.tab_my.bean.TabMyCompleteOneTaskBean;
import com.ralrinex.msx.db.bean.UserDetailStr_DB;
import com.ralrinex.msx.view.dialog.ToastDialog;
import com.ralrinex.msx.view.type_face.MyTextViewForTypefaceEN;
import com.ralrinex.msx.volley.ApiParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 老师阅卷列表
 *
 */
public class TeacherMarkListActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {

    private PullToRefreshPinnedSectionListView v_teacher_mark_LV;
    private ListView lv;

    /**
     * Event code passed to responseListener for the task-completion request; list pages use code
     * 0.
     */
    private final int COMPLETE_ONE_TASK = 1;//完成一个任务
    /**
     * The page to request next. A pull-down resets it to 0, and a response replaces it with
     * nextPageNum when it reports hasMore.
     */
    private int currentPageNum = 0;
    private int pageAmount = 15; //单页加载数量为 15
    /**
     * User detail parsed from the local cache on click. It is kept as a field so the
     * COMPLETE_ONE_TASK response can update its points and save it back.
     */
    private UserDetailBean userDetailBean_DB;
    private StudentMarkAdapter adapter;
    /**
     * These labels are used only to measure text when a page arrives; their width decides the fit
     * in checkTextSize and setTextSizeForLeng.
     */
    private TextView v_mark_test_name_TV;
    private TextView v_mark_test_score_TV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_mark_list);
        initTitle(R.drawable.title_back, R.string.str_mark_teacher, -1, this);
        initView();
        // Loads the first page straight away, through the same path as a pull-down.
        onPullDownToRefresh(v_teacher_mark_LV);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows so an item marked hasRead on click loses its unread icon when the user
        // comes back from the result screen.
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        v_teacher_mark_LV = (PullToRefreshPinnedSectionListView) findViewById(R.id.v_teacher_mark_LV);

        v_mark_test_name_TV = (TextView) findViewById(R.id.v_mark_test_name_TV);
        v_mark_test_score_TV = (TextView) findViewById(R.id.v_mark_test_score_TV);

        lv = v_teacher_mark_LV.getRefreshableView();
        v_teacher_mark_LV.setOnRefreshListener(this);
        // Both directions stay enabled until a response reports that there are no more pages.
        v_teacher_mark_LV.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new StudentMarkAdapter();
        v_teacher_mark_LV.setAdapter(adapter);
        v_teacher_mark_LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The code treats the clicked position as one ahead of the adapter index, so it
                // subtracts one before reading the live data list.
                PinnedBean pinnedBean = adapter.getData().get(position - 1);
                // Date header rows carry a String and do nothing when tapped.
                if (!(pinnedBean.object instanceof String)) {
                    // Only an unread report sends the task-completion request, and only when a
                    // cached user detail exists to receive the new point total.
                    if (((TeacherMarkListItemBean) pinnedBean.object).hasRead == 0) {
                        List<UserDetailStr_DB> userDetailStrList = fd.findAll(UserDetailStr_DB.class);
                        if (userDetailStrList != null && userDetailStrList.size() > 0) {
                            UserDetailStr_DB userDetailStr = userDetailStrList.get(0);
                            userDetailBean_DB = new Gson().fromJson(userDetailStr.str, UserDetailBean.class);

                            if (userDetailBean_DB != null) {
                                executeRequest(new StringRequest(Method.POST, addUrlCommonParams("http://api.school.example/v3/task/complete"),
                                        responseListener(COMPLETE_ONE_TASK), errorListener()) {
                                    @Override
                                    protected Map<String, String> getParams() {
                                        return new ApiParams()
                                                .with("taskcode", "READ_TECHAR_PAPER");
                                    }
                                }, false);
                            }
                        }
                    }
                    TeacherMarkListItemBean bean = (TeacherMarkListItemBean) pinnedBean.object;
                    // The report is marked read locally before launching, without refetching the
                    // list; onResume then redraws the row.
                    bean.hasRead = 1;

                    TeacherMarkResultActivity.launch(activity, bean.reportID);
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-down always starts again from page 0, and responseListener clears the list when
        // the response's currentPage is 0.
        currentPageNum = 0;
        v_teacher_mark_LV.postDelayed(new Runnable() {
            @Override
            public void run() {
                executeRequest(new StringRequest(Method.POST, addUrlCommonParams("http://api.school.example/yjy/teacher/report"),
                        responseListener(0), errorListener()) {
                    @Override
                    protected Map<String, String> getParams() {
                        return new ApiParams()
                                .with("pageNum", currentPageNum + "")
                                .with("pageAmount", pageAmount + "");
                    }
                }, true);
                // This runs right after the request is queued, so the refresh indicator closes
                // before the response arrives; the results land later in responseListener.
                v_teacher_mark_LV.onRefreshComplete();
            }
        }, 200);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Uses currentPageNum as the last response's nextPageNum left it; nothing resets it here.
        v_teacher_mark_LV.postDelayed(new Runnable() {
            @Override
            public void run() {
                executeRequest(new StringRequest(Method.POST, addUrlCommonParams("http://api.school.example/yjy/teacher/report"),
                        responseListener(0), errorListener()) {
                    @Override
                    protected Map<String, String> getParams() {
                        return new ApiParams()
                                .with("pageNum", currentPageNum + "")
                                .with("pageAmount", pageAmount + "");
                    }
                }, true);
                v_teacher_mark_LV.onRefreshComplete();
            }
        }, 200);
    }

    private Response.Listener<String> responseListener(final int httpEventCode) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                switch (httpEventCode) {
                    case 0:
                        if (responseIsTrue(response)) {
                            try {
                                TeacherMarkListBean bean =
                                        gson.fromJson(response, TeacherMarkListBean.class);
                                ArrayList<PinnedBean> adapterData = adapter.getData();
                                // An empty or missing page closes the screen after a one-second
                                // toast, whether it is the first page or a later one.
                                if (bean == null
                                        || bean.reportItems == null
                                        || bean.reportItems.size() == 0) {
                                    ToastDialog.getInstance(getApplication())
                                            .show("你的老师还没有阅卷哦~");
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 1000);
                                } else {
                                    // Only the first page replaces the earlier rows; later pages
                                    // append to them.
                                    if (bean.currentPage == 0) {
                                        adapterData.clear();
                                    }
                                    for (TeacherMarkListItemBean itemBean : bean.reportItems) {
                                        // The datetime string is read as a long and replaced with
                                        // the result of parseTimeYMD, which the grouping below
                                        // compares as a string.
                                        itemBean.datetime = parseTimeYMD(Long.parseLong(itemBean.datetime));
                                        // Sizes are measured now and stored on the bean, so
                                        // getView only has to apply them.
                                        itemBean.textSize = checkTextSize(v_mark_test_name_TV, itemBean.paperName);
                                        itemBean.scoreTextSize = setTextSizeForLeng(v_mark_test_score_TV, itemBean.myScore, 26);
                                        // Each new item is compared with the last row already in
                                        // the list, so grouping carries across pages. For example,
                                        // items dated A, A, B give header A, item, item, header B,
                                        // item, and a next page that starts with B adds no second
                                        // B header.
                                        int adapterDataLastID = adapterData.size() - 1;
                                        // 类型 1 为日期分组标题，类型 0 为阅卷条目
                                        if (adapterData.size() == 0) {
                                            adapterData.add(new PinnedBean(1, itemBean.datetime));
                                            adapterData.add(new PinnedBean(0, itemBean));
                                        } else if (adapterData.get(adapterDataLastID).object instanceof String) {
                                            adapterData.add(new PinnedBean(0, itemBean));
                                        } else if (adapterData.get(adapterDataLastID).object instanceof TeacherMarkListItemBean) {
                                            TeacherMarkListItemBean adapterLastItemBean =
                                                    (TeacherMarkListItemBean) adapterData.get(adapterDataLastID).object;
                                            if (!adapterLastItemBean.datetime.equals(itemBean.datetime)) {
                                                adapterData.add(new PinnedBean(1, itemBean.datetime));
                                                adapterData.add(new PinnedBean(0, itemBean));
                                            } else {
                                                adapterData.add(new PinnedBean(0, itemBean));
                                            }
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                    // With hasMore, the next pull-up asks for nextPageNum. Without
                                    // it, pull-up is switched off so no further page is requested.
                                    if (bean.hasMore) {
                                        currentPageNum = bean.nextPageNum;
                                        v_teacher_mark_LV.setMode(PullToRefreshBase.Mode.BOTH);
                                    } else {
                                        v_teacher_mark_LV.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case COMPLETE_ONE_TASK:
                        // This reply is not checked with responseIsTrue; success is judged only by
                        // a state of "200".
                        TabMyCompleteOneTaskBean tabMyCompleteOneTaskBean =
                                gson.fromJson(response, TabMyCompleteOneTaskBean.class);
                        if (tabMyCompleteOneTaskBean != null && "200".equals(tabMyCompleteOneTaskBean.state)) {
                            // userDetailBean_DB was set by the click that sent this request.
                            userDetailBean_DB.point = tabMyCompleteOneTaskBean.pointTotal;
                            // Clearing the table before saving keeps it at a single row, which the
                            // click handler reads as get(0).
                            fd.deleteAll(UserDetailStr_DB.class);
                            UserDetailStr_DB userDetailStr_DB = new UserDetailStr_DB();
                            userDetailStr_DB.setStr(gson.toJson(userDetailBean_DB));
                            fd.save(userDetailStr_DB);
                        }
                        break;
                }
            }
        };
    }

    /**
     * 标题栏返回按钮
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_title_left_IV:
                finish();
                break;
        }
    }

    /**
     * 方法说明：根据试卷名称长度选择字号（14dp 或 12dp）
     **/
    private int checkTextSize(TextView textView, String text) {
        // Tries 14 dp on one line, then 12 dp on one line, then 14 dp within two lines, and
        // otherwise falls back to 12 dp. For example, a name that measures 1.5 widths at 14 dp and
        // 1.3 at 12 dp fails both one-line tests but fits two lines at 14, so 14 is returned.
        int size = 12;
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        if (isOverFlowed(textView, 1)) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            if (isOverFlowed(textView, 1)) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                if (isOverFlowed(textView, 2)) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    // Both outcomes return 12 dp; text that still overflows two lines at 12 is not
                    // shrunk any further.
                    if (isOverFlowed(textView, 2)) {
                        //最终大小定为 12dp
                        return size;
                    } else {
                        //最终大小定为 12dp
                        return size;
                    }
                } else {
                    //最终大小定为 14dp
                    size = 14;
                    return size;
                }
            } else {
                //最终大小定为 12dp
                return size;
            }
        } else {
            //最终大小定为 14dp
            size = 14;
            return size;
        }
    }

    /**
     * 方法说明：从最大字号开始逐步缩小，直到文本单行放下
     **/
    private int setTextSizeForLeng(TextView textView, String text, int maxSize) {
        // Shrinks one dp at a time from maxSize until the text fits on one line. For example, a
        // score that overflows at 26 and 25 but fits at 24 returns 24.
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, maxSize);
        while (isOverFlowed(textView, 1))
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, --maxSize);
        return maxSize;
    }

    /**
     * 方法说明：判断是否溢出
     **/
    private boolean isOverFlowed(TextView textView, int lineNum) {
        Paint paint = textView.getPaint();
        float width = paint.measureText(textView.getText().toString());
        // Compares the single-line text width with the available width times lineNum, so the line
        // count is an estimate that ignores where words break.
        return width > getAvailableWidth(textView) * lineNum;
    }

    /**
     * 方法说明：获取textView可用宽度
     **/
    private int getAvailableWidth(TextView textView) {
        // Before the view is laid out getWidth returns 0, so this result is zero or negative and
        // any non-empty text counts as overflowing.
        return textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
    }

    /**
     * 备注：带日期分组标题的列表适配器
     */
    private class StudentMarkAdapter extends BaseAdapter
            implements PinnedSectionListView.PinnedSectionListAdapter {

        /**
         * The live backing list. responseListener edits it in place through getData, so every
         * change must be followed by notifyDataSetChanged.
         */
        ArrayList<PinnedBean> itemBeans = new ArrayList<>();

        /**
         * Copies into the existing list rather than replacing it, which keeps the reference handed
         * out by getData valid.
         */
        void updateData(ArrayList<PinnedBean> itemBeans) {
            this.itemBeans.clear();
            this.itemBeans.addAll(itemBeans);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return itemBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return itemBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public ArrayList<PinnedBean> getData() {
            return itemBeans;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A view without a tag is inflated fresh. Both row types share one layout, and
            // setValue toggles which part shows.
            if (convertView != null && convertView.getTag() != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = getLayoutInflater().inflate(R.layout.adapter_teacher_mark_list_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            holder.setValue(itemBeans.get(position).object);

            return convertView;
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            // Type 1 rows, the date headers, are the ones pinned at the top while scrolling.
            return viewType == 1;
        }

        @Override
        public int getViewTypeCount() {
            // Must cover both values returned by getItemViewType: 0 for items and 1 for headers.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return ((PinnedBean) getItem(position)).type;
        }
    }

    /**
     * 备注：内部类，ViewHolder视图
     */
    private class ViewHolder {
        TextView v_mark_name_TV;
        MyTextViewForTypefaceEN v_mark_score_TV;
        TextView v_mark_subject_TV;
        TextView v_mark_time_TV;
        RelativeLayout v_mark_content_RL;
        ImageView v_teacher_mark_is_read_IV;

        ViewHolder(View view) {
            v_mark_name_TV = (TextView) view.findViewById(R.id.v_mark_name_TV);
            v_mark_score_TV = (MyTextViewForTypefaceEN) view.findViewById(R.id.v_mark_score_TV);
            v_mark_subject_TV = (TextView) view.findViewById(R.id.v_mark_subject_TV);
            v_mark_time_TV = (TextView) view.findViewById(R.id.v_mark_time_TV);
            v_mark_content_RL = (RelativeLayout) view.findViewById(R.id.v_mark_content_RL);
            v_teacher_mark_is_read_IV = (ImageView) view.findViewById(R.id.v_teacher_mark_is_read_IV);
        }

        void setValue(Object object) {
            if (object instanceof String) {
                // Both visibilities are set each time because a recycled view may have shown the
                // other row type.
                v_mark_time_TV.setVisibility(View.VISIBLE);
                v_mark_content_RL.setVisibility(View.GONE);
                v_mark_time_TV.setText((String) object);
            } else {
                v_mark_time_TV.setVisibility(View.GONE);
                v_mark_content_RL.setVisibility(View.VISIBLE);
                TeacherMarkListItemBean bean = (TeacherMarkListItemBean) object;
                v_mark_name_TV.setText(bean.paperName);
                /**
                 * 方法说明：适配字体大小
                 **/
                v_mark_name_TV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bean.textSize);
                v_mark_score_TV.setText(bean.myScore);
                v_mark_score_TV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bean.scoreTextSize);
                v_mark_subject_TV.setText(bean.paperCourse);
                // 得分率 60% 及以上用主色，低于 60% 用红色
                float myS = Float.parseFloat(bean.myScore);
                float pS = Float.parseFloat(bean.paperScore);
                if (myS / pS >= 0.6) {
                    v_mark_score_TV.setTextColor(getResources().getColor(R.color.c1_main));
                } else {
                    v_mark_score_TV.setTextColor(getResources().getColor(R.color.c7_text_red));
                }
                // Set in both branches so a recycled row does not keep the previous row's unread
                // icon.
                if (bean.hasRead == 1) {
                    v_teacher_mark_is_read_IV.setVisibility(View.GONE);
                } else {
                    v_teacher_mark_is_read_IV.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
