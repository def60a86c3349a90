/*
 * Shows the analysis of each marked small item of a test or homework, one pager page per small
 * item, with a scrollable strip of item numbers and a breadcrumb of section headings above it.
 * onCreate takes the big items from the intent, attaches section paths to their small items, then
 * builds the number strip and one fragment per small item in the same order, so cell index, pager
 * index and topicNumber-1 all name the same item. Selecting a page reads that cell's tag array,
 * then loads the item's detail either from the itemMap cache or by a request whose reply is
 * cached. Two players run here: one for the teacher's voice remark, and one for in-page audio
 * whose state is pushed into the fragment's WebView through JavaScript. Starting the remark pauses
 * in-page audio, and playing or continuing in-page audio stops the remark.
 */
package com.ralrinex.msx.tab_yjy.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_ctb.activity.OptionSubjectActivity;
import com.ralrinex.msx.tab_yjy.bean.ExerciseQuestionSectionHeader;
import com.ralrinex.msx.tab_yjy.bean.MarkTestDetailBean;
import com.ralrinex.msx.tab_yjy.bean.TeacherMarkResultBigBean;
import com.ralrinex.msx.tab_yjy.bean.TeacherMarkResultSmallBean;
import com.ralrinex.msx.util.Player;
import com.ralrinex.msx.util.ScreenListener;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.MarkTestVoiceDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.sharedpreferences.UtilSharedpreferences;
import com.ralrinex.msx.util.view.FLMediaPlayer;
import com.ralrinex.msx.util.view.MainViewPager;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceIMP;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;
import com.ralrinex.msx.util.view_for_myfont.TextViewForTypefaceLTZH;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 考试诊断分析详情页
 */
@SuppressLint({"InflateParams", "ClickableViewAccessibility"})
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MarkTestDetailNeoActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener,
		FLMediaPlayer.AudioListener,
		MarkTestVoiceDialog.OnPopupDismissListener,
		MarkTestDetailNeoFragment.PlayerListener,
		Player.OnAudioPlayPositionListener,
		ProblemDetailSettingUI.OnSettingChangedListener {
	public static final int TYPE_WHERE_EXERCISE = 3;
	 // Extra query text handed to the fragment when its web page loads. yjy_ks is used on the
	 // default path, together with the item's full and earned scores, and yjy_zy when request_url
	 // ends with the paper small-item path; the exercise path passes "3" instead of either.
	 private String yjy_ks = "&module=yjy_ks&show_source=2";
	 private String yjy_zy = "&module=yjy_zy&show_source=2";
	// flag:
	public static final int TYPE_WHERE_HOMEWORK = 0; // 作业
	// TYPE_WHERE_TEST is passed to each fragment's constructor by initFragment when request_url
	// ends with the small-item test path; any other URL passes null.
	public static final int TYPE_WHERE_TEST = 1; // 考试
	// Read from the intent extra "flag", and -1 when it is absent, which is the case with the
	// six-argument launchActivity. The value 99 turns the setting button into a text-size cycler,
	// and ResultHomeworkActivity's flag selects the other remark-read endpoint and parameter
	// names.
	private int flag;
	
	// smallItemScore and myScore are copied from the selected cell's small bean in showViewpager;
	// only the default load path passes them on to the fragment.
	private float smallItemScore; // 小题满分
	private float myScore; // 小题得分

	// The number TextView that currently glows in the strip. changeViewType restores its colour
	// before highlighting the next one, and filter rebuilds set it to null because its cell has
	// been removed.
	private TextView highlightedTextView;
	private MainViewPager markt_pv;
	private MyTextViewForTypefaceZH number_tv;

	// initFragment appends every small item here on each build, including the rebuilds after a
	// filter change.
	private ArrayList<TeacherMarkResultSmallBean> smallBeans = new ArrayList<TeacherMarkResultSmallBean>();

	public boolean no_sliding = true;
	// Fragment of the last selected page, taken from the adapter in onPageSelected; the audio,
	// text-size and collection callbacks act on it.
	private MarkTestDetailNeoFragment fragment;
	private MarkTestDetailNeoAdapter mNeoAdapter;
	private List<MarkTestDetailBean> listbean = new ArrayList<MarkTestDetailBean>();
	private HorizontalScrollView hsSmallTopicNumber;
	// llSmallTopicNumber holds the spacers, dividers and number cells inside the horizontal scroll
	// view; multilevelContents holds the breadcrumb that is rebuilt on each page selection.
	private LinearLayout llSmallTopicNumber,multilevelContents;

	// paperItems is the list object from the intent and is the list currently shown; each filter
	// clears and refills it in place. allPaperItems is a separate copy made in onCreate, so the
	// full set can still be restored after paperItems has been cleared.
	private ArrayList<TeacherMarkResultBigBean> paperItems,allPaperItems;

	private Paint paint;
	private Rect rect;
	private WebView tempWebView;
	private String reportID = "";
	// smallID starts as the item to open, from the intent, and is then overwritten by
	// showViewpager with the selected item's ID. setMarkRequest, the remark-read request and
	// changeWebViewStemState all read it.
	private String smallID = "";
	private String maxTopictempName;
	// index mirrors the selected page and is reset to 0 by each filter rebuild.
	private int position = 0, buff_position = 0,index = 0;
	private ImageButton mark_bark_image_button, 
	mark_setting_image_button, mark_collection_error_image_button,
			mark_exercise_image_button, mark_voice_image_button;
	private ImageView mark_voice_animation_image;
	private RelativeLayout mRLBottomSetting;
	// Set once the "..." placeholder has been added, so a collapsed breadcrumb holds only one; it
	// is reset at the start of each build.
	private  boolean isaddOmit;

	// Stem display state of the current big item, read from stemStateMap by bigID, with "1" as the
	// default when nothing has been recorded.
	private String showStem;
	// Runs on every page change, and is also called directly for page 0 and by reloadSamllTopic.
	// showViewpager must run first because it sets bigID, smallID and the scores for the new page,
	// which the stem lookup, the load call and setMarkRequest then read.
	public void onPageSelected(int pageIndex) {
		this.currentProsition = pageIndex;
		index = pageIndex;
		pageSelected = false;
		fragment = (MarkTestDetailNeoFragment) mNeoAdapter.getItem(pageIndex);
		fragment.setSketchImageButtonState();
		showViewpager(pageIndex);
		// If the fragment's sketch panel is open (sketch_boolean is false), it is hidden and
		// marked closed; which view plays the closing animation depends on the endpoint.
		if (fragment != null && !fragment.sketch_boolean) {
			fragment.sketch_Rl.setVisibility(View.GONE);
			fragment.sketch_boolean = true;
			if (request_url
					.endsWith("/yjy/item/small-item-analyze-v32-h5")) {
				fragment.setAnimationNed(fragment.rl_animation,R.anim.e_book_end_anim);
			} else {
				fragment.setAnimationNed(fragment.sketch_LL,R.anim.e_book_end_anim);
			}
		}

		showStem = stemStateMap.get(bigID);
		if (showStem == null) {
			showStem = "1";
		}

		// Both checks are needed. A page enters positionList as soon as its request is sent, but
		// it gets an itemMap entry only when the reply arrives, so a page whose request failed is
		// requested again the next time it is selected.
		if (positionList.contains(pageIndex) && itemMap.get(pageIndex) != null) {
			bean = itemMap.get(pageIndex);
			if (bean == null) {
				return;
			}
			// Before reloading, the page is told whether the in-page audio being tracked belongs
			// to this item; judgeAudioId stops the player when it does not.
			judgeAudioId(fragment.details_pages_webview);
			setVaule(bean);
			// The third argument picks the web variant: yjy_zy for the paper endpoint, "3" for the
			// exercise endpoint, and otherwise yjy_ks plus the item's full and earned scores.
			if (request_url.endsWith("/yjy/item/paper-small-item-analyze-v32-h5")) {
				fragment.loadWebView(bigID, bean, yjy_zy, showStem);
			} else if (request_url.endsWith("/yjy/item/exercise-small-item-analyze")) {
				fragment.loadWebView(bigID, bean, "3", showStem);
			} else {
				fragment.loadWebView(bigID, bean, yjy_ks, smallItemScore, myScore, showStem);
			}
		} else {
			// With bean cleared, the collection, exercise and voice taps in onClick return early
			// until the reply sets a new bean.
			bean = null;
			// When offline nothing is added to positionList, so the page is requested the next
			// time it is selected with a connection.
			if (isNetworkConnected(this)) {
				setMarkRequest(smallID, reportID);
				positionList.add(pageIndex);
			} else {
				fragment.noNetWorkLoadWebView();
			}

		}

		this_page_position = pageIndex;
		handler.sendEmptyMessage(1);

		// Changing page stops any teacher voice remark and its animation. The voice button
		// reappears only when the new item already has a cached audio remark.
		if (player != null) {
			player.stop();
		}
		if (animation_mark_voice != null) {
			animation_mark_voice.stop();
		}
		if(bean!=null&&!TextUtils.isEmpty(bean.audioRemark)){
			mark_voice_image_button.setVisibility(View.VISIBLE);
		}
		mark_voice_animation_image.setVisibility(View.GONE);
	}

	private boolean pageSelected = false;

	private MarkTestDetailBean bean;

	// Endpoint that setMarkRequest posts to. Its path suffix also selects the fragment type, the
	// sketch animation target and the load variant throughout this class.
	private String request_url = "";
	// The three filtered lists are built once in onCreate from allPaperItems and reused whenever
	// the matching filter is chosen.
	private ArrayList<TeacherMarkResultBigBean> commentProblemList;
	private ArrayList<TeacherMarkResultBigBean> errorProblemList;
	private ArrayList<TeacherMarkResultBigBean> errorOrCommentList;
	private String currentSubject;

	private int textSize = 0;

	// A single request helper serves every post here, so onDestroy can cancel whatever is still
	// pending.
	private NoHttpRequest noHttpRequest = new NoHttpRequest();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mark_test_detail_neo);
		registerHomeKeyReceiver(this);
		// All extras are read before any view work. paperItems is required: allPaperItems.addAll
		// would throw on a null list, and both launchActivity overloads put it.
		reportID = getIntent().getStringExtra("reportID");
		smallID = getIntent().getStringExtra("smallID");
		request_url = getIntent().getStringExtra("request_url");
		flag = getIntent().getIntExtra("flag", -1);

		paperItems = (ArrayList<TeacherMarkResultBigBean>) getIntent().getSerializableExtra("paperItems");
		currentSubject=getIntent().getStringExtra("currentSubject");
		allPaperItems=new ArrayList<TeacherMarkResultBigBean>();
		allPaperItems.addAll(paperItems);
		
		// Must run before init. It attaches section-heading paths to the small beans, and
		// addSmallTopicNumber copies each bean's path into its cell tag.
		addSmallTopicContents();
		init();
		// The filters read allPaperItems. initSettingUI below then checks whether errorProblemList
		// and commentProblemList are empty and passes that to the panel.
		filterErrorProblems();
		filterCommentProblems();
		filterErrorOrCommentProblems();
		initSettingUI();
		// Measures the widths that addMultistageContents uses. That method first runs only when a
		// page is selected, which happens after onCreate through the delayed click.
		initMultistageContents();
		
		// mEnglishplayer plays in-page audio and reports positions back through
		// onAudioPlayPositionListener. player plays the teacher's voice remark and reports ticks,
		// completion and failure through the AudioListener methods.
		mEnglishplayer = new Player();
		mEnglishplayer.setOnAudioPlayPositionListener(this);
		player = new FLMediaPlayer();
		player.setOnAudioLenthListener(this);

		// 获得设置页的内容
		textSize += UtilSharedpreferences.getIntSetting(this, "set_text_size");

		screenListener = new ScreenListener(this);
		screenListener.begin(new ScreenListener.ScreenStateListener() {

			@Override
			public void onUserPresent() {

			}

			@Override
			public void onScreenOn() {

			}

			@Override
			public void onScreenOff() {

				// Turning the screen off ends voice-remark playback and restores the voice button;
				// in-page audio is left to onPause.
				if (player != null) {
					player.stop();
				}
				if (animation_mark_voice != null) {
					animation_mark_voice.stop();
				}
				mark_voice_image_button.setVisibility(View.VISIBLE);
				mark_voice_animation_image.setVisibility(View.GONE);
			}
		});
		
		// initPitchNumber must run after init, because it indexes topicLinearLayout, which init
		// fills.
		initPitchNumber();
		initBottomSettingUI();
	}
	
	
	private int cutsignWidth;
	private int  multilevelContentsWidth;
	
	/**
	 * 初始化多级目录内容
	 */
	private void initMultistageContents() {
		
		Bitmap cutsignBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_timu_cutsign);
		
		// The bitmap is decoded only to read the separator image's width, which
		// addMultistageContents adds to the breadcrumb width once for each separator.
		cutsignWidth=cutsignBitmap.getWidth();
		
		WindowManager wm = this.getWindowManager(); 
		// Width budget for the breadcrumb: screen width minus 40dp, for example 1080 - 120 = 960px
		// at density 3.
		multilevelContentsWidth=wm.getDefaultDisplay().getWidth()-UtilMethod.dp2px(this, 40);
	}
	/**
	 * 初始化题号
	 */
	private void initPitchNumber() {
		// cellIndex walks the small items in the same order addSmallTopicNumber added cells, so it is
		// the index of the matching cell. The click is delayed by 1000ms and goes through the
		// cell's listener, which selects and loads the page. If no smallID matches, no page is
		// selected until the user taps.
		int cellIndex=0;
		for (int i = 0; i < paperItems.size(); i++) {
			TeacherMarkResultBigBean teacherMarkResultBigBean = paperItems.get(i);
			ArrayList<TeacherMarkResultSmallBean> smallItems = teacherMarkResultBigBean.smallItems;
				for (int j = 0; j < smallItems.size(); j++) {
					// If smallID repeats among the items, each match schedules its own click, and
					// the click scheduled last decides the page.
					if(smallItems.get(j).smallID.equals(smallID)){
						final View linearLayout = topicLinearLayout.get(cellIndex);	
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
									linearLayout.performClick();
							}
						}, 1000);
					}
					cellIndex++;
				
			}
			
		}
	}
	/**
	 * 设置底部UI
	*/
	private void initBottomSettingUI() {
		
		// The bottom setting bar stays hidden for 2 seconds after start, until message 9 shows it.
		// onDestroy removes the pending message if the screen closes first.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				handler.sendEmptyMessage(9);
			}
		}, 2000);
		
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops all teacher remark audio, including the dialog's player, and restores the voice
		// button when the item has any remark.
		if (player != null) {
			player.stop();
		}

		if (animation_mark_voice != null) {
			animation_mark_voice.stop();
		}

		if (mVoiceDialog != null) {
			mVoiceDialog.player.stop();
			mVoiceDialog.stopReviewsVoiceAnim();
		}

		if (bean != null&&(!TextUtils.isEmpty(bean.remark)||!TextUtils.isEmpty(bean.audioRemark))) {
			mark_voice_image_button.setVisibility(View.VISIBLE);
		}

		mark_voice_animation_image.setVisibility(View.GONE);

		// The paused state and current progress are pushed to the page before pausing, so the
		// page's audio control shows paused at the right position.
		if (mEnglishplayer != null) {
			mCurrentMediePlayState = MEDIE_PLAY_STATE_PAUSE;
			onAudioPlayPositionListener(mEnglishplayer.getProgress(), false);
			mEnglishplayer.pause();
		}

	}

	// Run through message 8 when in-page audio plays or continues, so a teacher remark does not
	// play over it.
	private void stopRemarkVoice() {
		if (player != null) {
			player.stop();
		}

		if (animation_mark_voice != null) {
			animation_mark_voice.stop();
		}

		if (mVoiceDialog != null) {
			mVoiceDialog.player.stop();
		}

		if (bean != null&&!TextUtils.isEmpty(bean.audioRemark)) {
			mark_voice_image_button.setVisibility(View.VISIBLE);
			mark_voice_animation_image.setVisibility(View.GONE);
		}

	}

	// Counterpart of stopRemarkVoice. It is called when an audio-only remark starts, and it pauses
	// in-page audio and tells the page.
	public void stopTopicMainVoice() {
		mCurrentMediePlayState = MEDIE_PLAY_STATE_PAUSE;
		onAudioPlayPositionListener(mEnglishplayer.getProgress(), false);
		mEnglishplayer.pause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Only pauses here; mEnglishplayer is released in onDestroy.
		if (mEnglishplayer != null) {
			mEnglishplayer.pause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mEnglishplayer.releasePlay();
		if (screenListener != null) {
			screenListener.unregisterListener();
		}
		// Cancels outstanding posts so their callbacks do not reach the views of a destroyed
		// activity. Clearing the handler also drops the delayed cell clicks and the bottom-bar
		// message.
		noHttpRequest.cancelRequest();
		handler.removeCallbacksAndMessages(null);
		unregisterHomeKeyReceiver(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mark_bark_image_button:
			finish();
			break;
		case R.id.mark_setting_image_button:
			// With flag 99 the button cycles the web text size instead of opening the filter
			// panel. In both cases the in-page audio state is then sent to the page again.
			if (flag == 99) {
				changeWebTextSize();
			} else {
				showSettingUI();
			}

			if (fragment != null) {
				judgeAudioId(fragment.details_pages_webview);
			}
			break;
		case R.id.mark_collection_error_image_button:
			if (bean == null) {
				return;
			}
			// isTheCollection blocks a second add or remove while one is running. It is cleared
			// when the add animation ends, when removal succeeds or when either request fails.
			if (!isTheCollection) {
				isTheCollection = true;
				// "0" means the item is not in the error book, so a tap adds it; any other value
				// removes it.
				if (bean.isAddErrorbook.equals("0")) {
					addToErrorBook();
				} else {
					removeToErrorBook();
				}
			}
			break;
		case R.id.mark_exercise_image_button:
			if (bean == null) {
				return;
			}
			// Opens practice for the item's topic. setVaule makes this button non-clickable when
			// exerciseCount is below 1 or not numeric.
			OptionSubjectActivity.launch(this, bean.topicID);
			break;
		case R.id.mark_voice_image_button:
			if (bean == null) {
				return;
			}
			// A new dialog is made on every tap and stored, so onPause and stopRemarkVoice stop
			// the latest one's player.
			mVoiceDialog = new MarkTestVoiceDialog(MarkTestDetailNeoActivity.this);
			mVoiceDialog.setOnPopupDismissListener(this);
			// Text remarks win. With text, with or without audio, the popup opens at the bottom
			// above the number strip. Only an audio-only remark plays directly through player, and
			// a tap while it is already playing does nothing.
			if (!TextUtils.isEmpty(bean.remark)&&!TextUtils.isEmpty(bean.audioRemark)) {
				
							mVoiceDialog.setPopText(bean.remark,bean.audioRemark);
							mVoiceDialog.showAtLocation(hsSmallTopicNumber,
									Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				
			}else if (!TextUtils.isEmpty(bean.remark)) {
							mVoiceDialog.setPopText(bean.remark);
							mVoiceDialog.showAtLocation(hsSmallTopicNumber,
									Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		
			} else if (!TextUtils.isEmpty(bean.audioRemark)) {
				if (!player.isPlaying()) {
					player.play(bean.audioRemark);
					// Pauses in-page audio so the two sources do not overlap.
					stopTopicMainVoice();
				}
			}
			// 如果点评未读，标记为已读
			if ("0".equals(bean.hasReadRemark)) {
				bean.hasReadRemark = "1";
				itemMap.put(markt_pv.getCurrentItem(), bean);	
				HashMap<String, String> map = new HashMap<String, String>();
			
				String requestUrl = "";
				
				// Homework-result launches use the exercise endpoint with resultId and smallId;
				// all other launches send reportID and smallID.
				if(flag==ResultHomeworkActivity.RESULTHOMEWORKACTIVITY_FLAG){
					requestUrl = "https://api.learning.example/booknet/exercise/set-remark-read";
					map.put("resultId", reportID);
					map.put("smallId", smallID);
				}else{
					requestUrl="https://api.learning.example/yjy/item/set-remark-read";
					map.put("reportID", reportID);
					map.put("smallID", smallID);
				}
				
				noHttpRequest.postStringRequest(requestUrl,	map, HttpProgressDialog.createDialog(this),
						new NoHttpRequest.HttpResult() {
							@Override
							public void responseSuccess(String renponseStr) {
									response(renponseStr, 2);
							}
							@Override
							public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
								ToastUtil.showToast(MarkTestDetailNeoActivity.this,	errorBean.errorMsg);
							}
						});

			}

			break;
		case R.id.mark_voice_animation_image:
			// Tapping the playing animation stops the remark and brings the voice button back.
			if (animation_mark_voice != null) {
				animation_mark_voice.stop();
			}
			mark_voice_image_button.setVisibility(View.VISIBLE);
			mark_voice_animation_image.setVisibility(View.GONE);
			if (player != null) {
				player.stop();
			}
			break;
		}
	}


	/**
	 * 点击字体改变按钮 缩小webview内容字体
	 */
	private void changeWebTextSize() {
		// Cycles the stored size through -2, -1, 0, 1, 2 and then back to -2, starting from 0 when
		// nothing is stored. For example, a stored 2 becomes -2 and a stored -1 becomes 0. The new
		// value is saved and applied to the current fragment.
		int changeTextSize = UtilSharedpreferences.getIntSetting(this,
				"set_text_size",0);
		/* 改变设置页的当前项 */
		if (changeTextSize == 2) {
			changeTextSize = -2;
		} else {
			changeTextSize = changeTextSize + 1;
		}
		/* 保存字体改变进入SharedPreferences */
		UtilSharedpreferences.setSetting(getApplication(), "set_text_size",
				changeTextSize);
		fragment.setWebView(changeTextSize);
	}

	/**
	 * 记录当前大题的题干显示状态
	 */
	public void changeWebViewStemState(String bigitemId, String smallitemId,
			String result) {
		String showStem = stemStateMap.get(bigitemId);
		if (bigitemId.equals(bigID) && smallitemId.equals(smallID)) {
			if (showStem == null || !result.equals(showStem)) {
				stemStateMap.put(bigitemId, result);
			}
		}
	}

	// Code 0 is the reply to setMarkRequest; code 1 is a successful add to the error book.
	public void response(String result, int code) {
		switch (code) {
		case 0:
			// The detail is given to the current fragment and cached under the pager's current
			// item, then setVaule updates the bottom buttons from it.
			bean = gson.fromJson(result, MarkTestDetailBean.class);
			if (request_url.endsWith("/yjy/item/paper-small-item-analyze-v32-h5")) {
				fragment.setVaule(bigID, bean, yjy_zy,showStem);
			}else if(request_url.endsWith("/yjy/item/exercise-small-item-analyze")){
				fragment.setVaule(bigID, bean, "3",showStem);
			}
			else {
				fragment.setVaule(bigID, bean, yjy_ks,smallItemScore,myScore,showStem);
			}
			itemMap.put(markt_pv.getCurrentItem(), bean);

			setVaule(bean);
			break;

		case 1:
			// Message 7 stores the added state and sets the icon. isTheCollection stays set until
			// the fly-away animation ends.
			ToastDialog.getInstance(getApplication()).show(R.string.str_add_to_error_books_success);
			/* 播放错题本动画，错题本动画结束后将值设为false，可添加下一个错题 */
			showAnimationAddErrorBook();
			handler.sendEmptyMessage(7);
			break;

		}

	}

	private boolean isTheCollection; // 标识当前是否正在收藏

	// Takes a snapshot of v_cut_area_V, shows the copy in v_fill_IV, and shrinks and tilts it
	// towards the collection button. createBitmap copies the drawing cache, so the cache can be
	// turned off right after.
	private void showAnimationAddErrorBook() {

		View view = findViewById(R.id.v_cut_area_V);
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		v_fill_IV.setImageBitmap(bitmap);
		v_fill_IV.setVisibility(View.VISIBLE);
		AnimationSet as = new AnimationSet(true);
		as.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				Log.i("Animation", "动画开始");
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				Log.i("Animation", "动画重复");
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Ends the add-to-error-book flow, so another collection tap is accepted; the
				// longer animation runs for 1500ms.
				isTheCollection = false;
				Log.i("Animation", "动画结束");
			}
		});
		// With fillAfter the copy stays at scale 0, so it remains invisible even though it is
		// still VISIBLE.
		as.setFillAfter(true);
		int[] loc = new int[2];
		// 获取目标view的位置
		mark_collection_error_image_button.getLocationOnScreen(loc);

		int x = mark_collection_error_image_button.getWidth() / 2;
		int y = mark_collection_error_image_button.getHeight() / 4;

		// 旋转动画
		RotateAnimation ra = new RotateAnimation(0, -30, loc[0] + x, loc[1]);
		ra.setDuration(1000);
		as.addAnimation(ra);

		ScaleAnimation sa = new ScaleAnimation(1, 0, 1, 0, loc[0] + x, loc[1]);
		sa.setDuration(1500);
		as.addAnimation(sa);
		v_fill_IV.startAnimation(as);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}
	private boolean isGetVerticalBarWidth = true;
	private int VerticalBarWidth;
	private void showViewpager(int index) {
		
		// The divider width is measured from its bitmap once, on the first selection, and kept for
		// the scroll formula.
		if(isGetVerticalBarWidth){
			isGetVerticalBarWidth=false;
			Bitmap barBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ico_divisionthetopic);
			VerticalBarWidth=barBitmap.getWidth();
		}
		
		// Cleared every time, so the breadcrumb only ever shows the selected item's path.
		multilevelContents.removeAllViews();
		multilevelList.clear();
		View linearLayout = topicLinearLayout.get(index);
		// Tag layout written by addSmallTopicNumber: 0 topicNumber, 1 left spacer width, 2
		// dividers before the cell, 3 small ID, 4 small bean, 5 half screen width, 6 cell width, 7
		// section path, 8 big item name, 9 big ID.
		Object[] topicNumberOrviewWTemp = (Object[]) linearLayout.getTag();
		int topicNumber = (Integer) topicNumberOrviewWTemp[0];
		int viewWTemp = (Integer) topicNumberOrviewWTemp[1];
		int lineNumber = (Integer) topicNumberOrviewWTemp[2];
		String smallItemID = (String) topicNumberOrviewWTemp[3];
		TeacherMarkResultSmallBean teacherMarkResultSmallBean = (TeacherMarkResultSmallBean) topicNumberOrviewWTemp[4];
		smallItemScore = teacherMarkResultSmallBean.smallItemScore;
		myScore = teacherMarkResultSmallBean.myScore;

		int screenHalfW = (Integer) topicNumberOrviewWTemp[5];
		int viewW = (Integer) topicNumberOrviewWTemp[6];
		
		ArrayList<ExerciseQuestionSectionHeader> sectionHeaderList = (ArrayList<ExerciseQuestionSectionHeader>) topicNumberOrviewWTemp[7];
		
		String name = (String) topicNumberOrviewWTemp[8];
		
		bigID = (String) topicNumberOrviewWTemp[9];
		// The formula reduces x to (topicNumber-1)*viewW + VerticalBarWidth*lineNumber, which is
		// the cell's offset after the left spacer. Scrolling there brings the cell's centre to the
		// middle of the screen. For example, with viewW 96 and a divider of 4, the third cell
		// after one divider gives x = 2*96 + 4 = 196.
		int minuend = screenHalfW
				- (topicNumber * viewW - viewW / 2 + VerticalBarWidth * lineNumber);
		int x = viewWTemp - minuend;
		hsSmallTopicNumber.smoothScrollTo(x, 0);

		// From here on setMarkRequest and the other per-item requests use this item's ID.
		smallID = smallItemID;
		
		TextView textView = (TextView) linearLayout.findViewById(R.id.top_Item_tv);
		

		addMultistageContents(sectionHeaderList,name);

		changeViewType(textView);

	}

	/**
	 * 字体视图改变
	 */
	private void changeViewType(TextView textView) {
		// The previous highlight gets its plain colour and a zero shadow back; the new cell gets a
		// 10px glow.
		if (highlightedTextView != null) {
			highlightedTextView.setShadowLayer(0, 0, 0, getResources().getColor(R.color.color_a8f0ff));
			highlightedTextView.setTextColor(getResources().getColor(R.color.color_a8f0ff));
		}
		textView.setShadowLayer(10, 0, 0, getResources().getColor(R.color.c4_back));
		textView.setTextColor(getResources().getColor(R.color.c4_back));
		highlightedTextView = textView;
	}
	// Holds the current breadcrumb's views before they are added. addMultistageContents fills it
	// and showViewpager clears it.
	private List multilevelList=new ArrayList();
	/**
	 * 增加多级目录内容
	 * @param sectionHeaderList
	 * @param name
	 */
	@SuppressWarnings("unchecked")
	private void addMultistageContents(ArrayList<ExerciseQuestionSectionHeader> sectionHeaderList, String name) {
		// Builds the breadcrumb: headings separated by the cut-sign image, then a separator and
		// the big item's name; with no headings it shows only the name. conWidth adds up each text
		// measured at 14sp plus each separator's width, to decide whether the row fits.
		isaddOmit=false;
		int conWidth=0; 	//多级目录文字所占宽度
		if(sectionHeaderList==null){
			@SuppressWarnings("static-access")
			View inflate = LayoutInflater.from(this).inflate(R.layout.topic_details_title_item_layout, null);
			TextViewForTypefaceLTZH textViewForTypefaceLTZH=(TextViewForTypefaceLTZH) inflate.findViewById(R.id.tiltle_Item_Tv);
			textViewForTypefaceLTZH.setText(name);
			multilevelList.add(inflate);
			
		}else{
			
			for (int i = 0; i < sectionHeaderList.size(); i++) {
				
				if(i>0){
				ImageView iv=new ImageView(this);
				iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				iv.setImageResource(R.drawable.icon_timu_cutsign);
				multilevelList.add(iv);
				conWidth+=cutsignWidth;
				}
				
				@SuppressWarnings("static-access")
				View inflate = LayoutInflater.from(this).inflate(R.layout.topic_details_title_item_layout, null);
				TextViewForTypefaceLTZH textViewForTypefaceLTZH=(TextViewForTypefaceLTZH) inflate.findViewById(R.id.tiltle_Item_Tv);
				String sectionHeaderTitle = sectionHeaderList.get(i).sectionHeaderTitle;
				textViewForTypefaceLTZH.setText(sectionHeaderTitle);
				multilevelList.add(inflate);
				conWidth+= (int) getTextWidth(sectionHeaderTitle, 14);

			}
				
				
				ImageView iv=new ImageView(this);
				iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				iv.setImageResource(R.drawable.icon_timu_cutsign);
				multilevelList.add(iv);
				conWidth+=cutsignWidth;
				
				@SuppressWarnings("static-access")
				View inflate = LayoutInflater.from(this).inflate(R.layout.topic_details_title_item_layout, null);
				TextViewForTypefaceLTZH textViewForTypefaceLTZH=(TextViewForTypefaceLTZH) inflate.findViewById(R.id.tiltle_Item_Tv);
				textViewForTypefaceLTZH.setText(name);
				multilevelList.add(inflate);
				
				conWidth+=getTextWidth(name, 14);
				
		}
			if (multilevelList==null||multilevelList.size()==0) 
			{
				return;
			}
			int multilevelList_length = multilevelList.size();

			// If the row fits, everything is shown. Three entries or fewer are also shown in full
			// even when too wide.
			if (conWidth < multilevelContentsWidth) {
				
				for (int i = 0; i < multilevelList_length; i++)
				{
					multilevelContents.addView((View) multilevelList.get(i));
				}

			} else if (multilevelList_length <= 3) 
			{
				for (int i = 0; i < multilevelList_length; i++)
				{
					multilevelContents.addView((View) multilevelList.get(i));
				}
			} else {
					// 内容过宽时，中间部分用省略号代替
					for (int i = 0; i < multilevelList_length; i++) 
					{
							if(i<2)
							{
								multilevelContents.addView((View) multilevelList.get(i));
								
							}else if(i>=2&&i<=multilevelList_length-3){
								
								if(!isaddOmit)
								{
								TextView textview=new TextView(this);
								textview.setTextSize(18);
								textview.setTextColor(0xffffffff);
								textview.setText("...");
								multilevelContents.addView(textview);
								isaddOmit=true;
								}
								
							}else{
								multilevelContents.addView((View) multilevelList.get(i));
							}
					}
				}

	}
	/**
	 * 获得字符串内容的宽度
	 * @param text
	 * @param tSize
	 * @return
	 */
    public float getTextWidth(String text,int tSize) {
        // Width in px of the text at tSize sp, using the scaled density and a plain TextPaint, so
        // the views' own typeface is not taken into account.
        TextPaint FontPaint = new TextPaint();
        float density = getResources().getDisplayMetrics().scaledDensity;  
        FontPaint.setTextSize(tSize * density);
        return FontPaint.measureText(text);
        
    }
	// 当前大题ID
	private String bigID;

	// Runs the whole selection again for the current page: cached detail is reloaded, and
	// otherwise a request is sent again.
	public void reloadSamllTopic() {
		onPageSelected(currentProsition);
	}

	/**
	 * flag: 根据flag值判断是从作业还是考试分析过来
	 * 
	 * @param activity
	 * @param reportID
	 * @param paperItems
	 * @param smallID
	 * @param request_url
	 * @param currentSubject
	 * @param flag
	 */
	public static void launchActivity(Activity activity, String reportID,
                                      ArrayList<TeacherMarkResultBigBean> paperItems, String smallID,
                                      String request_url, String currentSubject, int flag) {
		// Variant that carries the flag; the other overload leaves flag at -1 in onCreate.
		Intent intent = new Intent(activity, MarkTestDetailNeoActivity.class);
		intent.putExtra("reportID", reportID);
		intent.putExtra("smallID", smallID);
		intent.putExtra("paperItems", paperItems);
		intent.putExtra("request_url", request_url);
		intent.putExtra("currentSubject", currentSubject);
		intent.putExtra("flag", flag);
		activity.startActivity(intent);
	}

	public static void launchActivity(Activity activity, String reportID,
                                      ArrayList<TeacherMarkResultBigBean> paperItems, String smallID, String request_url, String currentSubject) {
		Intent intent = new Intent(activity, MarkTestDetailNeoActivity.class);
		intent.putExtra("reportID", reportID);
		intent.putExtra("smallID", smallID);
		intent.putExtra("paperItems", paperItems);
		intent.putExtra("request_url", request_url);
		intent.putExtra("currentSubject", currentSubject);
		activity.startActivity(intent);
	}

	/**
	 * 初始化小题号
	 */
	private void initTopicNumberView() {
		
		// The breadcrumb row is the view with id LL_topic_number; the number cells go into
		// LL_small_topic_number inside the scroll view.
		multilevelContents = (LinearLayout) findViewById(R.id.LL_topic_number);
		hsSmallTopicNumber = (HorizontalScrollView) findViewById(R.id.hs_small_topic_number);
		llSmallTopicNumber = (LinearLayout) findViewById(R.id.LL_small_topic_number);
	}
	/**
	 * 获得当前手机的屏幕的宽度，单位为像素
	 */
	private int getScreenParameter() {
		int[] screenWH = UtilMethod.getScreenWH(this);
		// Index 0 of getScreenWH is the width.
		return screenWH[0];
	}
	/**
	 * 预处理小题所属的多级目录
	 */
	private void addSmallTopicContents() {
		
		// tempSectionHeaderList carries the last heading path forward, because a big item may list
		// only the headings it adds, or none. A big item at bigItemDirLevel n needs a path of n-1
		// headings, and level 1 gets no path. Items whose heading list is null are skipped, and
		// their small beans keep their current path.
		ArrayList<ExerciseQuestionSectionHeader> tempSectionHeaderList=null;
		
		for (int i = 0; i < paperItems.size(); i++) {
			
			TeacherMarkResultBigBean teacherMarkResultBigBean = paperItems.get(i);
			
			int bigItemDirLevel = teacherMarkResultBigBean.bigItemDirLevel;
			
			ArrayList<ExerciseQuestionSectionHeader> itemSectionHeaderList = teacherMarkResultBigBean.sectionHeaderList;
			
			if(itemSectionHeaderList!=null){

			int sectionHeaderListSize = itemSectionHeaderList.size();
			
			if(bigItemDirLevel==1){
				
				ergodicAddContents(null, teacherMarkResultBigBean);
				
			}else if(sectionHeaderListSize!=0&&bigItemDirLevel-1==sectionHeaderListSize){

				ergodicAddContents(itemSectionHeaderList, teacherMarkResultBigBean);
		
				tempSectionHeaderList=itemSectionHeaderList;
			}else if(sectionHeaderListSize==0&&(tempSectionHeaderList!=null)&&(bigItemDirLevel-1==tempSectionHeaderList.size())){
				
				ergodicAddContents(tempSectionHeaderList, teacherMarkResultBigBean);
				
			}else if(sectionHeaderListSize==0&&(tempSectionHeaderList!=null)&&(bigItemDirLevel-1<tempSectionHeaderList.size())){
			  
				ArrayList<ExerciseQuestionSectionHeader> tempList=new ArrayList<ExerciseQuestionSectionHeader>();
			  
				for (int j = 0; j < bigItemDirLevel-1; j++) {
					tempList.add(tempSectionHeaderList.get(j));
				}
				ergodicAddContents(tempList, teacherMarkResultBigBean);
				tempSectionHeaderList=tempList;
			  
			}else if((sectionHeaderListSize!=0)&&(tempSectionHeaderList!=null)){
				
				ArrayList<ExerciseQuestionSectionHeader> tempList=new ArrayList<ExerciseQuestionSectionHeader>();
				
				if((bigItemDirLevel-1)<=tempSectionHeaderList.size()){
					
					for (int j = 0; j < bigItemDirLevel-1-sectionHeaderListSize; j++) {
						tempList.add(tempSectionHeaderList.get(j));
					}
				}else{
					
					for (int j = 0; j < tempSectionHeaderList.size(); j++) {
						tempList.add(tempSectionHeaderList.get(j));
					}
				}
				
				for (int j = 0; j < sectionHeaderListSize; j++) {
					tempList.add(itemSectionHeaderList.get(j));
				}
				
				tempSectionHeaderList = tempList;
				ergodicAddContents(tempList, teacherMarkResultBigBean);
			}else if((tempSectionHeaderList!=null)&&((bigItemDirLevel-1)>tempSectionHeaderList.size())){
				
				ArrayList<ExerciseQuestionSectionHeader> tempList=new ArrayList<ExerciseQuestionSectionHeader>();
				tempList.addAll(tempSectionHeaderList);
				
				for (int j = 0; j < sectionHeaderListSize; j++) {
					tempList.add(itemSectionHeaderList.get(j));
				}
				
				tempSectionHeaderList = tempList;
				ergodicAddContents(tempList, teacherMarkResultBigBean);
			}
			
			}
			
		}

	}

	private void ergodicAddContents(
			ArrayList<ExerciseQuestionSectionHeader> sectionHeaderList,
			TeacherMarkResultBigBean teacherMarkResultBigBean) {
		
		ArrayList<TeacherMarkResultSmallBean> smallItems = teacherMarkResultBigBean.smallItems;
		
		if (smallItems != null) {
			for (int i = 0; i < smallItems.size(); i++) {
				// Every small item of the big item gets the same list object, or null for
				// top-level items. The filtered lists reuse these small beans, so the paths
				// survive filter rebuilds.
				smallItems.get(i).sectionHeaderList = sectionHeaderList;

			}

		}

	}
	
	/**
	 * 增加小题号
	 */
	private void addSmallTopicNumber() {
		
		// topicNumber counts cells from 1 across all big items and equals the pager index plus
		// one; lineNumber counts the dividers placed so far.
		int topicNumber = 1, lineNumber = 0;
		
		int screenHalfW = getScreenParameter() / 2;	//屏幕的宽度一半
		
		int viewW = UtilMethod.dp2px(this, 32);	//读取小题号的宽度
		
		// The left spacer is half the screen minus half a cell, for example 540 - 48 = 492px on a
		// 1080px screen with 96px cells, so a scroll of 0 centres the first cell.
		int viewWTemp = screenHalfW - viewW / 2;	//屏幕的宽度一半 - 小题目号宽度的一半

		LinearLayout linearLayoutLeft = new LinearLayout(this);	//左边空白
		
		linearLayoutLeft
				.setLayoutParams(new LinearLayout.LayoutParams(viewWTemp, UtilMethod.dp2px(this, 36)));
		llSmallTopicNumber.addView(linearLayoutLeft);	//加到容器小题号中

		for (int i = 0; i < paperItems.size(); i++) {	//考试项
			
			TeacherMarkResultBigBean teacherMarkResultBigBean = paperItems.get(i);
			
			String name = teacherMarkResultBigBean.name;
			
			String bigID = teacherMarkResultBigBean.bigID;
			ArrayList<TeacherMarkResultSmallBean> smallItems = teacherMarkResultBigBean.smallItems;

			// A divider goes between big items, and none goes before the first.
			if (i >= 1) {
				ImageView iv = new ImageView(this);
				iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				iv.setImageResource(R.drawable.ico_divisionthetopic);
				llSmallTopicNumber.addView(iv);
				lineNumber++;
			}
			for (int j = 0; j < smallItems.size(); j++) {
				@SuppressWarnings("static-access")
				View view = LayoutInflater.from(this).inflate(
						R.layout.small_topic_item_template, null);
				MyTextViewForTypefaceIMP topicNumberTv = (MyTextViewForTypefaceIMP) view
						.findViewById(R.id.top_Item_tv);

				TeacherMarkResultSmallBean teacherMarkResultSmallBean = smallItems
						.get(j);

				String smallItemID = teacherMarkResultSmallBean.smallID;
				
				ArrayList<ExerciseQuestionSectionHeader> sectionHeaderList = teacherMarkResultSmallBean.sectionHeaderList;

				// Everything showViewpager needs is packed into the tag. The order of these ten
				// values is read by index there and in addLinlearLayoutItemListener.
				Object[] topicNumberOrviewWTemp = {topicNumber, viewWTemp,
						lineNumber, smallItemID, teacherMarkResultSmallBean,
						screenHalfW, viewW,sectionHeaderList,name,bigID};

				view.setTag(topicNumberOrviewWTemp);

				topicNumberTv.setTextColor(getResources().getColor(
						R.color.color_a8f0ff));
				topicNumberTv.setText(teacherMarkResultSmallBean.sortID);
				topicNumber++;
				// topicLinearLayout keeps the cells in pager order, so topicLinearLayout.get(i) is
				// page i.
				topicLinearLayout.add(view);
				llSmallTopicNumber.addView(view);

			}

		}

		// A matching right spacer lets the last cell scroll to the centre as well.
		LinearLayout linearLayoutRight = new LinearLayout(this);
		linearLayoutRight
				.setLayoutParams(new LinearLayout.LayoutParams(viewWTemp, UtilMethod.dp2px(
						this, 36)));
		llSmallTopicNumber.addView(linearLayoutRight);

	}

	private List<View> topicLinearLayout = new ArrayList<View>();
	// True until cell 1 has been tapped once after a build or rebuild; each filter sets it back to
	// true.
	private boolean isFrist=true;
	
	/**
	 * 给小题号加入监听事件
	 */
	public void addLinlearLayoutItemListener() {

		for (int i = 0; i < topicLinearLayout.size(); i++) {
			View linearLayout = topicLinearLayout.get(i);

			Object[] topicNumberOrviewWTemp = (Object[]) linearLayout.getTag();
			final int topicNumber = (Integer) topicNumberOrviewWTemp[0];

			linearLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// setCurrentItem(0) on a pager already at page 0 fires no page change, so the
					// first tap on cell 1 selects page 0 directly.
					if(topicNumber==1&&isFrist){   //如果点击第一小题号
						 onPageSelected(0);
						 isFrist=false;
					}
					markt_pv.setCurrentItem(topicNumber - 1);
					// Swiping stays off from init until a number cell has been tapped once.
					markt_pv.setCanScroll(true);

				}
			});
		}

	}

	private ImageView v_fill_IV;

	private void init() {
		number_tv = (MyTextViewForTypefaceZH) findViewById(R.id.number_tv);
		v_fill_IV = (ImageView) findViewById(R.id.v_fill_IV);
		markt_pv = (MainViewPager) findViewById(R.id.markt_pv);
		markt_pv.setCanScroll(false); // 设置交互
		mRLBottomSetting=(RelativeLayout) findViewById(R.id.rl_bottom_setting);
		mark_bark_image_button = (ImageButton) findViewById(R.id.mark_bark_image_button);
		mark_setting_image_button = (ImageButton) findViewById(R.id.mark_setting_image_button);
		// With flag 99 the button shows the text-size icon, and onClick gives it the matching
		// behaviour.
		if (flag == 99) {
			mark_setting_image_button.setImageResource(R.drawable.btn_wordset);
		}
		mark_collection_error_image_button = (ImageButton) findViewById(R.id.mark_collection_error_image_button);
		mark_collection_error_image_button.setImageResource(R.drawable.mark_collection_back);
		mark_exercise_image_button = (ImageButton) findViewById(R.id.mark_exercise_image_button);
		mark_voice_image_button = (ImageButton) findViewById(R.id.mark_voice_image_button);
		mark_voice_animation_image = (ImageView) findViewById(R.id.mark_voice_animation_image);
		mNeoAdapter = new MarkTestDetailNeoAdapter(getSupportFragmentManager());
		// Keeps up to five pages on each side of the current one alive.
		markt_pv.setOffscreenPageLimit(5);
		markt_pv.setAdapter(mNeoAdapter);
		initTopicNumberView(); //动态加载小题号
		// The cells must exist before listeners are attached to them, and initFragment then adds
		// the pages in the same order.
		addSmallTopicNumber();
		addLinlearLayoutItemListener();
		markt_pv.setOnPageChangeListener(this);
		mark_bark_image_button.setOnClickListener(this);
		mark_setting_image_button.setOnClickListener(this);
		mark_collection_error_image_button.setOnClickListener(this);
		mark_exercise_image_button.setOnClickListener(this);
		mark_voice_image_button.setOnClickListener(this);
		mark_voice_animation_image.setOnClickListener(this);
		initFragment();
	}

	/**
	 * Fragment的初始化
	 */
	private void initFragment() {
		// Creates one fragment per small item, walked in the same order as addSmallTopicNumber, so
		// page i belongs to cell i. Each fragment reports audio and page events back here through
		// PlayerListener.
		for (int i = 0; i < paperItems.size(); i++) {
			smallBeans.addAll(paperItems.get(i).smallItems);
			for (TeacherMarkResultSmallBean bean : paperItems.get(i).smallItems) {
				MarkTestDetailNeoFragment tempFragment ;
				if(request_url.endsWith("/yjy/item/small-item-analyze-v32-h5")){
					tempFragment = new MarkTestDetailNeoFragment(TYPE_WHERE_TEST);
					
				}else{
					tempFragment = new MarkTestDetailNeoFragment(null);
				}
				tempFragment.setOnPlayerListener(this);
				mNeoAdapter.AddAll(tempFragment);
			}
		}
	}

	/**
	 * 请求网络数据的传值
	 * 
	 * @param smallID
	 * @param reportID
	 */
	private void setMarkRequest(String smallID, String reportID) {
		// Nothing is sent unless the current fragment's getBooleanBean returns true. The reply
		// goes to response with code 0, and a failure only shows a toast.
		if (fragment != null && fragment.getBooleanBean()) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("smallID", smallID);
			map.put("reportID", reportID);
			noHttpRequest.postStringRequest(request_url, map,
					HttpProgressDialog.createDialog(this), new NoHttpRequest.HttpResult() {

						@Override
						public void responseSuccess(String renponseStr) {
							response(renponseStr, 0);
						}

						@Override
						public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
							ToastUtil.showToast(MarkTestDetailNeoActivity.this,
									errorBean.errorMsg);
						}
					});
		}
	}

	// ----- Listener
	// 添加到错题本
	private void addToErrorBook() {
		if (bean == null) {
			return;
		}
		
		HashMap<String, String> hmaiCollect =new HashMap<String, String>();
		
		// Adds the current item with collectType "1"; removeToErrorBook posts the same body with
		// "2". collectItems is JSON built by concatenation, with topicId and smallItemId inserted
		// unquoted and errorId set to 0.
		hmaiCollect.put("collectItems", "[{\"topicId\":"+bean.topicID+",\"smallItemId\":"+bean.smallID+",\"errorId\":"+0+"}]");
		hmaiCollect.put("toCollectionIds", "");
		hmaiCollect.put("collectType", "1");
		
		noHttpRequest.postStringRequest("https://api.learning.example/v3/collections/cancel-collect",
				hmaiCollect,
				HttpProgressDialog.createDialog(MarkTestDetailNeoActivity.this), new NoHttpRequest.HttpResult() {
					
					@Override
					public void responseSuccess(String renponseStr) {
						// On success the cached count for currentProsition goes up by one and the
						// fragment shows it, so "4" becomes "5". If the page has no cache entry or
						// no count, only response(…, 1) runs.
						if(itemMap!=null&&itemMap.containsKey(currentProsition)){
							if(itemMap.get(currentProsition).collectNumber != null) {
								int i = Integer.parseInt(itemMap.get(currentProsition).collectNumber);
								i++;
								itemMap.get(currentProsition).collectNumber=i+"";
								fragment.setCollectNumber(itemMap.get(currentProsition).collectNumber);
								
							}
						}
						response(renponseStr, 1);
					}
					
					@Override
					public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
						// On failure the not-added state is restored, isTheCollection is released
						// and the button shakes.
						bean.isAddErrorbook = "0";
						isTheCollection = false;
						ToastUtil.showToast(MarkTestDetailNeoActivity.this,
								errorBean.errorMsg);
						Animation shake = AnimationUtils.loadAnimation(
								MarkTestDetailNeoActivity.this,
								R.anim.shake);
						mark_collection_error_image_button
								.startAnimation(shake);
					}
				});
	}

	// 从错题本中移除
	private void removeToErrorBook() {
		if (bean == null) {
			return;
		}
		
       HashMap<String, String> hmaiCollect =new HashMap<String, String>();
		
		hmaiCollect.put("collectItems", "[{\"topicId\":"+bean.topicID+",\"smallItemId\":"+bean.smallID+",\"errorId\":"+0+"}]");
		hmaiCollect.put("toCollectionIds", "");
		hmaiCollect.put("collectType", "2");
		
		noHttpRequest.postStringRequest("https://api.learning.example/v3/collections/cancel-collect",
				hmaiCollect,
				HttpProgressDialog.createDialog(MarkTestDetailNeoActivity.this), new NoHttpRequest.HttpResult() {
					
			@Override
			public void responseSuccess(String renponseStr) {
				
				// On successful removal the count goes down by one. The state, the icon and the
				// lock are reset right here, with no animation.
				if(itemMap!=null&&itemMap.containsKey(currentProsition)){
					if(itemMap.get(currentProsition).collectNumber != null){
						int i = Integer.parseInt(itemMap.get(currentProsition).collectNumber);
						i--;
						itemMap.get(currentProsition).collectNumber=i+"";
						fragment.setCollectNumber(itemMap.get(currentProsition).collectNumber);
					}
				}
				
				
				ToastDialog.getInstance(MarkTestDetailNeoActivity.this)
				.show(R.string.str_remove_collect);
		       bean.isAddErrorbook = "0";
				mark_collection_error_image_button
						.setImageResource(R.drawable.mark_collection_back);
				isTheCollection = false;
				
			}
			
			@Override
			public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
				// On failure the item stays marked as added.
				bean.isAddErrorbook = "1";
				isTheCollection = false;
				ToastDialog.getInstance(MarkTestDetailNeoActivity.this)
						.show(errorBean.errorMsg);
				
			}
		});
			}

	@Override
	public void AudioFilePlayMillisecTime(long PlayedMillisecTime) {
		// Each progress tick from the remark player shows the playing animation in place of the
		// voice button, through message 4 on the main thread.
		handler.sendEmptyMessage(4);
	}

	@Override
	public void onDismiss() {
		// The icon is refreshed because reading the remark may have set hasReadRemark.
		UpdataVoiceButton(bean);
	}

	@Override
	public void AudioFilePlayOver() {
		// Playback has ended: the animation stops and the voice button returns with its read-state
		// icon.
		if (animation_mark_voice != null) {
			animation_mark_voice.stop();
		}
		mark_voice_image_button.setVisibility(View.VISIBLE);
		UpdataVoiceButton(bean);
		mark_voice_animation_image.setVisibility(View.GONE);
		if (player != null) {
			player.stop();
		}
	}

	@Override
	public void AduioFilePlayFail() {
		// Same reset as on completion, but the icon is not refreshed.
		if (animation_mark_voice != null) {
			animation_mark_voice.stop();
		}
		if (mark_voice_image_button != null) {
			mark_voice_image_button.setVisibility(View.VISIBLE);
		}

		if (mark_voice_animation_image != null) {
			mark_voice_animation_image.setVisibility(View.GONE);
		}
		if (player != null) {
			player.stop();
		}
	}

	/**
	 * 设置数据
	 * 备注：hasReadRemark 0表示未读，1表示已读
	 * @param bean
	 */
	private void setVaule(MarkTestDetailBean bean) {
		// Sets the bottom buttons from a detail bean and does nothing for null. A text remark
		// decides the voice button's icon even when audio also exists. With only audio, the icon
		// shows the read state; with neither, the button is hidden.
		if (bean != null) {
			if (!TextUtils.isEmpty(bean.remark)) {//文字点评优先
				if ("0".equals(bean.hasReadRemark)) {// 未读
					mark_voice_image_button.setImageResource(R.drawable.mark_comment_back);
					mark_voice_image_button.setVisibility(View.VISIBLE);
				} else {
					mark_voice_image_button.setImageResource(R.drawable.mark_comment_back_hasreadremark);
					mark_voice_image_button.setVisibility(View.VISIBLE);
				}
			} else {// 语音
				if (!TextUtils.isEmpty(bean.audioRemark)) {
					if ("1".equals(bean.hasReadRemark)) {// 已读
						mark_voice_image_button.setImageResource(R.drawable.mark_voice_back_hasr_eadr_emark);
						mark_voice_image_button.setVisibility(View.VISIBLE);
					} else {
						mark_voice_image_button.setImageResource(R.drawable.mark_voice_back);
						mark_voice_image_button.setVisibility(View.VISIBLE);
					}
				} else {
					mark_voice_image_button.setVisibility(View.GONE);
				}
			}
			// isAddErrorbook "0" shows the add icon; anything else shows the added icon.
			if (bean.isAddErrorbook.equals("0")) {
				mark_collection_error_image_button.setImageResource(R.drawable.mark_collection_back);
			} else {
				mark_collection_error_image_button.setImageResource(R.drawable.btn_collection_slc);
			}


	        String exerciseCount = bean.exerciseCount;

 	        // Exercise is offered only when exerciseCount is numeric and at least 1. For example,
 	        // "0" or non-numeric text disable the button and "3" enables it.
 	        if (UtilMethod.isNum(exerciseCount)) {
				int count = Integer.parseInt(exerciseCount);
				if (count < 1) {
					mark_exercise_image_button.setImageResource(R.drawable.btn_exercise_nor_dis);
					mark_exercise_image_button.setClickable(false);
				} else {
					mark_exercise_image_button.setImageResource(R.drawable.mark_exercise_back);
					mark_exercise_image_button.setClickable(true);
				}
			}else{
				mark_exercise_image_button.setImageResource(R.drawable.btn_exercise_nor_dis);
				mark_exercise_image_button.setClickable(false);
			}
		}
	}

	/**
	 * 更新语音按钮
	 * 
	 * @param bean
	 */
	public void UpdataVoiceButton(MarkTestDetailBean bean) {
		// Same voice-icon rules as setVaule, without touching the collection and exercise buttons.
		// It is used after the dialog closes and after remark playback ends.
		if (bean != null) {
			if (!TextUtils.isEmpty(bean.remark)) {
				
				if ("0".equals(bean.hasReadRemark)) {
					mark_voice_image_button.setImageResource(R.drawable.mark_comment_back);
					mark_voice_image_button.setVisibility(View.VISIBLE);
				} else {
					mark_voice_image_button.setImageResource(R.drawable.mark_comment_back_hasreadremark);
					mark_voice_image_button.setVisibility(View.VISIBLE);
				}
				
			} else {// 语音
				if (!TextUtils.isEmpty(bean.audioRemark)) {
					if ("1".equals(bean.hasReadRemark)) {
						mark_voice_image_button
								.setImageResource(R.drawable.mark_voice_back_hasr_eadr_emark);
						mark_voice_image_button.setVisibility(View.VISIBLE);
					} else {
						mark_voice_image_button
								.setImageResource(R.drawable.mark_voice_back);
						mark_voice_image_button.setVisibility(View.VISIBLE);
					}
				} else {
					mark_voice_image_button.setVisibility(View.GONE);
				}
			}
		}
	}

	// ----- Player
	private AnimationDrawable animation_mark_voice;
	private FLMediaPlayer player;
	// Last selected page index; it is the key into itemMap in the collection callbacks.
	private int currentProsition;
	// Maps bigID to stem state; filled by changeWebViewStemState.
	private HashMap<String, String> stemStateMap = new HashMap<>();
	private boolean isResetViewPager = false;
	private int this_page_position = 0;
	// Pages whose detail has been requested or served from cache. It is cleared together with
	// itemMap on every filter change, because page indices then refer to a new list.
	private List<Integer> positionList = new ArrayList<>();
	// Detail beans by page index, filled by response code 0 and by marking a remark read.
	private HashMap<Integer, MarkTestDetailBean> itemMap = new HashMap<>();
	private MarkTestVoiceDialog mVoiceDialog;

	/**
	 * 界面更新消息处理
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				setVaule(bean);
				break;
			case 4:
				setAnimation();
				break;
			case 7:
				bean.isAddErrorbook = "1";
				mark_collection_error_image_button
						.setImageResource(R.drawable.btn_collection_slc);
				break;
				case 8: stopRemarkVoice();
				break;
				case 9: mRLBottomSetting.setVisibility(View.VISIBLE);
				break;
				default:
				break;
			}
		}
	};

	@SuppressWarnings("deprecation")
	private ScreenListener screenListener;

	// Replaces the voice button with the animation image and starts the frame animation set as its
	// background.
	private void setAnimation() {
		mark_voice_image_button.setVisibility(View.GONE);
		mark_voice_animation_image.setVisibility(View.VISIBLE);
		mark_voice_animation_image.setBackgroundResource(R.anim.mark_test_loading);
		animation_mark_voice = (AnimationDrawable) mark_voice_animation_image.getBackground();
		animation_mark_voice.start();
	}

	@Override
	public void pageFinished() {
		// When the fragment's page finishes loading, the in-page audio state is sent again so the
		// new page's control matches playback.
		judgeAudioId(fragment.details_pages_webview);
	}

	private String mCurrentAudioUrl;
	private String mCurrentAudioId;
	private int mCurrentMediePlayState;
	// Play-state codes sent to the page through app2js_set_state.
	private static final int MEDIE_PLAY_STATE_PLAY = 2;
	private static final int MEDIE_PLAY_STATE_PAUSE = 3;
	private static final int MEDIE_PLAY_STATE_PLAYOVER = 4;
	private Player mEnglishplayer;

	// If the tracked audio (mCurrentAudioId) is one of this item's audio entries, its state and
	// progress are pushed to the page. Otherwise in-page playback stops and the ID is set to "-1";
	// a still-null ID also counts as no match.
	private void judgeAudioId(WebView webView) {
		if (webView != null && bean != null) {
			// 判断音频语音有同一Id,如有，继续播放，如无，停止播放
			boolean hasEqual = false;
			if (bean.audioItemList != null && bean.audioItemList.size() > 0) {
				for (MarkTestDetailBean.AudioItemBean audioItemBean : bean.audioItemList) {
					if (audioItemBean.audioId.equals(mCurrentAudioId)) {
						hasEqual = true;
					}
				}
			}
			if (hasEqual) {
				setAudioPlayState(webView, mCurrentAudioId, mCurrentMediePlayState,
								mEnglishplayer.getProgress());
			} else {
				mEnglishplayer.stop();
        		mCurrentAudioId = "-1";
			}
		}
	}

	// Finds the URL for an audio ID in the current bean and remembers it in mCurrentAudioUrl; it
	// returns "" when the ID is not found. bean must be non-null.
	private String getAudioUrlByAudioId(String audioId) {
		if (bean.audioItemList != null && bean.audioItemList.size() > 0) {
			for (MarkTestDetailBean.AudioItemBean audioItemBean : bean.audioItemList) {
				if (audioItemBean.audioId.equals(audioId)) {
					mCurrentAudioUrl = audioItemBean.audioUrl;
					return mCurrentAudioUrl;
				}
			}
		}
		return "";
	}

	// Calls the page's app2js_set_state through loadUrl, posted to the WebView's thread. The
	// values are concatenated unquoted, so audioId 12, state 3 and progress 4500 give
	// app2js_set_state(12,3,4500).
	public void setAudioPlayState(final WebView webView, final String audioId,
			final int state, final int speedOfProgress) {
		webView.post(new Runnable() {
			@Override
			public void run() {				
				webView.loadUrl("javascript:msxapp.app2js_set_state(" + audioId + "," + state + "," + speedOfProgress + ")");
			}
		});
	}

	// Called by the fragment when the page asks to play: the remark is stopped, the ID and state
	// are recorded, and the item's URL is played.
	@Override
	public void app_play_audio(String audioId) {
		handler.sendEmptyMessage(8);
		mCurrentMediePlayState = MEDIE_PLAY_STATE_PLAY;
		mCurrentAudioId = audioId;
		String url = getAudioUrlByAudioId(audioId);
		mEnglishplayer.playUrl(url);
	}

	// Sends the pause state with the current progress to the page, then pauses.
	@Override
	public void app_pause_audio(String audioId) {
		mCurrentMediePlayState = MEDIE_PLAY_STATE_PAUSE;
		mCurrentAudioId = audioId;
		onAudioPlayPositionListener(mEnglishplayer.getProgress(), false);
		mEnglishplayer.pause();
	}

	@Override
	public void app_continue_audio(String audioId) {
		// Resumes the URL found for audioId; mCurrentAudioId is not changed here.
		handler.sendEmptyMessage(8);
		mCurrentMediePlayState = MEDIE_PLAY_STATE_PLAY;
		mEnglishplayer.continueplay(getAudioUrlByAudioId(audioId), -1);
	}

	@Override
	public void app_forward_audio(String audioId, String second) {
		// second must be integer text; Integer.valueOf throws NumberFormatException otherwise.
		mEnglishplayer.continueplay(getAudioUrlByAudioId(audioId),
				Integer.valueOf(second));
	}

	@Override
	public void onAudioPlayPositionListener(int position, boolean isComplete) {
		// Completion becomes state 4. Every call pushes the state and position to
		// fragment.mWebView when it exists.
		if (isComplete) { // 播放完毕
			mCurrentMediePlayState = MEDIE_PLAY_STATE_PLAYOVER;
		}

		if (fragment != null) {
			if (fragment.mWebView != null) {
				this.setAudioPlayState(fragment.mWebView, mCurrentAudioId,
						mCurrentMediePlayState, position);
			}
		}
	}

	@Override
	public void onAduioFilePlayFail() {
		ToastUtil.showToast(this, getResources().getString(R.string.str_play_exception));
	}

	/**
	 * 显示全部题目
	 */
	private void showAllProblems() {
		// Rebuild order: reset the first-tap flag and the indexes, set a new adapter for the
		// refilled paperItems, add fragments, then rebuild the strip cells and their listeners.
		// Cell 0 is clicked after 1s so page 0 loads.
		isFrist=true;
		index = 0;
		this_page_position = 0;
		mNeoAdapter=null;
		mNeoAdapter = new MarkTestDetailNeoAdapter(getSupportFragmentManager());
		// For "all", paperItems is refilled from allPaperItems.
		paperItems.clear();
		paperItems.addAll(allPaperItems);
		markt_pv.setAdapter(mNeoAdapter);
		initFragment();
		topicLinearLayout.clear();
		llSmallTopicNumber.removeAllViews();
		highlightedTextView=null;
		addSmallTopicNumber();
		addLinlearLayoutItemListener();
		
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				topicLinearLayout.get(0).performClick();
			}
		}, 1000);
	}

	/**
	 * 筛选出错题
	 */
	private void filterErrorProblems() {
		// Builds new big beans that carry only name, bigID and the small items whose isRight is
		// "0", and drops big items left empty. The small beans are the same objects as in
		// allPaperItems.
		errorProblemList = new ArrayList<TeacherMarkResultBigBean>();
		if(errorProblemList.size()==0){
		TeacherMarkResultBigBean bigTemp;
		ArrayList<TeacherMarkResultSmallBean> smallsTemp;
		for (TeacherMarkResultBigBean bigBean : allPaperItems) {
			bigTemp = new TeacherMarkResultBigBean();
			smallsTemp = new ArrayList<TeacherMarkResultSmallBean>();
			for (TeacherMarkResultSmallBean smallBean : bigBean.smallItems) {
				if ("0".equals(smallBean.isRight)) {
					smallsTemp.add(smallBean);
				}
			}
			bigTemp.name = bigBean.name;
			bigTemp.bigID = bigBean.bigID;
			bigTemp.smallItems = smallsTemp;
			if (smallsTemp.size() > 0) {
				errorProblemList.add(bigTemp);
			}
		}
		}
	}

	private void showErrorProblems() {
		isFrist=true;
		index = 0;
		this_page_position = 0;
		// This path also empties the old adapter's list before replacing it.
		mNeoAdapter.clear();
		mNeoAdapter = null;
		mNeoAdapter = new MarkTestDetailNeoAdapter(getSupportFragmentManager());
		paperItems.clear();
		paperItems.addAll(errorProblemList);
		markt_pv.setAdapter(mNeoAdapter);
		initFragment();
		topicLinearLayout.clear();
		llSmallTopicNumber.removeAllViews();
		highlightedTextView = null;
		addSmallTopicNumber();
		addLinlearLayoutItemListener();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				topicLinearLayout.get(0).performClick();
			}
		}, 1000);

	}

	/**
	 * 整理出评语,过滤掉无评语的题
	 */
	private void filterCommentProblems() {
		// Same shape, keeping the small items whose isHasComment is "1".
		commentProblemList = new ArrayList<TeacherMarkResultBigBean>();
		if(commentProblemList.size()==0){
		TeacherMarkResultBigBean bigTemp;
		ArrayList<TeacherMarkResultSmallBean> smallsTemp;
		for (TeacherMarkResultBigBean bigBean : allPaperItems) {
			bigTemp = new TeacherMarkResultBigBean();
			smallsTemp = new ArrayList<TeacherMarkResultSmallBean>();
			for (TeacherMarkResultSmallBean smallBean : bigBean.smallItems) {
				if ("1".equals(smallBean.isHasComment)) {
					smallsTemp.add(smallBean);
				}
			}
			bigTemp.name = bigBean.name;
			bigTemp.bigID = bigBean.bigID;
			bigTemp.smallItems = smallsTemp;
			if (smallsTemp.size() > 0) {
				commentProblemList.add(bigTemp);
			}
		}
		}
	}

	private void showCommentProblems() {
		isFrist=true;
		index = 0;
		this_page_position = 0;
		mNeoAdapter = null;
		mNeoAdapter = new MarkTestDetailNeoAdapter(getSupportFragmentManager());
		paperItems.clear();
		paperItems.addAll(commentProblemList);
		markt_pv.setAdapter(mNeoAdapter);
		initFragment();
		topicLinearLayout.clear();
		llSmallTopicNumber.removeAllViews();
		highlightedTextView = null;
		addSmallTopicNumber();
		addLinlearLayoutItemListener();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				topicLinearLayout.get(0).performClick();
			}
		}, 1000);
	}

	/**
	 * 筛选出错题或有点评的题
	 */
	private void filterErrorOrCommentProblems() {
		// Keeps small items that are wrong or have a comment, the union of the two other filters.
		errorOrCommentList = new ArrayList<TeacherMarkResultBigBean>();
		if(errorOrCommentList.size()==0){
		TeacherMarkResultBigBean bigTemp;
		ArrayList<TeacherMarkResultSmallBean> smallsTemp;
		for (TeacherMarkResultBigBean bigBean : allPaperItems) {
			bigTemp = new TeacherMarkResultBigBean();
			smallsTemp = new ArrayList<TeacherMarkResultSmallBean>();
			for (TeacherMarkResultSmallBean smallBean : bigBean.smallItems) {
				if ("0".equals(smallBean.isRight) || "1".equals(smallBean.isHasComment)) {
					smallsTemp.add(smallBean);
				}
			}
			bigTemp.name = bigBean.name;
			bigTemp.bigID = bigBean.bigID;
			bigTemp.smallItems = smallsTemp;
			if (smallsTemp.size() > 0) {
				errorOrCommentList.add(bigTemp);
			}
		}
		}
	}

	private void showErrorOrCommentProblems() {
		isFrist=true;
		index = 0;
		this_page_position = 0;
		mNeoAdapter = null;
		mNeoAdapter = new MarkTestDetailNeoAdapter(getSupportFragmentManager());
		paperItems.clear();
		paperItems.addAll(errorOrCommentList);
		markt_pv.setAdapter(mNeoAdapter);
		initFragment();
		topicLinearLayout.clear();
		llSmallTopicNumber.removeAllViews();
		highlightedTextView = null;
		addSmallTopicNumber();
		addLinlearLayoutItemListener();
		// The rebuild is the same as showAllProblems, but cell 0 is clicked after 500ms.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				topicLinearLayout.get(0).performClick();
			}
		}, 500);
	}
	
	// Returns true only when currentSubject is non-empty and equals one of four fixed subject
	// names.
	private boolean getIsShowAddErrorBtn(){
		return (!TextUtils.isEmpty(currentSubject)) &&
				(currentSubject.equals("物理") ||
						 currentSubject.equals("化学") ||
								 currentSubject.equals("生物")||
										 currentSubject.equals("数学"));
	}

	/**  ------弹出的PopWindow UI----------  */
	private ProblemDetailSettingUI mSettingUI;
	// The panel is told whether any wrong or commented items exist, then added hidden as child 1
	// of the activity layout's root. The root's first child must be a ViewGroup.
	private void initSettingUI() {
		boolean hasError = true;
		if (errorProblemList == null || errorProblemList.size() == 0) {
			hasError = false;
		}
		boolean hasComment = true;
		if (commentProblemList == null || commentProblemList.size() == 0) {
			hasComment = false;
		}
		
		ViewGroup container = (ViewGroup)((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
		mSettingUI = new ProblemDetailSettingUI(getLayoutInflater(), container, this,hasError,hasComment);
		mSettingUI.setOnSettingChangedListener(this);
		container.addView(mSettingUI.getView(),1);
		mSettingUI.getView().setVisibility(View.GONE);
	}

	
    private void showSettingUI() {
    	if (mSettingUI != null) {
    		mSettingUI.showUI();
    	}
    }


	@Override
	public void onFilterChanged(ProblemDetailSettingUI.FilterType filterType) {
		// Each filter clears positionList and itemMap first, because page indices will then point
		// at a different list.
		switch (filterType) {
		case FILTER_TYPE_ALL:					// 全部
			positionList.clear();
			itemMap.clear();
			showAllProblems();
			break;
		case FILTER_TYPE_ERROR:					// 只看错题
			positionList.clear();
			itemMap.clear();
			showErrorProblems();
			break;
		case FILTER_TYPE_COMMENT:				// 只看点评
			positionList.clear();
			itemMap.clear();
			showCommentProblems();
			break;
		case FILTER_TYPE_ERROR_OR_COMMENT:		// 只看错题或点评
			positionList.clear();
			itemMap.clear();
			showErrorOrCommentProblems();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFontSizeChanged() {
		// Applies the stored size, or 0 when none is stored, to the current fragment.
		int changeTextSize = UtilSharedpreferences.getIntSetting(this,"set_text_size", 0);
		if (fragment != null) {
			fragment.setWebView(changeTextSize);
		}
	}

	// Registers for the in-app UPDATE_TEXT_SIZE_KEY broadcast; the receiver is unregistered in
	// onDestroy.
	private void registerHomeKeyReceiver(Context context) {
		changeWebViewTextSizeReceiver = new ChangeWebViewTextSizeReceiver();
		final IntentFilter changeTextSizeFilter = new IntentFilter();
		changeTextSizeFilter.addAction(UPDATE_TEXT_SIZE_KEY);
		context.registerReceiver(changeWebViewTextSizeReceiver, changeTextSizeFilter);
	}
	private void unregisterHomeKeyReceiver(Context context) {
		if (null != changeWebViewTextSizeReceiver) {
			context.unregisterReceiver(changeWebViewTextSizeReceiver);
		}
	}

	public class ChangeWebViewTextSizeReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Same effect as onFontSizeChanged, but without checking fragment.
			if (action.equals(UPDATE_TEXT_SIZE_KEY)) {
				int changeTextSize = UtilSharedpreferences.getIntSetting(MarkTestDetailNeoActivity.this,"set_text_size", 0);
				fragment.setWebView(changeTextSize);
			}
		}
	}
	private static final String UPDATE_TEXT_SIZE_KEY = "UPDATE_TEXT_SIZE_KEY";
	private ChangeWebViewTextSizeReceiver changeWebViewTextSizeReceiver = null;

	// Returns true only when there is an active network whose info reports it as available; a null
	// context gives false.
	public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

	@SuppressLint("NewApi")
	class MarkTestDetailNeoAdapter extends FragmentStatePagerAdapter {
		/**
		 * Fragments in page order. getItem returns these same instances, which is why
		 * onPageSelected can cast the adapter's item and call it directly.
		 */
		private List<MarkTestDetailNeoFragment> whyList = new ArrayList<MarkTestDetailNeoFragment>();

		public MarkTestDetailNeoAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Appends one page and notifies the pager.
		 */
		public void AddAll(MarkTestDetailNeoFragment tempFragment) {
			this.whyList.add(tempFragment);
			notifyDataSetChanged();
		}
		public void clear() {
			this.whyList.clear();
			notifyDataSetChanged();
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}

		@Override
		public Fragment getItem(int position) {
			return whyList.get(position);
		}

		@Override
		public int getCount() {
			return whyList.size();
		}
	}

}
