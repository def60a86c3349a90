/*
 * Shows the outcome of one finished exercise: the time spent, the right rate, tags for the wrong
 * knowledge points, and then each big question's title, section headers and a grid of small
 * questions marked right, wrong or half right. The data comes from one of two places. It is either
 * an ExamHomeworkExerciseBean passed in the launching intent, or it is fetched by a POST with
 * operationId. Either way, updateExerciseUI builds every view, and paperItems is derived from
 * questionBigItemList. The isLogin flag records which source was used, and it decides both how
 * result codes are read and which screen a tapped small question opens.
 */
package com.ralrinex.msx.tab_yjy.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_ctb.activity.ExerciseResultPager;
import com.ralrinex.msx.tab_ctb.bean.ExerciseItem;
import com.ralrinex.msx.tab_yjy.bean.ExamHomeworkExerciseBean;
import com.ralrinex.msx.tab_yjy.bean.ExerciseErrorKnowledgePointBean;
import com.ralrinex.msx.tab_yjy.bean.ExerciseQuestionBigItemBean;
import com.ralrinex.msx.tab_yjy.bean.ExerciseQuestionSectionHeader;
import com.ralrinex.msx.tab_yjy.bean.ExerciseQuestionSmallItem;
import com.ralrinex.msx.tab_yjy.bean.ExerciseResultBean;
import com.ralrinex.msx.tab_yjy.bean.TeacherMarkResultBigBean;
import com.ralrinex.msx.tab_yjy.bean.TeacherMarkResultBigBeanListAdapter;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view.CommonNoticeView;
import com.ralrinex.msx.util.view.FlowLayout;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Also listens for network errors from its request helper and for reload taps on the error notice,
 * so a failed fetch can be retried from the same screen.
 */
public class ResultExerciseActivity extends BaseActivity implements NoHttpRequest.NetworkErrorListener, CommonNoticeView.ClickReloadListener {

    /**
     * Filled in onCreate with four drawables in a fixed order: wrong, right, half, then a plain
     * background.
     */
    private ArrayList<Drawable> smallBgS = new ArrayList<>();

    private LinearLayout v_content_LL;
    private TextView v_time_TV;//时间
    private TextView v_cwv_num_TV;//正确率
    private RelativeLayout topView;
    private RelativeLayout v_cwzsd_LL;
    private FlowLayout v_cwzsd_FL;

    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    private CommonNoticeView networkError;
    private LayoutInflater mInflater;
    private String operationId;
    protected ExamHomeworkExerciseBean mExamHomeworkExerciseBean;
    /**
     * Big items rebuilt by TeacherMarkResultBigBeanListAdapter from the loaded bean; read only
     * when a small question is tapped in the fetched-data mode.
     */
    private ArrayList<TeacherMarkResultBigBean> paperItems = new ArrayList<>();
    /**
     * Scratch list, cleared and refilled on each tap with the paperItems entries that have at
     * least one small item.
     */
    private ArrayList<TeacherMarkResultBigBean> paperItemsList = new ArrayList<>();
    /**
     * Running count of small-question cells built so far, shared across all updateSmailTestView
     * calls, so each cell gets a flat index over every big item in display order.
     */
    private int position = 0;
    private String currentSub;
    /**
     * True when the data was fetched from the server and false when it arrived in the intent; it
     * picks the result-code mapping and the tap target.
     */
    private boolean isLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise);
        initSmallBgS(this);
        noHttpRequest.setNetworkErrorListener(this);
        mInflater = LayoutInflater.from(this);
        operationId = getIntent().getStringExtra("operationId");
        currentSub = getIntent().getStringExtra("currentSub");
        // The bundle holds this key only when the four-argument launchActivity was used; otherwise
        // the cast gives null and the data is fetched below.
        mExamHomeworkExerciseBean = (ExamHomeworkExerciseBean) getIntent().getExtras().get("result_exercise_bean");
        initview();
        // The intent bean is rendered directly with no request, so isLogin is false in that case.
        if (mExamHomeworkExerciseBean != null) {
            isLogin = false;
            updateExerciseUI(mExamHomeworkExerciseBean);
            // paperItems is set after the views are built, and it is only read later from tap
            // handlers.
            paperItems = new TeacherMarkResultBigBeanListAdapter(mExamHomeworkExerciseBean.questionBigItemList).getTeacherMarkResultBigBeanList();
        } else {
           isLogin = true;
           getExerciseMsg(operationId);
        }
    }

    private void initview() {
        v_content_LL = (LinearLayout) findViewById(R.id.v_content_LL);
        topView = (RelativeLayout) findViewById(R.id.v_cwl_RL);
        v_cwzsd_LL = (RelativeLayout) findViewById(R.id.v_cwzsd_LL);
        v_cwzsd_FL = (FlowLayout) findViewById(R.id.v_cwzsd_FL);
        v_cwv_num_TV = (TextView) findViewById(R.id.v_cwv_num_TV);
        v_time_TV = (TextView) findViewById(R.id.v_time_TV);
        networkError = (CommonNoticeView) findViewById(R.id.network_error);
        networkError.setType(CommonNoticeView.Type.NONET);
        networkError.setmClickReloadListener(this);
        findViewById(R.id.v_title_left_IV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void responseNetworkError(int requestTag) {
        // Any network failure just reveals the notice view; the content that is already shown
        // stays in place.
        networkError.setVisibility(View.VISIBLE);
    }

    @Override
    public void reloadRequest() {
        // A retry always goes through the fetch path, so isLogin becomes true even if the screen
        // first showed an intent bean.
        networkError.setVisibility(View.GONE);
        isLogin = true;
        getExerciseMsg(operationId);
    }

    private void getExerciseMsg(String operationId) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The request sends operationType fixed at "1" and the id taken from the intent.
        map.put("operationType", "1");
        map.put("operationId", operationId);
        String url = "https://api.studyapp.example/booknet/exercise/get-exercise-detail";
        // Tag 0 is passed here and comes back in the callback; response only acts on tag 0.
        noHttpRequest.postFileOrStringRequest(0, url, map, HttpProgressDialog.createDialog(this), new NoHttpRequest.HttpResultWithTag() {

            @Override
            public void responseSuccess(int requestTag, String responseStr) {
                response(requestTag, responseStr);
            }

            @Override
            public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
                // A server-side failure only shows the error message text; the notice view is left
                // as it is.
                ToastUtil.showToast(ResultExerciseActivity.this, errorBean.errorMsg);
            }
        });
    }

    private void response(int code, String result) {
        switch (code) {
            case 0:
                // Parses the body with the gson instance inherited from BaseActivity, then follows
                // the same render steps as onCreate's intent path.
                mExamHomeworkExerciseBean = gson.fromJson(result, ExamHomeworkExerciseBean.class);
                updateExerciseUI(mExamHomeworkExerciseBean);
                paperItems = new TeacherMarkResultBigBeanListAdapter(mExamHomeworkExerciseBean.questionBigItemList).getTeacherMarkResultBigBeanList();
                break;
            default:
                break;
        }
    }

    private void updateExerciseUI(ExamHomeworkExerciseBean bean) {
        // With a null bean nothing changes, and the top summary stays in its layout-defined state.
        if (bean != null) {
            topView.setVisibility(View.VISIBLE);
            updateBaseMsg(bean);
            if (bean.errorKnowledgePointList != null && bean.errorKnowledgePointList.size() > 0) {
                // Only the section title is shown here, while the whole section container is
                // hidden when there are no wrong knowledge points.
                findViewById(R.id.v_cwzsd_title_TV).setVisibility(View.VISIBLE);
                initErrorKnowledge(bean.errorKnowledgePointList);
            } else {
                v_cwzsd_LL.setVisibility(View.GONE);
            }
            if (bean.questionBigItemList != null && bean.questionBigItemList.size() > 0) {
                updateTestView(bean.questionBigItemList);
            }
        }
    }

    /**
     * Appends views to v_content_LL in list order. Each big item gets its section headers first,
     * then its title row, then, if it has small items, the rows of small-question cells.
     */
    private void updateTestView(ArrayList<ExerciseQuestionBigItemBean> questionItemList) {
        // 最外层的循环遍历
        for (ExerciseQuestionBigItemBean bean : questionItemList) {
            // 遍历集合中是否有元素，有元素的话，显示布局，把有元素的添加后展示出来，没有的不展示
            if (bean.sectionHeaderList != null && bean.sectionHeaderList.size() > 0) {
                updateTestTile(bean.sectionHeaderList);
            }
            // 大题下面有小题时展示小题表，没有小题时只展示大题标题
            if (bean.smallItemList != null && bean.smallItemList.size() > 0) {
                // This layout variant with a divider is used only when small-question cells follow
                // the title.
                View view = mInflater.inflate(R.layout.activity_exercises_list_test_title_had_cutline, null);
                TextView nameTV = (TextView) view.findViewById(R.id.v_title_TV);
                LinearLayout ll_list = (LinearLayout) view.findViewById(R.id.ll_list);

                //动态加图标
                ImageView[] imageViews = new ImageView[bean.bigItemDirLevel];

                // The number of marker icons equals bigItemDirLevel, each with a 5dp left margin.
                // For example, level 2 puts two icons before the title and level 0 puts none.
                for (int i = 0; i < bean.bigItemDirLevel; i++) {
                    ImageView imageView = new ImageView(this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(dp2Px(5), 0, 0, 0);
                    imageView.setLayoutParams(params);
                    imageViews[i] = imageView;
                    imageView.setBackgroundResource(R.drawable.cj_list_sign);
                    ll_list.addView(imageView);
                }
                nameTV.setText(bean.bigItemTitle);
                v_content_LL.addView(view);
                // Passes the activity-wide isLogin, so every cell in this batch uses the same
                // result mapping and tap target.
                updateSmailTestView(bean.smallItemList, isLogin);
            } else {
                // A big item with no small items shows only its title row, and it adds nothing to
                // position.
                View view = mInflater.inflate(R.layout.activity_exercises_list_test_title, null);
                TextView nameTV = (TextView) view.findViewById(R.id.v_title_TV);
                LinearLayout ll_list = (LinearLayout) view.findViewById(R.id.ll_list);

                //动态加图标
                ImageView[] imageViews = new ImageView[bean.bigItemDirLevel];

                for (int i = 0; i < bean.bigItemDirLevel; i++) {
                    ImageView imageView = new ImageView(this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(dp2Px(5), 0, 0, 0);
                    imageView.setLayoutParams(params);
                    imageViews[i] = imageView;
                    imageView.setBackgroundResource(R.drawable.cj_list_sign);
                    ll_list.addView(imageView);
                }
                nameTV.setText(bean.bigItemTitle);
                v_content_LL.addView(view);
            }
        }
    }

    private void updateTestTile(ArrayList<ExerciseQuestionSectionHeader> sectionHeaderList) {
        // The counter is local, so in each big item's header list the first header shows its top
        // line and the rest hide it.
        int i = 0;
        for (ExerciseQuestionSectionHeader bean : sectionHeaderList) {
            View view = mInflater.inflate(R.layout.activity_exercises_list_test_title, null);
            TextView nameTV = (TextView) view.findViewById(R.id.v_title_TV);
            LinearLayout ll_list = (LinearLayout) view.findViewById(R.id.ll_list);

            //动态加图标
            ImageView[] imageViews = new ImageView[bean.sectionHeaderLevel];

            // Indents by sectionHeaderLevel marker icons, in the same way big-item titles use
            // bigItemDirLevel.
            for (int j = 0; j < bean.sectionHeaderLevel; j++) {
                ImageView imageView = new ImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(dp2Px(5), 0, 0, 0);
                imageView.setLayoutParams(params);
                imageViews[j] = imageView;
                imageView.setBackgroundResource(R.drawable.cj_list_sign);
                ll_list.addView(imageView);
            }
            nameTV.setText(bean.sectionHeaderTitle);
            if (i == 0) {
                view.findViewById(R.id.v_line_top).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.v_line_top).setVisibility(View.GONE);
            }
            v_content_LL.addView(view);
            i++;
        }
    }

    // 创建小题集合
    private void updateSmailTestView(ArrayList<ExerciseQuestionSmallItem> smallItemList, final boolean isLogin) {
        // 遍历放入每个与屏幕等宽的下面，每个LinearLayout中放入5个小题的布局
        ArrayList<View> smail_LLs = new ArrayList<>();
        // Index within this big item only; it sets the row breaks. For example, 7 small items give
        // a row of 5 and a row of 2.
        int i = 0;
        for (final ExerciseQuestionSmallItem bean : smallItemList) {
            // 这里的position关系到点击后跳转的position
            final int itemIndex = position;
            // Starts a new row at each multiple of five; every following cell is added to the last
            // row created.
            if (i % 5 == 0) {
                LinearLayout ll = (LinearLayout) mInflater.inflate(
                        R.layout.activity_exercises_list_ll_for_small_test, null).findViewById(R.id.v_small_group_LL);
                smail_LLs.add(ll);
            }
            View view = mInflater.inflate(R.layout.activity_exercises_list_small_test_item, null);
            View v_small_RL = view.findViewById(R.id.v_small_RL);
            ViewGroup.LayoutParams lp = v_small_RL.getLayoutParams();
            // Each cell is one fifth of the screen width in pixels, for example 1080 / 5 = 216, so
            // five cells fill a row.
            lp.width = UtilMethod.getScreenWH(this)[0] / 5;
            v_small_RL.setLayoutParams(lp);
            TextView v_small_num_TV = (TextView) view.findViewById(R.id.v_small_num_TV);
                TextView v_small_num = (TextView) view.findViewById(R.id.v_small_ans_TV);

                // The number is shown in the answer view, and the other text view is left empty so
                // it only carries the result background.
                v_small_num_TV.setText("");
                v_small_num.setVisibility(View.VISIBLE);
                v_small_num.setText(bean.smallItemSeq);
                // 根据作答结果显示正确、错误或半对
                if (isLogin) {
                    // In fetched data "0" is wrong, "1" is right and "2" is half right. Any other
                    // code keeps the layout's default backgrounds.
                    if (bean.doResult.equals("0")) {
                        v_small_num_TV.setBackgroundResource(R.drawable.img_grade_wrong_nor);
                        v_small_num.setBackgroundResource(R.drawable.img_ksth_wrong);
                    } else if (bean.doResult.equals("1")) {
                        v_small_num_TV.setBackgroundResource(R.drawable.img_grade_right_nor);
                        v_small_num.setBackgroundResource(R.drawable.img_ksth_right);
                    } else if (bean.doResult.equals("2")) {
                        v_small_num_TV.setBackgroundResource(R.drawable.img_grade_helf_nor);
                        v_small_num.setBackgroundResource(R.drawable.img_ksth_helf);
                    }

                } else {
                    // For intent data, both "3" and "0" are drawn as wrong. "1" and "2" mean the
                    // same as in the fetched mapping.
                    if (bean.doResult.equals("1")) {
                        v_small_num_TV.setBackgroundResource(R.drawable.img_grade_right_nor);
                        v_small_num.setBackgroundResource(R.drawable.img_ksth_right);
                    } else if (bean.doResult.equals("2")) {
                        v_small_num_TV.setBackgroundResource(R.drawable.img_grade_helf_nor);
                        v_small_num.setBackgroundResource(R.drawable.img_ksth_helf);
                    } else if (bean.doResult.equals("3") || bean.doResult.equals("0")) {
                        v_small_num_TV.setBackgroundResource(R.drawable.img_grade_wrong_nor);
                        v_small_num.setBackgroundResource(R.drawable.img_ksth_wrong);
                    }
                }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 点击小题进入小题详情界面
                    if (isLogin) {
                        // Rebuilt on every tap from the current paperItems, so big items with no
                        // small items never reach the detail screen.
                        paperItemsList.clear();
                        // If paperItems is empty the tap does nothing.
                        if (paperItems.size() > 0) {
                            for (int i = 0; i < paperItems.size(); i++) {
                                if (paperItems.get(i).smallItems.size() > 0) {
                                    paperItemsList.add(paperItems.get(i));
                                }
                            }


                            // The detail screen gets the filtered big items and the tapped
                            // smallItemId, plus the analysis endpoint URL and the subject from the
                            // intent.
                            MarkTestDetailNeoActivity.launchActivity(ResultExerciseActivity.this, operationId,
                                paperItemsList, bean.smallItemId, "https://api.studyapp.example/yjy/item/exercise-small-item-analyze", currentSub);
                        }
                    } else {
                        // itemIndex is the flat index into the list that exerciseResultBeanAdapter
                        // builds.
                        ExerciseResultPager.launch(ResultExerciseActivity.this, exerciseResultBeanAdapter(mExamHomeworkExerciseBean), itemIndex, 2);
                    }
                }
            });
            ((LinearLayout) smail_LLs.get(smail_LLs.size() - 1).findViewById(R.id.v_small_group_LL)).addView(view);
            // Advanced after the listener captures its value, so indices run 0, 1, 2… across all
            // big items.
            position++;

            i++;
        }

        // Rows are appended only after every cell is built, so they appear below this big item's
        // title row.
        for (View view : smail_LLs) {
            v_content_LL.addView(view);
        }
    }

    /**
     * Flattens the small items of every big item into one list in display order. This matches the
     * index scheme of position, because null and empty small-item lists add no entries in either
     * place.
     */
    private ExerciseResultBean exerciseResultBeanAdapter(ExamHomeworkExerciseBean testBean) {
        ExerciseResultBean bean = new ExerciseResultBean();
        bean.duration = testBean.duration;
        bean.errorKnowledgePointList = testBean.errorKnowledgePointList;
        bean.rightRate = testBean.rightRate;
        List<ExerciseQuestionBigItemBean> qusetion = testBean.questionBigItemList;
        // Returns null when there are no big items. Taps only reach here from rendered cells, so
        // that case implies the list was not empty.
        if (qusetion != null && !qusetion.isEmpty()) {
            ArrayList<ExerciseItem> exerciseItemList = new ArrayList<>();
            for (ExerciseQuestionBigItemBean bigItem : qusetion) {
                ArrayList<ExerciseQuestionSmallItem> smallItemList = bigItem.smallItemList;
                // 没有小题的大题跳过
                if (smallItemList == null) {
                    continue;
                }
                for (ExerciseQuestionSmallItem smallItem : smallItemList) {
                    // Only difficulty, detailUrl and url are carried over; the seq, result and id
                    // of each small item are not.
                    ExerciseItem exerciseItem = new ExerciseItem();
                    exerciseItem.difficulty = smallItem.difficulty;
                    exerciseItem.detailUrl = smallItem.detailUrl;
                    exerciseItem.url = smallItem.url;
                    exerciseItemList.add(exerciseItem);
                }
            }
            bean.exerciseItemList = exerciseItemList;
        } else {
            bean = null;
        }
        return bean;
    }

    private void updateBaseMsg(ExamHomeworkExerciseBean bean) {
        // Subtracts 8 * 60 * 60 = 28800 seconds from duration before formatting it as HH:mm:ss.
        // For example, a duration of 3661 is passed on as the string "-25139".
        v_time_TV.setText(UtilMethod.getStrTimeForStyle(bean.duration - 8 * 60 * 60 + "", "HH:mm:ss"));
        try {
            // Shows the rate only when it parses as a whole number. "85" displays as "85", while
            // "85.5" or null throws and shows "--".
            int rightRate = Integer.parseInt(bean.rightRate);
            v_cwv_num_TV.setText(rightRate + "");
        } catch (NumberFormatException e) {
            e.printStackTrace();
            v_cwv_num_TV.setText("--");
        }
    }

    /**
     * Starts the screen without a bean, so onCreate fetches the details by operationId.
     */
    public static void launchActivity(Activity activity, String operationId, String currentSub) {
        Intent intent = new Intent(activity, ResultExerciseActivity.class);
        intent.putExtra("operationId", operationId);
        intent.putExtra("currentSub", currentSub);
        activity.startActivity(intent);
    }


    /**
     * Starts the screen with a bean already loaded, so onCreate skips the network, renders it
     * directly and sets isLogin false.
     */
    public static void launchActivity(Activity activity, String operationId, String currentSub, ExamHomeworkExerciseBean bean) {
        Intent intent = new Intent(activity, ResultExerciseActivity.class);
        intent.putExtra("operationId", operationId);
        intent.putExtra("currentSub", currentSub);
        intent.putExtra("result_exercise_bean", bean);
        activity.startActivity(intent);
    }

    private int dp2Px(int dp) {
        // Converts dp to pixels using the current display density, then truncates to an int.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * smallBgS:存放小题背景图片的集合
     */
    private void initSmallBgS(Context context) {
        smallBgS.add(context.getResources().getDrawable(R.drawable.bg_wrong));
        smallBgS.add(context.getResources().getDrawable(R.drawable.bg_right));
        smallBgS.add(context.getResources().getDrawable(R.drawable.bg_half));
        smallBgS.add(context.getResources().getDrawable(R.drawable.img_khlx_thbg0));
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initErrorKnowledge(ArrayList<ExerciseErrorKnowledgePointBean> errorKnowledgePointList) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, UtilMethod.dp2px(ResultExerciseActivity.this, 20));
        for (ExerciseErrorKnowledgePointBean knowledgePoint : errorKnowledgePointList) {
            // Each tag uses padding of 8dp horizontally and 4dp vertically, 10sp centered text,
            // and one line cut with an ellipsis at the end.
            MyTextViewForTypefaceZH point = new MyTextViewForTypefaceZH(this);
            point.setPadding(UtilMethod.dp2px(ResultExerciseActivity.this, 8),
                    UtilMethod.dp2px(ResultExerciseActivity.this, 4),
                    UtilMethod.dp2px(ResultExerciseActivity.this, 8),
                    UtilMethod.dp2px(ResultExerciseActivity.this, 4));
            point.setBackground(getResources().getDrawable(R.drawable.img_label_cwzsd));
            point.setTextColor(Color.parseColor("#00a0ff"));
            point.setText(knowledgePoint.knowledgeContent);
            point.setGravity(Gravity.CENTER);
            point.setTextSize(10);
            point.setSingleLine(true);
            point.setEllipsize(TextUtils.TruncateAt.END);
            v_cwzsd_FL.addView(point, params);
        }

    }
}
