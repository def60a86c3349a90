/*
 * Shows a homework paper's self-marking grid and submits the scores once the paper has opened.
 * onCreate reads the paper number, open time and report ID from the intent. If the open time is
 * still ahead it shows a cover with a countdown; it then fetches the marking model over HTTP.
 * responseSuccess stores the parsed model in the static homeWorkMarkBean, fills the header and
 * builds one row of tiles per five small items, and onResume rebuilds those tiles and the marked
 * percentage from the same bean. The right title button serialises every score into a JSON array
 * and posts it, asking for confirmation first when any item is still unscored.
 */
package com.ralrinex.msx.tab_yjy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_yjy.bean.ExerciseQuestionSectionHeader;
import com.ralrinex.msx.tab_yjy.bean.HomeWorkMarkBean;
import com.ralrinex.msx.tab_yjy.bean.HomeWorkMarkItemListBean;
import com.ralrinex.msx.tab_yjy.bean.HomeWorkMarkItemListSamllItemBean;
import com.ralrinex.msx.util.AdvancedCountdownTimer;
import com.ralrinex.msx.util.Bean.SubjectBean;
import com.ralrinex.msx.util.DisplayImgUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.db.helper.SubjectInfoTableManager;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view.CommonNoticeView;
import com.ralrinex.msx.util.view.ScrollviewForOpenScrollchange;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceBoldNUM;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceEN;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceNUM;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description:批阅界面
 */

public class HomeWorkMarkActivity extends BaseActivity implements ScrollviewForOpenScrollchange.ScrollViewListener,
        View.OnClickListener, CommonNoticeView.ClickReloadListener,
        NoHttpRequest.HttpResultWithTag, NoHttpRequest.NetworkErrorListener {

    private RelativeLayout v_all_RL;
    private LayoutInflater mInflater;
    private RelativeLayout v_mark_msg_RL;
    private ImageView v_subject_IV;
    private MyTextViewForTypefaceZH v_paper_name_TV;
    private MyTextViewForTypefaceZH v_paper_num_TV;
    private MyTextViewForTypefaceEN v_end_time_TV;
    private MyTextViewForTypefaceNUM v_baifen_num_TV;
    private LinearLayout v_mark_content_LL;
    private ScrollviewForOpenScrollchange v_mark_content_SV;
    private String openTime;
    private String paperNum;
    private String reportID;
    private boolean isOnlyObjective;
    private CommonNoticeView mCnv;
    private RelativeLayout v_feng_RL;
    private MyTextViewForTypefaceBoldNUM v_feng_djs_TV;
    private MyTextViewForTypefaceZH v_feng_djs_hint;
    /**
     * Shows when the paper opens: only the hour and minute if that is within a day, otherwise the
     * full date.
     */
    private TextView v_feng_msg_time_TV; //封面提示时间

    /**
     * Shared marking model, set by responseSuccess and cleared in onDestroy; onResume,
     * uploadMarkResult and the timer's onFinish all read it.
     */
    public static HomeWorkMarkBean homeWorkMarkBean;
    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    private SubjectInfoTableManager tableManager = new SubjectInfoTableManager();
    private String currentTime;

    /**
     * Tile backgrounds filled by initSmallBgS; addMarkView picks them by index 0 to 3, so their
     * order must stay as added.
     */
    private ArrayList<Drawable> smallBgS = new ArrayList<>();//小题背景

    /**
     * Seconds left for the handler-driven countdown; each startDJS round takes one off before
     * sending message 0.
     */
    private long djsTime;
    private HMyCount djsCount;
    /**
     * On message 0, shows djsTime as HH:mm:ss and schedules the next one-second step while time
     * remains; at zero, shows 00:00:00 and reveals the paper instead.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (djsTime > 0) {
                        v_feng_djs_TV.setText(UtilMethod.getStrTimeForStyle("" + djsTime, "HH:mm:ss"));
                        startDJS();
                    } else {
                        v_feng_djs_TV.setText("00:00:00");
                        openPaper();
                    }
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home_work_mark);
        // Must run before any addMarkView call, because the tiles index into smallBgS.
        initSmallBgS(this);

        TextView v_mark_des_3_TV = (TextView) findViewById(R.id.v_mark_des_3_TV);
        v_mark_des_3_TV.getPaint().setFakeBoldText(true);
        //得到数据以及初始化View
        mInflater = LayoutInflater.from(this);
        paperNum = getIntent().getStringExtra("paperNum");
        openTime = getIntent().getStringExtra("openTime");
        reportID = getIntent().getStringExtra("reportID");
        isOnlyObjective = getIntent().getBooleanExtra("isOnlyObjective", false);

        noHttpRequest.setNetworkErrorListener(this);

        // initView has to come before the cover check below, which uses v_feng_RL,
        // v_mark_content_SV and v_feng_msg_time_TV.
        initView();

        //判断是否是封面
        currentTime = UtilMethod.getNetTime();
        // openTime is in seconds and the network time is in milliseconds, hence the
        // multiplication. While the paper is not yet open, the cover is shown and the submit
        // button and grid are hidden.
        if (Long.parseLong(openTime) * 1000 > Long.parseLong(currentTime)) {
            v_feng_RL.setVisibility(View.VISIBLE);
            findViewById(R.id.v_workdo_title_right).setVisibility(View.INVISIBLE);
            v_mark_content_SV.setVisibility(View.GONE);
            // Subtracts currentTime/1000 from openTime, both in seconds. For example, an open time
            // 3600 s ahead is within 86400, so only "HH:mm" is shown.
            if ((Long.parseLong(openTime) - Long.parseLong(currentTime) / 1000) <= 24 * 60 * 60) {
                v_feng_msg_time_TV.setText(UtilMethod.getStrTimeForStyle(openTime, "HH:mm"));
            } else {
                v_feng_msg_time_TV.setText(UtilMethod.getStrTimeForStyle(openTime, "yyyy-MM-dd  HH:mm"));
            }
            updateDJS();
        } else {
            v_feng_RL.setVisibility(View.GONE);
            v_mark_content_SV.setVisibility(View.VISIBLE);
        }

        // The model is requested whether or not the cover is shown, so the grid is ready when
        // openPaper reveals it.
        getMarkModel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bean is null until the first fetch succeeds, so nothing is recomputed on the first
        // resume.
        if (homeWorkMarkBean != null) {
            //设置百分比
            int markNum = 0;
            int allNum = 0;
            for (HomeWorkMarkItemListBean bigBean : homeWorkMarkBean.itemList) {
                if (bigBean.samllItems != null) {
                    allNum += bigBean.samllItems.size();
                    for (HomeWorkMarkItemListSamllItemBean smallBean : bigBean.samllItems) {
                        // An item counts as marked once it has any non-empty currentScore,
                        // whatever its value.
                        if (smallBean.currentScore != null && !"".equals(smallBean.currentScore)) {
                            markNum++;
                        }
                    }
                }
            }
            // The guard matters because BigDecimal.divide throws on a zero divisor. The ratio is
            // truncated to two places, e.g. 2 of 3 marked gives 0.666… → 0.66 → "66".
            float markedRatio = allNum == 0 ? 0
                    : new BigDecimal(markNum).divide(new BigDecimal(allNum), 2, BigDecimal.ROUND_DOWN).floatValue();

            // The truncated ratio is scaled back to a whole percent, e.g. 0.66 → 66.
            v_baifen_num_TV.setText(Math.round(markedRatio * 100) + "");

            //刷新小题的显示方式
            int allCount = v_mark_content_LL.getChildCount();
            // The first five children of the content list are kept, and only the rows addMarkView
            // appended after them are rebuilt from the current bean. Before the first load there
            // are no more than five, so nothing is added here.
            if (allCount > 5) {
                v_mark_content_LL.removeViews(5, allCount - 5);

                addMarkView(homeWorkMarkBean.itemList);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from opening a result screen or touching views after this
        // screen is gone.
        if (djsCount != null) {
            djsCount.cancel();
        }
        // Cleared so the static model does not carry over to the next paper opened here.
        homeWorkMarkBean = null;
    }

    //倒计时
    private void updateDJS() {
        // Counts down from the formatted open time against the device clock
        // (System.currentTimeMillis), not the network time used in onCreate. The timer is kept in
        // djsCount so onDestroy can cancel it.
        String cutTime = UtilMethod.getStrTime(openTime);

        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        HMyCount count = null;
        try {
            count = new HMyCount(sDateFormat.parse(cutTime).getTime()
                    - System.currentTimeMillis(), 1000);
        } catch (ParseException e) {
            Log.e("gj", "Time resolved error");
        }
        count.start();
        djsCount = count;
    }


    //分钟测试---倒计时
    private void startDJS() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                djsTime -= 1;
                mHandler.sendEmptyMessage(0);
            }
        }, 1000);
    }

    /**
     * Reverses the cover state set in onCreate: hides the cover and shows the submit button and
     * the grid.
     */
    private void openPaper() {
        v_feng_RL.setVisibility(View.GONE);
        findViewById(R.id.v_workdo_title_right).setVisibility(View.VISIBLE);
        v_mark_content_SV.setVisibility(View.VISIBLE);
    }

    private void updateMsg() {
        SubjectBean subject = tableManager.getSubjectInfo(homeWorkMarkBean.subjectId);
        // With no local subject row, a blank SubjectBean is used, so the icon is loaded from its
        // unset logo path rather than failing.
        if (subject == null) {
            subject = new SubjectBean();
        }
        DisplayImgUtil.displayImg(this, v_subject_IV, subject.logo64FilePath);
        v_paper_name_TV.setText(homeWorkMarkBean.title);
        v_paper_num_TV.setText("编号 " + homeWorkMarkBean.paperNumber);
        // A missing, empty or "0" cut-off counts as no deadline: the surrounding labels are hidden
        // and a prompt to finish soon is shown.
        if (homeWorkMarkBean.cutOffTime == null || homeWorkMarkBean.cutOffTime.equals("") ||
                homeWorkMarkBean.cutOffTime.equals("0")) {
            findViewById(R.id.v_end_time_start_TV).setVisibility(View.GONE);
            findViewById(R.id.v_end_time_end_TV).setVisibility(View.GONE);
            v_end_time_TV.setText("请尽快完成并提交");
        } else {
            v_end_time_TV.setText(UtilMethod.getStrTimeForStyle(homeWorkMarkBean.cutOffTime, "yyyy-MM-dd  HH:mm"));
        }
    }

    //activityIntent
    public static void launchActivity(Activity activity, String paperNum, String openTime, String reportID, boolean isOnlyObjective, int hasRead) {
        Intent intent = new Intent(activity, HomeWorkMarkActivity.class);
        intent.putExtra("paperNum", paperNum);
        intent.putExtra("openTime", openTime);
        intent.putExtra("reportID", reportID);
        intent.putExtra("isOnlyObjective", isOnlyObjective);
        // hasRead is read back in responseSuccess; any value other than 1 counts as unread.
        intent.putExtra("hasRead", hasRead);
        activity.startActivity(intent);
    }

    /**
     * Appends, for each big item, its section headers, a title row and the small-item tiles, in
     * that order, to the end of v_mark_content_LL.
     */
    private void addMarkView(ArrayList<HomeWorkMarkItemListBean> itemList) {
        for (HomeWorkMarkItemListBean bigBean : itemList) {
            //判断是否需要添加二级目录和三级目录
            addHeaderTitle(bigBean.sectionHeaderList);

            //加入大标题
            View view_title = mInflater.inflate(R.layout.activity_home_work_mark_item_title, v_mark_content_LL, false);
            TextView v_title_TV = (TextView) view_title.findViewById(R.id.v_title_TV);
            LinearLayout ll_list = (LinearLayout) view_title.findViewById(R.id.ll_list);
            // One marker icon per directory level, so a level of 2 gives two icons, each with a 5
            // dp left margin.
            ImageView imageViews[] = new ImageView[bigBean.bigItemDirLevel];
            //按目录级别添加标记
            for (int i = 0; i < bigBean.bigItemDirLevel; i++) {
                ImageView imageView = new ImageView(this);
                LinearLayout.LayoutParams LevelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                LevelParams.setMargins(dp2Px(5), 0, 0, 0);
                imageView.setLayoutParams(LevelParams);
                imageViews[i] = imageView;
                imageView.setBackgroundResource(R.drawable.cj_list_sign);
                ll_list.addView(imageView);
            }

            v_title_TV.setText(bigBean.bigItemTitle);

            v_mark_content_LL.addView(view_title);

            // A big item without small items still gets its title row, but no tile rows.
            if (bigBean.samllItems == null || bigBean.samllItems.size() == 0) {
                continue;
            }
            ArrayList<View> view_content_groups = new ArrayList<View>();
            //加入小题标题
            for (int i = 0; i < bigBean.samllItems.size(); i++) {

                // Starts a new row before items 0, 5, 10 and so on. With 7 items, rows are made at
                // i=0 and i=5 and hold 5 and 2 tiles.
                if (i % 5 == 0) {
                    view_content_groups.add(mInflater.inflate(R.layout.activity_home_work_mark_item_group, v_mark_content_LL, false));
                }
                View view_content = mInflater.inflate(R.layout.activity_home_work_mark_item, null);
                View v_small_RL = view_content.findViewById(R.id.v_small_RL);
                ViewGroup.LayoutParams lp = v_small_RL.getLayoutParams();
                // Each tile is one fifth of the screen width, so a full row of five spans the
                // screen.
                lp.width = UtilMethod.getScreenWH(this)[0] / 5;
                v_small_RL.setLayoutParams(lp);
                ImageView v_small_bg_IV = (ImageView) view_content.findViewById(R.id.v_small_bg_IV);
                TextView v_small_num_TV = (TextView) view_content.findViewById(R.id.v_small_num_TV);
                TextView v_small_ans_TV = (TextView) view_content.findViewById(R.id.v_small_ans_TV);
                v_small_num_TV.setVisibility(View.VISIBLE);
                v_small_ans_TV.setVisibility(View.INVISIBLE);
                v_small_num_TV.setTextColor(getResources().getColor(R.color.c_white));
                final HomeWorkMarkItemListSamllItemBean smallItem = bigBean.samllItems.get(i);
                v_small_num_TV.setText(smallItem.smallItemNumber);

                v_small_num_TV.setTextColor(Color.parseColor("#ffffff"));
                float currentScore;
                try {
                    // An unscored or non-numeric entry that throws NumberFormatException becomes
                    // -1, so it falls to the grey "unmarked" style below.
                    currentScore = Float.parseFloat(smallItem.currentScore);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    currentScore = -1;
                }

                float fullScore;
                try {
                    fullScore = Float.parseFloat(smallItem.score);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    fullScore = -1;
                }

                // Zero is tested first, so a 0 score always shows the index 0 background. An equal
                // score shows index 1 and a partial score shows index 2, e.g. 5 of 10. Anything
                // else, including -1 or a score above full, shows index 3 with grey numbering.
                if (currentScore == 0) {
                    v_small_bg_IV.setImageDrawable(smallBgS.get(0));
                } else if (currentScore == fullScore) {
                    v_small_bg_IV.setImageDrawable(smallBgS.get(1));
                } else if (currentScore > 0 && currentScore < fullScore) {
                    v_small_bg_IV.setImageDrawable(smallBgS.get(2));
                } else {
                    v_small_bg_IV.setImageDrawable(smallBgS.get(3));
                    v_small_num_TV.setTextColor(Color.parseColor("#d0d0d0"));
                }

                view_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the self-test screen for this small item; the scores shown here
                        // are rebuilt in onResume when the user returns.
                        SelfTestActivity.launchActivity(HomeWorkMarkActivity.this, smallItem.smallItemID);
                    }
                });
                //加入当前行
                ((LinearLayout) view_content_groups.get(view_content_groups.size() - 1)).addView(view_content);
            }
            // Rows are added only after all their tiles are built, so they follow the title row in
            // order.
            for (View view : view_content_groups) {
                v_mark_content_LL.addView(view);
            }
        }
    }

    //判断是否是否需要添加二三级的目录目录
    private void addHeaderTitle(ArrayList<ExerciseQuestionSectionHeader> sectionHeaderList) {
        // A null or empty list adds nothing, so the title row follows directly.
        if (sectionHeaderList == null || sectionHeaderList.isEmpty()) {
            return;
        }
        for (ExerciseQuestionSectionHeader item : sectionHeaderList) {

            View title = LayoutInflater.from(this).inflate(R.layout.view_first_title, null);

            MyTextViewForTypefaceZH titleTxt = (MyTextViewForTypefaceZH) title.findViewById(R.id.title);

            LinearLayout ll_list = (LinearLayout) title.findViewById(R.id.ll_list);
            // As in addMarkView, the marker count equals the header's level.
            ImageView imageViews[] = new ImageView[item.sectionHeaderLevel];
            //按目录级别添加标记
            for (int i = 0; i < item.sectionHeaderLevel; i++) {
                ImageView imageView = new ImageView(this);
                LinearLayout.LayoutParams LevelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                LevelParams.setMargins(dp2Px(5), 0, 0, 0);
                imageView.setLayoutParams(LevelParams);
                imageViews[i] = imageView;
                imageView.setBackgroundResource(R.drawable.cj_list_sign);
                ll_list.addView(imageView);
            }
            titleTxt.setText(item.sectionHeaderTitle);

            RelativeLayout.LayoutParams textViewParams = (RelativeLayout.LayoutParams) titleTxt.getLayoutParams();

            // Gives the header text 10 dp on the left and 5 dp on the right. The cast assumes the
            // title's parent in view_first_title is a RelativeLayout.
            textViewParams.setMargins(UtilMethod.dp2px(this, 10f), 0, UtilMethod.dp2px(this, 5f), 0);
            titleTxt.setLayoutParams(textViewParams);

            // Every header row is a fixed 26 dp high.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp2Px(26));
            params.setMargins(0, 0, 0, 0);
            v_mark_content_LL.addView(title, params);

        }
    }

    //初始化所有view
    private void initView() {

        v_all_RL = (RelativeLayout) findViewById(R.id.v_all_RL);
        v_mark_msg_RL = (RelativeLayout) findViewById(R.id.v_mark_msg_RL);
        v_mark_content_LL = (LinearLayout) findViewById(R.id.v_mark_content_LL);

        v_subject_IV = (ImageView) findViewById(R.id.v_subject_IV);
        v_paper_name_TV = (MyTextViewForTypefaceZH) findViewById(R.id.v_paper_name_TV);
        v_paper_num_TV = (MyTextViewForTypefaceZH) findViewById(R.id.v_paper_num_TV);
        v_end_time_TV = (MyTextViewForTypefaceEN) findViewById(R.id.v_end_time_TV);
        v_baifen_num_TV = (MyTextViewForTypefaceNUM) findViewById(R.id.v_baifen_num_TV);

        mCnv = (CommonNoticeView) findViewById(R.id.cnv_notice);
        mCnv.setmClickReloadListener(this);
        // The notice view starts as the no-network message and stays hidden until
        // responseNetworkError makes it visible for the model request.
        mCnv.setType(CommonNoticeView.Type.NONET);
        // Fills the screen below a 44 dp title bar.
        int height = UtilMethod.getScreenWH(this)[1] - UtilMethod.dp2px(this, 44f);
        mCnv.setViewHeight(height);

        v_mark_content_SV = (ScrollviewForOpenScrollchange) findViewById(R.id.v_mark_content_SV);
        v_mark_content_SV.setScrollViewListener(this);

        //开答界面
        v_feng_RL = (RelativeLayout) findViewById(R.id.v_feng_RL);
        v_feng_djs_TV = (MyTextViewForTypefaceBoldNUM) findViewById(R.id.v_feng_djs_TV);
        v_feng_djs_hint = (MyTextViewForTypefaceZH) findViewById(R.id.v_feng_djs_hint);
        v_feng_msg_time_TV = (TextView) findViewById(R.id.v_feng_msg_time_TV);

        findViewById(R.id.v_workdo_title_left).setOnClickListener(this);
        findViewById(R.id.v_workdo_title_right).setOnClickListener(this);
    }

    //获取批阅模型
    private void getMarkModel() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("paperNumber", paperNum);
        map.put("reportID", reportID);
        // Tag 0 routes the response to the model branch of responseSuccess and
        // responseNetworkError. No progress dialog is passed, so the notice view covers the
        // failure case.
        noHttpRequest.postFileOrStringRequest(0, "https://api.homework.example/yjy/paper/get-subjective-item32", map, null, this);

    }

    //上传批阅的结果
    private void uploadMarkResult() {
        // Builds the result by hand as a JSON array, e.g. two items with IDs 12 and 13 where only
        // the first is scored 3 give [{"smallItemID":12,"score":3},{"smallItemID":13,"score":0}].
        // The ID and score are appended unquoted.
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        boolean isOver = true;
        if (homeWorkMarkBean != null && homeWorkMarkBean.itemList != null && homeWorkMarkBean.itemList.size() > 0) {
            for (HomeWorkMarkItemListBean bigBean : homeWorkMarkBean.itemList) {
                if (bigBean == null || bigBean.samllItems == null || bigBean.samllItems.size() == 0) {
                    continue;
                }
                for (HomeWorkMarkItemListSamllItemBean smallItem : bigBean.samllItems) {
                    if (smallItem != null) {
                        sb.append("{");
                        sb.append("\"smallItemID\":");
                        sb.append(smallItem.smallItemID);
                        sb.append(",");
                        sb.append("\"score\":");
                        // An unscored item is still sent, with 0, but it makes isOver false so the
                        // user is asked before posting.
                        if (smallItem.currentScore == null || "".equals(smallItem.currentScore)) {
                            sb.append("0");
                            isOver = false;
                        } else {
                            sb.append(smallItem.currentScore);
                        }
                        sb.append("}");
                        sb.append(",");
                    }
                }
            }
        }
        // Drops the comma left after the last object. With no items the text is just "[" and stays
        // so, giving "[]", and isOver remains true.
        if (sb.charAt(sb.length() - 1) == ',') {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append("]");

        final String resultString = sb.toString();

        if (isOver) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("paperNumber", paperNum);
            map.put("result", resultString);
            map.put("reportID", reportID);
            // Tag 1 sends the reply to the upload branch of responseSuccess. This path shows a
            // progress dialog, while the confirmed path in dialog does not.
            noHttpRequest.postFileOrStringRequest(1, "https://api.homework.example/yjy/paper/post-result34", map, HttpProgressDialog.createDialog(this), this);
        } else {
            String dialogMsg = "你还没有完成全部题目的自评，现在就要提交吗？";
            dialog(dialogMsg, resultString);
        }
    }

    //监听滑动
    @Override
    public void onScrollChanged(ScrollviewForOpenScrollchange scrollView, int x, int y, int oldx, int oldy) {
        if (scrollView == v_mark_content_SV) {
            Log.i("HomeWorkMarkActivity", y + "*****" + oldy);
            // The header scrolls at about two thirds of the content's speed; a negative offset
            // pins it at the top.
            if (y >= 0) {
                v_mark_msg_RL.scrollTo(x * 2, (int) (y * 0.666));
            } else {
                v_mark_msg_RL.scrollTo(x * 2, 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_workdo_title_left:
                finish();
                break;
            case R.id.v_workdo_title_right:
                uploadMarkResult();
                break;
        }
    }


    /**
     * The dialog cannot be dismissed by back or an outside tap. Confirm posts the same request as
     * a complete submission, with tag 1, and cancel leaves the screen unchanged.
     */
    private void dialog(String dialogMsg, final String resultString) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(dialogMsg);
        builder.setCancelable(false);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("paperNumber", paperNum);
                map.put("result", resultString);
                map.put("reportID", reportID);
                noHttpRequest.postFileOrStringRequest(1, "https://api.homework.example/yjy/paper/post-result34", map, null, HomeWorkMarkActivity.this);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.create().show();
    }

    //批阅结果返回的解析bean
    public class UploadResultBean {
        public String answerOpenTime;
        public String reportID;
    }

    //自定义定时器
    private class HMyCount extends AdvancedCountdownTimer {
        /**
         * millisInFuture may be negative when the open time has already passed on the device
         * clock.
         */
        public HMyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onFinish() {
            v_feng_djs_TV.setText("00:00:00");
            // A paper with only objective items needs no self-marking, so when the wait ends the
            // user goes straight to its result and this screen closes. The subject name comes from
            // the static bean, so the model must have loaded by then.
            if (isOnlyObjective) {
                ResultHomeworkActivity.launch(HomeWorkMarkActivity.this, "" + reportID,
                        homeWorkMarkBean.subjectName, 1);
                HomeWorkMarkActivity.this.finish();
            } else {
                openPaper();
            }
        }

        @Override
        public void onTick(long millisUntilFinished, int percent) {
            // Splits the remaining time into hours, minutes and seconds. For example, 3725000 ms
            // gives 1 h 2 min 5 s, shown as "01:02:05".
            long myhour = millisUntilFinished / 1000 / 60 / 60;
            long myminute = ((millisUntilFinished / 1000) - myhour * 60 * 60) / 60;
            long mysecond = (millisUntilFinished / 1000) - myhour * 60 * 60 - myminute * 60;
            String myhour_s = "";
            String myminute_s = "";
            String mysecond_s = "";
            if (myhour < 10) {
                myhour_s = "0" + myhour;
            } else {
                myhour_s = String.valueOf(myhour);
            }
            if (myminute < 10) {
                myminute_s = "0" + myminute;
            } else {
                myminute_s = String.valueOf(myminute);
            }
            if (mysecond < 10) {
                mysecond_s = "0" + mysecond;
            } else {
                mysecond_s = String.valueOf(mysecond);
            }
            // From 24 hours on, only whole days are shown and the day hint is made visible. For
            // example, 90061000 ms is 25 h, shown as "1".
            if (myhour >= 24) {
                v_feng_djs_TV.setText(String.valueOf(myhour / 24));
                v_feng_djs_hint.setVisibility(View.VISIBLE);
            } else {
                v_feng_djs_TV.setText(myhour_s + ":" + myminute_s + ":" + mysecond_s);
            }
        }
    }

    //初始化小题背景
    private void initSmallBgS(Context context) {
        smallBgS.add(context.getResources().getDrawable(R.drawable.bg_wrong));
        smallBgS.add(context.getResources().getDrawable(R.drawable.bg_right));
        smallBgS.add(context.getResources().getDrawable(R.drawable.bg_half));
        smallBgS.add(context.getResources().getDrawable(R.drawable.img_khlx_thbg0));

    }

    /**
     * Converts dp to pixels with the display density, truncating toward zero.
     */
    private int dp2Px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void responseSuccess(int requestTag, String responseStr) {
        switch (requestTag) {
            case 0://获取批阅模型
                // Replaces the shared model; onResume, uploadMarkResult and the timer all read
                // this field afterwards.
                homeWorkMarkBean = gson.fromJson(responseStr, HomeWorkMarkBean.class);
                Log.i("Time", homeWorkMarkBean.serverTime + ":" + currentTime);
                mCnv.setVisibility(View.GONE);
                updateMsg();
                addMarkView(homeWorkMarkBean.itemList);

                // Only an unread paper (hasRead not 1) sets the school tab's flag and broadcasts
                // the item-mark action. A reload after a network error repeats this.
                if (getIntent().getIntExtra("hasRead", 0) != 0b01) {//说明未批阅
                    SchoolFragment.updateReadNum = true;
                    Intent updateHomeworkList = new Intent();
                    updateHomeworkList.setAction("MSX_ACTION_HOMEWORK_ITEM_MARK");
                    sendBroadcast(updateHomeworkList);
                }

                break;
            case 1://上传批阅结果
                UploadResultBean bean = gson.fromJson(responseStr, UploadResultBean.class);
                // Opens the result for the report ID the server returned, not the one passed in,
                // then closes this screen.
                ResultHomeworkActivity.launch(this, "" + bean.reportID,
                        homeWorkMarkBean.subjectName, 1);
                this.finish();
                break;
        }

    }

    @Override
    public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
        // Server-reported failures for either request only show a toast; the screen state is
        // unchanged.
        ToastDialog.getInstance(this).show(errorBean.errorMsg);
    }

    @Override
    public void responseNetworkError(int requestTag) {
        // Only a failed model fetch shows the reload notice. A failed upload leaves the grid as it
        // is, so the user can submit again.
        if (requestTag == 0) {//获取批阅模型
            mCnv.setVisibility(View.VISIBLE);
        }
    }

    //重新加载网络请求
    @Override
    public void reloadRequest() {
        // Repeats the model request. On success the tiles are appended again through addMarkView.
        getMarkModel();
    }
}
