/*
 * Shows exercise items one per page in a ViewPager, each page a WebView, for items opened from the
 * wrong-answer book or from a collection, and lets the user mark an error reason, set an
 * importance level, collect, copy or remove the shown item through HTTP posts. onCreate runs
 * setDate to read the intent extras, then inti builds the views, creates all WebViews in
 * setViewpagerDate and wires the pager. Each page change goes through setWebViewData and
 * setItemPosition, which keep currentPagerID, addWhyTag and currentTopicID in step with the shown
 * page. The H5 page calls back through jsHandler, which drives a Player and posts messages to
 * handler, and audio state is pushed back into the page as JavaScript calls. Successful posts set
 * mIsUpdate, add the topic to topicIdList and usually set isUpdateToSign. setIntent hands
 * topicIdList and whyResons back to the caller, and onDestroy passes topicIdList to any
 * UpdateViewListener.
 */
package com.ralrinex.msx.tab_ctb.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldevo.msx.R;
import com.google.gson.Gson;
import com.ralrinex.msx.start.activity.LoginForPhoneActivity;
import com.ralrinex.msx.start.activity.WebViewBaseActivity;
import com.ralrinex.msx.tab_ctb.adapter.AddWrongDetailsAdapter;
import com.ralrinex.msx.tab_ctb.bean.AudioItemList;
import com.ralrinex.msx.tab_ctb.bean.ErrorSubjectItembean;
import com.ralrinex.msx.tab_ctb.bean.ErrorWhyBean;
import com.ralrinex.msx.tab_ctb.bean.ErrorWhyDetailsBean;
import com.ralrinex.msx.tab_ctb.bean.ImportSubjectBean;
import com.ralrinex.msx.tab_ctb.bean.ReviewFromCollItemBean;
import com.ralrinex.msx.util.LogUtil;
import com.ralrinex.msx.util.Player;
import com.ralrinex.msx.util.Player.OnAudioPlayPositionListener;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.CollectDialog;
import com.ralrinex.msx.util.dialog.DialogUtil;
import com.ralrinex.msx.util.dialog.ErrorTestTypefaceDialog;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.http.NoHttpRequest.HttpResult;
import com.ralrinex.msx.util.http.NoHttpRequest.ResultErrorBean;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;
import com.ralrinex.msx.util.sharedpreferences.UtilSharedpreferences;
import com.ralrinex.msx.util.view.ScrollviewForOpenScrollchange;
import com.ralrinex.msx.util.view.ScrollviewForOpenScrollchange.ScrollViewListener;
import com.ralrinex.msx.util.view_for_myfont.MyEditTextForTypefaceZH;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;
import com.ralrinex.msx.view.swipemenulistview.SwipeMenu;
import com.ralrinex.msx.view.swipemenulistview.SwipeMenuCreator;
import com.ralrinex.msx.view.swipemenulistview.SwipeMenuItem;
import com.ralrinex.msx.view.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@SuppressLint({"CommitTransaction", "InflateParams"})
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WrongDetailsViewpagerActivity extends WebViewBaseActivity implements OnClickListener, OnItemClickListener,
        OnAudioPlayPositionListener, ScrollViewListener {
    // Replaced in setDate by the list from the intent; its indexes line up with webViews, one
    // entry per page, and most actions read errorList.get(currentPagerID).
    private ArrayList<ErrorSubjectItembean> errorList = new ArrayList<ErrorSubjectItembean>();
    // Holds one of the TYPE_FROM_ constants, or -1 when the extra is absent; it picks the bottom
    // buttons, the ID extra read in setDate and the fromType value posted (2 for TYPE_FROM_ERROR,
    // 1 otherwise).
    private int fromType = -1;
    private MyTextViewForTypefaceZH why_number_tv;
    private SwipeMenuListView why_list;
    private ImageView iv_wrong_detail_collection;
    private ImageView iv_wrong_detail_gonggu;
    private ImageView iv_wrong_detail_copyto;
    private ImageView iv_wrong_detail_remove;
    // Replaced by a fresh adapter in handler case 3 when the current item is dropped from the
    // list.
    private HomePagerAdapter adapter = new HomePagerAdapter();
    private AddWrongDetailsAdapter whyAdapter;
    // Topics changed in this session; every add is guarded by contains, so it has no duplicates.
    // It is returned through setIntent and handed to onUpdate in onDestroy.
    private ArrayList<String> topicIdList = new ArrayList<String>();
    private jsHandler mJSHandler = new jsHandler();
    private ImageView v_title_center_TV;
    private View wrong_vw;
    private ViewPager error_details_pager;
    // ID of the item to show first; setViewpagerDate compares it with each item's errorID, which
    // for collection lists is the collectItemId copied in setDate.
    private String errorID;
    private RelativeLayout why_meun_RL;
    private RelativeLayout why_mian_RL;
    private RelativeLayout.LayoutParams rlParams;
    private RelativeLayout.LayoutParams collectionParams;
    private RelativeLayout.LayoutParams gongguParams;
    private RelativeLayout.LayoutParams copytoParams;
    private RelativeLayout.LayoutParams removeParams;
    // Flipped by onItemClick to choose between marking and unmarking the tapped reason.
    private boolean add_tag = true;
    // Query text appended to every page URL after the fontSize parameter.
    private String ctj_ctb = "&module=ctj_ctb&show_source=2";
    protected HttpProgressDialog progressDialog;
    // True while the reason panel is slid open; the back key then closes the panel instead of
    // leaving the screen.
    private boolean isOpenTag = false;
    private RelativeLayout RL;
    // Set by successful marking, importance and reason-deletion posts; when the panel closes, the
    // current WebView is reloaded once and the flag cleared, so the page is reloaded only after
    // the server accepted a change.
    private boolean isUpdateToSign = false;
    private MyEditTextForTypefaceZH editText;
    private String addWhy;
    private MyTextViewForTypefaceZH add_why_tv;
    private ScrollviewForOpenScrollchange sl_add_why;
    private RelativeLayout ll_wrong_detail_bottom;
    private RelativeLayout rl_add_why_yuanyin;
    private RelativeLayout rl_add_why_zhongyao;
    private RelativeLayout rl_add_why_top;
    private LinearLayout ll_add_why;
    private ImageView mCloseParentView;
    private String subjectID = "";
    private ErrorTestTypefaceDialog dialog;
    // The item of the shown page, set in setItemPosition; the marking posts send its errorID and
    // getAudioUrlByAudioId searches its audio list.
    private ErrorSubjectItembean addWhyTag;
    private PopupWindow popupWindow;
    private Gson gson = new Gson();

    // Static, so it outlives this activity; any successful change sets it to true and this class
    // never sets it back to false.
    public static boolean mIsUpdate = false;
    public static final int TYPE_FROM_ERROR = 0;
    public static final int TYPE_FROM_MY_COLLECT = 1;
    public static final int TYPE_FROM_OTHER_COLLECT = 2;
    // Message code handled by handler to hide the pager shade once the page reports it finished
    // loading.
    private static final int WHAT_SHADE_GONE = 6;

    // Copy of the shown item's isWrong, read by refreshItemViewsTask and onScrollChanged; 1 shows
    // the reason list for collections.
    private int isWrong;
    private ReceiveBroadCast receiver;// 字体大小接受者
    // Font setting from shared preferences, sent to each page as the fontSize parameter;
    // adjustTextSize cycles it through -2 to 2.
    private int textSize;
    private WebView mCurrentWebView;
    private MyTextViewForTypefaceZH tv_add_why_top;
    // The reason last chosen on the current page, or null when none was chosen yet or it was just
    // unmarked; setItemPosition clears it on every page change.
    private ErrorWhyBean beans;

    // State code sent to the H5 page: 1 goes with a stop, 2 while playing, 3 on pause and 4 once
    // playback completes.
    private int mCurrentMediePlayState;// 播放状态
    // Audio ID given by the page, or "0" after moving to a page without audio; it is inserted
    // unquoted into the JavaScript call in setAudioPlayState.
    private String mCurrentAudioId;
    private RelativeLayout rl_label_significance;
    // One fifth of the screen width; the panel slides the main layout left by the other four
    // fifths, and the panel rows are padded by this amount so their content starts beside the
    // strip still showing.
    private int mRightPadding;
    // 网络请求的封装类
    private NoHttpRequest noHttpRequest = new NoHttpRequest();

    // Index of the shown page; it must stay below errorList.size(), which handler case 4 enforces
    // after an item is removed.
    private int currentPagerID = 0;

    // Index last loaded by setWebViewData; pageFinished and httpHasRead read it.
    private int currentPosition = 0;
    // Only read from the intent for collection lists; it identifies the open collection in
    // disposeList, setSignificance, removeCollect and the restore branch of the remove button.
    private String collectionId;
    // Reason list from the intent; the same list object is given to why_list.setList and to
    // whyAdapter, edited in place when reasons are added or deleted, and returned in setIntent.
    private ArrayList<ErrorWhyBean> whyResons;
    // Collections the item can be copied into, after disposeList drops the ones that can't be
    // targets; when null or empty the copy button stays disabled.
    private ArrayList<ReviewFromCollItemBean> myCollItems;
    private Player player;
    // Set once the screen is left; pageFinished then does no audio syncing or read marking.
    private boolean mIsBack = false;
    private int mScreenWidth;
    private String currentTopicID;
    private ImageButton wrong_setting_image_button;
    private ErrorWhyBean whyDelte;
    // Row of the swiped reason, kept for the deletion reply, which reads it when the reply
    // arrives.
    private int mPosition;
    private String mCurrentAudioUrl;
    // Importance options, filled only for collection lists; the click handler in
    // setSignificanceView keeps at most one of them selected.
    private List<ImportSubjectBean> mBeans = new ArrayList<ImportSubjectBean>();
    // "1" when the current item carries a reason tag and "0" when not; setItemPosition derives it
    // from tagId and onItemClick updates it after each mark or unmark.
    private String isSign;
    private boolean hasMore = true;
    private boolean mDeleteInDinxOf = false;

    // Callback for another screen to refresh its lists; it receives topicIdList when this activity
    // is destroyed.
    public interface UpdateViewListener {
        /**
         * 点题后更新数据,更新CTB 和 CTJ 的View
         */
        public void onUpdate(List<String> topicId);

    }

    private UpdateViewListener mUpdateViewListener;

    // The listener is read only in onDestroy, so it must be set before the activity is destroyed
    // to get the update.
    public void setOnUpdateViewListener(UpdateViewListener updateViewListener) {
        mUpdateViewListener = updateViewListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrongdetails);
        // Reads the saved font setting with 0 as default, so the first page URLs carry the user's
        // size.
        textSize = 0 + UtilSharedpreferences.getIntSetting(this, "set_text_size", 0);
        // setDate must run before inti, since inti reads errorList, whyResons, fromType and
        // mRightPadding, which setDate fills.
        setDate();
        inti();
        // 注册广播接收者，接收字体大小的修改并刷新UI
        receiver = new ReceiveBroadCast();
        IntentFilter filterMessage = new IntentFilter();
        filterMessage.addAction("UPDATE_TEXT_SIZE_KEY");
        // Registered here and unregistered in onDestroy, so font changes made on other screens
        // reach the pages while this screen lives.
        registerReceiver(receiver, filterMessage);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops audio whenever the screen is no longer visible.
        if (player != null) {
            player.pause();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // Sets the paused state and pushes it with the current progress to the page before
            // pausing, so the page shows a paused player at the right point when the user comes
            // back.
            mCurrentMediePlayState = 3;
            onAudioPlayPositionListener(player.getProgress(), false);
            player.pause();// 页面跳转需要暂停音频播放
        }
    }

    /**
     * 为当前WebView加载指定位置的题目，并同步音频状态
     * @param position
     */
    private void setWebViewData(int position) {
        // Recording the index lets pageFinished and httpHasRead find the item once the page has
        // loaded.
        currentPosition = position;
        // The URL is the item URL followed by the font size and ctj_ctb; with textSize 1 the item
        // URL gains "&fontSize=1&module=ctj_ctb&show_source=2". setWebView comes from the base
        // class.
        setWebView(mCurrentWebView, errorList.get(position).url + "&fontSize=" + textSize + ctj_ctb, mJSHandler);
        // 需要判断有没有远程音频文件
        if (errorList.get(position).audioItemList != null && errorList.get(position).audioItemList.size() > 0) {
            for (int i = 0; i < errorList.get(position).audioItemList.size(); i++) {// 一个页面有几个音频文件就循环几次
                judgeAudioId(errorList.get(position).audioItemList.get(i), mCurrentWebView);
            }
        } else {// 下一个页面没有音频文件
            player.stop();// 停止播放之前的音乐
            mCurrentAudioId = "0";// H5点击播放的音频文件的ID
        }
    }

    /**
     * 判断 webView和AudioId 的关联判断，如果当前的存在，则直接更新状态，如果不存在则停止音频播放且更新ID
     */
    private void judgeAudioId(final AudioItemList itemBean, WebView webView) {
        // An audioId may list several IDs joined by '|'; with "12|13" and current ID "13" there is
        // a match, so the page gets the current state and progress, otherwise playback stops and
        // the page gets state 1 at progress 0.
        String[] strArray = itemBean.audioId.split("\\|");
        boolean hasEqual = false;
        for (String tempId : strArray) {
            // String.valueOf turns a null ID into "null", so this compare works before anything
            // has played.
            if (tempId.equals(String.valueOf(mCurrentAudioId))) {
                hasEqual = true;
            }
        }
        if (hasEqual) {// 返回上一个页面时可能是停止状态也可能在播放
            setAudioPlayState(webView, mCurrentAudioId, mCurrentMediePlayState, player.getProgress());
        } else {
            player.stop();
            setAudioPlayState(webView, mCurrentAudioId, 1, 0);
        }
    }

    @Override
    protected void pageFinished() {
        // Runs when a page finishes loading; the size check covers a list shortened by handler
        // case 3 since the load began.
        if (!mIsBack && errorList != null && currentPosition < errorList.size()) {
            // 需要判断有没有远程音频文件
            if (errorList.get(currentPosition).audioItemList != null
                    && errorList.get(currentPosition).audioItemList.size() > 0) {
                for (int i = 0; i < errorList.get(currentPosition).audioItemList.size(); i++) {// 一个页面有几个音频文件就循环几次
                    judgeAudioId(errorList.get(currentPosition).audioItemList.get(i), mCurrentWebView);
                }
            }
            // hasRead of 0 means the item was never opened; collection items are set to 1 in
            // setDate, so only wrong-book items post here.
            if (errorList.get(currentPosition).hasRead == 0)// 未看过，请求接口
                httpHasRead();
        }
    }

    /**
     * 已读接口
     */
    private void httpHasRead() {
        HashMap<String, String> map = new HashMap<String, String>();
        // The item is taken now, as the user may swipe to another page before the reply.
        final ErrorSubjectItembean item = errorList.get(currentPosition);
        // IDs are sent as a one-element array in text, for example "[57]".
        map.put("errorIds", "[" + item.errorID + "]");
        map.put("subjectId", subjectID);
        noHttpRequest.postStringRequest("https://api.example/v3/collections/set-as-read", map, null,
                new NoHttpRequest.HttpResult() {
                    @Override
                    public void responseSuccess(String renponseStr) {
                        // The local flag is set so revisiting the page posts nothing more, and the
                        // topic is recorded for the caller.
                        mIsUpdate = true;
                        item.hasRead = 1;
                        if (!topicIdList.contains(item.topicID))
                            topicIdList.add(item.topicID);
                    }

                    @Override
                    public void responseFail(ResultErrorBean errorBean) {
                        ToastUtil.showToast(WrongDetailsViewpagerActivity.this, errorBean.errorMsg);
                    }
                });
    }

    @Override
    public void onAudioPlayPositionListener(int position, boolean isComplete) {
        // Only completion changes the state here; other progress calls resend the last state with
        // the new position.
        if (isComplete) {// 音频播放完成
            mCurrentMediePlayState = 4;
        }
        if (mCurrentWebView != null) {
            setAudioPlayState(mCurrentWebView, mCurrentAudioId, mCurrentMediePlayState, position);
        }
    }

    @Override
    public void onAduioFilePlayFail() {
        if (player != null) {
            player.stop();
        }
        ToastUtil.showToast(this, getResources().getString(R.string.str_play_exception));
    }

    /**
     * 点击播放后会调用当前js供H5 更新
     */
    public void setAudioPlayState(final WebView webView, final String audioId, final int state, final int speedOfProgress) {

        // The loadUrl call is posted to the WebView, so callers off the UI thread still reach it
        // there. With ID 13, state 2 and progress 40 the page runs
        // "javascript:msxapp.app2js_set_state(13,2,40)".
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:msxapp.app2js_set_state(" + audioId + "," + state + "," + speedOfProgress
                        + ")");
            }

        });
    }

    private void setDate() {
        // Reads both launch shapes; the extras present depend on which launch method started the
        // activity.
        fromType = getIntent().getIntExtra("fromType", -1);
        whyResons = (ArrayList<ErrorWhyBean>) getIntent().getSerializableExtra("wrongResons");
        myCollItems = (ArrayList<ReviewFromCollItemBean>) getIntent().getSerializableExtra("myCollItems");
        subjectID = getIntent().getStringExtra("subjectID");
        errorList = (ArrayList<ErrorSubjectItembean>) getIntent().getSerializableExtra("errorList");
        // The wrong book passes the item to open as "errorID"; collection lists pass it as
        // "currentId" together with the collection.
        if (fromType == TYPE_FROM_ERROR) {
            errorID = getIntent().getStringExtra("errorID");
        } else {
            errorID = getIntent().getStringExtra("currentId");
            collectionId = getIntent().getStringExtra("collectionId");
            // 对进入的列表进行处理，进行过滤
            for (ErrorSubjectItembean bean : errorList) {
                bean.errorID = bean.collectItemId;
                bean.hasCollected = 1;
                bean.hasRead = 1;
            }
            // Copy targets are filtered before any button state depends on them.
            disposeList(myCollItems);
            ArrayList<ImportSubjectBean> importList = (ArrayList<ImportSubjectBean>) getIntent()
                    .getSerializableExtra("importList");
            // Importance options are only given for collection lists; a null list leaves mBeans
            // empty and no option rows are drawn.
            if (importList != null)
                mBeans.addAll(importList);
        }
        // The panel slide distance and paddings come from the screen width in pixels.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mScreenWidth = outMetrics.widthPixels;
        // For a width of 1080 px this is 216 px, so the panel slides the main layout to X = -864.
        mRightPadding = (int) (mScreenWidth * 0.2);// 右边80%
    }

    // Drops entries that can't take a copy: those whose collectionName equals one of the two fixed
    // names and the collection now open, for example the entry whose collectionId equals the
    // current "8". The list is edited in place through the iterator, which avoids a
    // ConcurrentModificationException.
    private void disposeList(ArrayList<ReviewFromCollItemBean> list) {
        if (list == null || list.size() == 0)
            return;
        Iterator<ReviewFromCollItemBean> itr = list.iterator();

        while (itr.hasNext()) {
            ReviewFromCollItemBean bean = itr.next();
            if ("\u5168\u90e8".equals(bean.collectionName) || "\u672a\u5f52\u7c7b".equals(bean.collectionName)
                    || collectionId.equals(bean.collectionId)) {
                itr.remove();
            }
        }
    }
    // Launch for the wrong-answer book; request code 0, with the result filled by setIntent.
    public static void launch(Activity activity, ArrayList<ErrorSubjectItembean> errorList,
            ArrayList<ReviewFromCollItemBean> myCollItems, String errorID, ArrayList<ErrorWhyBean> wrongResons,
            String subjectID, int fromType) {
        Intent intent = new Intent(activity, WrongDetailsViewpagerActivity.class);
        intent.putExtra("errorList", errorList);
        intent.putExtra("myCollItems", myCollItems);
        intent.putExtra("errorID", errorID);
        intent.putExtra("subjectID", subjectID);
        intent.putExtra("wrongResons", wrongResons);
        intent.putExtra("fromType", fromType);
        activity.startActivityForResult(intent, 0);
    }
    // Launch for a collection list, adding the importance options, the collection ID and the item
    // to open as currentId.
    public static void launch(Activity activity, ArrayList<ErrorSubjectItembean> collectList,
                              ArrayList<ImportSubjectBean> importList, ArrayList<ReviewFromCollItemBean> myCollItems, String collectionId,
                              String currentId, ArrayList<ErrorWhyBean> wrongResons, String subjectID, int fromType) {
        Intent intent = new Intent(activity, WrongDetailsViewpagerActivity.class);
        intent.putExtra("errorList", collectList);
        intent.putExtra("importList", importList);
        intent.putExtra("myCollItems", myCollItems);
        intent.putExtra("collectionId", collectionId);
        intent.putExtra("currentId", currentId);
        intent.putExtra("subjectID", subjectID);
        intent.putExtra("wrongResons", wrongResons);
        intent.putExtra("fromType", fromType);
        activity.startActivityForResult(intent, 0);
    }

    // Result code 0 carrying the changed topics and the possibly edited reason list; it is set
    // before every exit path (title back, back key, last item removed).
    private void setIntent() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("topicIdList", topicIdList);
        intent.putExtra("whyResons", whyResons);
        setResult(0, intent);
    }

    // Builds the player, finds the views, sets per-source button layout, creates the pages and
    // attaches the reason adapter after a short delay.
    private void inti() {
        // 播放器实例化，后续可能要点击一个监听开始播放，我先注册再说
        player = new Player();
        // The activity receives progress, completion and failure callbacks from the player.
        player.setOnAudioPlayPositionListener(this);

        progressDialog = HttpProgressDialog.createDialog(this);
        why_meun_RL = (RelativeLayout) findViewById(R.id.why_meun_RL);
        why_mian_RL = (RelativeLayout) findViewById(R.id.why_mian_RL);
        RL = (RelativeLayout) findViewById(R.id.rl);
        ImageView v_title_left_IV = (ImageView) findViewById(R.id.v_title_left_IV);
        ImageView v_title_right_IV = (ImageView) findViewById(R.id.v_title_right_IV);
        MyTextViewForTypefaceZH v_title_TV = (MyTextViewForTypefaceZH) findViewById(R.id.v_title_TV);
        v_title_left_IV.setOnClickListener(this);
        v_title_right_IV.setOnClickListener(this);
        v_title_center_TV = (ImageView) findViewById(R.id.v_title_center_TV);
        v_title_center_TV.setOnClickListener(this);
        v_title_center_TV.setImageResource(R.drawable.btn_exercise);
        v_title_right_IV.setImageResource(R.drawable.wrong_btn_mark);
        why_number_tv = (MyTextViewForTypefaceZH) findViewById(R.id.why_number_tv);
        ll_wrong_detail_bottom = (RelativeLayout) findViewById(R.id.ll_wrong_detail_bottom);
        iv_wrong_detail_collection = (ImageView) findViewById(R.id.iv_wrong_detail_collection);
        iv_wrong_detail_collection.setOnClickListener(this);
        iv_wrong_detail_gonggu = (ImageView) findViewById(R.id.iv_wrong_detail_gonggu);
        iv_wrong_detail_gonggu.setOnClickListener(this);
        iv_wrong_detail_copyto = (ImageView) findViewById(R.id.iv_wrong_detail_copyto);
        iv_wrong_detail_copyto.setOnClickListener(this);
        iv_wrong_detail_remove = (ImageView) findViewById(R.id.iv_wrong_detail_remove);
        iv_wrong_detail_remove.setOnClickListener(this);
        // Layout params are kept so the rules added below for each source build on the params the
        // views already carry.
        rlParams = (RelativeLayout.LayoutParams) ll_wrong_detail_bottom.getLayoutParams();
        collectionParams = (RelativeLayout.LayoutParams) iv_wrong_detail_collection.getLayoutParams();
        gongguParams = (RelativeLayout.LayoutParams) iv_wrong_detail_gonggu.getLayoutParams();
        copytoParams = (RelativeLayout.LayoutParams) iv_wrong_detail_copyto.getLayoutParams();
        removeParams = (RelativeLayout.LayoutParams) iv_wrong_detail_remove.getLayoutParams();
        sl_add_why = (ScrollviewForOpenScrollchange) findViewById(R.id.sl_add_why);
        sl_add_why.setScrollViewListener(this);
        rl_label_significance = (RelativeLayout) findViewById(R.id.rl_label_significance);
        why_list = (SwipeMenuListView) findViewById(R.id.add_why_list);
        why_list.setFocusable(false);
        // The list footer holds the add-reason text; tapping it opens the input popup from
        // showSoftKeyboard.
        View why_view = LayoutInflater.from(this).inflate(R.layout.add_wrong_why, null);
        wrong_setting_image_button = (ImageButton) findViewById(R.id.wrong_setting_image_button);
        add_why_tv = (MyTextViewForTypefaceZH) why_view.findViewById(R.id.add_why_tv);
        // Left padding puts the text beside the strip of the main layout that stays visible when
        // the panel is open; 216 px gives 256 px.
        add_why_tv.setPadding(mRightPadding + 40, 30, 30, 30);
        whyAdapter = new AddWrongDetailsAdapter(this, mRightPadding);

        setSwipeMenuCreator();
        why_list.addFooterView(why_view);
        wrong_vw = findViewById(R.id.error_view);
        // The adapter gets the reasons now but is attached to the list 300 ms later at the end of
        // inti.
        whyAdapter.replaceAll(whyResons);
        error_details_pager = (ViewPager) findViewById(R.id.details_pager);
        mCloseParentView = (ImageView) findViewById(R.id.view_pager_shade_im);
        add_why_tv.setOnClickListener(this);
        wrong_vw.setOnClickListener(this);
        rl_add_why_yuanyin = (RelativeLayout) findViewById(R.id.rl_add_why_yuanyin);
        rl_add_why_yuanyin.setPadding(mRightPadding + 40, 0, 0, 0);
        rl_add_why_zhongyao = (RelativeLayout) findViewById(R.id.rl_add_why_zhongyao);
        rl_add_why_zhongyao.setPadding(mRightPadding + 40, 0, 0, 0);
        rl_add_why_top = (RelativeLayout) findViewById(R.id.rl_add_why_top);
        rl_add_why_top.setPadding(mRightPadding + 40, 0, 0, 0);
        tv_add_why_top = (MyTextViewForTypefaceZH) findViewById(R.id.tv_add_why_top);
        ll_add_why = (LinearLayout) findViewById(R.id.ll_add_why);
        why_list.setOnItemClickListener(this);
        // Records the touch-down point, and on move decides whether the scroll view may take the
        // gesture; returning false leaves the event to the list as well.
        why_list.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 解决ViewPage屏幕内滑动时，里面ListView和Viewpage的滑动事件相互冲突的问题
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        localWigth = (int) event.getX();
                        localHeigth = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        localWigth = 0;
                        localHeigth = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int sx = (int) event.getX();
                        int sy = (int) event.getY();
                        if (((localWigth - sx) <= 10) && ((localWigth - sx) >= 10)) {
                            sl_add_why.requestDisallowInterceptTouchEvent(false);
                        } else {
                            sl_add_why.requestDisallowInterceptTouchEvent(true);
                        }
                        // Vertical moves under 80 px from the touch-down point keep the scroll
                        // view from intercepting so the list row can swipe, larger ones let the
                        // scroll view scroll; this check runs after the horizontal one, so its
                        // choice is the one that stands.
                        if (((localHeigth - sy) < 80) && ((localHeigth - sy) >= -80)) {
                            sl_add_why.requestDisallowInterceptTouchEvent(true);
                        } else {
                            sl_add_why.requestDisallowInterceptTouchEvent(false);
                        }

                        break;
                }

                return false;
            }
        });
        // Pages are created and the start item selected before the page listener is set, so
        // setItemPosition for the start item is called directly rather than through
        // onPageSelected.
        setViewpagerDate();

        error_details_pager.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // Each WebView is tagged with its item object, so the item finds its page; the
                // shade stays shown until the page calls app_hideLoading.
                currentPagerID = arg0;
                WebView webView = (WebView) error_details_pager.findViewWithTag(errorList.get(arg0));
                mCurrentWebView = webView;
                if (mCloseParentView != null)
                    mCloseParentView.setVisibility(View.VISIBLE);
                setWebViewData(currentPagerID);
                setItemPosition(arg0);

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        // Font dialog; it is not shown anywhere in this class.
        dialog = new ErrorTestTypefaceDialog(this);
        dialog.setOutsideTouchable(true);
        wrong_setting_image_button.setOnClickListener(this);

        // Wrong book: only the collect button, no importance section. My collection: collect, copy
        // and remove on a 140 dp bar. Other collections: collect and copy on a 104 dp bar.
        if (fromType == TYPE_FROM_ERROR) {
            v_title_center_TV.setVisibility(View.GONE);
            iv_wrong_detail_collection.setVisibility(View.VISIBLE);
            iv_wrong_detail_copyto.setVisibility(View.GONE);
            iv_wrong_detail_remove.setVisibility(View.GONE);
            rl_label_significance.setVisibility(View.GONE);
            v_title_TV.setText("错题详情");
            why_number_tv.setText("标记错误原因");
        } else if (fromType == TYPE_FROM_MY_COLLECT) {
            why_number_tv.setText("标记");
            v_title_center_TV.setVisibility(View.VISIBLE);
            iv_wrong_detail_collection.setVisibility(View.VISIBLE);
            iv_wrong_detail_copyto.setVisibility(View.VISIBLE);
            iv_wrong_detail_remove.setVisibility(View.VISIBLE);
            rl_label_significance.setVisibility(View.VISIBLE);
            v_title_TV.setText("习题详情");
            ll_wrong_detail_bottom.setBackgroundResource(R.drawable.bg_rbbtn_three);
            // Buttons are chained right to left: remove at the right edge, copy left of remove,
            // collect left of copy.
            removeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            iv_wrong_detail_remove.setLayoutParams(removeParams);
            copytoParams.addRule(RelativeLayout.LEFT_OF, R.id.iv_wrong_detail_remove);
            iv_wrong_detail_copyto.setLayoutParams(copytoParams);
            collectionParams.addRule(RelativeLayout.LEFT_OF, R.id.iv_wrong_detail_copyto);
            iv_wrong_detail_collection.setLayoutParams(collectionParams);
            rlParams.width = UtilMethod.dp2px(WrongDetailsViewpagerActivity.this, 140);
            ll_wrong_detail_bottom.setLayoutParams(rlParams);
        } else {
            why_number_tv.setText("标记");
            v_title_center_TV.setVisibility(View.VISIBLE);
            iv_wrong_detail_collection.setVisibility(View.VISIBLE);
            iv_wrong_detail_copyto.setVisibility(View.VISIBLE);
            iv_wrong_detail_remove.setVisibility(View.GONE);
            rl_label_significance.setVisibility(View.VISIBLE);
            v_title_TV.setText("习题详情");
            ll_wrong_detail_bottom.setBackgroundResource(R.drawable.bg_icon_right);
            collectionParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            iv_wrong_detail_collection.setLayoutParams(collectionParams);
            copytoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            iv_wrong_detail_copyto.setLayoutParams(copytoParams);
            rlParams.width = UtilMethod.dp2px(WrongDetailsViewpagerActivity.this, 104);
            ll_wrong_detail_bottom.setLayoutParams(rlParams);
        }
        // Copying needs at least one target collection left after disposeList.
        if (myCollItems == null || myCollItems.size() == 0) {
            iv_wrong_detail_copyto.setEnabled(false);
        } else {
            iv_wrong_detail_copyto.setEnabled(true);
        }
        // addWhyTag was set for the start item by setViewpagerDate; when exerciseNums is present
        // the practice buttons follow the same rules as in setItemPosition.
        if (addWhyTag != null && addWhyTag.exerciseNums != null) {
            // The value is turned into text and parsed, so a non-numeric value throws
            // NumberFormatException.
            int exerciseNums = Integer.parseInt(addWhyTag.exerciseNums + "");

            if (fromType == TYPE_FROM_ERROR) {
                v_title_center_TV.setVisibility(View.GONE);
                if (exerciseNums > 0) {
                    iv_wrong_detail_gonggu.setVisibility(View.VISIBLE);
                    ll_wrong_detail_bottom.setBackgroundResource(R.drawable.bg_icon_right);
                    collectionParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    iv_wrong_detail_collection.setLayoutParams(collectionParams);
                    gongguParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    iv_wrong_detail_gonggu.setLayoutParams(gongguParams);
                    rlParams.width = UtilMethod.dp2px(WrongDetailsViewpagerActivity.this, 104);
                    ll_wrong_detail_bottom.setLayoutParams(rlParams);
                } else {
                    iv_wrong_detail_gonggu.setVisibility(View.GONE);
                    ll_wrong_detail_bottom.setBackgroundResource(R.drawable.bg_rbbtn_one);
                    rlParams.width = UtilMethod.dp2px(WrongDetailsViewpagerActivity.this, 48);
                    ll_wrong_detail_bottom.setLayoutParams(rlParams);
                }
            } else {
                LogUtil.i("v_title_center_TV", exerciseNums + "");
                if (exerciseNums > 0) {
                    v_title_center_TV.setVisibility(View.VISIBLE);
                } else {
                    v_title_center_TV.setVisibility(View.GONE);
                }
            }
        }
        // Importance rows and the reason adapter are attached 300 ms later, after the first page
        // setup has run.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setSignificanceView(mBeans);
                why_list.setAdapter(whyAdapter);
            }
        }, 300);

    }

    private int localWigth = 0;
    private int localHeigth = 0;

    // Moves all per-page state to the item at the given index, sets the bottom buttons from it and
    // queues refreshItemViewsTask.
    private void setItemPosition(int arg0) {
        currentPagerID = arg0;
        addWhyTag = errorList.get(arg0);
        // A reason chosen on another page says nothing about this item's tag.
        beans = null;
        ErrorSubjectItembean bean = errorList.get(arg0);
        currentTopicID = bean.topicID;
        // A tagId of "0" means the item has no reason; isSign is left as it was when whyResons is
        // null.
        if ((whyResons != null)) {// 如果集合不为null
            if ((bean.tagId).equals("0")) {// 判断传过来的ID是否为0
                isSign = "0";
            } else {
                isSign = "1";
            }
        }

        // The reason section appears only for items marked wrong.
        if (bean.isWrong == 1) {
            rl_add_why_yuanyin.setVisibility(View.VISIBLE);
        } else {
            rl_add_why_yuanyin.setVisibility(View.GONE);
        }

        // The collect image and the copy button follow hasCollected, since copying is only enabled
        // for a collected item when targets exist.
        if (bean.hasCollected == 0) {
            iv_wrong_detail_collection.setImageResource(R.drawable.btn_collection);
            if (myCollItems != null && myCollItems.size() > 0) {
                iv_wrong_detail_copyto.setEnabled(false);
            }
        } else {
            iv_wrong_detail_collection.setImageResource(R.drawable.btn_collection_slc);
            if (myCollItems != null && myCollItems.size() > 0) {
                iv_wrong_detail_copyto.setEnabled(true);
            }

        }
        isWrong = bean.isWrong;
        // For the wrong book the practice button shows beside collect when exerciseNums is above
        // 0, widening the bar from 48 dp to 104 dp; for collections the title practice button
        // shows instead.
        if ((bean != null) && (bean.exerciseNums != null)) {
            int exerciseNums = Integer.parseInt(bean.exerciseNums + "");
            if (fromType == TYPE_FROM_ERROR) {
                v_title_center_TV.setVisibility(View.GONE);
                if (exerciseNums > 0) {
                    iv_wrong_detail_gonggu.setVisibility(View.VISIBLE);
                    ll_wrong_detail_bottom.setBackgroundResource(R.drawable.bg_icon_right);
                    collectionParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    iv_wrong_detail_collection.setLayoutParams(collectionParams);
                    gongguParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    iv_wrong_detail_gonggu.setLayoutParams(gongguParams);
                    rlParams.width = UtilMethod.dp2px(WrongDetailsViewpagerActivity.this, 104);
                    ll_wrong_detail_bottom.setLayoutParams(rlParams);
                } else {
                    iv_wrong_detail_gonggu.setVisibility(View.GONE);
                    ll_wrong_detail_bottom.setBackgroundResource(R.drawable.bg_rbbtn_one);
                    rlParams.width = UtilMethod.dp2px(WrongDetailsViewpagerActivity.this, 48);
                    ll_wrong_detail_bottom.setLayoutParams(rlParams);
                }
            } else {
                LogUtil.i("v_title_center_TV", exerciseNums + "");
                if (exerciseNums > 0) {
                    v_title_center_TV.setVisibility(View.VISIBLE);
                } else {
                    v_title_center_TV.setVisibility(View.GONE);
                }
            }
        }
        if (bean.hasCollected == 0) {
            iv_wrong_detail_collection.setImageResource(R.drawable.btn_collection);
        } else {
            iv_wrong_detail_collection.setImageResource(R.drawable.btn_collection_slc);
        }
        Handler h = new Handler();
        // The refresh runs 300 ms later and reads currentPagerID at that time, so after quick
        // swipes it refreshes the page finally shown.
        h.postDelayed(refreshItemViewsTask, 300);
    }

    // Marks the item's reason in the adapter and, for collection lists, shows the reason list for
    // wrong items and selects the importance option whose importLevel equals the item's, none when
    // it is -1.
    Runnable refreshItemViewsTask = new Runnable() {
        @Override
        public void run() {
            ErrorSubjectItembean bean = errorList.get(currentPagerID);

            if (whyResons != null) {
                // 存在时，判断该条目是否存在
                whyAdapter.setItemDate(bean.tagId);
                whyAdapter.notifyDataSetChanged();
            }

            if (fromType != TYPE_FROM_ERROR) {
                if (isWrong == 1) {
                    why_list.setVisibility(View.VISIBLE);
                } else {
                    why_list.setVisibility(View.GONE);
                }

                // For example importLevel 2 selects only the option with level 2 and clears all
                // others before the rows are redrawn.
                int imports = bean.importLevel;
                for (ImportSubjectBean b : mBeans) {
                    b.isSelect = false;
                    if (b.importLevel == imports) {
                        b.isSelect = true;
                    }
                }
                setSignificanceView(mBeans);
            }

        }

    };

    // One WebView per item, in the order of errorList; the pager adapter serves these views
    // directly.
    private ArrayList<WebView> webViews = new ArrayList<WebView>();

    // Creates every page's WebView up front but loads only the one whose item matches errorID;
    // other pages load when selected. With no match, currentPagerID keeps its prior value (0 at
    // start) and nothing is loaded here.
    private void setViewpagerDate() {
        // One particular device model gets software rendering for its WebViews.
        boolean isLenovoTAB = "Lenovo TAB 2 A10-70F".equals(UtilMethod.getPhoneModel());
        WebView wb;
        for (int i = 0; i < errorList.size(); i++) {
            wb = new WebView(activity);
            if (isLenovoTAB)
                wb.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // The item object is the tag that findViewWithTag later uses to find this page.
            wb.setTag(errorList.get(i));
            webViews.add(wb);
            if (errorList.get(i).errorID.equals(errorID)) {
                currentPagerID = i;
                mCurrentWebView = webViews.get(currentPagerID);
                setWebViewData(currentPagerID);
            }
        }

        error_details_pager.setAdapter(adapter);
        // The start page is selected before the page listener exists, so this selection triggers
        // no onPageSelected.
        error_details_pager.setCurrentItem(currentPagerID);
        setItemPosition(currentPagerID);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The footer row has no data, so tapping it gives a null item and nothing happens here;
        // its text view has its own click handler.
        final Object item = parent.getItemAtPosition(position);
        if (item != null) {
            switch (parent.getId()) {
                case R.id.add_why_list:
                    ErrorWhyBean bean = (ErrorWhyBean) item;
                    // Decides mark or unmark. If a reason was chosen on this page, tapping the
                    // same one unmarks it; otherwise the item's tag decides: an item opened with
                    // tagId "4" unmarks when reason "4" is tapped and marks any other.
                    if (beans != null) {
                        // Tapping the reason chosen last on this page unmarks it. Any other
                        // reason marks that one instead.
                        if (beans.resonID.equals(bean.resonID)) {
                            add_tag = false;
                        } else {
                            add_tag = true;
                        }
                    } else {
                        if (isSign.equals("1")) { // 进入的时候是有标签的
                            if (bean.resonID.equals(addWhyTag.tagId)) {
                                add_tag = false;
                            } else {
                                add_tag = true;
                            }
                        } else {
                            add_tag = true;
                        }
                    }
                    // beans holds the tapped reason so the next tap can be compared with it;
                    // unmarking sets it back to null.
                    beans = bean;
                    if (bean != null) {
                        // The adapter highlight changes at once; the item's tagId changes only
                        // when the post succeeds. Marking posts operateType 2 and unmarking posts
                        // operateType 0.
                        if (add_tag) {
                            add_tag = false;
                            isSign = "1";
                            whyAdapter.setItemDate(bean.resonID);
                            executeRequestLsit(bean);
                        } else {
                            add_tag = true;
                            isSign = "0";
                            beans = null;
                            whyAdapter.setItemDate("");
                            executeRequestDelete(bean);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (isOpenTag) {
                setobjectAnimatorColse(0f);
                handled = false;
            } else {
                setIntent();
                onBackPressed();
                // Set after onBackPressed so page loads finishing during exit skip audio and read
                // handling.
                mIsBack = true;
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_title_left_IV:
                setIntent();
                onBackPressed();
                mIsBack = true;
                break;
            case R.id.v_title_right_IV:
                // Slides the main layout left by four fifths of the screen, e.g. to X = -864 on a
                // 1080 px screen, leaving the panel in view.
                setobjectAnimatorOPen(-(mScreenWidth - mRightPadding));
                break;
            case R.id.v_title_center_TV:
            // The title button and the practice button both open practice for the shown item's
            // topic.
            case R.id.iv_wrong_detail_gonggu:
                final ErrorSubjectItembean bean = errorList.get(currentPagerID);
                if (bean != null) {
                    OptionSubjectActivity.launch(this, bean.topicID);
                }
                break;
            case R.id.wrong_setting_image_button:
                adjustTextSize();
                break;
            case R.id.error_view:
                setobjectAnimatorColse(0f);
                break;
            case R.id.iv_wrong_detail_collection:

                // Collecting posts at once; uncollecting first asks for confirmation and posts
                // only on the confirm button.
                if (errorList.get(currentPagerID).hasCollected == 0) {

                    setCollect();
                } else {
                    // 提示“确定要取消收藏么”？（是，否）
                    DialogUtil.showTipExitDialog(this, getResources().getString(R.string.str_cancel_collect),
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogUtil.dismissDialogWithoutLimit();
                                }
                            }, getResources().getString(R.string.str_cancel), new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setCollect();
                                    DialogUtil.dismissDialogWithoutLimit();
                                }
                            }, getResources().getString(R.string.str_pwd_ok));

                }
                break;
            case R.id.iv_wrong_detail_copyto:
                // Str.toString() yields the list in bracketed, comma-separated form, for example
                // "[3, 5]", which is posted as toCollectionIds.
                final CollectDialog collectDialog = new CollectDialog(WrongDetailsViewpagerActivity.this, myCollItems);
                collectDialog.setOnDialogClickListener(new CollectDialog.OnDialogItemClickListener() {
                    @Override
                    public void onClick(List<String> Str) {
                        if (Str == null || Str.size() == 0) {
                            ToastDialog.getInstance(WrongDetailsViewpagerActivity.this).show("请选择收藏夹");
                        } else {
                            collectDialog.dismiss();
                            copyToCollect(Str.toString(), true);
                        }

                    }
                });
                collectDialog.show();
                break;
            case R.id.iv_wrong_detail_remove:
                // Toggles between removing the item from the open collection and copying it back
                // in; the image and isRemove flip at once without waiting for the reply.
                if (errorList.get(currentPagerID).isRemove == 0) {
                    iv_wrong_detail_remove.setImageResource(R.drawable.btn_restore);
                    removeCollect();
                    errorList.get(currentPagerID).isRemove = 1;
                } else {
                    iv_wrong_detail_remove.setImageResource(R.drawable.btn_remove);
                    // 复制到指定文件夹
                    copyToCollect("[" + collectionId + "]", false);
                    errorList.get(currentPagerID).isRemove = 0;
                }
                // Both branches record the topic so the caller refreshes it.
                if (!topicIdList.contains(currentTopicID))
                    topicIdList.add(currentTopicID);
                break;
            case R.id.add_why_tv:
                showSoftKeyboard();
                break;
        }
    }

    /**
     * 修改字体大小
     */
    private void adjustTextSize() {
        // 获取用户设置的字体大小
        textSize = 0 + UtilSharedpreferences.getIntSetting(this, "set_text_size", 0);
        if (textSize == 2) {
            textSize = -2;// 设置初始值
        } else {
            textSize += 1;// 每点击一次，就递增一次
        }

        // Saved before being applied, so other screens and the broadcast receiver read the new
        // value; setWebViewTextSize comes from the base class.
        UtilSharedpreferences.setSetting(getApplication(), "set_text_size", textSize);
        setWebViewTextSize(textSize);
    }

    // Slides the main layout back to X = index, restores its scale and fades the shade from 0.75
    // to 0 over 250 ms; when the fade ends the shade is hidden and the page reloaded if a change
    // was saved.
    public void setobjectAnimatorColse(float index) {
        isOpenTag = false;
        ObjectAnimator translationX = ObjectAnimator.ofFloat(why_mian_RL, "X", index);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(why_mian_RL, "scaleY", 1f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(wrong_vw, "alpha", 0.75f, 0.0f);
        alpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                wrong_vw.setVisibility(View.GONE);
                why_mian_RL.setBackgroundResource(R.color.c_white);
                why_mian_RL.setPadding(0, 0, 0, 0);
                if (isUpdateToSign) {// 上传数据成功之后再通知H5,以免过度闪烁
                    // The reload waits 200 ms after the animation and looks the page up again by
                    // the current item's tag.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            WebView webView = (WebView) error_details_pager.findViewWithTag(errorList.get(currentPagerID));
                            mCurrentWebView = webView;
                            // 这部分就不要在mJSHandler了
                            mCurrentWebView.reload();
                            isUpdateToSign = false;
                        }
                    }, 200);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        AnimatorSet as = new AnimatorSet();
        // Each play call is left unchained, so the set starts all three animations together.
        as.play(translationX);// 沿着X轴平移
        as.play(scaleY);
        as.play(alpha);
        as.setDuration(250);
        as.start();
    }

    // Slides the main layout to X = index while shrinking it to 0.9 height and fading the shade
    // in; the shade shows as the fade starts so it can catch taps that close the panel.
    public void setobjectAnimatorOPen(float index) {
        isOpenTag = true;
        ObjectAnimator translationRight = ObjectAnimator.ofFloat(why_mian_RL, "X", index);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(why_mian_RL, "scaleY", 0.9f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(wrong_vw, "alpha", 0, 0.75f);
        alpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                wrong_vw.setVisibility(View.VISIBLE);
                why_mian_RL.setBackgroundResource(R.drawable.wrong_title_shadow);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        AnimatorSet as = new AnimatorSet();
        as.play(translationRight);// 沿着X轴平移
        as.play(scaleY);
        as.play(alpha);
        as.setDuration(250);
        as.start();
    }

    /**
     * 重建左滑菜单
     */
    private void setSwipeMenuCreator() {
        // create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set item icon
                deleteItem.setIcon(R.drawable.image_delete_iv);
                // add to menu
                menu.addMenuItem(deleteItem);

            }
        };
        // The list receives the same whyResons object the adapter shows, so both see in-place
        // edits.
        why_list.setList(whyResons);
        why_list.setMenuCreator(creator);
        why_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // The position is stored in a field and read again when the reply arrives.
                mPosition = position;
                switch (index) {
                    case 0:
                        final ErrorWhyBean reasonBean = whyResons.get(position);
                        // Only entries whose isMine equals "1" (the user's own) are deleted; for
                        // the others a toast is shown instead.
                        if ("1".equals(reasonBean.isMine)) {// 可以删除自定义的标签

                            HashMap<String, String> hashMap = new HashMap<>();
                            // operateType -1 deletes the reason; the current item's ID is sent
                            // along with the reason ID and an empty name.
                            hashMap.put("errorIds", "[" + addWhyTag.errorID + "]");
                            hashMap.put("resonID", reasonBean.resonID);
                            hashMap.put("newsReson", "");
                            hashMap.put("fromType", "" + (fromType == TYPE_FROM_ERROR ? 2 : 1));
                            hashMap.put("operateType", "-1");
                            noHttpRequest.postStringRequest("https://api.example/v3/collections/mark-reason", hashMap,
                                    HttpProgressDialog.createDialog(WrongDetailsViewpagerActivity.this),
                                    new HttpResult() {
                                        @Override
                                        public void responseSuccess(String renponseStr) {
                                            // The reason leaves the shared list, the adapter is
                                            // reset from it, and message 1 refreshes the pager
                                            // adapter; the page reloads when the panel closes.
                                            whyDelte = whyResons.get(mPosition);
                                            whyResons.remove(mPosition);// 一旦元素别移除 将影响到HeaderView和FooterView的显示
                                            whyAdapter.replaceAll(whyResons);
                                            whyAdapter.notifyDataSetInvalidated();// 刷新集合视图
                                            handler.sendEmptyMessage(1);
                                            mIsUpdate = true;
                                            if (!topicIdList.contains(currentTopicID))
                                                topicIdList.add(currentTopicID);
                                            isUpdateToSign = true;
                                        }

                                        @Override
                                        public void responseFail(ResultErrorBean errorBean) {
                                            ToastUtil.showToast(WrongDetailsViewpagerActivity.this, errorBean.errorMsg);
                                        }
                                    });
                        } else {
                            Toast.makeText(WrongDetailsViewpagerActivity.this, "当前原因不能移除", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });
    }

    // Opens a focusable popup at the bottom of the screen with a text field for a new reason,
    // shows the keyboard, and hides it again on dismiss.
    private void showSoftKeyboard() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.view_wrong_add, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.getContentView();
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the field on dismiss and hiding the keyboard keeps the keyboard from
                // staying up after the popup has gone.
                popupWindow = null;
                hideSoftKeyboard();
            }
        });
        View view = popupWindow.getContentView();
        ImageView ivMengcheng = (ImageView) view.findViewById(R.id.iv_mengcheng);
        editText = (MyEditTextForTypefaceZH) view.findViewById(R.id.edit_text);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                String search = editText.getText().toString();
                if (!"".equals(search)) {
                    if (UtilMethod.isMatchingNumLettersChinese(search)) {
                        addWhy = search;
                        for (ErrorWhyBean why : whyResons) {
                            // Names are compared after trimming the input, so " abc" counts as a
                            // duplicate of "abc".
                            if (why.name.equals(addWhy.trim())) {
                                Toast.makeText(WrongDetailsViewpagerActivity.this, "列表中已经存在错误原因标记", Toast.LENGTH_SHORT)
                                        .show();
                                return false;// 已存在时不关闭弹窗
                            }
                        }

                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("errorIds", "[" + addWhyTag.errorID + "]");
                        // A new reason is sent with resonID "0", the typed name and operateType 1;
                        // the reply carries the ID the server assigned.
                        hashMap.put("resonID", "0");
                        hashMap.put("newsReson", addWhy);
                        hashMap.put("fromType", "" + (fromType == TYPE_FROM_ERROR ? 2 : 1));
                        hashMap.put("operateType", "1");
                        noHttpRequest.postStringRequest("https://api.example/v3/collections/mark-reason", hashMap,
                                HttpProgressDialog.createDialog(WrongDetailsViewpagerActivity.this),
                                new HttpResult() {
                                    @Override
                                    public void responseSuccess(String renponseStr) {
                                        // The new reason is put at the head of the shared list,
                                        // added to the adapter and highlighted, and the item's
                                        // tagId becomes its ID, so it counts as the item's mark.
                                        ErrorWhyDetailsBean listBean = gson.fromJson(renponseStr,
                                                ErrorWhyDetailsBean.class);
                                        ErrorWhyBean whyBean = new ErrorWhyBean();
                                        whyBean.resonID = listBean.resonID;
                                        whyBean.isMine = "2";
                                        whyBean.name = addWhy;
                                        whyResons.add(0, whyBean);
                                        whyAdapter.addItem(whyBean);
                                        whyAdapter.setItemDate(whyBean.resonID);
                                        whyAdapter.notifyDataSetInvalidated();
                                        ToastUtil.showToast(WrongDetailsViewpagerActivity.this, "自定义错误原因成功");
                                        mIsUpdate = true;
                                        if (!topicIdList.contains(currentTopicID))
                                            topicIdList.add(currentTopicID);
                                        isUpdateToSign = true;
                                        // 如果请求成功 就更改biz
                                        errorList.get(currentPagerID).tagId = whyBean.resonID;
                                    }

                                    @Override
                                    public void responseFail(ResultErrorBean errorBean) {
                                        ToastUtil.showToast(WrongDetailsViewpagerActivity.this, errorBean.errorMsg);
                                    }
                                });
                    } else {
                        ToastDialog.getInstance(WrongDetailsViewpagerActivity.this).show("自定义名称只能包含文字数字和字母");
                    }
                }
                // The popup closes here after the request is sent, whatever the outcome of the
                // checks above except a duplicate name.
                popupWindow.dismiss();
                return false;
            }
        });

        ivMengcheng.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                hideSoftKeyboard();
            }
        });

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the keyboard open so the focused field can take input at once.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        popupWindow.showAtLocation(RL, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftKeyboard() {

        // Uses the decor view's window token and does nothing when the window isn't attached yet.
        View view = getWindow().peekDecorView();
        if (view != null && view.getWindowToken() != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // Converts dp to pixels with the screen density; 90 dp at density 2.0 gives 180 px.
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    // Reads the current item again so the unmark post targets the shown page even if addWhyTag was
    // not refreshed.
    private void executeRequestDelete(ErrorWhyBean bean) {
        addWhyTag = errorList.get(currentPagerID);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("errorIds", "[" + addWhyTag.errorID + "]");
        hashMap.put("resonID", bean.resonID);
        hashMap.put("newsReson", "");
        hashMap.put("fromType", "" + (fromType == TYPE_FROM_ERROR ? 2 : 1));
        // Unmarks the reason. On success the current item's tagId becomes "0", no reason.
        hashMap.put("operateType", "0");
        noHttpRequest.postStringRequest("https://api.example/v3/collections/mark-reason", hashMap,
                HttpProgressDialog.createDialog(this), new HttpResult() {
                    @Override
                    public void responseSuccess(String renponseStr) {
                        errorList.get(currentPagerID).tagId = "0";
                        mIsUpdate = true;
                        isUpdateToSign = true;
                        if (!topicIdList.contains(currentTopicID))
                            topicIdList.add(currentTopicID);
                        whyAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void responseFail(ResultErrorBean errorBean) {
                        ToastUtil.showToast(WrongDetailsViewpagerActivity.this, errorBean.errorMsg);
                    }
                });
    }

    // Marks an existing reason on the current item with operateType 2, sending its ID and name; on
    // success the item's tagId becomes that reason ID.
    public void executeRequestLsit(final ErrorWhyBean bean) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("errorIds", "[" + addWhyTag.errorID + "]");
        hashMap.put("resonID", bean.resonID);
        hashMap.put("newsReson", bean.name);
        hashMap.put("fromType", "" + (fromType == TYPE_FROM_ERROR ? 2 : 1));
        hashMap.put("operateType", "2");
        noHttpRequest.postStringRequest("https://api.example/v3/collections/mark-reason", hashMap,
                HttpProgressDialog.createDialog(this), new HttpResult() {
                    @Override
                    public void responseSuccess(String renponseStr) {
                        errorList.get(currentPagerID).tagId = bean.resonID;
                        mIsUpdate = true;
                        if (!topicIdList.contains(currentTopicID))
                            topicIdList.add(currentTopicID);
                        isUpdateToSign = true;
                        whyAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void responseFail(ResultErrorBean errorBean) {
                        ToastUtil.showToast(WrongDetailsViewpagerActivity.this, errorBean.errorMsg);
                    }
                });
    }

    // operateType 1 sets and 2 clears the importance; on success the item keeps the level or -1,
    // so clearing level 3 leaves importLevel -1, which no option matches.
    private void setSignificance(int operateType, int importLevel) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("operateType", "" + operateType);
        hashMap.put("collectionId", "" + collectionId);
        hashMap.put("collectItemIds", "[" + errorList.get(currentPagerID).errorID + "]");
        hashMap.put("importLevel", "" + importLevel);
        noHttpRequest.postStringRequest("https://api.example/v3/collections/mark-import-level", hashMap,
                HttpProgressDialog.createDialog(this), new NoHttpRequest.HttpResult() {
                    @Override
                    public void responseSuccess(String renponseStr) {
                        mIsUpdate = true;
                        if (!topicIdList.contains(currentTopicID))
                            topicIdList.add(currentTopicID);
                        isUpdateToSign = true;
                        errorList.get(currentPagerID).importLevel = operateType == 1 ? importLevel : -1;
                    }

                    @Override
                    public void responseFail(ResultErrorBean errorBean) {
                        ToastUtil.showToast(WrongDetailsViewpagerActivity.this, errorBean.errorMsg);
                    }
                });
    }

    // collectType 1 collects and 2 cancels, chosen from hasCollected; collection lists send
    // errorId "0". With topic 10, small item 3 and error 57 the posted text is
    // [{"topicId":10,"smallItemId":3,"errorId":57}], with the values unquoted.
    private void setCollect() {
        String topicID = errorList.get(currentPagerID).topicID;
        String smallItemId = errorList.get(currentPagerID).smallitemId;
        String errorId = "0";

        if (fromType == TYPE_FROM_ERROR)
            errorId = errorList.get(currentPagerID).errorID;

        int collectType;
        if (errorList.get(currentPagerID).hasCollected == 0) {
            collectType = 1;
        } else {
            collectType = 2;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("collectItems", "[{\"topicId\":" + topicID + ",\"smallItemId\":" + smallItemId + ",\"errorId\":"
                + errorId + "}]");
        params.put("toCollectionIds", "");
        params.put("collectType", collectType + "");
        noHttpRequest.postStringRequest("https://api.example/v3/collections/cancel-collect", params,
                HttpProgressDialog.createDialog(WrongDetailsViewpagerActivity.this), new HttpResult() {

                    @Override
                    public void responseSuccess(String renponseStr) {
                        // The flag is read again at reply time to decide which way to flip the
                        // image, flag and copy button.
                        if (errorList.get(currentPagerID).hasCollected == 0) {
                            iv_wrong_detail_collection.setImageResource(R.drawable.btn_collection_slc);
                            errorList.get(currentPagerID).hasCollected = 1;
                            if (myCollItems != null && myCollItems.size() > 0) {
                                iv_wrong_detail_copyto.setEnabled(true);
                            }
                            ToastDialog.getInstance(WrongDetailsViewpagerActivity.this).show("已收藏至\"未归类\"");
                        } else {
                            iv_wrong_detail_collection.setImageResource(R.drawable.btn_collection);
                            errorList.get(currentPagerID).hasCollected = 0;
                            if (myCollItems != null && myCollItems.size() > 0) {
                                iv_wrong_detail_copyto.setEnabled(false);
                            }
                            ToastDialog.getInstance(WrongDetailsViewpagerActivity.this).show(R.string.str_remove_collect);
                        }

                        mIsUpdate = true;
                        if (!topicIdList.contains(currentTopicID))
                            topicIdList.add(currentTopicID);

                    }

                    @Override
                    public void responseFail(ResultErrorBean errorBean) {
                        ToastUtil.showToast(WrongDetailsViewpagerActivity.this, errorBean.errorMsg);
                    }
                });
    }

    // Removes the current item from the open collection on the server; the caller has already
    // changed the local flag and image.
    private void removeCollect() {
        String currentID = errorList.get(currentPagerID).errorID;
        HashMap<String, String> params = new HashMap<>();
        params.put("collectItemIds", "[" + currentID + "]");
        params.put("collectionId", collectionId);
        noHttpRequest.postStringRequest("https://api.example/v3/collections/remove-from-collect", params,
                HttpProgressDialog.createDialog(WrongDetailsViewpagerActivity.this), new HttpResult() {
                    @Override
                    public void responseSuccess(String renponseStr) {
                        ToastUtil.showToast(WrongDetailsViewpagerActivity.this, "移除成功");
                    }

                    @Override
                    public void responseFail(ResultErrorBean errorBean) {
                        ToastUtil.showToast(WrongDetailsViewpagerActivity.this, errorBean.errorMsg);
                    }
                });
    }

    // 收藏至指定文件夹
    private void copyToCollect(String toCollectionIds, final boolean isFromCopy) {
        String currentID = errorList.get(currentPagerID).errorID;
        HashMap<String, String> params = new HashMap<>();
        params.put("collectItemIds", "[" + currentID + "]");
        params.put("fromCollectionId", "");
        params.put("toCollectionIds", toCollectionIds);
        noHttpRequest.postStringRequest("https://api.example/v3/collections/copy-to-collect", params,
                HttpProgressDialog.createDialog(WrongDetailsViewpagerActivity.this), new HttpResult() {
                    @Override
                    public void responseSuccess(String renponseStr) {
                        mIsUpdate = true;
                        if (!topicIdList.contains(currentTopicID))
                            topicIdList.add(currentTopicID);
                        if (isFromCopy)
                            ToastUtil.showToast(WrongDetailsViewpagerActivity.this, "复制成功");
                        else
                            ToastUtil.showToast(WrongDetailsViewpagerActivity.this, "添加成功");
                    }

                    @Override
                    public void responseFail(ResultErrorBean errorBean) {
                        ToastUtil.showToast(WrongDetailsViewpagerActivity.this, errorBean.errorMsg);
                    }
                });
    }

    /**
     * 设置初始化list
     *
     * @param mList
     */
    private void setSignificanceView(List<ImportSubjectBean> mList) {
        if (mList == null || mList.size() == 0)
            return;
        ll_add_why.removeAllViews();// 清除所有childView
        for (int i = 0; i < mList.size(); i++) {
            final int position = i;
            final ImportSubjectBean bean = mList.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.adapter_knowledge, null);
            MyTextViewForTypefaceZH kowledge_name = (MyTextViewForTypefaceZH) view.findViewById(R.id.kowledge_name);
            kowledge_name.setPadding(mRightPadding, 0, 0, 0);
            ImageView user_deal = (ImageView) view.findViewById(R.id.user_deal);
            LinearLayout view_ll = (LinearLayout) view.findViewById(R.id.view_ll);
            kowledge_name.setText(bean.importDesc);
            if (bean.isSelect) {
                user_deal.setImageResource(R.drawable.ctb_bj_select);
            } else {
                user_deal.setImageResource(R.drawable.ctb_bj_select_un);
            }

            view_ll.removeAllViews();
            for (int j = 0; j < bean.importLevel; j++) {
                ImageView imageView = new ImageView(this);
                imageView.setImageResource(R.drawable.ico_sxzyx_one);
                view_ll.addView(imageView);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Selection is exclusive: the tapped row toggles and all others are cleared,
                    // so at most one row stays selected.
                    for (int i = 0; i < mBeans.size(); i++) {
                        if (i == position) {
                            mBeans.get(i).isSelect = !mBeans.get(i).isSelect;
                        } else {
                            mBeans.get(i).isSelect = false;
                        }
                    }
                    boolean b = false;
                    for (int i = 0; i < mBeans.size(); i++) {
                        if (mBeans.get(i).isSelect)
                            b = true;
                    }
                    // A selected row posts operateType 1 with its level; tapping the selected row
                    // again leaves none selected and posts 2, so deselecting level 2 posts (2, 2).
                    if (b) {
                        setSignificance(1, mBeans.get(position).importLevel);
                    } else {
                        setSignificance(2, mBeans.get(position).importLevel);
                    }
                    setSignificanceView(mBeans);
                }
            });
            ll_add_why.addView(view);
        }
    }

    // The pages are the WebViews themselves, so the object returned from instantiateItem is the
    // view and isViewFromObject compares identity. getItemPosition isn't overridden, so
    // notifyDataSetChanged keeps existing pages, which is why handler case 3 sets a new adapter.
    class HomePagerAdapter extends PagerAdapter {
        private View mCurrentView;

        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            mCurrentView = (View) object;
        }

        public View getPrimaryItem() {
            return mCurrentView;
        }

        @Override
        public int getCount() {
            return webViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The guard covers positions the pager still holds after webViews has been shortened.
            if (webViews.size() > position)
                container.removeView(webViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(webViews.get(position));
            return webViews.get(position);
        }
    }

    // Gives the changed topics to the listener, unregisters the font receiver, cancels pending
    // requests, and releases the player.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i("mUpdateViewListener", topicIdList.toString());
        if (mUpdateViewListener != null)
            mUpdateViewListener.onUpdate(topicIdList);
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        if (noHttpRequest != null) {
            noHttpRequest.cancelRequest();
        }
        if (mCurrentWebView != null) {
            mCurrentWebView.reload();
        }

        if (player != null) {
            player.releasePlay();
        }
    }

    /**
     * 该类就是H5需要返回过来的接口类
     */
    class jsHandler extends JsHandlerAbs {

        @JavascriptInterface
        public void app_login() {// 登录
            // The user counts as logged in when a user ID is stored; otherwise the login screen
            // opens, and a logged-in user's ID is sent to the page through handler message 5.
            boolean isLogin = true;// true:已登录；false:未登录
            if (UtilMethod.isNull(AppMsgSharedpreferences.getInstance().getUserID()))
                isLogin = false;
            if (!isLogin)
                LoginForPhoneActivity.launch(activity);
            else
                handler.sendEmptyMessage(5);
        }
        
        @JavascriptInterface
        public void app_exerciseResult() {
        }

        @JavascriptInterface
        public void app_setTitle(String str) {
        }

        @JavascriptInterface
        public void app_share(String shareUrl, String shareText) {
        }
        
        @JavascriptInterface
        public void app_isGuest() {
        }
        
        @JavascriptInterface
        public void app_errorBookUpdateList() {
            // Message 3 drops the current item from the list and pages.
            handler.sendEmptyMessage(3);
        }
        

        @JavascriptInterface
        public void app_showLoading() {
            super.app_showLoading();
            // The bridge calls this off the UI thread, so the dialog is made there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialogShow();
                }
            });
        }

        @JavascriptInterface
        public void app_hideLoading() {
            super.app_hideLoading();
            // Dismissed on the UI thread as well, so a dialog that app_showLoading posted there
            // just before is not shown after this.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            });
            if (handler != null) {
                // Hides the pager shade once the page reports loading is done.
                handler.sendEmptyMessage(WHAT_SHADE_GONE);// 隐藏进度条后，隐藏view_pager遮罩
            }
        }

        @JavascriptInterface
        public void app_play_audio(final String audioId) {
            // Stores the state and ID before playing so progress callbacks report the right audio;
            // an ID not found in the item gives an empty URL to the player.
            mCurrentMediePlayState = 2;// 更新为正在播放状态
            mCurrentAudioId = audioId;// 更新页面的Id
            String url = getAudioUrlByAudioId(mCurrentAudioId);
            player.playUrl(url);// 直接播放
        }

        @JavascriptInterface
        public void app_pause_audio(String audioId) {
            // Pushes the paused state with the current progress to the page, then pauses.
            mCurrentMediePlayState = 3;
            mCurrentAudioId = audioId;// 当前的正在暂停的Id
            onAudioPlayPositionListener(player.getProgress(), false);// 暂停添加这个方法用于页面的更新
            player.pause();
        }

        @JavascriptInterface
        public void app_continue_audio(String audioId) {
            mCurrentMediePlayState = 2;
            // -1 is passed as the position for continuing; seeking passes the page's seconds, and
            // a non-numeric value throws NumberFormatException.
            player.continueplay(getAudioUrlByAudioId(audioId), -1);
        }

        @JavascriptInterface
        public void app_forward_audio(String audioId, String second) {
            player.continueplay(getAudioUrlByAudioId(audioId), Integer.valueOf(second));

        }
    }

    /**
     * 根据音频ID获取当前题目中的音频地址，找不到时返回空字符串
     *
     * @return
     */
    private String getAudioUrlByAudioId(String audioId) {
        // Looks in the shown item's audio list for an entry whose whole audioId equals the given
        // ID, with no '|' splitting, and remembers its URL; "" is returned when there is none.
        if (addWhyTag.audioItemList != null && addWhyTag.audioItemList.size() > 0) {
            for (AudioItemList audioBean : addWhyTag.audioItemList) {
                if (audioBean.audioId.equals(audioId)) {
                    mCurrentAudioUrl = audioBean.audioUrl;
                    return mCurrentAudioUrl;
                }
            }
        }
        return "";
    }

    // Drops any earlier dialog and creates a new one, so repeated show calls leave only one dialog
    // on screen.
    public void progressDialogShow() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = HttpProgressDialog.createDialog(this);
        progressDialog.show();
        progressDialog.onWindowFocusChanged(true);
    }

    // Messages: 1 refreshes the pager adapter, 3 removes the current item, 4 picks the page to
    // show after a removal, 5 sends the login to the page, WHAT_SHADE_GONE hides the shade.
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    adapter.notifyDataSetChanged();
                    break;
                case 3:
                    // Keeps every item but the current one; with three items and current index 1,
                    // items 0 and 2 remain.
                    ArrayList<ErrorSubjectItembean> beans = new ArrayList<ErrorSubjectItembean>();
                    int j = 0;
                    for (ErrorSubjectItembean bean : errorList) {
                        if (j != currentPagerID)
                            beans.add(bean);
                        j++;
                    }

                    ArrayList<WebView> webTemp = new ArrayList<WebView>();
                    int i = 0;
                    for (WebView webView : webViews) {
                        if (i != currentPagerID) {
                            // Tags are set from the old index before errorList is cleared, so each
                            // kept page stays tagged with its own item.
                            webView.setTag(errorList.get(i));
                            webTemp.add(webView);
                        }
                        i++;
                    }
                    errorList.clear();
                    errorList.addAll(beans);// 更新集合视图
                    webViews.clear();
                    webViews.addAll(webTemp);// 要把viewPage释放掉

                    // A new adapter makes the pager rebuild its pages from the shortened webViews.
                    adapter = new HomePagerAdapter();
                    error_details_pager.setAdapter(adapter);
                    handler.sendEmptyMessage(4);
                    mIsUpdate = true;
                    if (!topicIdList.contains(currentTopicID))
                        topicIdList.add(currentTopicID);
                    adapter.notifyDataSetChanged();
                    break;
                case 4:
                    // Picks the page after a removal. At index 0 the next item moves into slot 0
                    // and is loaded without a page change event; at index 1 with one item left,
                    // item 0 is loaded; an index at or past the end moves to the last page, so
                    // removing index 2 of 3 shows index 1. An empty list sets the result and
                    // finishes.
                    if (errorList.size() > 0) {
                        // 简单的说就是当前跑到了那边，就刷第一个view中的标签，然后不更改界面
                        if (currentPagerID == 0) {
                            mCurrentWebView = (WebView) error_details_pager
                                    .findViewWithTag(errorList.get(currentPagerID));
                            setWebViewData(currentPagerID);
                            setItemPosition(currentPagerID);
                        } else if ((currentPagerID == 1) && (errorList.size() == 1)) {
                            mCurrentWebView = (WebView) error_details_pager
                                    .findViewWithTag(errorList.get(currentPagerID - 1));
                            setWebViewData(currentPagerID - 1);
                            setItemPosition(currentPagerID - 1);
                        } else {
                            if (currentPagerID >= errorList.size()) {
                                error_details_pager.setCurrentItem(errorList.size() - 1);
                                setItemPosition(errorList.size() - 1);
                            } else {
                                error_details_pager.setCurrentItem(currentPagerID);
                                setItemPosition(currentPagerID);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        setIntent();
                        finish();
                    }
                    break;
                case 5:
                    webView.post(new Runnable() {// 登录成功之后同步通知H5
                                @Override
                                public void run() {
                                    // The user ID is sent to the page as a quoted text argument.
                                    webView.loadUrl("javascript:msxapp.jsLogin(\""
                                            + AppMsgSharedpreferences.getInstance().getUserID() + "\")");
                                }
                            }
                    );
                    break;
                case WHAT_SHADE_GONE://H5网页加载成功后，隐藏view_pager遮罩
                    if (mCloseParentView != null) {
                        mCloseParentView.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    // Reads the saved size on each broadcast and applies it to the pages only for the font-size
    // action.
    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            textSize = 0 + UtilSharedpreferences.getIntSetting(context, "set_text_size", 0);
            if (intent.getAction().equals("UPDATE_TEXT_SIZE_KEY")) {// 更新textSize值
                setWebViewTextSize(textSize);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Centers the title over the panel area, which spans from mRightPadding to the screen
            // edge; with a 1080 px screen, 216 px padding and a 200 px title the left margin is
            // 864 / 2 + 216 - 100 = 548. It runs on focus because the title's width is known only
            // after layout.
            RelativeLayout.LayoutParams tv_params = (RelativeLayout.LayoutParams) why_number_tv.getLayoutParams();
            tv_params.setMargins((mScreenWidth - mRightPadding) / 2 + mRightPadding - why_number_tv.getWidth() / 2, 0,
                    0, 0);
            why_number_tv.setLayoutParams(tv_params);
        }
    }

    @Override
    public void onScrollChanged(ScrollviewForOpenScrollchange scrollView, int x, int scrollY, int oldx, int oldy) {
        // Sticky header for collection items marked wrong: once the importance section scrolls
        // above the top the header shows "重要性"; when the reason section's top comes within header
        // height it pushes the header up, and once past the top the header shows "错误原因".
        if (fromType != WrongDetailsViewpagerActivity.TYPE_FROM_ERROR && isWrong == 1) {// 来源不是错题本，并且是错题
            int titleHeight = rl_add_why_top.getHeight();
            MarginLayoutParams params = (MarginLayoutParams) rl_add_why_top.getLayoutParams();
            if (rl_add_why_zhongyao.getTop() - scrollY < 0) {
                rl_add_why_top.setVisibility(View.VISIBLE);
                tv_add_why_top.setText("重要性");
                // This equals the reason section's top relative to the visible area; with a 60 px
                // header and a value of 20 the header moves up by 40 px (topMargin -40).
                int recordTop = rl_add_why_yuanyin.getBottom() - scrollY - rl_add_why_yuanyin.getHeight();
                if (recordTop < titleHeight) {// 与自定义原因部分的相对位移
                    if (recordTop > 0) {
                        float pushedDistance = recordTop - titleHeight;
                        params.topMargin = (int) pushedDistance;
                        rl_add_why_top.setLayoutParams(params);
                    } else {
                        tv_add_why_top.setText("错误原因");
                        params.topMargin = 0;
                        rl_add_why_top.setLayoutParams(params);
                    }
                } else {
                    params.topMargin = 0;
                    rl_add_why_top.setLayoutParams(params);
                }
            } else {
                // Resets the margin before hiding the header, so it reappears at its normal spot.
                params.topMargin = 0;// 位移时需要重置参数
                rl_add_why_top.setLayoutParams(params);
                rl_add_why_top.setVisibility(View.GONE);
            }
        }
    }

}
