/*
 * Shows the asked-questions screen as an ActivityGroup whose ViewPager holds two embedded
 * question-list activities, page 0 started with state "0" and page 1 with state "1", plus tabs and
 * a sliding indicator to switch between them. onCreate builds the views, wires the listeners and
 * requests the ask/answer list, and onEventRunEnd fills the grade and subject grids of a filter
 * panel that a title tap shows or hides. A grade pick and then a subject pick store filter ids in
 * static fields, one pair per page, set the matching child's refresh flag and rebuild the pages.
 * onDestroy clears those statics.
 */
package com.peldevo.msx.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldevo.msx.R;
import com.peldevo.msx.bean.CircleAskAnswerListBean;
import com.peldevo.msx.bean.ErrorBean;
import com.peldevo.msx.bean.IdNameBean;
import com.peldevo.msx.core.ToastManager;
import com.peldevo.msx.http.HttpEventCode;
import com.peldevo.msx.http.core.AndroidEventManager;
import com.peldevo.msx.http.core.Event;
import com.peldevo.msx.http.core.EventManager;
import com.peldevo.msx.util.UtilMethod;
import com.peldevo.msx.view.SetBaseAdapter;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

/*
 * 提问页面
 * */
public class EircleAskQuestionActivity extends ActivityGroup implements View.OnClickListener, ViewPager.OnPageChangeListener, EventManager.OnEventListener, AdapterView.OnItemClickListener {
    private GroupPagerAdapter adapter;
    private ViewPager pager;
    private ImageView left_iv;
    private TextView right_IV;
    private TextView title_tv;
    private TextView unresolved;//未解决
    private TextView resolved;//已经解决
    private View biaoshifu;
    /**
     * True while the filter panel is hidden. A title tap flips it, and each accepted subject pick
     * sets it back to true.
     */
    private boolean title_on_off = true;

    /*横动画*/
    private TranslateAnimation translateAnimation;

    private RelativeLayout title_classification;

    private TextView tv_select;

    private GridView grade_GV;
    private GridView subjects_GV;

    /**
     * Last successful list response. While it is null, a title tap sends a new request instead of
     * refilling the grids.
     */
    private CircleAskAnswerListBean circleAskAnswerList;

    /**
     * Page 0 ids (gradeId, subjectsId) and page 1 ids (gradeIdOne, subjectsIdOne) are static, so
     * every instance of this class shares them, and onDestroy resets them to empty.
     */
    public static String gradeId = "";
    public static String gradeIdOne = "";
    public static String subjectsIdOne = "";
    public static String subjectsId = "";
    /**
     * Display names with the same page split, not static. They are joined as "grade|subject" for
     * the title and tv_select.
     */
    private String gradeNema = "";
    private String gradeNemaOne = "";
    private String subjectsNema = "";
    private String subjectsNemaOne = "";

    private GridViewAdapter gridViewAdapter;
    private SubjectViewAdapter subjectViewAdapter;

    /**
     * Sent as the type argument of the first list request in onCreate.
     */
    private String vaule="0";

    /**
     * Highlighted grid positions. Both pages share one index per grid, while the ids above are
     * kept per page. Starting at 0 makes the first item green before any pick.
     */
    private int grade_select_id=0;
    private int subject_select_id=0;
    public static void launchActivity(Activity activity) {
        Intent intent = new Intent(activity, EircleAskQuestionActivity.class);
        activity.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_eircleaskquestion);
        initUI();
        initListener();
        // Must run after initUI, because the response handler fills the grid adapters that initUI
        // creates.
        AndroidEventManager(vaule);
    }

    private void initUI(){
        left_iv=(ImageView) findViewById(R.id.left_iv);
        right_IV=(TextView) findViewById(R.id.right_tv);
        title_tv=(TextView) findViewById(R.id.title_tv);
        right_IV.setText("提问");
        unresolved=(TextView) findViewById(R.id.Unresolved);
        resolved=(TextView) findViewById(R.id.Resolved);
        biaoshifu=findViewById(R.id.biaoshifu);
        left_iv.setImageResource(R.drawable.reg_fanhui);
        pager = (ViewPager)findViewById(R.id.pager);
        adapter = new GroupPagerAdapter();
        pager.setAdapter(adapter);
        // arrowb marks the panel as closed and arrow marks it as open. The title tap and the
        // subject setters keep this in step with title_on_off.
        setBoundsImage(R.drawable.arrowb);
        title_tv.setText(R.string.question_all);
        unresolved.setText(R.string.unresolved);
        resolved.setText(R.string.resolved);
        tv_select=(TextView) findViewById(R.id.tv_select);

        title_classification=(RelativeLayout) findViewById(R.id.title_classification);

        grade_GV=(GridView) findViewById(R.id.grade_GV);
        subjects_GV=(GridView) findViewById(R.id.subjects_GV);

        gridViewAdapter = new GridViewAdapter();
        grade_GV.setAdapter(gridViewAdapter);

        subjectViewAdapter = new SubjectViewAdapter();
        subjects_GV.setAdapter(subjectViewAdapter);
    }

    private void titlesetText(String message){
        title_tv.setText(message);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        gradeId="";
        subjectsId="";
        gradeIdOne="";
        subjectsIdOne="";
    }

    private void initListener() {
        left_iv.setOnClickListener(this);
        unresolved.setOnClickListener(this);
        resolved.setOnClickListener(this);
        right_IV.setOnClickListener(this);
        title_tv.setOnClickListener(this);
        pager.setOnPageChangeListener(this);
        title_classification.setOnClickListener(this);
        grade_GV.setOnItemClickListener(this);
        subjects_GV.setOnItemClickListener(this);
    }

    /**
     * Pushes the list request with the page 0 filter ids and the given type, passing this activity
     * as the listener so that the result is handled in onEventRunEnd.
     */
    private void AndroidEventManager(String type) {
        AndroidEventManager.getInstance().pushEventEx(
                HttpEventCode.HTTP_ASKANSWERLIST, this, gradeId, subjectsId,type,
                "0", "15");
    }

    @Override
    public void onEventRunEnd(Event event) throws Exception {
        int eventCode = event.getEventCode();
        // Only list results are handled here; other event codes are ignored.
        if (eventCode == HttpEventCode.HTTP_ASKANSWERLIST) {
                if (event.isSuccess()) {
                    // On success, both grids get the new grade and subject items, and the same
                    // bean is handed to EircleEditQuestionActivity.getGradeSuan.
                    circleAskAnswerList = (CircleAskAnswerListBean) event.getReturnParamAtIndex(0);
                    gridViewAdapter.replaceAll(circleAskAnswerList.gradeItems);
                    subjectViewAdapter.replaceAll(circleAskAnswerList.subjectItems);
                    EircleEditQuestionActivity.getGradeSuan(circleAskAnswerList);
                } else {
                    ErrorBean err = (ErrorBean)event.getReturnParamAtIndex(0);
                    // Shows errorMsg when it has text and falls back to errorId otherwise.
                    if (!UtilMethod.isNull(err.errorMsg)) {
                        ToastManager.getInstance(this.getApplicationContext()).show(err.errorMsg);
                    } else {
                        ToastManager.getInstance(this.getApplicationContext()).show(err.errorId);
                    }
                }
        }
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean res = false;

        // Every event with the back key code, whether key down or key up, finishes the screen and
        // is consumed without default dispatch. All other keys take the normal path.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            res = true;
        } else {
            res = super.dispatchKeyEvent(event);
        }

        return res ;
    }

    @Override
    public void onItemClick(AdapterView<?> adapte, View view, int position, long id) {
        Object itme=adapte.getItemAtPosition(position);
        if(itme!=null){
            switch (adapte.getId()) {
                case R.id.grade_GV:
                    IdNameBean grade=(IdNameBean)itme;
                    // The grade is stored for the page now shown. Page 0 fills gradeId and
                    // gradeNema, page 1 fills gradeIdOne and gradeNemaOne, so a pick on page 1
                    // leaves the page 0 filter unchanged.
                    int page=pager.getCurrentItem();
                    if(page!=0){
                        gradeNemaOne=grade.name;
                        gradeIdOne=grade.id;
                    }else{
                        gradeNema=grade.name;
                        gradeId=grade.id;
                    }
                    gridViewAdapter.notifyDataSetChanged();
                    grade_select_id=position;
                    break;
                case R.id.subjects_GV:
                    final IdNameBean subjects=(IdNameBean)itme;
                    subject_select_id=position;
                    // A subject pick is accepted once a grade is set on the current page. Otherwise
                    // only the toast is shown and no filter changes.
                    if(!UtilMethod.isNull(pager.getCurrentItem()!=0 ? gradeIdOne : gradeId)){
                        // Both branches and the line after them call adapter.notifyDataSetChanged.
                        // Because getItemPosition returns POSITION_NONE, this makes the ViewPager
                        // drop its pages and build them again.
                        int pagere=pager.getCurrentItem();

                        if(pagere!=0){
                            adapter.notifyDataSetChanged();
                            setVeuleOne(subjects.id,subjects.name);
                        }else{
                            adapter.notifyDataSetChanged();
                            setVeule(subjects.id,subjects.name);
                        }
                        adapter.notifyDataSetChanged();
                    }else{
                        Toast.makeText(this,R.string.e_grder_subjects, Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Reuses recycled rows through the TextView kept as the view tag. The row at grade_select_id
     * is drawn green and every other row black.
     */
    private class GridViewAdapter extends SetBaseAdapter<IdNameBean>{
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            TextView rubtic_name;
            if(view==null){
                view= LayoutInflater.from(EircleAskQuestionActivity.this).inflate(R.layout.adapter_ebookgridview, null);
                rubtic_name=(TextView) view.findViewById(R.id.rubtic_name);
                view.setTag(rubtic_name);
            }else{
                rubtic_name=(TextView) view.getTag();
            }
            IdNameBean bean=getItem(position);
            if(grade_select_id==position){
                rubtic_name.setTextColor(getResources().getColor(R.color.green));
            }else{
                rubtic_name.setTextColor(getResources().getColor(R.color.black));
            }

            rubtic_name.setText(bean.name);
            return view;
        }

    }

    /**
     * Same row reuse as the grade grid, highlighting the row at subject_select_id.
     */
    private class SubjectViewAdapter extends SetBaseAdapter<IdNameBean>{
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            TextView rubtic_name;
            if(view==null){
                view= LayoutInflater.from(EircleAskQuestionActivity.this).inflate(R.layout.adapter_ebookgridview, null);
                rubtic_name=(TextView) view.findViewById(R.id.rubtic_name);
                view.setTag(rubtic_name);
            }else{
                rubtic_name=(TextView) view.getTag();
            }
            IdNameBean item=getItem(position);
            if(subject_select_id==position){
                rubtic_name.setTextColor(getResources().getColor(R.color.green));
            }else{
                rubtic_name.setTextColor(getResources().getColor(R.color.black));
            }
            rubtic_name.setText(item.name);
            return view;
        }
    }
    //  给subjectsId 和subjectsNema赋值
    private void setVeule(String subjectId,String subjectName){
        subjectsId=subjectId;
        subjectsNema=subjectName;
        subjectViewAdapter.notifyDataSetChanged();
        tv_select.setText(gradeNema+"|"+subjectName);
        titlesetText(gradeNema+"|"+subjectName);
        title_classification.setVisibility(View.GONE);
        setBoundsImage(R.drawable.arrowb);
        title_on_off=true;
        EircleQuestionOneActivity.onRefresh=true;
    }

    //给 subjectsIdOne和subjectsNemaOne赋值
    private void setVeuleOne(String subjectsIdOne,String subjectsNemaOne){
        EircleAskQuestionActivity.subjectsIdOne=subjectsIdOne;
        this.subjectsNemaOne=subjectsNemaOne;
        subjectViewAdapter.notifyDataSetChanged();
        tv_select.setText(gradeNemaOne+"|"+subjectsNemaOne);
        titlesetText(gradeNemaOne+"|"+subjectsNemaOne);
        title_classification.setVisibility(View.GONE);
        setBoundsImage(R.drawable.arrowb);
        title_on_off=true;
        EircleQuestionTwoActivity.onRefreshshof=true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tab tap moves the indicator and the page. The title shows that page's
            // "grade|subject", or 全部问题 when that page has no grade name yet.
            case R.id.Unresolved:
                Unresolved();
                pager.setCurrentItem(0);
                if(!UtilMethod.isNull(gradeNema)){
                    titlesetText(gradeNema+"|"+subjectsNema);
                }else{
                    titlesetText("全部问题");
                }
                break;
            case R.id.Resolved:
                Resolved();
                pager.setCurrentItem(1);
                if(!UtilMethod.isNull(gradeNemaOne)){
                    titlesetText(gradeNemaOne+"|"+subjectsNemaOne);
                }else{
                    titlesetText("全部问题");
                }
                break;
            case R.id.left_iv:
                finish();
                break;
            case R.id.right_tv:
                EircleEditQuestionActivity.launchActivity(this);
                break;
            case R.id.title_tv:
                // Toggles the panel. The arrow drawable and title_on_off change together so they
                // stay in step.
                if(title_on_off){
                    title_classification.setVisibility(View.VISIBLE);
                    setBoundsImage(R.drawable.arrow);
                    title_on_off=false;
                }else{
                    title_classification.setVisibility(View.GONE);
                    setBoundsImage(R.drawable.arrowb);
                    title_on_off=true;
                }
                // Refills the grids from the cached response. Without one, it requests with empty
                // ids and the arguments "0", "0", "5", and the grids are filled later in
                // onEventRunEnd.
                if(circleAskAnswerList!=null){
                    gridViewAdapter.replaceAll(circleAskAnswerList.gradeItems);
                    subjectViewAdapter.replaceAll(circleAskAnswerList.subjectItems);
                }else{
                    AndroidEventManager.getInstance().pushEventEx(
                            HttpEventCode.HTTP_ASKANSWERLIST, this, "", "","0",
                            "0", "5");
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsConfig.enableEncrypt(false);//设置禁止页面统计加密
        MobclickAgent.onPageStart("EircleAskQuestion"); // 统计页面
        MobclickAgent.onResume(this);
        // Rebuilds the pages when the first child's onRefreshsh flag is set. The flag is read here
        // but not cleared.
        if(EircleQuestionOneActivity.onRefreshsh){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("EircleAskQuestion");
        MobclickAgent.onPause(this);
    }

    /**
     * setCompoundDrawables draws nothing without bounds, so the bounds are set to the drawable's
     * minimum size before it is placed to the right of the title.
     */
    public void setBoundsImage(int drawble){
        Drawable img = getResources().getDrawable(drawble);
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        title_tv.setCompoundDrawables(null,null,img,null);
    }
    /**
     * From and to are both 0, so the indicator sits at its own layout position, and the Unresolved
     * tab turns green.
     */
    public void Unresolved(){
        TranslateAnimation(0,0,0,0,unresolved,resolved);
        translateAnimation.cancel();
    }
    public void Resolved(){
        // The offset is the tab's left edge plus 10. For example, a left of 240 gives 250 for both
        // start and end, so the indicator is shifted rather than slid.
        int x=resolved.getLeft()+10;
        TranslateAnimation(x,x,0,0,resolved,unresolved);
        translateAnimation.cancel();
    }

    @SuppressLint("ResourceAsColor")
	public void TranslateAnimation(int fromX,int toX,int fromY,int toY,TextView tv,TextView tv1){
        tv.setTextColor(getResources().getColor(R.color.green));
        tv1.setTextColor(getResources().getColor(R.color.black));
        translateAnimation=new TranslateAnimation(fromX,toX,fromY, toY);
        translateAnimation.setDuration(2000);
        translateAnimation.setFillAfter(true);
        biaoshifu.startAnimation(translateAnimation);
    }

    private class GroupPagerAdapter extends PagerAdapter {
        /**
         * Caches page views by position. destroyItem removes the entry, so a page built again
         * after a POSITION_NONE refresh goes back through getView.
         */
        public SparseArray<View> mMapPosToView = new SparseArray<View>();

        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
            mMapPosToView.remove(position);
        }

        public Object instantiateItem(ViewGroup container, int position) {
            View v = mMapPosToView.get(position);
            if (v == null) {
                v = getView(position);
                mMapPosToView.put(position, v);
            }
            ((ViewPager) container).addView(v);
            return v;
        }

        /**
         * Starts the child activity in the local activity manager under the id "0" or "1" and
         * returns its decor view as the page. Any other position returns null, but getCount limits
         * pages to 0 and 1.
         */
        public View getView(int position) {
            View view=null;
            Intent in=null;
            switch (position) {
                case 0:
                    in=new Intent(EircleAskQuestionActivity.this, EircleQuestionOneActivity.class);
                    in.putExtra("state","0");
                    view=(EircleAskQuestionActivity.this.getLocalActivityManager().startActivity(String.valueOf(position),in).
                        getDecorView());
                    break;
                case 1:
                    in=new Intent(EircleAskQuestionActivity.this, EircleQuestionTwoActivity.class);
                    in.putExtra("state","1");
                    view=(EircleAskQuestionActivity.this.getLocalActivityManager().startActivity(String.valueOf(position),in).
                        getDecorView());
                    break;
                default:
                    break;
            }
            return view;
        }

        /**
         * Reports every page as changed, so notifyDataSetChanged always rebuilds the pages instead
         * of keeping them.
         */
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                Unresolved();
                if(!UtilMethod.isNull(gradeNema)){
                    titlesetText(gradeNema+"|"+subjectsNema);
                }else{
                    titlesetText("全部问题");
                }
                break;
            case 1:
                Resolved();
                if(!UtilMethod.isNull(gradeNemaOne)){
                    titlesetText(gradeNemaOne+"|"+subjectsNemaOne);
                }else{
                    titlesetText("全部问题");
                }
                break;
            default:
                break;
        }
    }
}
