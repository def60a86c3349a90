/*
 * Shows the item map of an expired weekly exercise and opens a chosen item in the detail screen.
 * onCreate binds the views, reads the task ids from the intent, starts a screen-state listener and
 * posts request tag 1. A successful response is parsed into weekExerExpiredBean, and initViewData
 * then fills the breadcrumb, subject icon and padded exercise number. It also builds a header for
 * each big topic, followed by rows of five small-item cells. A screen-off event cancels the
 * request and marks it for retry if nothing has been parsed yet, and unlocking resizes the
 * background and retries. Window focus sizes the middle panel and the gap below it.
 */
package com.ralrinex.msx.week_exercise.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.util.Bean.SubjectBean;
import com.ralrinex.msx.util.NetUtil;
import com.ralrinex.msx.util.ScreenListener;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.bitmap.BitMapUtil;
import com.ralrinex.msx.util.db.helper.SubjectInfoTableManager;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view.MyScrollView;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceEN;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceIMP;
import com.ralrinex.msx.util.view_for_myfont.TextViewForTypefaceLTZH;
import com.ralrinex.msx.week_exercise.bean.WeekExerAnalyseBigTopicBean;
import com.ralrinex.msx.week_exercise.bean.WeekExerAnalyseSmallItem;
import com.ralrinex.msx.week_exercise.bean.WeekExerExpiredBean;
import com.ralrinex.msx.week_exercise.bean.WeekExerExpiredBigTopicBean;
import com.ralrinex.msx.week_exercise.bean.WeekExerExpiredSmallItemBean;

import java.util.ArrayList;
import java.util.HashMap;

public class WeekExerExpiredActivity extends BaseActivity implements View.OnClickListener, NoHttpRequest.HttpResultWithTag {

    /**
     * Both ids are read from the launching intent; only mStudentTaskID is put into the request.
     */
    private String mResultId, mStudentTaskID;
    //数据模型
    private WeekExerExpiredBean weekExerExpiredBean = null;

    //网络请求类
    private NoHttpRequest mHttpRequest = new NoHttpRequest();
    /**
     * Set from the response in initViewData and passed to the detail screen when a cell is
     * clicked.
     */
    private String subject;
    //控件声明
    //   获取屏幕的高度
    private int screenHeight;
    //中间提示区域的高度
    private int middleInfoHeight;
    private ScreenListener screenListener;
    private ImageView whiteBackground;
    /**
     * Height given to whiteBackground: the topic container's measured height plus 10dp.
     */
    private int allHeight;

    /**
     * Height of svGapArea: middleInfoHeight plus 56dp.
     */
    private int gapHeight;
    private TextView svGapArea;
    private MyScrollView contentSv;
    //面包屑
    private LinearLayout weekExerAnalyseTop;
    private MyTextViewForTypefaceIMP weekTv;
    private ImageView subjectIconIv;
    private TextViewForTypefaceLTZH subjectNameTv;
    private TextViewForTypefaceLTZH subjectNumberTv;
    //中间提示区域
    private RelativeLayout middleInfo;
    //中间木框区域
    private MyTextViewForTypefaceEN smallTopicNumber;
    private LinearLayout topicNumber;
    /**
     * Kept as a field so every cell's click handler can rebuild the full list, not just its own
     * topic.
     */
    private ArrayList<WeekExerExpiredBigTopicBean> bigItemList;
    /**
     * Created in onCreate on the main thread, and used to delay the background resize until the
     * grid has been laid out.
     */
    private Handler handler;
    /**
     * True only when screen-off cancelled the request before any response was parsed.
     * onUserPresent clears it and requests again.
     */
    private boolean expiredRequestCancelled = false;

    public static void launchAcitivity(Activity activity, String studentTaskID, String resultId) {
        Intent intent = new Intent(activity, WeekExerExpiredActivity.class);
        intent.putExtra("studentTaskID", studentTaskID);
        intent.putExtra("resultId", resultId);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_exer_expired);
        handler = new Handler();
        // initView must run first, since later steps use its fields. getIntentExtra must precede
        // requestExpiredList, which sends mStudentTaskID.
        initView();

        //获取上个界面的数据
        getIntentExtra();

        initEvent();
        //获取已经过期的测验的数据
        requestExpiredList();

    }

    @Override
    protected void onDestroy() {
        // Cancels any pending request and unregisters the screen receiver that screenFLocker
        // registered.
        super.onDestroy();
        if (mHttpRequest != null) {
            mHttpRequest.cancelRequest();
        }
        if (screenListener != null) {
            //解除锁屏广播
            screenListener.unregisterListener();

        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs each time the window gains focus, after layout, so the heights are recomputed from
        // the same screen height every time.
        if (hasFocus) {
            //设置中间数据区域的高度  水平线
            setMiddleInfoHeight();
        }
    }


    //获取上个界面的数据
    private void getIntentExtra() {
        mResultId = getIntent().getStringExtra("resultId");
        mStudentTaskID = getIntent().getStringExtra("studentTaskID");
    }

    //初始化view
    private void initView() {
        weekExerAnalyseTop = (LinearLayout) findViewById(R.id.linear_layout_week_exer_analyse_top);
        weekTv = (MyTextViewForTypefaceIMP) findViewById(R.id.week_tv);
        subjectIconIv = (ImageView) findViewById(R.id.subject_icon_iv);
        subjectNameTv = (TextViewForTypefaceLTZH) findViewById(R.id.subject_name_tv);
        subjectNumberTv = (TextViewForTypefaceLTZH) findViewById(R.id.subject_number_tv);
        middleInfo = (RelativeLayout) findViewById(R.id.middle_info);
        smallTopicNumber = (MyTextViewForTypefaceEN) findViewById(R.id.small_topic_number);
        topicNumber = (LinearLayout) findViewById(R.id.topic_number);
        whiteBackground = (ImageView) findViewById(R.id.white_background_img);

        svGapArea = (TextView) findViewById(R.id.sv_Gap_area);

        findViewById(R.id.iv_expired_close).setOnClickListener(this);
        contentSv = (MyScrollView) findViewById(R.id.content_Sv);
        contentSv.getData(whiteBackground);
    }

    /**
     * 设置缝隙的高度
     */
    private void setMianShowGapHeight() {
        // For example, at density 2 a middle height of 536 px gives a gap of 536 + 112 = 648 px.
        gapHeight = middleInfoHeight + UtilMethod.dp2px(this, 56);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) svGapArea.getLayoutParams();
        layoutParams.height = gapHeight;
        svGapArea.setLayoutParams(layoutParams);
    }

    /**
     * 设置中间数据区域的高度
     */
    private void setMiddleInfoHeight() {

        //获取屏幕高度
        WindowManager wm = this.getWindowManager();
        // The middle panel gets the screen height minus 372dp, but at least 190dp. At density 2, a
        // 1280 px screen gives 1280 - 744 = 536; an 800 px screen gives 56, raised to 380.
        screenHeight = wm.getDefaultDisplay().getHeight();
        //中间提示区域的高度

        middleInfoHeight = screenHeight - UtilMethod.dp2px(this, 372);

        int middleInfoLeastHeight = UtilMethod.dp2px(this, 190);
        if (middleInfoHeight < middleInfoLeastHeight) {
            middleInfoHeight = middleInfoLeastHeight;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) middleInfo.getLayoutParams();
        layoutParams.height = middleInfoHeight;
        middleInfo.setLayoutParams(layoutParams);
        setMianShowGapHeight();
    }

    private void initEvent() {
        //监听锁屏的广播
        screenFLocker();
    }

    /**
     * 监听锁屏广播事件
     */
    private void screenFLocker() {
        screenListener = new ScreenListener(this);
        // Screen-off cancels the request and unlocking repairs the background and retries. Without
        // the flag, a request cancelled while locked would leave the page empty.
        screenListener.begin(new ScreenListener.ScreenStateListener() {
            @Override
            public void onUserPresent() {
                setWhiteBackground();
                if (expiredRequestCancelled) {
                    expiredRequestCancelled = false;
                    requestExpiredList();
                }
            }

            @Override
            public void onScreenOn() {
            }

            @Override
            public void onScreenOff() {
                if (mHttpRequest != null) {
                    mHttpRequest.cancelRequest();
                    // The retry flag is set only if the data has not arrived yet, so a cancel
                    // after a successful load triggers no second request.
                    if (weekExerExpiredBean == null) {
                        expiredRequestCancelled = true;
                    }
                }
            }
        });
    }

    /**
     * 设置背景4格子背景
     */
    private void setWhiteBackground() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) whiteBackground.getLayoutParams();
        // Called 200 ms after the grid is built and again on unlock. It reads topicNumber's
        // measured height, which is 0 before layout.
        allHeight = topicNumber.getHeight() + UtilMethod.dp2px(this, 10);
        layoutParams.height = allHeight;
        whiteBackground.setLayoutParams(layoutParams);
    }

    /**
     * 获取测验的数据
     */
    private void requestExpiredList() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("studentTaskID", mStudentTaskID);
        String url = "https://api.practice.example/ipractice/exercise/get-exercise-items";

        // Tag 1 routes the result to the matching case in responseSuccess. A progress dialog is
        // created for every call, including retries.
        mHttpRequest.postFileOrStringRequest(1, url, hashMap, HttpProgressDialog.createDialog(this), this);
    }


    //重写点击事件方法
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_expired_close:
                finish();
                break;
            default:
                break;
        }
    }

    //实现接口方法,请求成功后
    @Override
    public void responseSuccess(int requestTag, String responseStr) {

        switch (requestTag) {
            case 1:
                weekExerExpiredBean = gson.fromJson(responseStr, WeekExerExpiredBean.class);
                //显示面包屑
                initViewData();
                break;

            default:
                break;
        }
    }

    @Override
    public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
        // Any failure shows the error message and closes the screen.
        ToastUtil.showToast(this, errorBean.errorMsg);
        finish();
    }

    /**
     * 初始化界面
     */
    private void initViewData() {
        //面包屑区域的展示
        weekExerAnalyseTop.setVisibility(View.VISIBLE);
        weekTv.setText(weekExerExpiredBean.weekName);
        subject = weekExerExpiredBean.subjectName;
        subjectNameTv.setText(subject);

        //根据学科id设置学科图标
        setSubjectName(weekExerExpiredBean.subjectId);
        subjectNumberTv.setText(setExerciseNum(weekExerExpiredBean.exerciseNum));
        // This text, the breadcrumb and the icon are all set only after the response arrives, so
        // before that the breadcrumb stays hidden.
        smallTopicNumber.setText(weekExerExpiredBean.totalSmallItemNum);
        //显示测验中的大小题的数据
        setTopicDetails();
    }

    /**
     * Left-pads the number with zeros to 10 characters, so "123" becomes "0000000123". A value of
     * 10 or more characters is returned unchanged.
     */
    private String setExerciseNum(String exerciseNum) {
        //编号左侧补0至10位
        int length = exerciseNum.length();
        String tempexercise = "";
        for (int l = 0; l < 10 - length; l++) {
            tempexercise += "0";
        }
        tempexercise += exerciseNum;
        return tempexercise;
    }

    /**
     * 设置图标
     *
     * @param subjectId
     */
    private void setSubjectName(String subjectId) {
        //获取学科信息
        SubjectInfoTableManager tableManager = new SubjectInfoTableManager();
        SubjectBean subjectDB = tableManager.getSubjectInfo(subjectId);
        // The icon is read from the logo path stored for the subject and recoloured to #a8f0ff. If
        // no bitmap is read, the bundled default icon is used instead.
        Bitmap bmp = BitMapUtil.readSDCardImg(this, subjectDB.logo64FilePath);
        if (null != bmp) {
            subjectIconIv.setImageBitmap(BitMapUtil.changeBitmapColor(bmp, Color.parseColor("#a8f0ff")));
        } else {
            subjectIconIv.setImageResource(R.drawable.subjects_common_s);
        }
    }

    /**
     * 设置大小题目
     */
    private void setTopicDetails() {
        //循环大题
        //  获取到大题的集合
        bigItemList = weekExerExpiredBean.itemList;
        // Each big topic adds its header and then its rows of cells directly after it, giving the
        // order header, rows, header, rows. The divider line is shown on every header except the
        // first.
        for (int i = 0; i < bigItemList.size(); i++) {
            //获取到大题
            WeekExerExpiredBigTopicBean weekExerAnalyseBigTopicBean = bigItemList.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.item_week_exer_expired_big, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_exer_expired_big_title);
            tvTitle.setText(weekExerAnalyseBigTopicBean.bigItemTitle);
            if (i != 0) {
                view.findViewById(R.id.line1_title).setVisibility(View.VISIBLE);
            }
            //添加到父控件中去
            topicNumber.addView(view);
            updateSmailTestView(weekExerAnalyseBigTopicBean.samllItems);
        }
        //等待view显示完成之后  再次设置一下大小
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                setWhiteBackground();
            }
        }, 200);
    }

    /**
     * Builds one row for every five cells. New rows start at indexes 0, 5 and 10, so 12 items give
     * three rows of 5, 5 and 2. Rows are added to topicNumber only after all their cells are in
     * place.
     */
    private void updateSmailTestView(ArrayList<WeekExerExpiredSmallItemBean> thisBigitemList) {
        int position = 0;
        ArrayList<View> smail_LLs = new ArrayList<>();
        int i = 0;
        for (WeekExerExpiredSmallItemBean bean : thisBigitemList) {
            if (i % 5 == 0) {  //一行显示五个
                LinearLayout ll = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_exercises_list_ll_for_small_test, null).findViewById(R.id.v_small_group_LL);
                smail_LLs.add(ll);
            }
            final View view = LayoutInflater.from(this).inflate(R.layout.activity_exam_list_small_test_item, null);
            // The tag holds the item id, which the click handler casts back to Integer for the
            // detail screen.
            view.setTag(bean.smallItemId);
            View v_small_RL = view.findViewById(R.id.v_small_RL);
            final ViewGroup.LayoutParams lp = v_small_RL.getLayoutParams();
            // Each cell takes a fifth of the screen width less 16dp. For example, 1080 px at
            // density 3 gives (1080 - 48) / 5 = 206 px.
            lp.width = (UtilMethod.getScreenWH(this)[0] - UtilMethod.dp2px(this, 16)) / 5;
            v_small_RL.setLayoutParams(lp);

            TextView v_small_num_TV = (TextView) view.findViewById(R.id.v_small_num_TV);
            TextView v_small_num = (TextView) view.findViewById(R.id.v_small_num);

            v_small_num_TV.setText(String.valueOf(bean.smallItemNumber));
            // Every cell gets the same circle background, and the second number view is hidden.
            v_small_num_TV.setBackgroundResource(R.drawable.img_circleofdomyself);
            v_small_num.setVisibility(View.GONE);
            //设置点击事件
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a network the click only shows a toast and opens nothing.
                    if (!NetUtil.isNetworkConnected(WeekExerExpiredActivity.this)) {
                        ToastUtil.showToast(WeekExerExpiredActivity.this, "没有网络,请检查您的网络！");
                    } else {
                        //重新组装生成的界面数据类型

                        ArrayList<WeekExerAnalyseBigTopicBean> finalBigItemList = new ArrayList<>();

                        // Converts every topic and item into the detail screen's bean types. Each
                        // small item gets doResult 0 and hasComment false, and its number becomes
                        // the sequence.
                        for (WeekExerExpiredBigTopicBean bigTopicBean : bigItemList) {

                            WeekExerAnalyseBigTopicBean analyseBigTopicBean = new WeekExerAnalyseBigTopicBean();
                            analyseBigTopicBean.setBigItemId(bigTopicBean.bigItemId);
                            analyseBigTopicBean.setBigItemTitle(bigTopicBean.bigItemTitle);
                            //小题的集合
                            ArrayList<WeekExerAnalyseSmallItem> analyseSmallItemList = new ArrayList<>();

                            for (WeekExerExpiredSmallItemBean smallItemBean : bigTopicBean.samllItems) {
                                WeekExerAnalyseSmallItem analyseSmallItem = new WeekExerAnalyseSmallItem();
                                analyseSmallItem.setDoResult(0);
                                analyseSmallItem.setHasComment(false);
                                analyseSmallItem.setSmallItemId(smallItemBean.smallItemId);
                                analyseSmallItem.setSmallItemSeq(smallItemBean.smallItemNumber);
                                analyseSmallItem.setTypeStruct(smallItemBean.typeStruct);

                                analyseSmallItemList.add(analyseSmallItem);
                            }
                            analyseBigTopicBean.setSmallItemList(analyseSmallItemList);
                            finalBigItemList.add(analyseBigTopicBean);
                        }
                        //跳转到做题的界面
                        WeekExerProbDetailActivity.launchActivity(WeekExerExpiredActivity.this, "0", (Integer) v.getTag(), finalBigItemList, new ArrayList<com.ralrinex.msx.week_exercise.bean.PictureBean>(), subject);
                    }
                }
            });

            ((LinearLayout) smail_LLs.get(smail_LLs.size() - 1).findViewById(R.id.v_small_group_LL)).addView(view);
            position++;
            i++;
        }
        for (View view : smail_LLs) {
            topicNumber.addView(view);
        }
    }
}
