/*
 * Shows a server-loaded set of error-prone topics as swipeable pages, one EasyErrorDetailsFragment
 * per topic, with a row of dots marking the current page. onCreate reads the fall ID from the
 * Intent and posts it. The response fills mBean, and initViewPager then builds the fragments, dots
 * and pager. The web page in the current fragment drives audio through the app_* callbacks; the
 * shared Player reports progress back, and setAudioPlayState pushes each state change into that
 * page's JavaScript. mCurrent, mPreviousPosition and mFragment must all track the selected page,
 * because the audio, text-size and add-to-error-book actions act on whatever they point at.
 */
package com.ralrinex.msx.tab_ctb.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.WebViewBaseActivity;
import com.ralrinex.msx.tab_ctb.bean.AudioItemList;
import com.ralrinex.msx.tab_ctb.bean.EasyErrorDetailReadStateBean;
import com.ralrinex.msx.tab_ctb.bean.EasyErrorDetailsBean;
import com.ralrinex.msx.tab_ctb.bean.EasyErrorTopicListBean;
import com.ralrinex.msx.util.Player;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.dialog.ErrorTestTypefaceDialog;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;
import com.ralrinex.msx.util.sharedpreferences.UtilSharedpreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends WebViewBaseActivity, which calls the app_* methods and pageFinished overridden below.
 */
public class EasyErrorBookActivity extends WebViewBaseActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener,
        Player.OnAudioPlayPositionListener,
        EasyErrorDetailsFragment.PlayerListener {
    private ImageButton mSet_textsize, mAdd_wrongtopicbook;
    private LinearLayout mLlPointGroup;
    private ViewPager mErrorPager;
    private  EasyErrorDetailsBean mBean;
    private View mBack_iv;
    private EasyErrorBookAdapter mAdapter;
    /**
     * Fragment of the selected page. The page listener, setWebViewData and initViewPager replace
     * it, and the audio, text-size and broadcast paths write to its web view.
     */
    private EasyErrorDetailsFragment mFragment;
    /**
     * The same list the adapter serves, so index i here is page i and topic i of mBean.topicList.
     */
    ArrayList<Fragment> testList;
    private ReceiveBroadCast receiver;
    /**
     * Index of the selected page: onPageSelected uses it to turn off the old dot, and onClick uses
     * it to choose which topic to save.
     */
    private int mPreviousPosition = 0;
    private ErrorTestTypefaceDialog mSetTextSizeDialog;
    private ImageView v_fill_IV;
    private Player player;
    /**
     * Play-state code sent to the web page: 2 after play or continue, 3 on pause, 4 when playback
     * completes. judgeAudioIdToReView sends 1 with progress 0 when it stops the player.
     */
    private int mCurrentMediePlayState;
    private	String mFallID = "";
    private	String mSubjectID = "";
    private boolean mHasUpload[];
    /**
     * Refreshed on every onResume from the stored login state, so a login made in another screen
     * takes effect on return.
     */
    private boolean mIsLogin=false;
    /**
     * ID of the audio the web page last asked to play or pause. judgeAudioIdToReView sets it to
     * "0" once that audio no longer belongs to the shown topic.
     */
    private String mCurrentAudioId;
    /**
     * One request object serves every post in this screen, and onDestroy calls cancelRequest on
     * it.
     */
    private NoHttpRequest noHttpRequest = new NoHttpRequest();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_easy_error_book);
        // Both extras are written by launch; "subjectName" carries the subject ID, not a name.
        mFallID=getIntent().getStringExtra("id");
        mSubjectID=getIntent().getStringExtra("subjectName");
        initView();
        //加载数据时需要用到
        if (!TextUtils.isEmpty(mFallID)) {
        	HashMap<String, String> hashMap = new HashMap<String, String>();
        	hashMap.put("fallID", mFallID);
        	// Nothing is fetched when the ID is empty, and on success the pager is built only if
        	// the bean parsed and has at least one topic. Otherwise the screen keeps its empty
        	// pager and dot row.
        	noHttpRequest.postStringRequest("https://api.msx.example/v3/fallibility/html5",hashMap,
        			HttpProgressDialog.createDialog(this), new NoHttpRequest.HttpResult() {
        		@Override
        		public void responseSuccess(String renponseStr) {
                    mBean = gson.fromJson(renponseStr, EasyErrorDetailsBean.class);
                    if (mBean != null && mBean.topicList.size() > 0) {
        				initViewPager();
        			}
        		}
        		@Override
        		public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
                    ToastUtil.showToast(EasyErrorBookActivity.this,errorBean.errorMsg);
        		}
        	});
		}
        //接收字体大小改变传来的广播
        receiver = new ReceiveBroadCast();
        IntentFilter filterMessage = new IntentFilter();
        filterMessage.addAction("MSX_ACTION_ERROR_WRONG");
        // NOT_EXPORTED, and below API 33 the app's own signature permission, keep broadcasts from other apps out.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filterMessage, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filterMessage, "com.peldevo.msx.permission.OWN_BROADCAST", null);
        }
    }

    /**
     * 初始化试卷View
     */
    private void initView() {
        // The activity registers itself for the player's position and failure callbacks, which
        // arrive in onAudioPlayPositionListener and onAduioFilePlayFail.
        player=new Player();
        player.setOnAudioPlayPositionListener(this);
        v_fill_IV= (ImageView) findViewById(R.id.v_fill_IV);

        mSet_textsize = (ImageButton) findViewById(R.id.v_easyerrorbook_set_textsize);
        mAdd_wrongtopicbook = (ImageButton) findViewById(R.id.v_easyerrorbook_add_wrongtopicbook);
        mLlPointGroup = (LinearLayout) findViewById(R.id.v_easy_errorbook_pointgroup);
        mBack_iv = findViewById(R.id.v_easy_errorbook_left_IV);
        findViewById(R.id.v_easy_errorbook_more).setOnClickListener(this);

        mErrorPager = (ViewPager) findViewById(R.id.vp_easy_errorbook_pager);

        // Created once here and reused; adjustTextSize changes the size directly and does not show
        // this dialog.
        mSetTextSizeDialog = new ErrorTestTypefaceDialog(this);
        mSetTextSizeDialog.setOutsideTouchable(true);

        mAdd_wrongtopicbook.setOnClickListener(this);
        mSet_textsize.setOnClickListener(this);
        mBack_iv.setOnClickListener(this);

    }

    /**
     * Index of the selected topic, used to look up audio URLs and to re-sync audio state. It moves
     * together with mPreviousPosition.
     */
    private int mCurrent=0;
    /**
     * 加载试卷View
     */
    private void initViewPager() {
        // Runs only after a successful load with a non-empty topic list, so index 0 below always
        // exists.
        mAdapter = new EasyErrorBookAdapter(getSupportFragmentManager());
        testList = new ArrayList<Fragment>();
        EasyErrorTopicListBean bean;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Sized to the topic count with every entry set false in the loop.
        mHasUpload = new boolean[mBean.topicList.size()];

        for (int i = 0; i < mBean.topicList.size(); i++) {
            mHasUpload[i] = false;
            bean = mBean.topicList.get(i);
            // Joins the topic's audio IDs into one string for the fragment.
            String strAudio = getAudioIds(bean.audioItemList);
            EasyErrorDetailsFragment eedFragment = new EasyErrorDetailsFragment(bean, mBean.subjectID, i, strAudio);
            // Builds one dot per topic, all disabled, so the dot at index i matches page i.
            ImageView v = new ImageView(this.getApplicationContext());
            v.setImageResource(R.drawable.d_easy_error_circle);
            v.setLayoutParams(params);
            v.setEnabled(false);
            mLlPointGroup.addView(v);
            testList.add(eedFragment);
            eedFragment.setOnPlayerListener(this);
            // Each fragment reports when its topic has been read. The read-complete post is sent
            // only for logged-in users, and its result is only logged.
            eedFragment.setOnCompleteReadListener(new EasyErrorDetailsFragment.OnCompleteReadListener() {
            	@Override
            	public void onCompleteRead(final String fallID,int total) {
                    if(mIsLogin){
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put("fallID", fallID);
                        hashMap.put("totalRead", String.valueOf(total));
                        noHttpRequest.postStringRequest("https://api.msx.example/v3/fallibility/read-complete",hashMap,
                                HttpProgressDialog.createDialog(EasyErrorBookActivity.this), new NoHttpRequest.HttpResult() {
                            @Override
                            public void responseSuccess(String renponseStr) {
                                Log.d("EasyErrorBookActivity", "已设为已读，易错题ID："+fallID);

                            }
                            @Override
                            public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
                                Log.d("EasyErrorBookActivity", "设为已读失败，"+errorBean.errorMsg);
                            }
                        });
                    }
        		}
        	});
        }
        //试卷加入收藏如果已加入点击不能操作
        if(mBean.topicList.get(0).hasErrorBook==1){
            mAdd_wrongtopicbook.setImageResource(R.drawable.btn_collection_dis);
            mAdd_wrongtopicbook.setEnabled(false);
        }else if(mBean.topicList.get(0).hasErrorBook==0){
            mAdd_wrongtopicbook.setImageResource(R.drawable.btn_collection_nor);
            mAdd_wrongtopicbook.setEnabled(true);
        }
        // The first dot is lit by hand for the same reason: no page-change event fires for page 0.
        mLlPointGroup.getChildAt(0).setEnabled(true);
        mAdapter.bindData(testList);
        // The list must be bound before setAdapter, because getCount reads it at once.
        mErrorPager.setAdapter(mAdapter);//使用该函数加载数据
        mErrorPager.setOnPageChangeListener(this);
        // Keeps one page on each side of the current page attached.
        mErrorPager.setOffscreenPageLimit(1);
        mAdapter.notifyDataSetChanged();
        // getItem returns the list entry itself, so this is the same fragment instance the pager
        // shows. Its web view is loaded here because no selection event fires for page 0.
        mFragment = (EasyErrorDetailsFragment) mAdapter.getItem(0);
        mFragment.loadWebView();
    }

    /**
     * 该方法实现拼接音频的方法
     *
     * @param audioItemList
     * @return
     */
    public String getAudioIds(List<AudioItemList> audioItemList) {
        // Builds the joined string with a separator only between entries. For example, IDs 12 and
        // 15 give "12|15", one ID gives "12", and an empty list gives "". The list must not be
        // null.
        StringBuffer str = new StringBuffer();
        for (int i = 0; i < audioItemList.size(); i++) {
            AudioItemList bean = audioItemList.get(i);
            str.append(bean.audioId);
            if (i != audioItemList.size() - 1) {
                str.append("|");
            }
        }

        return str.toString();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The new dot is lit before the old one is turned off. For example, swiping from page 0 to
        // 2 enables dot 2, disables dot 0, and stores 2 in both index fields.
        mLlPointGroup.getChildAt(position).setEnabled(true);//当前选中的页面圆点高亮
        mLlPointGroup.getChildAt(mPreviousPosition).setEnabled(false);//前一个被选中的页面圆点高亮关闭
        mPreviousPosition = position;
        mCurrent=position;
        // Syncs the save button with the new topic's flag, using the same three-way rule as
        // initViewPager.
        if(mBean.topicList.get(position).hasErrorBook==1){
            mAdd_wrongtopicbook.setImageResource(R.drawable.btn_collection_dis);
            mAdd_wrongtopicbook.setEnabled(false);
        }else if(mBean.topicList.get(position).hasErrorBook==0){
            mAdd_wrongtopicbook.setImageResource(R.drawable.btn_collection_nor);
            mAdd_wrongtopicbook.setEnabled(true);
        }

        // Loads the new page's web view, then re-checks whether the playing audio belongs to this
        // topic.
        mFragment = (EasyErrorDetailsFragment) mAdapter.getItem(position);//加载当前页面
        mFragment.loadWebView();
        setWebViewData(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A stored login state of "0" means logged out; any other value, in string form, counts as
        // logged in.
        mIsLogin = String.valueOf(AppMsgSharedpreferences
                .getInstance()
                .getLoginState()).equals("0") ? false
                : true;
    }

    @Override
    protected void onDestroy() {
        // The receiver registered in onCreate is removed, the player is released and outstanding
        // posts are cancelled, so no callback reaches a destroyed activity.
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        player.releasePlay();
        if (noHttpRequest != null) {
            noHttpRequest.cancelRequest();
        }
    }

    /**
     * 点击调用
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_easy_errorbook_left_IV:
                finish();
                break;
            case R.id.v_easy_errorbook_more:
                // The record screen opens only when the user is logged in and the loaded data has
                // a subject ID; a logged-out user gets a hint instead.
                if(mIsLogin){
                	if(mBean!= null&& !TextUtils.isEmpty(mBean.subjectID)){
                		//跳转到记录界面
                    	EasyErrorTopicRecordActivity.launch(this, mBean.subjectID);
                	}
                }else{
                    ToastDialog.getInstance(this).show(R.string.str_login_not_hint);
                }
                break;
            case R.id.v_easyerrorbook_set_textsize:
                adjustTextSize();
                break;
            case R.id.v_easyerrorbook_add_wrongtopicbook://加入错题本

                // Saves the topic on the selected page. The button is disabled only after the
                // server answers with state 1.
                if(mIsLogin){
                    if (mBean!=null){
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        // Sends an empty smallID together with the selected topic and the fall ID
                        // read from the Intent.
                        hashMap.put("topicID", mBean.topicList.get(mPreviousPosition).topicID);
                        hashMap.put("fallID", mFallID);
                        hashMap.put("smallID", "");
                        noHttpRequest.postStringRequest("https://api.msx.example/v3/my-error/save-topic", hashMap,
                                HttpProgressDialog.createDialog(this),
                                new NoHttpRequest.HttpResult() {

                                    @Override
                                    public void responseSuccess(String renponseStr) {
                                        EasyErrorDetailReadStateBean eedrBean =
                                                gson.fromJson(renponseStr, EasyErrorDetailReadStateBean.class);
                                        if (eedrBean!=null) {
                                            // State 1 disables the button, plays the fly-in
                                            // animation and marks the topic as saved, so paging
                                            // back shows it disabled. State 0 shows a failure
                                            // toast, and any other state does nothing.
                                            if (eedrBean.state==1) {
                                                mAdd_wrongtopicbook.setEnabled(false);
                                                ToastDialog.getInstance(getApplication()).show(R.string.str_add_to_error_books_success);
                                                addToErrorBook();
                                                //存完错题本以后，让bean的hasErrorBook=1
                                                mBean.topicList.get(mPreviousPosition).hasErrorBook=1;
                                            }else if(eedrBean.state==0){
                                                ToastDialog.getInstance(getApplication()).show(R.string.str_add_to_error_books_failed);

                                            }
                                        }

                                    }

                                    @Override
                                    public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
                                        ToastUtil.showToast(EasyErrorBookActivity.this,errorBean.errorMsg);
                                    }
                                });
                    }

                }else{
                    ToastDialog.getInstance(this).show(R.string.str_login_not_hint);
                }
                break;
        }
    }

    /**
     * Last text-size level chosen, in the range -2 to 2.
     */
    private int textSize;
    /**
     * 调节字体大小
     */
    private void adjustTextSize() {
        //字号级别在-2到2之间循环累加1
        textSize = UtilSharedpreferences.getIntSetting(this, "set_text_size", 0) + 0;
        // Steps through the levels in a cycle: 0 becomes 1, 1 becomes 2, 2 wraps to -2, and -2
        // becomes -1. Only the current fragment's web view is resized at once.
        if (textSize == 2) {//最高的字体
            textSize = -2;//回到最小的字体
        } else {
            textSize += 1;//在原配置中累加1
        }
        //保存新的字号级别
        UtilSharedpreferences.setSetting(getApplication(), "set_text_size", textSize);
        //修改实际字号
        if (mFragment!=null) {
        	mFragment.setWebViewTextSize(textSize);
		}
    }

    /**
     * 实现加入到错题本的动画
     */
    private void addToErrorBook() {
        AnimationSet animationSet;
        // Takes a snapshot of the content area, shows it in v_fill_IV and animates that copy
        // toward the save button.
        final View view = findViewById(R.id.v_cut_area_V);
        view.setDrawingCacheEnabled(true);//先允许对view进行缓存
        view.buildDrawingCache();//如果允许对某个View使用getDrawingCache()方法的话，必须手动调用setDrawingCacheEnabled(true)
        // The cache bitmap is copied before the cache is disabled, because disabling it frees the
        // cached bitmap.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        v_fill_IV.setImageBitmap(bitmap);
        v_fill_IV.setVisibility(View.VISIBLE);
        animationSet = new AnimationSet(true);//实现动画集合
        animationSet.setFillAfter(true);//动画结束后保持最终状态
        // The pivot is derived from the button's screen position. For example, an 80x80 button at
        // (600, 40) gives x = y = 20 and a pivot of (620, 20). Both animations take it as pixel
        // offsets from v_fill_IV's own left and top edges.
        int location[] = new int[2];
        mAdd_wrongtopicbook.getLocationOnScreen(location);
        int x = (mAdd_wrongtopicbook.getWidth()) / 4;
        int y = (mAdd_wrongtopicbook.getHeight()) / 4;
        // The AnimationSet runs its parts together: a turn of -30 degrees over 1000 and a shrink
        // to zero over 1500, and fill-after keeps the snapshot at zero size.
        RotateAnimation rotateAnimation = new RotateAnimation(0, -30, location[0] + x, location[1] - y);
        rotateAnimation.setDuration(1000);
        animationSet.addAnimation(rotateAnimation);

        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                location[0] + x, location[1] - y);//当使用绝对位置作为缩放点的时候（TYPE_ABSOLUTE）, 指缩放点到视图左侧边缘的距离
        scaleAnimation.setDuration(1500);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The save button shows its saved image only once the animation has finished.
                mAdd_wrongtopicbook.setImageResource(R.drawable.btn_collection_dis);
            }
        });
        v_fill_IV.startAnimation(animationSet);

    }

    @Override
    public  void app_showLoading(){};
    @Override
    public  void app_hideLoading(){};
    @Override
    public void app_play_audio(String audioId) {
        // Looks up the URL among the selected topic's audio items; an ID that is not found gives
        // an empty URL to the player.
        mCurrentMediePlayState=2;
        mCurrentAudioId=audioId;
        //根据audioId获取音频的存储地址，再使用mediaPlayer播放，最后返回播放状态和进度
        String url=getAudioUrlByAudioId(audioId,mCurrent);
        player.playUrl(url);
    }

    @Override
    public void app_pause_audio(String audioId) {
        mCurrentMediePlayState=3;
        mCurrentAudioId=audioId;
        // Pushes state 3 with the current progress to the page before pausing the player.
        onAudioPlayPositionListener(player.getProgress(),false);
        player.pause();
    }

    @Override
    public void app_continue_audio(String audioId) {
        mCurrentMediePlayState=2;
        // Passes -1 as the position, where app_forward_audio passes the page's value.
        player.continueplay(getAudioUrlByAudioId(audioId, mCurrent), -1);
    }

    @Override
    public void app_forward_audio(String audioId, String second) {
        // The page sends the position as text; a value that is not a whole number makes
        // Integer.valueOf throw NumberFormatException.
        player.continueplay(getAudioUrlByAudioId(audioId, mCurrent), Integer.valueOf(second));
    }

    @Override
    public void onAudioPlayPositionListener(int position,boolean isComplete) {
        // Completion switches the state to 4 before reporting; otherwise the last state set by the
        // app_* calls is sent with the new position.
        if (isComplete) {
            mCurrentMediePlayState=4;
        }
        // Reports are dropped until the current fragment's web view exists.
        if (mFragment!=null&&mFragment.mEasyerrorbook_topic_content!=null) {
            setAudioPlayState(mFragment.mEasyerrorbook_topic_content, mCurrentAudioId,mCurrentMediePlayState,position);
        }
    }

    @Override
    public void onAduioFilePlayFail() {
        if (player!=null) {
            player.stop();
        }
        ToastUtil.showToast(this,getResources().getString(R.string.str_play_exception));
    }


    @Override
    protected void pageFinished() {
        // Runs when a web page finishes loading, so a freshly loaded page gets the current audio
        // state.
        judgeAudioIdToReView(mBean.topicList.get(mCurrent),mFragment.mEasyerrorbook_topic_content);
    }

    /**
     * 当切换页面时，设置试卷
     *
     * @param position
     */
    private void setWebViewData(int position) {
        // Takes the fragment from testList at the new index, the same instance the adapter
        // returned.
        mFragment = (EasyErrorDetailsFragment) testList.get(position);
        judgeAudioIdToReView(mBean.topicList.get(mCurrent),mFragment.mEasyerrorbook_topic_content);
    }

    /**
     * Keeps the audio state only if the current audio belongs to this topic. For example, if audio
     * 12 of topic 0 is playing and the user swipes to a topic holding only audio 30, the player
     * stops, (12, 1, 0) is sent, and the current ID becomes "0".
     */
    private void judgeAudioIdToReView(EasyErrorTopicListBean itemBean,WebView webView) {
        boolean hasEqual=false;
        // String.valueOf turns a null current ID into "null" before comparing, so the loop works
        // before any audio has been played.
        for (AudioItemList bean : itemBean.audioItemList) {
            if(bean.audioId.equals(String.valueOf(mCurrentAudioId))){
                hasEqual=true;
            }
        }
        if (hasEqual) {
            setAudioPlayState(webView, mCurrentAudioId, mCurrentMediePlayState,player.getProgress());
        }else{
            player.stop();
            setAudioPlayState(webView, mCurrentAudioId, 1, 0);
            mCurrentAudioId="0";
        }
    }
    /**
     * 根据mediaPlayer播放的状态和时间更改js
     *
     * @param webView
     * @param audioId
     * @param state
     * @param speedOfProgress
     */
    public void setAudioPlayState(final WebView webView, final String audioId, final int state, final int speedOfProgress) {
        // Posting runs loadUrl on the thread that owns the WebView, whichever thread calls this
        // method.
        webView.post(new Runnable() {
            @Override
            public void run() {
                // The audio ID is placed in the call without quotes. For example, ID 12, state 2
                // and progress 3000 give msxapp.app2js_set_state(12,2,3000).
                webView.loadUrl("javascript:msxapp.app2js_set_state(" + audioId + "," + state + "," + speedOfProgress + ")");
            }
        });
    }

    /**
     * 根据audioId获取当前题目中音频的地址
     *
     * @param audioId
     * @param position
     * @return String
     */
    private String getAudioUrlByAudioId(String audioId, int position) {
        // Searches only the audio list of the topic at the given position and returns the first
        // matching URL. A null or empty list, or no match, gives "".
        List<AudioItemList> list = mBean.topicList.get(position).audioItemList;
        if (list != null && list.size() > 0) {
            for (AudioItemList audioBean : list) {
                if (audioBean.audioId.equals(audioId)) {
                    return audioBean.audioUrl;
                }
            }
        }
        return "";

    }


    /**
     * Serves the prebuilt fragment list instead of creating pages on demand; bindData must run
     * before the adapter is attached.
     */
    private class EasyErrorBookAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> list;

        public void bindData(List<Fragment> list) {
            this.list = list;
        }

        public EasyErrorBookAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Empty and does not call the base method, so pages scrolled out of range are not removed
         * by the base adapter.
         */
        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }

    /**
     * 广播
     */
    public class ReceiveBroadCast extends BroadcastReceiver {
        /**
         * Level received in the last broadcast.
         */
        int index;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores broadcasts with no extras, with a value that is not an Integer, or sent
            // before any page exists. The level applies only to the current fragment and is not
            // saved.
            Bundle extras = intent.getExtras();
            Object value = extras == null ? null : extras.getSerializable(
                    "MSX_ACTION_ERRORE_WRONG_KEY");
            if (!(value instanceof Integer) || mFragment == null) {
                return;
            }
            index = (Integer) value;
            //根据传入的字体大小级别设置mWebView中内容的字体大小
            mFragment.setWebViewTextSize(index);

        }
    }

    @Override
	protected void onStop() {
        super.onStop();
        if (player != null) {
            // Pauses without telling the web page; onPause, which runs first, has already sent the
            // paused state.
            player.pause();//当活动不可见时，立即暂停播放
        }
    }

	@Override
    protected void onPause() {
        super.onPause();
        //当界面不可见时，就把音频暂停
        if (player != null) {
            // Sets state 3 and pushes the last position to the page before pausing, so the page's
            // controls match the stopped audio when the screen returns.
            mCurrentMediePlayState= 3;
            onAudioPlayPositionListener(player.getProgress(),false);
            player.pause();
        }
    }
	/**
	 * 跳转接口
	 * @param activity
	 * @param id 易错题ID
	 * @param tempSubjectID 科目ID
	 */
	public static void launch(Activity activity,String id,String tempSubjectID){
    	// The extra names must match the ones onCreate reads.
    	Intent intent =new Intent(activity, EasyErrorBookActivity.class);
    	intent.putExtra("id", id);
    	intent.putExtra("subjectName", tempSubjectID);
    	activity.startActivity(intent);
    }
}
