/*
 * Shows a paper's summary (subject cover, duration, total score, study count, topic list and up to
 * five learner avatars), then opens the questions when the user flings right from the hint view.
 * Opening runs a slide animation and then a fade; only at the end of the fade does initViewPager
 * build one fragment per detail topic in a ViewPager. Until then testList, mAdapter and
 * currentFragment are null. Fragments call back here to play, pause, continue or seek audio
 * through one shared Player, and the activity pushes the current audio id, a numeric state and the
 * progress into the current page's WebView through JavaScript. Page changes refresh the "type
 * n/total" header and reconcile audio with the new page.
 */
package com.ralrinex.msx.tab_yjy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_yjy.bean.SameCityPaperDetailBean;
import com.ralrinex.msx.tab_yjy.bean.SameCityPaperDetailTopicItemBean;
import com.ralrinex.msx.tab_yjy.bean.SameCityPaperMsgBean;
import com.ralrinex.msx.tab_yjy.bean.SameCityPaperMsgTopicItemBean;
import com.ralrinex.msx.tab_yjy.bean.SameCityPaperMsgUserItemBean;
import com.ralrinex.msx.week_exercise.bean.ObjectiveAudioBean;
import com.ralrinex.msx.util.DisplayImgUtil;
import com.ralrinex.msx.util.Player;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.sharedpreferences.UtilSharedpreferences;
import com.ralrinex.msx.util.view.ListViewEx;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：同城影响名校界面
 */
@SuppressLint("InflateParams")
public class SameCityTestDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, SameCityTestDetailFragment.PlayerListener, Player.OnAudioPlayPositionListener {
    /**
     * 名卷名称
     */
    private MyTextViewForTypefaceZH paperNameTV;
    /**
     * 布局容器
     */
    private RelativeLayout v_same_city_test_detail_test_title_RL;
    /**
     * Second question container, made visible when the fade ends, just before the pages are built.
     */
    private RelativeLayout v_same_city_test_detail_test_RL_1;
    /**
     * 名卷描述
     */
    private TextView v_same_test_des_TV;
    /**
     * 学科名称
     */
    private TextView v_subject_TV;
    /**
     * 名卷时长
     */
    private TextView v_time_long_TV;
    /**
     * 名卷总分数
     */
    private TextView v_paper_score_TV;
    /**
     * 学习总人数
     */
    private TextView v_study_num_TV;
    /**
     * 提示滑动手势布局
     */
    private View v_touch_open_paper_V;
    /**
     * 学科封面图片布局
     */
    private ImageView v_subject_icon_IV, mV_set_textsize;
    /**
     * Row holding the text-size button, shown only once the slide animation has finished.
     */
    private LinearLayout ll_samecitytest_set_textsize;
    /**
     * 名卷类型（填空，材料）
     */
    private TextView v_test_type_TV;
    /**
     * 分数
     */
    private TextView v_test_scor_TV;
    /**
     * 名卷类表
     */
    private ListViewEx v_paper_test_LV;
    /**
     * 学习用户的头像
     */
    private ImageView v_study_user_icon_iv_1;
    private ImageView v_study_user_icon_iv_2;
    private ImageView v_study_user_icon_iv_3;
    private ImageView v_study_user_icon_iv_4;
    private ImageView v_study_user_icon_iv_5;
    /**
     * 滑动手势
     */
    private GestureDetector gestureDetector;
    /**
     * ViewPager的标识
     */
    private int mCurrent = 0;
    /**
     * Created in initViewPager, so it stays null until the paper has been opened.
     */
    private SameCityDetailAdapter mAdapter;
    /**
     * 试题外容器
     */
    private ViewPager mVP_SameCityTest;
    /**
     * Fragment last asked to load its WebView: page 0 when opened, then each selected page.
     */
    private SameCityTestDetailFragment mFragment;
    /**
     * Built in initViewPager and shared by reference with the pager adapter; modifyFontSize and
     * setWebViewData check it for null because it is unset before opening.
     */
    private ArrayList<Fragment> testList; // ViewPage内容
    /**
     * 名卷消息和详情
     */
    private SameCityPaperMsgBean paperMsgBean;
    private SameCityPaperDetailBean paperDetailBean;
    /**
     * One player for every page, created in initView and released in onDestroy.
     */
    private Player player;
    protected HttpProgressDialog progressDialog;
    /**
     * 当前试题
     */
    private SameCityTestDetailFragment currentFragment;

    /**
     * Both beans travel as extras under "paperMsg" and "paperDetail", the same keys onCreate reads
     * back with getSerializableExtra.
     */
    public static void launchActivity(Activity activity, SameCityPaperMsgBean paperMsgBean, SameCityPaperDetailBean paperDetailBean) {
        Intent intent = new Intent(activity, SameCityTestDetailActivity.class);
        intent.putExtra("paperMsg", paperMsgBean);
        intent.putExtra("paperDetail", paperDetailBean);
        activity.startActivity(intent);
    }

    /**
     * Extras must be read before initView, which dereferences paperMsgBean right away; a missing
     * "paperMsg" extra fails there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_same_city_test_detail);
        progressDialog = HttpProgressDialog.createDialog(this);
        paperMsgBean = (SameCityPaperMsgBean) getIntent().getSerializableExtra("paperMsg");
        paperDetailBean = (SameCityPaperDetailBean) getIntent().getSerializableExtra("paperDetail");
        findViewById(R.id.v_title_left_IV).setOnClickListener(this);
        ((TextView) findViewById(R.id.v_title_center_TV)).setText(getString(R.string.str_mark_samecity_testpaper));
        findViewById(R.id.v_title_right_IV).setVisibility(View.GONE);
        // onGestureListener is a field initializer, so it already exists when the detector is
        // built here; the detector is fed from onTouchEvent.
        gestureDetector = new GestureDetector(SameCityTestDetailActivity.this, onGestureListener);
        initView();
    }

    private void initView() {
        // This activity is the listener, so progress, completion and failure arrive in
        // onAudioPlayPositionListener and onAduioFilePlayFail.
        player = new Player();
        player.setOnAudioPlayPositionListener(this);
        //名卷名称
        paperNameTV = (MyTextViewForTypefaceZH) findViewById(R.id.v_title_center_TV);
        // Same view id as the title set in onCreate, so the fixed title string is replaced by the
        // paper name.
        paperNameTV.setText(paperMsgBean.name);
        //学科封面
        v_subject_icon_IV = (ImageView) findViewById(R.id.v_subject_icon_IV);
        //字体设置
        mV_set_textsize = (ImageView) findViewById(R.id.v_samecitytest_set_textsize);
        ll_samecitytest_set_textsize = (LinearLayout) findViewById(R.id.ll_samecitytest_set_textsize);
        //名卷类型
        v_test_type_TV = (TextView) findViewById(R.id.v_test_type_TV);
        //单题分数
        v_test_scor_TV = (TextView) findViewById(R.id.v_test_scor_TV);
        //滑动手势
        v_touch_open_paper_V = findViewById(R.id.v_touch_open_paper_V);
        //试题题后描述布局
        v_same_city_test_detail_test_title_RL = (RelativeLayout) findViewById(R.id.v_same_city_test_detail_test_title_RL);
        v_same_city_test_detail_test_RL_1 = (RelativeLayout) findViewById(R.id.v_same_city_test_detail_test_RL_1);
        v_same_test_des_TV = (TextView) findViewById(R.id.v_same_test_des_TV);
        //字体设置监听
        mV_set_textsize.setOnClickListener(this);
        //试题内容加载
        mVP_SameCityTest = (ViewPager) findViewById(R.id.vp_samecitytest_pager);
        //名卷学科
        v_subject_TV = (TextView) findViewById(R.id.v_subject_TV);
        // subject is also compared with equals below to pick the cover, so it must not be null.
        v_subject_TV.setText(paperMsgBean.subject);
        //名卷时长
        v_time_long_TV = (TextView) findViewById(R.id.v_time_long_value);
        v_time_long_TV.setText(paperMsgBean.timeLength + "分钟");
        //名卷总分
        v_paper_score_TV = (TextView) findViewById(R.id.v_paper_score_value);
        v_paper_score_TV.setText(paperMsgBean.totalScore + "分");
        //学习人数
        v_study_num_TV = (TextView) findViewById(R.id.v_study_num_TV);
        v_study_num_TV.setText(paperMsgBean.studyUsers + "人学习过");
        //名卷目录
        v_paper_test_LV = (ListViewEx) findViewById(R.id.v_paper_test_LV);
        //目录适配器
        SameCityTestAdapter adapter = new SameCityTestAdapter();
        // Topic summaries go straight into the adapter's own list before setAdapter, so no change
        // notification is needed; topicItems must not be null.
        adapter.getData().addAll(paperMsgBean.topicItems);
        v_paper_test_LV.setAdapter(adapter);
        //学习用户的头像
        v_study_user_icon_iv_1 = (ImageView) findViewById(R.id.v_study_user_icon_iv_1);
        v_study_user_icon_iv_2 = (ImageView) findViewById(R.id.v_study_user_icon_iv_2);
        v_study_user_icon_iv_3 = (ImageView) findViewById(R.id.v_study_user_icon_iv_3);
        v_study_user_icon_iv_4 = (ImageView) findViewById(R.id.v_study_user_icon_iv_4);
        v_study_user_icon_iv_5 = (ImageView) findViewById(R.id.v_study_user_icon_iv_5);

        //设置学科封面
        if (paperMsgBean.subject.equals("数学")) {
            v_subject_icon_IV.setImageResource(R.drawable.content_math);
        } else if (paperMsgBean.subject.equals("物理")) {
            v_subject_icon_IV.setImageResource(R.drawable.content_physical);
        } else if (paperMsgBean.subject.equals("化学")) {
            v_subject_icon_IV.setImageResource(R.drawable.content_chemistry);
        } else if (paperMsgBean.subject.equals("生物")) {
            v_subject_icon_IV.setImageResource(R.drawable.content_biological);
        } else if (paperMsgBean.subject.equals("英语")) {
            v_subject_icon_IV.setImageResource(R.drawable.fp_english_open);
        } else if (paperMsgBean.subject.equals("地理")) {
            v_subject_icon_IV.setImageResource(R.drawable.fp_geography_open);
        } else if (paperMsgBean.subject.equals("综合")) {
            v_subject_icon_IV.setImageResource(R.drawable.fp_comprehensive_open);
        } else if (paperMsgBean.subject.equals("历史")) {
            v_subject_icon_IV.setImageResource(R.drawable.fp_history_open);
        } else if (paperMsgBean.subject.equals("语文")) {
            v_subject_icon_IV.setImageResource(R.drawable.fp_chinese_open);
        } else if (paperMsgBean.subject.equals("思想品德") || paperMsgBean.subject.equals("思品")) {
            v_subject_icon_IV.setImageResource(R.drawable.fp_politics_open);
        }
        //设置学习用户头像
        ArrayList<SameCityPaperMsgUserItemBean> userItems = paperMsgBean.userItems;
        if (userItems.size() > 0) {
            DisplayImgUtil.displayImg(this, v_study_user_icon_iv_1, userItems.get(0).avatar);
        }
        if (userItems.size() > 1) {
            DisplayImgUtil.displayImg(this, v_study_user_icon_iv_2, userItems.get(1).avatar);
        }
        if (userItems.size() > 2) {
            DisplayImgUtil.displayImg(this, v_study_user_icon_iv_3, userItems.get(2).avatar);
        }
        if (userItems.size() > 3) {
            DisplayImgUtil.displayImg(this, v_study_user_icon_iv_4, userItems.get(3).avatar);
        }
        if (userItems.size() > 4) {
            DisplayImgUtil.displayImg(this, v_study_user_icon_iv_5, userItems.get(4).avatar);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, both gain and loss, not only the first.
        paperNameTV.setTextSizeForLeng(12, 16);
    }

    /**
     * 初始化试题
     */
    private void initViewPager() {
        // Pages are built only when the detail has at least one topic; otherwise a toast appears,
        // but the description is still cleared at the end.
        if (paperDetailBean != null && paperDetailBean.topicItems != null && paperDetailBean.topicItems.size() > 0) {
            mAdapter = new SameCityDetailAdapter(getSupportFragmentManager());
            testList = new ArrayList<>();
            for (SameCityPaperDetailTopicItemBean topicItemBean : paperDetailBean.topicItems) {
                // Each fragment gets its topic and that topic's "|"-separated audio id string, the
                // same string judgeAudioId splits.
                SameCityTestDetailFragment sctdFragment = new SameCityTestDetailFragment(topicItemBean, topicItemBean.itemAudioIds);
                sctdFragment.setOnPlayerListener(this);
                testList.add(sctdFragment);
            }
            // Audio callbacks before any page change target page 0's WebView through this field.
            currentFragment = (SameCityTestDetailFragment) testList.get(0);
            //设置题后描述
            if (paperDetailBean.topicItems != null && paperDetailBean.topicItems.size() > 0) {
                // With 10 topics the header ends in " 1/10".
                v_test_type_TV.setText(paperDetailBean.topicItems.get(0).type + " " + "1/" + paperDetailBean.topicItems.size());
                v_test_scor_TV.setText(paperDetailBean.topicItems.get(0).score + "分");
            } else {
                ToastDialog.getInstance(getApplication()).show("没有相关试题信息");
            }
            mAdapter.bindData(testList);
            mVP_SameCityTest.setAdapter(mAdapter);
            mVP_SameCityTest.setOnPageChangeListener(this);
            // Keeps up to two pages on each side of the current one alive.
            mVP_SameCityTest.setOffscreenPageLimit(2);
            mAdapter.notifyDataSetChanged();
            // The page listener is attached after the adapter, so page 0 is loaded here directly
            // rather than through onPageSelected.
            mFragment = (SameCityTestDetailFragment) mAdapter.getItem(0);
            mFragment.loadWebView();
        } else {
            Toast.makeText(this, "没有名卷题目", Toast.LENGTH_SHORT).show();
        }
        // Runs after the fade, removing the faded description's text and background.
        v_same_test_des_TV.setText("");
        v_same_test_des_TV.setBackgroundResource(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only sees touches no child view consumed; the detector decides the
        // return value.
        return gestureDetector.onTouchEvent(event);
    }

    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            //判断当前是否是名卷描述
            if (v_same_city_test_detail_test_title_RL.getVisibility() != View.GONE) {
                //判断当前手势作用范围
                if (e1 != null) {
                    //获取屏幕宽度
                    WindowManager wm = getWindowManager();
                    // Screen width, used to set how far a fling must travel.
                    int width = wm.getDefaultDisplay().getWidth();
                    // X轴上的移动距离
                    float distanceX = e2.getX() - e1.getX();
                    // Integer division sets the threshold: on a 1080 px wide screen the fling must
                    // move right by more than 360 px; leftward flings give a negative distance and
                    // never open.
                    if (distanceX > width / 3) {
                        // The fling must also start inside the hint view, checked with its first
                        // touch point.
                        if (inRangeOfView(v_touch_open_paper_V, e1)) {
                            openTestPaper();
                        }
                    }
                }
            }
            // Returns true whether or not the paper was opened.
            return true;
        }
    };

    /**
     * 判断第一次触摸点是否在view范围内
     *
     * @param view
     * @param ev
     * @return
     */
    private boolean inRangeOfView(View view, MotionEvent ev) {
        // Compares raw screen coordinates with the view's on-screen bounds, edges included: for a
        // 300x50 view at (100, 200), rawX 400 is inside and 401 is not.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        if (ev.getRawX() < x || ev.getRawX() > (x + view.getWidth()) || ev.getRawY() < y || ev.getRawY() > (y + view.getHeight())) {
            return false;
        }
        return true;
    }

    /**
     * 打开试题
     */
    private void openTestPaper() {
        // Slides the summary down by its own height over one second; fillAfter keeps it at the end
        // position. When the slide ends the summary is hidden, the pager and text-size row appear,
        // and the fade starts.
        AnimationSet set = new AnimationSet(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                System.out.println("onAnimationStart");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                System.out.println("onAnimationRepeat");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                System.out.println("onAnimationEnd");
                //名卷描述页隐藏
                v_same_city_test_detail_test_title_RL.setVisibility(View.GONE);
                //试题页开始显示
                mVP_SameCityTest.setVisibility(View.VISIBLE);
                //字体设置开始显示
                ll_samecitytest_set_textsize.setVisibility(View.VISIBLE);
                texthintAnimation();
            }
        });
        set.setFillAfter(true);
        //平移动画
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f);
        translateAnimation.setDuration(1000L);
        set.addAnimation(translateAnimation);
        v_same_city_test_detail_test_title_RL.startAnimation(set);
    }

    /**
     * 名卷描述渐隐动画
     */
    private void texthintAnimation() {
        // Fades the description from opaque to clear in 500 ms; its end shows the question
        // container and builds the pages, so questions appear about 1.5 s after the fling.
        AnimationSet set = new AnimationSet(true);
        set.setFillAfter(true);
        //透明度动画
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(500);
        set.addAnimation(animation);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //试题布局显示
                v_same_city_test_detail_test_RL_1.setVisibility(View.VISIBLE);
                //初始化ViewPager
                initViewPager();
            }
        });
        v_same_test_des_TV.startAnimation(set);
    }

    /**
     * 翻页切换监听
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Read by modifyFontSize to find the page whose text size changes.
        mCurrent = position;
        // Position is zero-based, so the third of 10 pages shows " 3/10".
        v_test_type_TV.setText(paperDetailBean.topicItems.get(position).type + " " + (position + 1) + "/" + paperDetailBean.topicItems.size());
        v_test_scor_TV.setText(paperDetailBean.topicItems.get(position).score + "分");
        // Only the last page shows the end hint.
        if (position == (paperDetailBean.topicItems.size() - 1)) {
            ToastDialog.getInstance(this).show(getResources().getString(R.string.str_samecitytest_the_end_hint));
        }
        // getItem returns the instance from testList, not a new fragment.
        mFragment = (SameCityTestDetailFragment) mAdapter.getItem(position);
        mFragment.loadWebView();
        // Aligns this page's WebView with whatever audio is current.
        setWebViewData(position);
    }

    /**
     * FragmentStatePagerAdapter的子类
     */
    private class SameCityDetailAdapter extends FragmentStatePagerAdapter {
        /**
         * Replaced by bindData with the caller's list itself, so it is the same object as
         * testList.
         */
        private List<Fragment> list = new ArrayList<Fragment>();

        public SameCityDetailAdapter(FragmentManager fm) {
            super(fm);
        }

        public void bindData(List<Fragment> list) {
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }


    /**
     * 适配器
     */
    private class SameCityTestAdapter extends BaseAdapter {
        /**
         * getData hands out this list itself, so callers fill it in place.
         */
        ArrayList<SameCityPaperMsgTopicItemBean> itemBeans = new ArrayList<SameCityPaperMsgTopicItemBean>();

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

        public ArrayList<SameCityPaperMsgTopicItemBean> getData() {
            return itemBeans;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled row is reused only if it carries a holder tag; new rows are inflated
            // without a parent.
            if (convertView == null || convertView.getTag() == null) {
                convertView = getLayoutInflater().inflate(R.layout.adapter_same_city_test_detail_msg_list_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            SameCityPaperMsgTopicItemBean bean = itemBeans.get(position);
            viewHolder.setValues(bean);
            return convertView;
        }
    }

    private class ViewHolder {
        private MyTextViewForTypefaceZH name_TV;
        private MyTextViewForTypefaceZH items_TV;
        private MyTextViewForTypefaceZH score_TV;

        ViewHolder(View v) {
            name_TV = (MyTextViewForTypefaceZH) v.findViewById(R.id.v_paper_content_1_TV);
            items_TV = (MyTextViewForTypefaceZH) v.findViewById(R.id.v_paper_content_2_TV);
            score_TV = (MyTextViewForTypefaceZH) v.findViewById(R.id.v_paper_content_3_TV);
        }

        /**
         * The score is shown with the suffix "分".
         */
        void setValues(SameCityPaperMsgTopicItemBean bean) {
            name_TV.setText(bean.name);
            items_TV.setText(bean.items);
            score_TV.setText(bean.score + "分");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_title_left_IV:
                finish();
                break;
            case R.id.v_samecitytest_set_textsize:
                modifyFontSize();
                break;
            default:
                break;
        }
    }

    /**
     * Cycles the stored setting (default 0) through 0, 1, 2, -2, -1 and back to 0, saves it, and
     * applies it only to the current page's fragment.
     */
    public void modifyFontSize() {
        int textSize = UtilSharedpreferences.getIntSetting(this, "set_text_size", 0);
        if (textSize == 2) {
            textSize = -2;
        } else {
            textSize++;
        }
        UtilSharedpreferences.setSetting(getApplication(), "set_text_size", textSize);
        // Before the paper is opened testList is null: the new size is saved but applied to no
        // page.
        if (null != testList && mCurrent < testList.size()) {
            SameCityTestDetailFragment testDtlFrg = (SameCityTestDetailFragment) testList.get(mCurrent);
            if (null != testDtlFrg) testDtlFrg.setWebViewTextSize(textSize);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != player)
            player.releasePlay();
    }


    /**
     * States the code uses: 2 on play or continue, 3 on pause, 4 on completion, and 1 with
     * progress 0 when another page's audio is stopped.
     */
    @Override
    public void app_play_audio(String audioId) {
        // State and id are recorded before the URL lookup; an unknown id sends an empty URL to the
        // player.
        mCurrentMediePlayState = 2;
        mCurrentAudioId = audioId;
        String url = getAudioUrlByAudioId(audioId);
        player.playUrl(url);
    }


    @Override
    public void app_pause_audio(String audioId) {
        // Current progress is pushed to the WebView with state 3 before the player pauses.
        mCurrentMediePlayState = 3;
        mCurrentAudioId = audioId;
        onAudioPlayPositionListener(player.getProgress(), false);
        player.pause();
    }


    /**
     * Continues with position -1 and leaves mCurrentAudioId unchanged.
     */
    @Override
    public void app_continue_audio(String audioId) {
        mCurrentMediePlayState = 2;
        player.continueplay(getAudioUrlByAudioId(audioId), -1);
    }


    @Override
    public void app_forward_audio(String audioId, String second) {
        // Integer.valueOf throws NumberFormatException if second is not numeric; the play state is
        // not changed.
        player.continueplay(getAudioUrlByAudioId(audioId), Integer.valueOf(second));
    }

    @Override
    protected void onStop() {
        // Only pauses; the state and WebView were already updated in onPause, which runs first.
        super.onStop();
        if (null != player)
            player.pause();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != player) {
            // Marks the state paused and pushes the last progress to the current page before
            // pausing.
            mCurrentMediePlayState = 3;
            onAudioPlayPositionListener(player.getProgress(), false);
            player.pause();
        }
    }

    /**
     * 根据音频ID获取该音频的播放地址
     *
     * @param audioId
     * @return
     */
    private String getAudioUrlByAudioId(String audioId) {
        // Linear search by id; returns "" when the list is null, empty or has no match.
        if (null != paperDetailBean.audioItemList && paperDetailBean.audioItemList.size() > 0) {
            for (ObjectiveAudioBean audioBean : paperDetailBean.audioItemList) {
                if (audioBean.audioId.equals(audioId))
                    return audioBean.audioUrl;
            }
        }
        return "";
    }

    /**
     * Stays 0 until the first audio callback; mCurrentAudioId starts as null.
     */
    private int mCurrentMediePlayState; //当前音频播放状态
    private String mCurrentAudioId; //当前播放音频ID

    /**
     * 设置音频播放状态
     *
     * @param state           状态
     * @param speedOfProgress 播放到的位置
     */
    public void setAudioPlayState(final WebView webView, final String audioId, final int state, final int speedOfProgress) {
        // post runs the call on the WebView's thread. Values are placed unquoted, so id "12",
        // state 2 and progress 3000 give "javascript:msxapp.app2js_set_state(12,2,3000)".
        webView.post(new Runnable() {

            @Override
            public void run() {
                webView.loadUrl("javascript:msxapp.app2js_set_state(" + audioId + "," + state + "," + speedOfProgress + ")");
            }
        });
    }

    private void judgeAudioId(SameCityPaperDetailTopicItemBean itemBean, WebView webView) {
        // Splits on a literal "|". If the current id is one of this page's ids, e.g. "7" in "5|7",
        // the page gets the live state and progress. Otherwise playback stops, the page gets state
        // 1 at 0, and the id resets to "0". String.valueOf turns a null id into "null", so the
        // comparison cannot throw.
        String[] strArray = itemBean.itemAudioIds.split("\\|");
        boolean hasEqual = false;
        for (String tempId : strArray) {
            if (tempId.equals(String.valueOf(mCurrentAudioId))) {
                hasEqual = true;
            }
        }
        if (hasEqual) {
            setAudioPlayState(webView, mCurrentAudioId, mCurrentMediePlayState, player.getProgress());
        } else {
            player.stop();
            setAudioPlayState(webView, mCurrentAudioId, 1, 0);
            mCurrentAudioId = "0";
        }
    }

    @Override
    public void onAudioPlayPositionListener(int position, boolean isComplete) {
        // Completion sets state 4; every position update is forwarded to the current page's
        // WebView and dropped if that page has no WebView yet.
        if (isComplete) {
            mCurrentMediePlayState = 4;
        }

        if (null != currentFragment && null != currentFragment.mTopic_content)
            setAudioPlayState(currentFragment.mTopic_content, mCurrentAudioId, mCurrentMediePlayState, position);
    }

    @Override
    public void onAduioFilePlayFail() {
        // Any failure stops the player and shows a play-error toast.
        if (null != player) player.stop();
        ToastUtil.showToast(SameCityTestDetailActivity.this, getResources().getString(R.string.str_play_exception));
    }

    /**
     * 如果该题为听力题,则该方法标记界面是否需要恢复播放进度
     *
     * @param position
     */
    private void setWebViewData(int position) {
        // Returns without touching audio if the position is outside testList or the topic list, or
        // the page's WebView does not exist yet; otherwise it also makes this page
        // currentFragment.
        if (null == testList || testList.size() <= position) return;
        currentFragment = (SameCityTestDetailFragment) testList.get(position);
        if (null == currentFragment || null == currentFragment.mTopic_content) return;
        if (null == paperDetailBean || null == paperDetailBean.topicItems || paperDetailBean.topicItems.size() <= position)
            return;
        judgeAudioId(paperDetailBean.topicItems.get(position), currentFragment.mTopic_content);
    }
}
