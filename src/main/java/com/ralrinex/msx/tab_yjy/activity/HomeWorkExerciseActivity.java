/*
 * Shows one exercise: its title, subject logo, number, snapshot thumbnails, a question outline
 * with small answer tiles, knowledge-point tags, and the user's earlier attempts. The exercise
 * either arrives as an ExerciseBean extra or is fetched with request tag 0. Either way, history
 * (tag 1) is fetched next, then the collected state (tag 2). Every tagged reply goes through
 * response(int, String), and each step stores exerciseBean, paperId, currentSubStr or
 * exerciseHistoryBean for the later ones. A static flag set through sendBroadcast makes onResume
 * fetch history again. A registered receiver marks history items as read, and keyBack picks the
 * screen to return to before finishing.
 */
package com.ralrinex.msx.tab_yjy.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.start.activity.MainActivity;
import com.ralrinex.msx.tab_slw.activity.RecycleListActivity;
import com.ralrinex.msx.tab_slw.bean.SerializableJumpInfo;
import com.ralrinex.msx.tab_slw.fragment.BooksModuleFragment;
import com.ralrinex.msx.tab_yjy.bean.ExerciseBean;
import com.ralrinex.msx.tab_yjy.bean.ExerciseErrorKnowledgePointBean;
import com.ralrinex.msx.tab_yjy.bean.ExerciseHistoryBean;
import com.ralrinex.msx.tab_yjy.bean.ExerciseHistoryItemBean;
import com.ralrinex.msx.tab_yjy.bean.ExerciseQuestionBigItemBean;
import com.ralrinex.msx.tab_yjy.bean.ExerciseQuestionSectionHeader;
import com.ralrinex.msx.tab_yjy.bean.ExerciseQuestionSmallItem;
import com.ralrinex.msx.tab_yjy.bean.TeacherMarkResultBigBean;
import com.ralrinex.msx.tab_yjy.bean.TeacherMarkResultBigBeanListAdapter;
import com.ralrinex.msx.util.Bean.BaseBean;
import com.ralrinex.msx.util.Bean.SubjectBean;
import com.ralrinex.msx.util.DisplayImgUtil;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.activity.browse_images.BrowseImagesActivity;
import com.ralrinex.msx.util.db.helper.SubjectInfoTableManager;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;
import com.ralrinex.msx.util.view.CommonNoticeView;
import com.ralrinex.msx.util.view.FlowLayout;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements both listener interfaces so that a failed request shows networkError, and its reload
 * button comes back through reloadRequest.
 */
public class HomeWorkExerciseActivity extends BaseActivity implements NoHttpRequest.NetworkErrorListener, CommonNoticeView.ClickReloadListener {


    private ImageView v_exer_do_IV, v_exer_show_ans_IV,
            v_title_left_IV, v_title_right_IV,v_sub_IV;
    private TextView v_title_center_TV, v_num_TV;
    private RelativeLayout v_pic_content_RL;
    private FlowLayout v_tag_FL;
    private LinearLayout v_info_LL, v_history_LL;
    /**
     * Raw "ExerciseBeanDATA" extra; when it is non-null onCreate casts it to ExerciseBean and
     * skips the content request.
     */
    private Object data;
    /**
     * dataType chooses the request keys in getExercisesHistory and whether checkIsCollect sends
     * anything; paperId is the id used for collecting and for the review screen; currentSubStr is
     * handed to every result and detail screen.
     */
    private String dataType, exerID, currentSubStr, paperId;
    private LayoutInflater mInflater;
    /**
     * Animation frames loaded by initSmallBgS, indexed by SmallTestData.currentBgID; valid indexes
     * are 0 to 20.
     */
    private ArrayList<Drawable> smallBgS = new ArrayList<>();
    /**
     * Answer tiles that can be flipped; filled by updateSmailTestView and walked by the
     * show-answer button, which updateExerciseUI hides while this list is empty.
     */
    private ArrayList<View> allSmallViews = new ArrayList<>();
    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    private CommonNoticeView networkError;
    protected ExerciseBean exerciseBean;
    private ExerciseReceiver mExerciseReceiver;
    /**
     * paperItems holds the adapter's conversion of the question list; paperItemsList is rebuilt
     * from it on each tile click, keeping only entries that have small items.
     */
    private ArrayList<TeacherMarkResultBigBean> paperItems = new ArrayList<TeacherMarkResultBigBean>();
    private ArrayList<TeacherMarkResultBigBean> paperItemsList = new ArrayList<TeacherMarkResultBigBean>();
    /**
     * Passed to MarkTestDetailNeoActivity so that screen knows it was opened from this one.
     */
    public final static int HomeWork_Exercise_FLAG = 99;
    private SubjectInfoTableManager tableManager = new SubjectInfoTableManager();
    private Activity activity;
    private SerializableJumpInfo mJumpInfo;
    /**
     * Computed once in onCreate; decides whether history is requested from the server and whether
     * the collect icon reacts to taps.
     */
    private boolean mIsLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercises_list);
        activity = this;
        String userID = AppMsgSharedpreferences.getInstance().getUserID();
        // A user id that UtilMethod.isNull treats as empty counts as logged out for the whole life
        // of this activity.
        mIsLogin = UtilMethod.isNull(userID) ? false : true;
        noHttpRequest.setNetworkErrorListener(this);
        // Frames must be loaded before any tile can be animated, so this runs before the UI is
        // built.
        initSmallBgS(this);
        mInflater = LayoutInflater.from(this);
        dataType = getIntent().getStringExtra("dataType");
        exerID = getIntent().getStringExtra("exerID");
        // Views are looked up before updateExerciseUI runs below, since that method writes into
        // them directly.
        initview();
        // The two-argument launcher never puts this extra, so data is null for it and the content
        // request path is taken.
        data = getIntent().getExtras().get("ExerciseBeanDATA");
        mJumpInfo = (SerializableJumpInfo) getIntent().getExtras().get("SerializableJumpInfo");
        if (data != null) {
            exerciseBean = (ExerciseBean) data;
            updateExerciseUI(exerciseBean);
            // The bean's own ids replace the intent values, so later history and collect requests
            // use the ids the server gave.
            currentSubStr = ((ExerciseBean) data).exerciseSubject;
            exerID = ((ExerciseBean) data).exerciseId;
            paperId = ((ExerciseBean) data).paperId;
            getExercisesHistory();
        } else {
            getExercisesContent(dataType, exerID);
        }
        // Registered on every create and unregistered in onDestroy; it only edits history items
        // already loaded.
        if (mExerciseReceiver == null) {
            mExerciseReceiver = new ExerciseReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MSX_ACTION_TEST_ITEM_HAS_READ");
        registerReceiver(mExerciseReceiver, intentFilter);
    }

    private void initview() {
        v_title_left_IV = (ImageView) findViewById(R.id.v_title_left_IV);
        v_title_left_IV.setOnClickListener(mOnClickListener);
        v_title_right_IV = (ImageView) findViewById(R.id.v_title_right_IV);
        v_title_right_IV.setOnClickListener(mOnClickListener);
        v_info_LL = (LinearLayout) findViewById(R.id.v_info_LL);
        v_history_LL = (LinearLayout) findViewById(R.id.v_history_LL);
        v_title_center_TV = (TextView) findViewById(R.id.v_title_center_TV);
        v_sub_IV = (ImageView) findViewById(R.id.v_sub_IV);
        v_num_TV = (TextView) findViewById(R.id.v_num_TV);
        v_pic_content_RL = (RelativeLayout) findViewById(R.id.v_pic_content_RL);
        v_tag_FL = (FlowLayout) findViewById(R.id.v_tag_FL);
        networkError = (CommonNoticeView) findViewById(R.id.network_error);
        networkError.setType(CommonNoticeView.Type.NONET);
        networkError.setmClickReloadListener(this);
        v_exer_do_IV = (ImageView) findViewById(R.id.v_exer_do_IV);
        v_exer_show_ans_IV = (ImageView) findViewById(R.id.v_exer_show_ans_IV);
        v_exer_do_IV.setOnClickListener(mOnClickListener);
        v_exer_show_ans_IV.setOnClickListener(mOnClickListener);
    }

    @Override
    public void reloadRequest() {
        // The error view is hidden before retrying; responseNetworkError shows it again if the
        // retry also fails.
        networkError.setVisibility(View.GONE);
        // A retry requests history if the exercise content is already present (passed in or
        // loaded earlier), otherwise content.
        if (exerciseBean != null) {
            getExercisesHistory();
        } else {
            getExercisesContent(dataType, exerID);
        }

    }

    @Override
    public void responseNetworkError(int requestTag) {
        // Shown for any request tag, so a failed content, history or collect-check request all end
        // on the same reload screen.
        networkError.setVisibility(View.VISIBLE);
    }

    /**
     * Request tag 0; a reply goes to response case 0, which parses the exercise and then asks for
     * history. A failure only shows the server message as a toast.
     */
    private void getExercisesContent(String dataType, String exerID) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("datatype", dataType);
        map.put("exerciseId", exerID);
        noHttpRequest.postFileOrStringRequest(0, "https://api.study.example/booknet/exercise/get-exercise-info", map, HttpProgressDialog.createDialog(this), new NoHttpRequest.HttpResultWithTag() {
            @Override
            public void responseSuccess(int requestTag, String resultStr) {
                response(requestTag, resultStr);
            }

            @Override
            public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean error) {
                ToastUtil.showToast(HomeWorkExerciseActivity.this, error.errorMsg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The static flag is not cleared here, so once sendBroadcast has set it, every later
        // resume fetches history again until onDestroy resets it. Response case 1 clears the old
        // rows first, so the rows are not duplicated.
        if (isToUpdateHistory) {
            getExercisesHistory();
        }
    }

    /**
     * Needs exerciseBean to be set, because the logged-out branch reads its knowledge points
     * directly. Logged out: no request is sent, the collect icon shows its disabled image, and the
     * bean's own points are drawn. Logged in: sends tag 1. For type "3" the exercise id goes as
     * paperNumber, for type "2" paperId goes as exerciseId, and any other type sends exerID as
     * exerciseId.
     */
    private void getExercisesHistory() {
        if (!mIsLogin) {
            v_title_right_IV.setImageResource(R.drawable.btn_shouye_bookadd_dis);
            v_title_right_IV.setVisibility(View.VISIBLE);
            initErrorKnowledge(exerciseBean.errorKnowledgePointList);
        } else {
            HashMap<String, Object> map = new HashMap<String, Object>();
            if (dataType.equals("3")) {
                map.put("datatype", dataType);
                map.put("paperNumber", exerID);
            } else if (dataType.equals("2")) {
                map.put("datatype", dataType);
                map.put("exerciseId", paperId);
            } else {
                map.put("exerciseId", exerID);
                map.put("datatype", dataType);
            }

            noHttpRequest.postFileOrStringRequest(1, "https://api.study.example/booknet/exercise/get-exercise-history", map,
                    HttpProgressDialog.createDialog(this), new NoHttpRequest.HttpResultWithTag() {
                        @Override
                        public void responseSuccess(int requestTag, String resultStr) {
                            response(requestTag, resultStr);
                        }

                        @Override
                        public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean error) {
                            ToastUtil.showToast(HomeWorkExerciseActivity.this, error.errorMsg);
                        }
                    });
        }

    }

    /**
     * Reply of the collect check. systemExercise "1" gets the disabled icon. "0" shows a toggle
     * whose tag is taken from collected.
     */
    private class IsCollectBean extends BaseBean{
        public String systemExercise;
        public String collected;
    }

    /**
     * Sends tag 2 only for data types "3" and "2". For any other type no request is made and the
     * title icon keeps whatever state it already had.
     */
    private void checkIsCollect(String exerID) {
        if (dataType.equals("3") || dataType.equals("2")){
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("exerciseId", exerID);
            noHttpRequest.postFileOrStringRequest(2,
                    "https://api.study.example/booknet/exercise/check-exercise-collected", map,
                    HttpProgressDialog.createDialog(this),
                    new NoHttpRequest.HttpResultWithTag() {
                        @Override
                        public void responseSuccess(int requestTag, String resultStr) {
                            response(requestTag, resultStr);

                        }

                        @Override
                        public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean error) {
                            ToastUtil.showToast(HomeWorkExerciseActivity.this, error.errorMsg);
                        }
                    });
        }
    }

    /**
     * Untagged request, so the reply skips response(). On success StatusResponse gets the state
     * that was asked for, not anything parsed from the reply: "1" collects, "2" removes the
     * collection.
     */
    private void setCollectState(String exerID, final String state) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("exerciseId", exerID);
        map.put("collectType", state);
        noHttpRequest.postStringRequest("https://api.study.example/booknet/exercise/collect-exercise", map,
                HttpProgressDialog.createDialog(this),
                new NoHttpRequest.HttpResult() {

                    @Override
                    public void responseSuccess(String renponseStr) {
                        StatusResponse(state);
                    }

                    @Override
                    public void responseFail(NoHttpRequest.ResultErrorBean error) {
                        ToastUtil.showToast(HomeWorkExerciseActivity.this,
                                error.errorMsg);
                    }
                });
    }

    /**
     * Updates the icon and its tag so the next tap sends the opposite request: after "1" the tag
     * is "1", so a tap sends "2"; after "2" the tag is "0", so a tap sends "1". Both outcomes set
     * the fragment's mCollectedState flag to true. Any other state changes nothing.
     */
    public void StatusResponse(String state) {
        if (state.equals("1")) {
            v_title_right_IV.setImageResource(R.drawable.btn_shouye_bookadd_dwn);
            v_title_right_IV.setTag("1");
            ToastDialog.getInstance(this).show("收藏成功");
            BooksModuleFragment.mCollectedState = true;
        } else if (state.equals("2")) {
            v_title_right_IV.setImageResource(R.drawable.btn_shouye_bookadd_nor);
            v_title_right_IV.setTag("0");
            ToastDialog.getInstance(this).show("取消收藏成功");
            BooksModuleFragment.mCollectedState = true;
        }
    }

    /**
     * Single sink for the tagged requests. Tag 0 leads to 1, and tag 1 leads to 2, so a fresh load
     * runs content, then history, then the collect check in that order.
     */
    public void response(int code, String result) {
        switch (code) {
            case 0:
                // 习题内容的获取;
                exerciseBean = gson.fromJson(result, ExerciseBean.class);
                // These fields are set before getExercisesHistory runs, because it reads
                // exerciseBean and paperId.
                currentSubStr = exerciseBean.exerciseSubject;
                paperId = exerciseBean.paperId;
                updateExerciseUI(exerciseBean);
                getExercisesHistory();
                break;
            case 1:
                // 习题历史记录的获取
                exerciseHistoryBean = gson.fromJson(result,
                        ExerciseHistoryBean.class);
                // Cleared before rebuilding, so a repeated history fetch from onResume or reload
                // replaces the rows instead of adding to them.
                v_history_LL.removeAllViews();
                updateExerciseHistoryUI(exerciseHistoryBean);
                // The check is sent with paperId, the same id used later by setCollectState.
                checkIsCollect(paperId);
                break;
            case 2:
                // 检查当前习题是否被收藏
                IsCollectBean isCollectBean = gson.fromJson(result,
                        IsCollectBean.class);
                // The tag is set before the image, so collected values other than "0" or "1" still
                // leave a tag but change neither the image nor the visibility.
                if (isCollectBean.systemExercise.equals("0")){
                    v_title_right_IV.setTag(isCollectBean.collected);
                    if (isCollectBean.collected.equals("0")){
                        v_title_right_IV.setImageResource(R.drawable.btn_shouye_bookadd_nor);
                        v_title_right_IV.setVisibility(View.VISIBLE);
                    }else if (isCollectBean.collected.equals("1")){
                        v_title_right_IV.setImageResource(R.drawable.btn_shouye_bookadd_dwn);
                        v_title_right_IV.setVisibility(View.VISIBLE);
                    }
                }else if (isCollectBean.systemExercise.equals("1")){
                    v_title_right_IV.setImageResource(R.drawable.btn_shouye_bookadd_dis);
                    v_title_right_IV.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }



    /**
     * Only appends views and never clears v_info_LL or v_pic_content_RL, so each call adds another
     * copy of the snapshots and outline.
     */
    private void updateExerciseUI(ExerciseBean exerciseBean) {
        if (exerciseBean != null) {
            ExerciseBean bean = exerciseBean;
            // The practice button is shown when the list merely exists, even if it is empty.
            if (bean != null && bean.questionBigItemList != null) {
                v_exer_do_IV.setVisibility(View.VISIBLE);
            }
            v_title_center_TV.setText(bean.exerciseName);
            updateExerciseSub(bean);
            v_num_TV.setText("NO. " + bean.exerciseNum);
            if (bean.snapshotList != null && bean.snapshotList.size() > 0) {
                addSnapshotImg(bean);
            }
            if (bean.questionBigItemList != null
                    && bean.questionBigItemList.size() > 0) {
                updateTestView(bean.questionBigItemList);
            }
            // Checked only after updateTestView, because allSmallViews is filled while the small
            // tiles are built.
            if (allSmallViews.size() == 0) {
                v_exer_show_ans_IV.setVisibility(View.GONE);
            } else {
                v_exer_show_ans_IV.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Snapshots are stacked in the RelativeLayout, each shifted i*20dp to the right and aligned to
     * the bottom-left corner. Looping from the last index down adds the first snapshot last, so it
     * is drawn on top.
     */
    private void addSnapshotImg(ExerciseBean bean) {
        final ArrayList<String> imgs = new ArrayList<String>();
        for (int i = (bean.snapshotList.size() - 1); i > -1; i--) {
            View view = mInflater.inflate(R.layout.exer_snapshot_item, null);
            ImageView iv = (ImageView) view
                    .findViewById(R.id.exer_snapshot_IV);
            // pictureSize is "width:height". The thumbnail is fixed at 90dp high, and its width is
            // scaled by the same ratio. Example "800:600" with endH = 270px: 600/270 ≈ 2.222, so
            // endW = 800/2.222 = 360px.
            String[] size = bean.snapshotList.get(i).pictureSize.split(":");
            int endH = UtilMethod.dp2px(this, 90);
            int endW = (int) (Integer.parseInt(size[0]) / ((float) Integer
                    .parseInt(size[1]) / endH));
            ViewGroup.LayoutParams ivLp = iv.getLayoutParams();
            ivLp.width = endW;
            ivLp.height = endH;
            iv.setLayoutParams(ivLp);
            DisplayImgUtil.displayImg(this, iv,
                    bean.snapshotList.get(i).smallPicture);
            // Inserting at the front while walking backward leaves imgs in the original order.
            // With three snapshots it goes [p2], then [p1,p2], then [p0,p1,p2], so the index
            // stored in each view's tag matches its picture.
            imgs.add(0, bean.snapshotList.get(i).picture);
            ImageView v_yy_top_IV = (ImageView) view
                    .findViewById(R.id.v_yy_top_IV);
            ViewGroup.LayoutParams yyLp = v_yy_top_IV.getLayoutParams();
            yyLp.width = endW;
            yyLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            v_yy_top_IV.setLayoutParams(yyLp);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            final int n = i;
            // The offset grows with the original index, so later snapshots peek out further right
            // under earlier ones.
            lp.leftMargin = UtilMethod.dp2px(this, i * 20);
            view.setLayoutParams(lp);
            view.setTag(Integer.valueOf(n));
            // The click reads the index back from the tag, and by the time a tap happens the loop
            // has finished filling imgs.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BrowseImagesActivity.launch(HomeWorkExerciseActivity.this,
                            ((Integer) v.getTag()).intValue(), imgs);
                }
            });
            v_pic_content_RL.addView(view);
        }
    }

    /**
     * Adds the outline header, then for each big item its section headers first. A big item with
     * small items gets a title with a cutline followed by its rows of tiles; otherwise it gets a
     * plain title.
     */
    private void updateTestView(ArrayList<ExerciseQuestionBigItemBean> questionItemList) {
        v_info_LL
                .addView(mInflater
                        .inflate(
                                R.layout.activity_exercises_list_test_start_title,
                                null));
        TeacherMarkResultBigBeanListAdapter adapter = new TeacherMarkResultBigBeanListAdapter(
                questionItemList);
        // The adapter's converted list is kept for the tile click, which opens the detail screen
        // with every big item that has small items.
        paperItems = adapter.getTeacherMarkResultBigBeanList();
        for (final ExerciseQuestionBigItemBean bean : questionItemList) {
            if (bean.sectionHeaderList != null
                    && bean.sectionHeaderList.size() > 0) {
                updateTestTile(bean.sectionHeaderList);
            }
            if (bean.smallItemList != null && bean.smallItemList.size() > 0) {
                View view = mInflater
                        .inflate(
                                R.layout.activity_exercises_list_test_title_had_cutline,
                                null);
                TextView nameTV = (TextView) view.findViewById(R.id.v_title_TV);
                LinearLayout ll_list = (LinearLayout) view.findViewById(R.id.ll_list);
                // bigItemDirLevel sets how many marker icons come before the title, which shows
                // nesting depth; zero gives no markers.
                final ImageView[] imageViews = new ImageView[bean.bigItemDirLevel];
                for (int i = 0; i < bean.bigItemDirLevel; i++) {
                    ImageView imageView = new ImageView(HomeWorkExerciseActivity.this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(dp2Px(5), 0, 0, 0);
                    imageView.setLayoutParams(params);
                    imageViews[i] = imageView;
                    imageView.setBackgroundResource(R.drawable.cj_list_sign);
                    ll_list.addView(imageView);
                }
                nameTV.setText(bean.bigItemTitle);
                v_info_LL.addView(view);
                // 添加小题
                updateSmailTestView(bean.smallItemList);
            } else {
                View view = mInflater.inflate(
                        R.layout.activity_exercises_list_test_title, null);
                TextView nameTV = (TextView) view.findViewById(R.id.v_title_TV);
                LinearLayout ll_list = (LinearLayout) view.findViewById(R.id.ll_list);
                final ImageView[] imageViews = new ImageView[bean.bigItemDirLevel];
                for (int i = 0; i < bean.bigItemDirLevel; i++) {
                    ImageView imageView = new ImageView(HomeWorkExerciseActivity.this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(dp2Px(5), 0, 0, 0);
                    imageView.setLayoutParams(params);
                    imageViews[i] = imageView;
                    imageView.setBackgroundResource(R.drawable.cj_list_sign);
                    ll_list.addView(imageView);
                }
                nameTV.setText(bean.bigItemTitle);
                v_info_LL.addView(view);
            }

        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void updateSmailTestView(ArrayList<ExerciseQuestionSmallItem> smallItemList) {
        // i counts the tiles placed so far. Every fifth tile starts a new row, so 12 items give
        // rows of 5, 5 and 2. The rows are only added to v_info_LL after the loop.
        int i = 0;
        final ArrayList<ExerciseQuestionSmallItem> list = smallItemList;
        ArrayList<View> smail_LLs = new ArrayList<View>();
        for (int k = 0; k < list.size(); k++) {
            final ExerciseQuestionSmallItem bean = list.get(k);
            LinearLayout ll = null;
            if (i % 5 == 0) {
                View view = mInflater.inflate(
                        R.layout.activity_exercises_list_ll_for_small_test,
                        null);
                ll = (LinearLayout) view.findViewById(R.id.v_small_group_LL);
                smail_LLs.add(ll);
            }
            View view = mInflater.inflate(R.layout.activity_home_work_mark_item,
                    null);
            View v_small_RL = view.findViewById(R.id.v_small_RL);
            ViewGroup.LayoutParams lp = v_small_RL.getLayoutParams();
            // Each tile is a fifth of the screen width, so five tiles fill a row.
            lp.width = UtilMethod.getScreenWH(this)[0] / 5;
            v_small_RL.setLayoutParams(lp);
            TextView v_small_num_TV = (TextView) view
                    .findViewById(R.id.v_small_num_TV);
            TextView v_small_ans_TV = (TextView) view
                    .findViewById(R.id.v_small_ans_TV);
            v_small_num_TV.setVisibility(View.VISIBLE);
            v_small_ans_TV.setVisibility(View.INVISIBLE);
            v_small_num_TV.setText(bean.smallItemSeq);
            // "0" and "1" are shown as wrong and right icons. Any other answer is shown as text
            // only if it is letters or digits, with the text size shrinking as the answer gets
            // longer.
            if (bean.smallItemAnswer.equals("0")) {
                v_small_ans_TV.setBackground(getResources().getDrawable(
                        R.drawable.img_judge_wrong));
                v_small_ans_TV.setText("");
            } else if (bean.smallItemAnswer.equals("1")) {
                v_small_ans_TV.setBackground(getResources().getDrawable(
                        R.drawable.img_judge_right));
                v_small_ans_TV.setText("");
            } else {
                if (bean.smallItemAnswer.length() == 1
                        && ansIsRight(bean.smallItemAnswer)) {
                    v_small_ans_TV
                            .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    v_small_ans_TV.setText(bean.smallItemAnswer);

                } else if (bean.smallItemAnswer.length() == 2
                        && ansIsRight(bean.smallItemAnswer)) {
                    v_small_ans_TV
                            .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    v_small_ans_TV.setText(bean.smallItemAnswer);
                } else if (bean.smallItemAnswer.length() >= 3
                        && bean.smallItemAnswer.length() <= 8
                        && ansIsRight(bean.smallItemAnswer)) {
                    v_small_ans_TV
                            .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                    String ansTemp = null;
                    // Three characters fit on one line. Four or five break after the 2nd
                    // character, six or seven after the 3rd, and eight after the 4th ("ABCDEF"
                    // becomes "ABC\nDEF"). The ">7" branch can only see length 8 because of the
                    // enclosing bounds.
                    if (bean.smallItemAnswer.length() == 3) {
                        ansTemp = bean.smallItemAnswer;
                    } else if (bean.smallItemAnswer.length() >= 4
                            && bean.smallItemAnswer.length() <= 5) {
                        ansTemp = new StringBuffer(bean.smallItemAnswer)
                                .insert(2, "\n").toString();
                    } else if (bean.smallItemAnswer.length() >= 6
                            && bean.smallItemAnswer.length() <= 7) {
                        ansTemp = new StringBuffer(bean.smallItemAnswer)
                                .insert(3, "\n").toString();
                    } else if (bean.smallItemAnswer.length() > 7) {
                        ansTemp = new StringBuffer(bean.smallItemAnswer)
                                .insert(4, "\n").toString();
                    }
                    v_small_ans_TV.setText(ansTemp);
                } else if (bean.smallItemAnswer.length() > 8
                        || !ansIsRight(bean.smallItemAnswer)) {
                    // Answers longer than eight characters, or with characters outside ASCII
                    // letters and digits, show an empty tile face.
                    v_small_ans_TV.setText("");
                }
            }
            // Each listener keeps its own small item, so the detail screen opens on that item's
            // id. Nothing opens if the adapter produced no entries.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    paperItemsList.clear();
                    if (paperItems.size() > 0) {
                        for (int i = 0; i < paperItems.size(); i++) {
                            if (paperItems.get(i).smallItems.size() > 0) {
                                paperItemsList.add(paperItems.get(i));
                            }
                        }
                        MarkTestDetailNeoActivity.launchActivity(HomeWorkExerciseActivity.this,
                                "", paperItemsList, bean.smallItemId,
                                "https://api.study.example/yjy/item/exercise-small-item-analyze",
                                currentSubStr, HomeWork_Exercise_FLAG);
                    }
                }
            });
            ((LinearLayout) smail_LLs.get((smail_LLs.size() - 1))
                    .findViewById(R.id.v_small_group_LL)).addView(view);
            // Only tiles with a short alphanumeric answer join the flip animation, and "0" and "1"
            // pass this test too. Each starts at frame 0.
            if (!UtilMethod.isNull(bean.smallItemAnswer)
                    && bean.smallItemAnswer.length() <= 8
                    && ansIsRight(bean.smallItemAnswer)) {
                view.setTag(new SmallTestData(bean, 0));
                allSmallViews.add(view);
            }
            i++;
        }
        for (View view : smail_LLs) {
            v_info_LL.addView(view);
        }
    }

    /**
     * 判断答案的内容是否合法
     */
    private boolean ansIsRight(String ansStr) {
        // Accepts only ASCII letters and digits and rejects the string at its first other
        // character; an empty string passes because the loop never runs.
        final String rules = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        for (int i = 0; i < ansStr.length(); i++) {
            if ((rules.indexOf(ansStr.charAt(i))) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Kept as the tile's view tag, so the current frame index survives between taps and between
     * handler messages.
     */
    private class SmallTestData {
        ExerciseQuestionSmallItem bean;
        int currentBgID;

        public SmallTestData(ExerciseQuestionSmallItem bean, int currentBgID) {
            this.bean = bean;
            this.currentBgID = currentBgID;
        }
    }

    /**
     * Each handler message moves one frame forward. At frame 8 the number is swapped for the
     * answer, and at 18 it is swapped back. Frames 10 and 20 stop the chain, so one tap runs 1–10
     * and shows answers, and the next runs 11–20 and shows numbers. Every animated tile also
     * updates the shared show-answer button image.
     */
    private void smallItemAni(View view) {
        final SmallTestData bean = (SmallTestData) view.getTag();
        final ImageView iv = (ImageView) view.findViewById(R.id.v_small_bg_IV);
        final TextView v_small_num_TV = (TextView) view
                .findViewById(R.id.v_small_num_TV);
        final TextView v_small_ans_TV = (TextView) view
                .findViewById(R.id.v_small_ans_TV);
        // Created during a click on the UI thread, so it runs on the main looper and may touch the
        // views. Each call makes its own handler for one tile.
        final Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        bean.currentBgID++;
                        iv.setImageDrawable(smallBgS.get(bean.currentBgID));
                        if (bean.currentBgID == 8) {
                            v_small_num_TV.setVisibility(View.INVISIBLE);
                            v_small_ans_TV.setVisibility(View.VISIBLE);
                        }
                        if (bean.currentBgID == 18) {
                            v_small_num_TV.setVisibility(View.VISIBLE);
                            v_small_ans_TV.setVisibility(View.INVISIBLE);
                        }
                        // Except at the two stop frames, the next message is queued at once with
                        // no delay, so frames advance as fast as the main thread handles them.
                        if (bean.currentBgID == 10 || bean.currentBgID == 20) {
                            System.gc();
                        } else {
                            sendEmptyMessage(0);
                        }
                        if (bean.currentBgID == 10) {
                            v_exer_show_ans_IV
                                    .setImageResource(R.drawable.btn_khlx_dn_on);
                        }
                        if (bean.currentBgID == 20) {
                            v_exer_show_ans_IV
                                    .setImageResource(R.drawable.btn_khlx_dn_off);
                            // Going back to 0 lets the next tap start again from frame 1; frame 20
                            // is the last of the 21 loaded drawables.
                            bean.currentBgID = 0;
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // The first frame starts 50ms after the tap.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        }, 50);
    }

    /**
     * Section headers use the same title layout as plain big items. The count of marker icons
     * comes from sectionHeaderLevel, and the top line is made visible.
     */
    private void updateTestTile(ArrayList<ExerciseQuestionSectionHeader> sectionHeaderList) {
        for (ExerciseQuestionSectionHeader bean : sectionHeaderList) {
            View view = mInflater.inflate(
                    R.layout.activity_exercises_list_test_title, null);
            TextView nameTV = (TextView) view.findViewById(R.id.v_title_TV);
            LinearLayout ll_list = (LinearLayout) view.findViewById(R.id.ll_list);
            final ImageView[] imageViews = new ImageView[bean.sectionHeaderLevel];
            for (int i = 0; i < bean.sectionHeaderLevel; i++) {
                ImageView imageView = new ImageView(HomeWorkExerciseActivity.this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(dp2Px(5), 0, 0, 0);
                imageView.setLayoutParams(params);
                imageViews[i] = imageView;
                imageView.setBackgroundResource(R.drawable.cj_list_sign);
                ll_list.addView(imageView);
            }
            nameTV.setText(bean.sectionHeaderTitle);
            view.findViewById(R.id.v_line_top).setVisibility(View.VISIBLE);
            v_info_LL.addView(view);
        }
    }

    /**
     * Reads the subject from the local table by subjectId and shows its stored logo file.
     */
    private void updateExerciseSub(ExerciseBean bean) {
        SubjectBean subject = tableManager.getSubjectInfo(bean.subjectId);
        DisplayImgUtil.displayImg(activity, v_sub_IV, subject.logo64FilePath);
    }

    /**
     * With at least one history item: server knowledge points, sorted by error level, are drawn
     * when present; otherwise the exercise's own points are drawn. Then a header, one row per
     * attempt, and a bottom spacer are added. Without history only the exercise's points and the
     * spacer are shown.
     */
    private void updateExerciseHistoryUI(ExerciseHistoryBean data) {
        if (data.operationHistoryItemList != null
                && data.operationHistoryItemList.size() != 0) {
            if (data.errorKnowledgePointList != null
                    && data.errorKnowledgePointList.size() > 0) {
                initErrorKnowledge(getOrderList(data.errorKnowledgePointList));
            } else {
                initErrorKnowledge(exerciseBean.errorKnowledgePointList);
            }
            v_history_LL
                    .addView(mInflater
                            .inflate(
                                    R.layout.activity_exercises_list_history_start_title,
                                    null));
            for (final ExerciseHistoryItemBean bean : data.operationHistoryItemList) {
                View view = mInflater.inflate(
                        R.layout.activity_exercises_list_history_item, null);
                ImageView v_his_type_IV = (ImageView) view
                        .findViewById(R.id.v_his_type_IV);
                TextView v_num_TV = (TextView) view.findViewById(R.id.v_num_TV);
                TextView v_num_end_TV = (TextView) view
                        .findViewById(R.id.v_num_end_TV);
                TextView v_his_type_TV = (TextView) view
                        .findViewById(R.id.v_his_type_TV);
                ImageView v_his_msg_hint_IV = (ImageView) view
                        .findViewById(R.id.v_his_msg_hint_IV);
                TextView v_his_date_TV = (TextView) view
                        .findViewById(R.id.v_his_date_TV);
                // Practice ("1") and homework ("2") show rightRate as a percentage; below 60 it is
                // red, otherwise blue. A rate that does not parse as an integer shows "--".
                if (bean.operationType.equals("1")) {
                    v_his_type_IV.setImageResource(R.drawable.ico_khlx_exercise);
                    v_his_type_TV.setText("练习");
                    v_num_end_TV.setText("%");
                    try {
                        int rightRate = Integer.parseInt(bean.rightRate);
                        v_num_TV.setText(rightRate + "");
                        if (rightRate < 60) {
                            v_num_TV.setTextColor(Color.parseColor("#ff4040"));
                            v_num_end_TV.setTextColor(Color.parseColor("#ff4040"));
                        } else {
                            v_num_TV.setTextColor(Color.parseColor("#00a0ff"));
                            v_num_end_TV.setTextColor(Color.parseColor("#00a0ff"));
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        v_num_TV.setText("--");
                    }
                } else if (bean.operationType.equals("2")) {
                    v_his_type_IV
                            .setImageResource(R.drawable.ico_khlx_work);
                    v_his_type_TV.setText("作业");
                    v_num_end_TV.setText("%");
                    try {
                        int rightRate = Integer.parseInt(bean.rightRate);
                        v_num_TV.setText(rightRate + "");
                        if (rightRate < 60) {
                            v_num_TV.setTextColor(Color.parseColor("#ff4040"));
                            v_num_end_TV.setTextColor(Color.parseColor("#ff4040"));
                        } else {
                            v_num_TV.setTextColor(Color.parseColor("#00a0ff"));
                            v_num_end_TV.setTextColor(Color.parseColor("#00a0ff"));
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        v_num_TV.setText("--");
                    }
                } else if (bean.operationType.equals("3")) {
                    v_his_type_IV
                            .setImageResource(R.drawable.ico_khlx_test);
                    v_his_type_TV.setText("测试");
                    v_num_end_TV.setText("分");
                    try {
                        // Tests show the score, not a rate, but the colour still follows the
                        // percentage. Example: 45 out of 80 is 56.25, so it is red. A whole score
                        // drops its decimals, so 45.0 shows "45" while 45.5 stays "45.5".
                        float getScore = Float.parseFloat(bean.getScore);
                        float totalScore = Float.parseFloat(bean.totalScore);
                        float ratio = (getScore / totalScore) * 100;
                        v_num_TV.setText((getScore > ((int) getScore)) ? (getScore + "") : (((int) getScore) + ""));
                        ViewGroup.LayoutParams layoutP = v_num_TV.getLayoutParams();
                        // The score field is widened to 85dp for tests, since fractional scores
                        // are longer than a percentage.
                        layoutP.width = UtilMethod.dp2px(this, 85);
                        v_num_TV.setLayoutParams(layoutP);
                        if (ratio < 60) {
                            v_num_TV.setTextColor(Color.parseColor("#ff4040"));
                            v_num_end_TV.setTextColor(Color.parseColor("#ff4040"));
                        } else {
                            v_num_TV.setTextColor(Color.parseColor("#00a0ff"));
                            v_num_end_TV.setTextColor(Color.parseColor("#00a0ff"));
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        v_num_TV.setText("--");
                        v_num_TV.setTextColor(Color.parseColor("#ff4040"));
                        v_num_end_TV.setTextColor(Color.parseColor("#ff4040"));
                    }
                }
                if (bean.hasComment) {
                    v_his_msg_hint_IV.setVisibility(View.VISIBLE);
                } else {
                    v_his_msg_hint_IV.setVisibility(View.INVISIBLE);
                }
                try {
                    // If the time cannot be formatted, a fixed placeholder date is shown instead.
                    v_his_date_TV.setText(UtilMethod.getStrTimeForStyle(bean.operationDate,"yyyy-MM-dd"));
                } catch (Exception e) {
                    e.printStackTrace();
                    v_his_date_TV.setText("0000-00-00");
                }
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Routes to the result screen for the row's type. The test screen also
                        // gets hasRead, which the receiver may have changed since the row was
                        // built.
                        if (bean.operationType.equals("1")) {
                            // 练习结果展示
                            ResultExerciseActivity.launchActivity(HomeWorkExerciseActivity.this, bean.operationId, currentSubStr);
                        } else if (bean.operationType.equals("2")) {
                            // 作业结果展示
                            ResultHomeworkActivity.launch(HomeWorkExerciseActivity.this, bean.operationId, currentSubStr, 0);
                        } else if (bean.operationType.equals("3")) {
                            ResultTestActivity.launch(HomeWorkExerciseActivity.this, bean.operationId, currentSubStr, 0, bean.hasRead);
                        }
                    }
                });
                v_history_LL.addView(view);
            }
            v_history_LL
                    .addView(mInflater.inflate(
                            R.layout.exercist_bottom_add_empty, null));
        } else {
            initErrorKnowledge(exerciseBean.errorKnowledgePointList);
            v_history_LL.addView(mInflater.inflate(
                    R.layout.exercist_bottom_add_empty, null));
        }
    }

    /**
     * Sorts the list in place by errorLevel, highest first, by swapping any later larger element
     * into position i, and returns the same list object. Example levels [1,3,2] become [3,1,2]
     * after i=0, then [3,2,1] after i=1.
     */
    public ArrayList<ExerciseErrorKnowledgePointBean> getOrderList(
            ArrayList<ExerciseErrorKnowledgePointBean> errorKnowledgePointList) {
        for (int i = 0; i < errorKnowledgePointList.size(); i++) {
            for (int j = i + 1; j < errorKnowledgePointList.size(); j++) {
                if (Float.parseFloat(errorKnowledgePointList.get(i).errorLevel) < Float
                        .parseFloat(errorKnowledgePointList.get(j).errorLevel)) {
                    ExerciseErrorKnowledgePointBean temp = errorKnowledgePointList
                            .get(i);
                    errorKnowledgePointList.set(i,
                            errorKnowledgePointList.get(j));
                    errorKnowledgePointList.set(j, temp);
                }
            }
        }
        return errorKnowledgePointList;
    }

    /**
     * Without a bean the new screen loads the exercise content itself.
     */
    public static void launchActivity(Context activity, String dataType,
                                      String exerID) {
        Intent intent = new Intent(activity, HomeWorkExerciseActivity.class);
        intent.putExtra("dataType", dataType);
        intent.putExtra("exerID", exerID);
        activity.startActivity(intent);
    }

    /**
     * Passing the bean skips the content request; history is requested right away.
     */
    public static void launchActivity(Activity activity, String dataType,
                                      String exerID, ExerciseBean data) {
        Intent intent = new Intent(activity, HomeWorkExerciseActivity.class);
        intent.putExtra("dataType", dataType);
        intent.putExtra("exerID", exerID);
        intent.putExtra("ExerciseBeanDATA", data);
        activity.startActivity(intent);
    }

    /**
     * Also passes the jump info that keyBack uses to decide where to return.
     */
    public static void launchActivity(Activity activity, String dataType,
                                      String exerID, ExerciseBean data, SerializableJumpInfo bookInfo) {
        Intent intent = new Intent(activity, HomeWorkExerciseActivity.class);
        intent.putExtra("dataType", dataType);
        intent.putExtra("exerID", exerID);
        intent.putExtra("ExerciseBeanDATA", data);
        intent.putExtra("SerializableJumpInfo", bookInfo);
        activity.startActivity(intent);
    }

    /**
     * Loads 21 frames named img_khlx_thbg0 to img_khlx_thbg20 by resource name; smallItemAni steps
     * through this range.
     */
    private void initSmallBgS(Context context) {
        for (int i = 0; i < 21; i++) {
            smallBgS.add(context.getResources().getDrawable(
                    UtilMethod.getResID(this, "img_khlx_thbg" + i)));
        }
    }

    /**
     * Empty or null input hides the tag layout and keeps its old children. Otherwise the layout is
     * cleared and gets one 20dp-high single-line tag per point.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initErrorKnowledge(
            ArrayList<ExerciseErrorKnowledgePointBean> errorKnowledgePointList) {
        if (errorKnowledgePointList == null || errorKnowledgePointList.isEmpty()) {
            v_tag_FL.setVisibility(View.GONE);
            return;
        }
        v_tag_FL.removeAllViews();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, UtilMethod.dp2px(this, 20));
        for (ExerciseErrorKnowledgePointBean str : errorKnowledgePointList) {
            MyTextViewForTypefaceZH point = new MyTextViewForTypefaceZH(
                    HomeWorkExerciseActivity.this);
            point.setTextColor(Color.parseColor("#ffffff"));
            // Level "0" is a grey neutral label; levels 1 to 5 map to wrong_label5 down to
            // wrong_label1, and any other value reuses wrong_label1.
            if (str.errorLevel.equals("0")) {
                point.setBackground(getResources().getDrawable(
                        R.drawable.img_normal_label));
                point.setTextColor(Color.parseColor("#a0a0a0"));
            } else if (str.errorLevel.equals("1")) {
                point.setBackground(getResources().getDrawable(
                        R.drawable.img_wrong_label5));
            } else if (str.errorLevel.equals("2")) {
                point.setBackground(getResources().getDrawable(
                        R.drawable.img_wrong_label4));
            } else if (str.errorLevel.equals("3")) {
                point.setBackground(getResources().getDrawable(
                        R.drawable.img_wrong_label3));
            } else if (str.errorLevel.equals("4")) {
                point.setBackground(getResources().getDrawable(
                        R.drawable.img_wrong_label2));
            } else if (str.errorLevel.equals("5")) {
                point.setBackground(getResources().getDrawable(
                        R.drawable.img_wrong_label1));
            } else {
                point.setBackground(getResources().getDrawable(
                        R.drawable.img_wrong_label1));
            }
            point.setPadding(UtilMethod.dp2px(this, 8),
                    UtilMethod.dp2px(this, 4),
                    UtilMethod.dp2px(this, 8),
                    UtilMethod.dp2px(this, 4));
            point.setText(str.knowledgeContent);
            point.setSingleLine(true);
            point.setGravity(Gravity.CENTER);
            point.setTextSize(10);
            point.setSingleLine(true);
            point.setEllipsize(TextUtils.TruncateAt.END);
            v_tag_FL.addView(point, params);
        }
    }

    /**
     * One listener serves the back arrow, the collect icon, the practice button and the
     * show-answer button, and tells them apart by view id.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.v_title_left_IV:
                    keyBack();
                    break;
                case R.id.v_title_right_IV:
                    // Logged-out users only see a prompt, even though the disabled image is shown.
                    if (!mIsLogin) {
                        ToastDialog.getInstance(HomeWorkExerciseActivity.this).show("您尚未登录，无法使用收藏功能");
                        return;
                    }
                    // The tag is set only by the collect check or by StatusResponse, so before
                    // either has run a tap does nothing.
                    if (v.getTag() != null) {
                        if (((String) v.getTag()).equals("0")) {
                            setCollectState(paperId, "1");
                        } else if (((String) v.getTag()).equals("1")) {
                            setCollectState(paperId, "2");
                        }
                    }
                    break;
                case R.id.v_exer_do_IV:
                    ReviewExerciseActivity.launch(HomeWorkExerciseActivity.this, paperId, currentSubStr);
                    break;
                case R.id.v_exer_show_ans_IV:
                    // Every registered tile is animated at once, so they all flip together.
                    for (View view : allSmallViews) {
                        smallItemAni(view);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Static, so it is shared by every instance. It is set by sendBroadcast, read in onResume and
     * cleared in onDestroy.
     */
    public static boolean isToUpdateHistory = false;

    /**
     * Only raises the static flag; the history is reloaded the next time this screen resumes.
     */
    public static void sendBroadcast(Activity activity) {
        isToUpdateHistory = true;
    }

    /**
     * Marks the loaded history items whose operationId matches the broadcast id as read. Rows are
     * not redrawn; the new value is only picked up when a test row is next clicked.
     */
    private class ExerciseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("MSX_ACTION_TEST_ITEM_HAS_READ")) {
                String operationId = intent.getStringExtra("MSX_ACTION_TEST_ITEM_REPORTID");
                if (operationId != null && exerciseHistoryBean != null &&
                        exerciseHistoryBean.operationHistoryItemList != null && exerciseHistoryBean.operationHistoryItemList.size() > 0) {
                    for (ExerciseHistoryItemBean bean : exerciseHistoryBean.operationHistoryItemList) {
                        if (bean.operationId.equals(operationId)) {
                            bean.hasRead = 1;
                        }
                    }
                }
            }
        }
    }

    /**
     * Set by response case 1; the receiver edits its items in place.
     */
    private ExerciseHistoryBean exerciseHistoryBean;

    /**
     * Converts dp to pixels with the display density and truncates; at density 2.0, 5dp gives
     * 10px.
     */
    private int dp2Px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the shared flag keeps a later instance from reloading history on its first
        // resume.
        isToUpdateHistory = false;
        if (mExerciseReceiver != null) {
            unregisterReceiver(mExerciseReceiver);
        }
        if(noHttpRequest != null){
            // Stops requests still held by noHttpRequest, so their callbacks don't update this
            // finished screen.
            noHttpRequest.cancelRequest();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same route as the title back arrow before the default key
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            keyBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With jump info and struct type 1: a missing nodePath only sets
     * RecycleListActivity.fromResBack; otherwise the list screen is brought back on top with the
     * jump info and a slide transition. With struct type 2, the jump info and page flag are handed
     * to the books fragment and MainActivity is brought to the top.
     */
    private void keyBack() {
        if (mJumpInfo != null) {
            if (BooksModuleFragment.mCurrentStructType == 1) {
                Intent intent = new Intent(activity, RecycleListActivity.class);
                if (UtilMethod.isNull(mJumpInfo.nodePath)) {
                    RecycleListActivity.fromResBack = true;
                } else {
                    mJumpInfo.isFromSweepCode = false;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("SerializableJumpInfo", mJumpInfo);
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_left_in, R.anim.in_right_out);
                }
            } else if (BooksModuleFragment.mCurrentStructType == 2) {
                BooksModuleFragment.mShowBookPageFlag = true;
                Intent intent = new Intent(activity, MainActivity.class);
                mJumpInfo.isFromSweepCode = true;
                BooksModuleFragment.jumpInfo = mJumpInfo;
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
        }
        // Runs on every path, including when there is no jump info or the struct type is neither 1
        // nor 2.
        finish();
    }
}
