/*
 * Lets the user set up a review from a wrong-question book. It takes the subject, knowledge,
 * reason and type filters from the launching intent. Eleven option rows form three single-choice
 * groups: scope, question count and order. Each click updates duration, maxCount or sortType and
 * moves that group's check mark. A second screen returns the source lists and labels, and those
 * labels can swap the scope rows between time ranges and exam counts. The title button posts every
 * value and opens the exercise screen when any questions come back.
 */
package com.ralrinex.msx.tab_ctb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_ctb.bean.CreateReviewBean;
import com.ralrinex.msx.tab_ctb.bean.ExerciseItem;
import com.ralrinex.msx.tab_yjy.activity.ReviewExerciseActivity;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 错题本的找题器
 */
public class CreateReviewActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Filter strings passed through unchanged from launch(); a missing extra stays null and is
     * sent as the text "null" by the string concatenation in onClick.
     */
    private String subjectId,knowledges,reasons,types;
    private ImageView TitleBack,  TitleFound;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, which looks up every row by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_found);
        subjectId = getIntent().getStringExtra("subjectID");
        knowledges = getIntent().getStringExtra("knowID_temp");
        reasons = getIntent().getStringExtra("resonID_temp");
        types = getIntent().getStringExtra("typeID_temp");

        // initView must run before any click or result, since both use the flag and row references
        // it fills in.
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.v_title_left_IV: onBackPressed();break;
            case R.id.v_title_right_IV:
                // Every value is sent as a string; with the defaults this gives duration "0",
                // maxCount "20" and sortType "0".
                HashMap<String,String> hashMap = new HashMap<>();
                hashMap.put("subjectId",""+subjectId);
                hashMap.put("duration",""+duration);
                hashMap.put("maxCount",""+maxCount);
                hashMap.put("sortType",""+sortType);
                hashMap.put("knowledges",""+knowledges);
                hashMap.put("reasons",""+reasons);
                hashMap.put("types",""+types);
                // ArrayList.toString gives a bracketed list, e.g. ids 3 and 7 become "[3, 7]"; the
                // "[]" fallback matches that form when no source screen result has arrived.
                hashMap.put("fromCollectionIds",mCollectStr!=null?mCollectStr.toString():"[]");
                hashMap.put("fromErrorTypes",mRecordStr!=null?mRecordStr.toString():"[]");
                // The dialog from HttpProgressDialog is handed to the request helper together with
                // the callback.
                noHttpRequest.postStringRequest("https://api.example/booknet/exercise/create-review",hashMap, HttpProgressDialog.createDialog(this), new NoHttpRequest.HttpResult() {
                    @Override
                    public void responseSuccess(String renponseStr) {
                        // The reply is parsed before the UI step, and only the finished bean is
                        // captured by the runnable.
                        final CreateReviewBean bean = gson.fromJson(renponseStr, CreateReviewBean.class);
                        // The list check, navigation and toast are posted through runOnUiThread so
                        // they run on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listExerciseItem = bean.listExerciseItem;
                                // Both a null list and an empty list lead to the toast branch, so
                                // the review screen only opens with at least one exercise.
                                if(listExerciseItem != null && listExerciseItem.size() > 0){
                                    Intent intent = new Intent(CreateReviewActivity.this, ReviewExerciseActivity.class);
                                    intent.putExtra("listExerciseItem", (Serializable) listExerciseItem);
                                    intent.putExtra("subject",subjectId);
                                    startActivity(intent);
                                    // Finishing here means Back from the review screen skips this
                                    // setup screen.
                                    finish();
                                }else {
                                    Toast.makeText(getApplication(),"没有符合条件的错题，无法创建复习",Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }

                    @Override
                    public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
                        // The server's error message is shown as is and the screen stays open for
                        // another try.
                        ToastUtil.showToast(CreateReviewActivity.this,errorBean.errorMsg);
                    }
                });
                break;
            case R.id.rl_create_review_from:
                // Opened for a result with request code TAG_RESULT_REVIEW_FROM; the current lists
                // go along so the source screen can start from them.
                CreateReviewFromActivity.launch(this,TAG_RESULT_REVIEW_FROM,subjectId,mCollectStr,mRecordStr);
                break;
        //题目范围
            case R.id.found_topic_item_1://全部
                // Each group case first hides all flags in its group and then shows one, so
                // exactly one mark is visible per group.
                TopicScopeEmpty();
                // Choosing this row leaves scopeLabel unchanged, unlike the rows below it.
                duration = 0;
                itemFlag_1.setVisibility(View.VISIBLE);
                break;
            case R.id.found_topic_item_2://今
                TopicScopeEmpty();
                duration = 1;
                itemFlag_2.setVisibility(View.VISIBLE);
                // scopeLabel keeps the label shown at the moment of choosing, so onActivityResult can
                // tell a time range from an exam count even though both send the same duration
                // value.
                scopeLabel = ((TextView)views[1].findViewById(R.id.found_topic_item_text)).getText().toString();
                break;
            case R.id.found_topic_item_3://周
                TopicScopeEmpty();
                duration = 2;
                itemFlag_3.setVisibility(View.VISIBLE);
                scopeLabel = ((TextView)views[2].findViewById(R.id.found_topic_item_text)).getText().toString();
                break;
            case R.id.found_topic_item_4://月
                TopicScopeEmpty();
                duration = 3;
                itemFlag_4.setVisibility(View.VISIBLE);
                scopeLabel = ((TextView)views[3].findViewById(R.id.found_topic_item_text)).getText().toString();
                break;
            case R.id.found_topic_item_4_1://最近十场考试
                TopicScopeEmpty();
                duration = 4;
                itemFlag_4_1.setVisibility(View.VISIBLE);
                scopeLabel = ((TextView)views[4].findViewById(R.id.found_topic_item_text)).getText().toString();
                break;
        //题目数量
            case R.id.found_topic_item_5://不限制
                TopicNumEmpty();
                // Zero is the no-limit choice; the other rows send their literal counts 10, 20 and
                // 50.
                maxCount = 0;
                itemFlag_5.setVisibility(View.VISIBLE);
                break;
            case R.id.found_topic_item_6:
                TopicNumEmpty();
                maxCount = 10;
                itemFlag_6.setVisibility(View.VISIBLE);
                break;
            case R.id.found_topic_item_7:
                TopicNumEmpty();
                maxCount = 20;
                itemFlag_7.setVisibility(View.VISIBLE);
                break;
            case R.id.found_topic_item_8:
                TopicNumEmpty();
                maxCount = 50;
                itemFlag_8.setVisibility(View.VISIBLE);
                break;
        //排列顺序
            case R.id.found_topic_item_9://顺序
                TopicOrderEmpty();
                // Order 0 is sequential and 1 is shuffled, matching rows 9 and 10 of text.
                sortType = 0;
                itemFlag_9.setVisibility(View.VISIBLE);
                break;

            case R.id.found_topic_item_10://乱序
                TopicOrderEmpty();
                sortType = 1;
                itemFlag_10.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Wires the option rows by shared index: ints[i] gives the row id, views[i] stores the row and
     * text[i] supplies its label. The flag fields and onClick's views[1] to views[4] rely on those
     * fixed positions, so all three arrays must keep the same order and length. It then shows the
     * default marks and hooks up the title buttons and the source row.
     */
    public void initView() {
        for (int i=0 ; i < views.length;i++){
            views[i] =  findViewById(ints[i]);
            views[i].setOnClickListener(this);
            ((TextView)views[i].findViewById(R.id.found_topic_item_text)).setText(text[i]);

        }
        itemFlag_1 = ((ImageView)views[0].findViewById(R.id.found_topic_item_flag));
        itemFlag_2 = ((ImageView)views[1].findViewById(R.id.found_topic_item_flag));
        itemFlag_3 = ((ImageView)views[2].findViewById(R.id.found_topic_item_flag));
        itemFlag_4 = ((ImageView)views[3].findViewById(R.id.found_topic_item_flag));
        itemFlag_4_1 = ((ImageView)views[4].findViewById(R.id.found_topic_item_flag));
        itemFlag_5 = ((ImageView)views[5].findViewById(R.id.found_topic_item_flag));
        itemFlag_6 = ((ImageView)views[6].findViewById(R.id.found_topic_item_flag));
        itemFlag_7 = ((ImageView)views[7].findViewById(R.id.found_topic_item_flag));
        itemFlag_8 = ((ImageView)views[8].findViewById(R.id.found_topic_item_flag));
        itemFlag_9 = ((ImageView)views[9].findViewById(R.id.found_topic_item_flag));
        itemFlag_10 = ((ImageView)views[10].findViewById(R.id.found_topic_item_flag));
        //进来这个界面的时候，做初始化 ;
        itemFlag_1.setVisibility(View.VISIBLE);
        itemFlag_7.setVisibility(View.VISIBLE);
        itemFlag_9.setVisibility(View.VISIBLE);

        TitleBack = (ImageView) findViewById(R.id.v_title_left_IV);
        TitleBack.setOnClickListener(this);
        TitleFound = (ImageView) findViewById(R.id.v_title_right_IV);
        TitleFound.setOnClickListener(this);
        // This text view shows the chosen source labels once onActivityResult has run.
        tv_create_review_from = (MyTextViewForTypefaceZH)findViewById(R.id.tv_create_review_from);
        rl_create_review_from = (RelativeLayout)findViewById(R.id.rl_create_review_from);
        rl_create_review_from.setOnClickListener(this);

    }

    /**
     * Clears the scope group, including the exam-only fifth row, before one mark is shown again.
     */
    public void TopicScopeEmpty(){
        itemFlag_1.setVisibility(View.GONE);
        itemFlag_2.setVisibility(View.GONE);
        itemFlag_3.setVisibility(View.GONE);
        itemFlag_4.setVisibility(View.GONE);
        itemFlag_4_1.setVisibility(View.GONE);
    }

   /**
    * Clears the four question-count marks.
    */
   public void TopicNumEmpty(){
       itemFlag_5.setVisibility(View.GONE);
       itemFlag_6.setVisibility(View.GONE);
       itemFlag_7.setVisibility(View.GONE);
       itemFlag_8.setVisibility(View.GONE);
    }

    /**
     * Clears the two order marks.
     */
    public void TopicOrderEmpty(){
        itemFlag_9.setVisibility(View.GONE);
        itemFlag_10.setVisibility(View.GONE);
    }

    /**
     * Never assigned; their null values only fill the views array initializer.
     */
    private View item_1, item_2, item_3, item_4,item_4_1, item_5, item_6, item_7, item_8,item_9,item_10;


    private ImageView itemFlag_1, itemFlag_2, itemFlag_3, itemFlag_4,itemFlag_4_1, itemFlag_5, itemFlag_6,
            itemFlag_7,itemFlag_8,itemFlag_9,itemFlag_10;


    public List<ExerciseItem> listExerciseItem;
    /**
     * Built while the item fields are still null, so the array starts as eleven null slots that
     * initView replaces.
     */
    private View[] views = {item_1, item_2, item_3, item_4,item_4_1,
            item_5, item_6, item_7, item_8,item_9,item_10,};

    private int[] ints ={R.id.found_topic_item_1, R.id.found_topic_item_2,
            R.id.found_topic_item_3,R.id.found_topic_item_4,R.id.found_topic_item_4_1,
            R.id.found_topic_item_5, R.id.found_topic_item_6,R.id.found_topic_item_7,
            R.id.found_topic_item_8,R.id.found_topic_item_9,R.id.found_topic_item_10,};

    /**
     * Default labels by index; rows 1 to 3 are relabelled at run time when the source is only
     * exams.
     */
    private String[] text = {"全部","今天","最近一周","最近一个月","最近十场考试", "不限制", "10题", "20题", "50题", "顺序排列", "乱序排列",};


    /**
     * Scope code sent to the server: 0 for all, 1 to 3 for rows 2 to 4, 4 for the fifth row.
     */
    private int duration = 0;
    private int maxCount = 20;
    private int sortType = 0;

    private RelativeLayout rl_create_review_from;
    private MyTextViewForTypefaceZH tv_create_review_from;

    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    private String scopeLabel = "";

    public CreateReviewBean ExerciseResult;


    /**
     * Starts this screen with the four filter strings under the keys onCreate reads back.
     */
    public static void launch(BaseActivity activity, String subjectID, String knowID_temp, String resonID_temp, String typeID_temp) {
        Intent intent = new Intent(activity,CreateReviewActivity.class);
        intent.putExtra("subjectID",subjectID);
        intent.putExtra("knowID_temp",knowID_temp);
        intent.putExtra("resonID_temp",resonID_temp);
        intent.putExtra("typeID_temp",typeID_temp);
        activity.startActivity(intent);
    }

    /**
     * Source lists from the source screen; both stay null until its first accepted result.
     */
    private ArrayList<String> mCollectStr,mRecordStr;
    /**
     * Used both as the request code and as the result code the source screen must return.
     */
    public static final int TAG_RESULT_REVIEW_FROM = 999;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled return has a different result code, so earlier selections stay in place.
        if (requestCode == TAG_RESULT_REVIEW_FROM && resultCode == TAG_RESULT_REVIEW_FROM) {
            Bundle bundle = data.getBundleExtra("bundle");
            mCollectStr = bundle.getStringArrayList("mCollectStr");
            mRecordStr = bundle.getStringArrayList("mRecordStr");
            ArrayList<String> strList = bundle.getStringArrayList("mSelectStr");
            if(strList != null && strList.size() > 0){
                // The labels are joined with "、", e.g. two labels A and B show as "A、B" and one
                // label shows alone.
                StringBuffer str = new StringBuffer();
                for(int i = 0 ; i < strList.size() ; i ++){
                    str.append(strList.get(i));
                    if(i != strList.size()-1){
                        str.append("、");
                    }
                }
                tv_create_review_from.setText(str);
            }else {
                // An empty or missing label list shows the "please choose" prompt again.
                tv_create_review_from.setText("请选择");
            }
            // Exam mode applies only when the single chosen label is "考试"; any other mix keeps
            // time-range labels.
            if(strList.size() == 1 && strList.get(0).equals("考试")){
                // Exam mode reveals the fifth scope row and relabels rows 2 to 4, which still send
                // duration values 1 to 3.
                findViewById(R.id.found_topic_item_4_1).setVisibility(View.VISIBLE);
                ((TextView)views[1].findViewById(R.id.found_topic_item_text)).setText("最近一场考试");
                ((TextView)views[2].findViewById(R.id.found_topic_item_text)).setText("最近三场考试");
                ((TextView)views[3].findViewById(R.id.found_topic_item_text)).setText("最近五场考试");
                // A time-range choice has no meaning among exam counts, so the scope falls back to
                // all. For example, after picking "最近一周" then switching to exams, duration goes
                // from 2 back to 0.
                if( scopeLabel.equals("今天")|| scopeLabel.equals("最近一周")||scopeLabel.equals("最近一个月")){
                    TopicScopeEmpty();
                    duration = 0;
                    itemFlag_1.setVisibility(View.VISIBLE);
                }
            }else {
                // Leaving exam mode hides the fifth row and restores the time labels.
                findViewById(R.id.found_topic_item_4_1).setVisibility(View.GONE);
                ((TextView)views[1].findViewById(R.id.found_topic_item_text)).setText("今天");
                ((TextView)views[2].findViewById(R.id.found_topic_item_text)).setText("最近一周");
                ((TextView)views[3].findViewById(R.id.found_topic_item_text)).setText("最近一个月");
                // Duration 4 or an exam-count label no longer fits the time ranges, so the scope
                // resets to all. For example, "最近三场考试" with duration 2 goes back to 0.
                if(duration==4 || scopeLabel.equals("最近一场考试") || scopeLabel.equals("最近三场考试") || scopeLabel.equals("最近五场考试")){
                    TopicScopeEmpty();
                    duration = 0;
                    itemFlag_1.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
