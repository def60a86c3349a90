/*
 * Runs one subjective exercise task: it fetches the task by studentTaskID, flattens its questions
 * into a numbered strip and a ViewPager of fragments, and loads each question's page in a WebView
 * on first visit. While isTimer is set, a Handler counts spent seconds and saves them once a
 * minute; leaving saves a final time and closes only after that request answers. The pages drive a
 * shared Player through the JS bridge, and the activity reports playback back to the current page,
 * keyed by mCurrentAudioId and mCurrentMediePlayState. mItemNumList, mTextList and mFragments are
 * filled together in setTitleNum, so one index (mCurrent) addresses all three.
 */
package com.ralrinex.msx.week_exercise.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.WebViewBaseActivity;
import com.ralrinex.msx.util.Player;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;
import com.ralrinex.msx.util.sharedpreferences.UtilSharedpreferences;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceIMP;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;
import com.ralrinex.msx.week_exercise.bean.DoSubjectNumBean;
import com.ralrinex.msx.week_exercise.bean.SubjectiveAudioBean;
import com.ralrinex.msx.week_exercise.bean.SubjectiveBean;
import com.ralrinex.msx.week_exercise.bean.SubjectiveItemBean;
import com.ralrinex.msx.week_exercise.bean.SubjectiveSamllItemBean;
import com.ralrinex.msx.week_exercise.bean.ViewBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class WeekExerDoSubjectActivity extends WebViewBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, NoHttpRequest.HttpResultWithTag, Player.OnAudioPlayPositionListener {
	private ViewPager mViewPager;
	private MyTextViewForTypefaceZH dosuject_title_suject;
	private LinearLayout dosuject_title_num_ll;
	private HorizontalScrollView dosuject_title_sc;
	private ImageView dosuject_title_back;
	/**
	 * Half the screen width minus 16dp, put on both sides of the number strip so that
	 * ClickSubjectNum's scrollX puts the selected 32dp number in the middle of the screen.
	 */
	private int mPadding;
	private ImageButton dosuject_imagebutton;
	private MyTextViewForTypefaceIMP dosuject_title_fen;
	private MyTextViewForTypefaceIMP dosuject_title_miao;
	/**
	 * Seconds spent so far; it starts from the launch extra and grows by one on each tick.
	 */
	private int mTime;
	private boolean isTimer;
	/**
	 * Sent as the save step when above 3; otherwise the step is "3".
	 */
	private int status;
	private String studentTaskID;
	private Player player;
	private int textSize;
	private MyAdapter myAdapter;
	protected HttpProgressDialog progressDialog;
	/**
	 * Selected index into mItemNumList, mTextList and mFragments alike.
	 */
	private int mCurrent = 0;
	private List<DoSubjectNumBean> mItemNumList = new ArrayList<DoSubjectNumBean>();
	private List<ViewBean> mTextList = new ArrayList<ViewBean>();
	private List<WeekExerDoSubjectFragment> mFragments = new ArrayList<WeekExerDoSubjectFragment>();
	private WeekExerDoSubjectFragment mCurrentFragment;
	private SubjectiveBean bean;
	/**
	 * Set to 2 on play or continue, 3 on pause and 4 when the player reports completion; 1 is only
	 * sent together with id "0" when the audio is reset.
	 */
	private String mCurrentAudioId;
	private int mCurrentMediePlayState;
	private String mCurrentAudioUrl;
	/**
	 * Positions whose WebView has already had its URL loaded; later visits only update the text
	 * size.
	 */
	private List<Integer> mIndexs = new ArrayList<>();
	private jsHandler mJSHandler = new jsHandler();
	private NoHttpRequest noHttpRequest = new NoHttpRequest();
	private String user_id;

	@Override
	protected void pageFinished() {
		// Once a page finishes loading, its audio controls are brought in line with the current
		// playback.
		if (mItemNumList != null && mCurrentFragment != null && mCurrentFragment.fragment_dosub_web != null)
			judgeAudioId(mItemNumList.get(mCurrent), mCurrentFragment.fragment_dosub_web);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exer_dosubject);
		initData();
		initView();
		initClick();
		// Shows the starting time and, when timed, starts the one-second tick; the 60-second
		// message starts the periodic save.
		startTime();
		if (isTimer)
			mHandler.sendEmptyMessageDelayed(1, 60000L);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("studentTaskID", studentTaskID);
		// Request tag 0; its answer builds the whole screen in responseSuccess.
		noHttpRequest.postFileOrStringRequest(0, "https://api.msx.example/ipractice/exercise/get-subjective", map, HttpProgressDialog.createDialog(this), this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (player != null)
			player.pause();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (player != null) {
			// Marks the audio as paused and pushes the current progress to the page before
			// pausing, so the page shows the paused state.
			mCurrentMediePlayState = 3;
			onAudioPlayPositionListener(player.getProgress(), false);
			player.pause();
		}
	}

	private void initData() {
		studentTaskID = getIntent().getStringExtra("studentTaskID");
		mTime = getIntent().getIntExtra("mTime", 0);
		status = getIntent().getIntExtra("status", 0);
		isTimer = getIntent().getBooleanExtra("isTimer",false);
		user_id=AppMsgSharedpreferences.getInstance().getUserID();
		mPadding = UtilMethod.getScreenWH(this)[0] / 2 - UtilMethod.dp2px(this, 16);
		textSize = UtilSharedpreferences.getIntSetting(this, "set_text_size");
	}

	private void initView() {
		dosuject_title_back = (ImageView) findViewById(R.id.dosuject_title_back);
		dosuject_title_fen = (MyTextViewForTypefaceIMP) findViewById(R.id.dosuject_title_fen);
		dosuject_title_miao = (MyTextViewForTypefaceIMP) findViewById(R.id.dosuject_title_miao);
		dosuject_title_suject = (MyTextViewForTypefaceZH) findViewById(R.id.dosuject_title_suject);
		dosuject_title_num_ll = (LinearLayout) findViewById(R.id.dosuject_title_num_ll);
		dosuject_title_num_ll.setPadding(mPadding, 0, mPadding, 0);
		dosuject_title_sc = (HorizontalScrollView) findViewById(R.id.dosuject_title_sc);
		dosuject_title_sc.isSmoothScrollingEnabled();
		mViewPager = (ViewPager) findViewById(R.id.dosuject_viewpager);

		dosuject_imagebutton = (ImageButton) findViewById(R.id.dosuject_imagebutton);
		player = new Player();
		player.setOnAudioPlayPositionListener(this);
		progressDialog = HttpProgressDialog.createDialog(this);
	}

	private void initClick() {
		dosuject_title_back.setOnClickListener(this);
		dosuject_imagebutton.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(this);
	}

    private final int WEB_BG_GONE_WHAT=3;
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // what 0 ticks the clock, 1 saves the spent time, and WEB_BG_GONE_WHAT hides the
            // current fragment's web background on the main thread.
            switch(msg.what){
                case 0:
                    mTime++;
                    startTime();
                    break;
                case 1:
                    pushTime();
                    // Reposting keeps the save running once a minute until onDestroy clears the
                    // queue.
                    mHandler.sendEmptyMessageDelayed(1, 60000L);
                    break;
                case WEB_BG_GONE_WHAT:
                    if(mCurrentFragment!=null)mCurrentFragment.setWebBgVisible(View.GONE);
                    break;
            }
        }
    };
	/**
	 * Because message 0 calls back into this method, each call schedules the next tick and the
	 * clock keeps running while isTimer is true.
	 */
	private void startTime() {
		dosuject_title_fen.setText(getFenString(mTime));
		dosuject_title_miao.setText(getSecondString(mTime));
		if (isTimer)
			mHandler.sendEmptyMessageDelayed(0, 1000);
	}

	private void pushTime() {
		if (isTimer) {
			String step ="3";
			if (status > 3) {
				step = String.valueOf(status);
			}
			HashMap<String, Object> map = new HashMap<>();
			map.put("studentTaskID", studentTaskID);
			map.put("spendTime", mTime + "");
			map.put("step", step);
			// Only the time is saved here; the result list is sent empty.
			map.put("itemResultList", "");
			// Tag 1 with no dialog; its success needs no handling.
			noHttpRequest.postFileOrStringRequest(1, "https://api.msx.example/ipractice/exercise/save-result", map, null, this);
		}
	}

	/**
	 * Same payload as pushTime but tag 2, whose success and failure both finish the activity.
	 */
	private void onFinishPush() {
		if (isTimer) {
			String step ="3";
			if (status > 3) {
				step = String.valueOf(status);
			}
			HashMap<String, Object> map = new HashMap<>();
			map.put("studentTaskID", studentTaskID);
			map.put("spendTime", mTime + "");
			map.put("step", step);
			map.put("itemResultList", "");
			noHttpRequest.postFileOrStringRequest(2, "https://api.msx.example/ipractice/exercise/save-result", map, null, this);
		}
	}

	//分钟
	private String getFenString(long second) {
		// The seconds are formatted as a GMT time of day: 3725 s gives "01:02" here and "05" from
		// getSecondString; hours wrap after 24, so 90000 s shows "01:00".
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		return formatter.format(second * 1000);//毫秒级
	}

	private String getSecondString(long second) {
		SimpleDateFormat formatter = new SimpleDateFormat("ss");
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		return formatter.format(second * 1000);//毫秒级
	}

	@Override
	public void responseSuccess(int requestTag, String responseStr) {
		switch (requestTag) {
			case 0:
				// gson comes from the base activity; a null result leaves the screen empty.
				bean = gson.fromJson(responseStr, SubjectiveBean.class);
				if (bean != null)
					setTitleNum(bean.itemList);
				break;
			case 1:

				break;
			case 2:
				finish();
				break;

			default:
				break;
		}
	}

	/**
	 * Flattens every small item of every big item into mItemNumList in order, each tagged with its
	 * bigItemTitle, then builds the number strip, one fragment per entry and the adapter. An empty
	 * or null list builds nothing.
	 */
	public void setTitleNum(List<SubjectiveItemBean> itemList) {
		if (itemList != null && itemList.size() > 0) {
			for (SubjectiveItemBean itemBean : itemList) {
				String bigItemTitle = itemBean.bigItemTitle;
				for (SubjectiveSamllItemBean SamllItemBean : itemBean.samllItems) {
					mItemNumList.add(new DoSubjectNumBean(SamllItemBean.smallItemNumber, bigItemTitle, SamllItemBean.answerArea, SamllItemBean.audioIds, SamllItemBean.detailUrl));
				}
			}
			addSubjectNum(mItemNumList);

			for (DoSubjectNumBean numBean : mItemNumList) {
				WeekExerDoSubjectFragment mFragment = WeekExerDoSubjectFragment.newInstance(numBean.detailUrl, numBean.answerArea, numBean.audioIds);
				mFragments.add(mFragment);
			}
			myAdapter = new MyAdapter(getSupportFragmentManager());
			mViewPager.setAdapter(myAdapter);
			// The first page is set up by hand because the ViewPager does not report page 0 as
			// selected when the adapter is set.
			setWebViewData(0);
			setClickStatus(0);
		}
	}

	/**
	 * On the first visit the page URL gets "&fontSize=" plus the stored offset appended and is
	 * loaded; on later visits only the text size is applied, which picks up any change made by
	 * showDialog.
	 */
	private void setWebViewData(int position) {
		mCurrentFragment = mFragments.get(position);
		if (mIndexs.contains(position)) {
			mCurrentFragment.setWebViewTextSize(textSize);
		} else {
			setWebView(mCurrentFragment.fragment_dosub_web, mItemNumList.get(position).detailUrl + "&fontSize=" + textSize, mJSHandler);
			mIndexs.add(position);
		}
		judgeAudioId(mItemNumList.get(position), mCurrentFragment.fragment_dosub_web);
	}

	/**
	 * audioIds holds ids separated by "|". If the current audio is one of them (for example "15"
	 * in "12|15"), the page gets the current state and progress; otherwise the player stops and
	 * the page is reset to id "0", state 1, progress 0.
	 */
	private void judgeAudioId(DoSubjectNumBean itemBean, WebView webView) {
		String[] strArray = itemBean.audioIds.split("\\|");
		boolean hasEqual = false;
		for (String tempId : strArray) {
			if (tempId.equals(mCurrentAudioId)) {
				hasEqual = true;
			}
		}
		if (hasEqual) {
			setAudioPlayState(webView, mCurrentAudioId, mCurrentMediePlayState, player.getProgress());
		} else {
			player.stop();
			setAudioPlayState(webView, "0", 1, 0);
			mCurrentAudioId = "0";
		}
	}

	@Override
	public void responseFail(int reuestTag, NoHttpRequest.ResultErrorBean errorBean) {
        // A failed final save still closes the screen, so leaving is never blocked by the network.
        if(reuestTag==2){
            finish();
        }else{
            ToastDialog.getInstance(this).show(errorBean.errorMsg);
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dosuject_title_back:
				// When timed, back saves the final time and waits for tag 2 to finish; the
				// double-click guard keeps a quick second tap from sending another save.
				if (isTimer) {
					if (!UtilMethod.isFastDoubleClick())
						onFinishPush();
				} else {
					finish();
				}
				break;
			case R.id.dosuject_imagebutton:
				showDialog();
				break;
		}
	}
	/**
	 * The extras written here are read back in initData.
	 */
	public static void launch(Activity activity, String studentTaskID, int mTime, int status,boolean isTimer) {
		Intent intent = new Intent(activity, WeekExerDoSubjectActivity.class);
		intent.putExtra("studentTaskID", studentTaskID);
		intent.putExtra("mTime", mTime);
		intent.putExtra("status", status);
		intent.putExtra("isTimer", isTimer);
		activity.startActivity(intent);
	}

	/**
	 * 添加 数字
	 */
	private void addSubjectNum(List<DoSubjectNumBean> list) {
		// Adds one 32x36dp number per entry, with an 8dp divider before the first number of each
		// new bigItemTitle except the very first. mTextList gets one entry per number in the same
		// order, so setClickStatus can use list indexes.
		String subject = "";
		for (int i = 0; i < list.size(); i++) {
			DoSubjectNumBean bean = list.get(i);
			String num = bean.smallItemNumber;
			final int position = i;
			View view = LayoutInflater.from(this).inflate(R.layout.item_dosuject_num, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UtilMethod.dp2px(this, 32), UtilMethod.dp2px(this, 36));
			MyTextViewForTypefaceIMP item_dosuject_text = (MyTextViewForTypefaceIMP) view.findViewById(R.id.item_dosuject_text);
			ImageView imageView = (ImageView) view.findViewById(R.id.item_dosuject_img);
			if (!subject.equals(bean.bigItemTitle) && i != 0) {
				LinearLayout lin = new LinearLayout(this);
				LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(UtilMethod.dp2px(this, 8), -1);
				lin.setGravity(Gravity.CENTER);
				lin.setLayoutParams(imgParams);
				ImageView iv = new ImageView(this);
				iv.setBackgroundResource(R.drawable.ico_divisionthetopic);
				lin.addView(iv);
				dosuject_title_num_ll.addView(lin);
			}
			item_dosuject_text.setText(num);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ClickSubjectNum(position);
				}
			});
			subject = bean.bigItemTitle;
			mTextList.add(new ViewBean(item_dosuject_text, imageView));
			dosuject_title_num_ll.addView(view, params);
		}
	}

	/**
	 * Counts the dividers before position to work out the scroll. Titles A,A,B,B and position 3
	 * give one divider, so scrollX = 32dp*3 + 8dp*1 = 104dp. mCurrent is set before
	 * setCurrentItem; the onPageSelected that ViewPager fires from it then calls back here with
	 * the same position and returns at once.
	 */
	public void ClickSubjectNum(int position) {
		if (mCurrent != position) {
			int number = 0;
			String text = "";
			for (int i = 0; i < mItemNumList.size(); i++) {
				DoSubjectNumBean bean = mItemNumList.get(i);
				if (i != 0 && !text.equals(bean.bigItemTitle)) {
					number++;
				}
				text = bean.bigItemTitle;
				if (position == i) {
					break;
				}
			}
			int scrollX = UtilMethod.dp2px(this, 32) * position + UtilMethod.dp2px(this, 8) * number;
			dosuject_title_sc.smoothScrollTo(scrollX, 0);
			setClickStatus(position);
			mCurrent = position;
			mViewPager.setCurrentItem(position);
		}

	}

	/**
	 * The selected number gets white text with a glow and its indicator image; all others get
	 * light-blue text with no shadow and a hidden image. The header then shows the selected item's
	 * big title.
	 */
	private void setClickStatus(int position) {
		for (int i = 0; i < mTextList.size(); i++) {
			MyTextViewForTypefaceIMP textView = mTextList.get(i).text;
			ImageView imageView = mTextList.get(i).img;
			if (i == position) {
				textView.setTextColor(Color.parseColor("#ffffff"));
				textView.setShadowLayer(10, 0, 0, Color.parseColor("#FCFCFC"));
				imageView.setVisibility(View.VISIBLE);
			} else {
				textView.setTextColor(Color.parseColor("#a8f0ff"));
				textView.setShadowLayer(0, 0, 0, Color.parseColor("#a8f0ff"));
				imageView.setVisibility(View.GONE);
			}
		}
		dosuject_title_suject.setText(mItemNumList.get(position).bigItemTitle);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Scrolling, highlighting and mCurrent come first, then the page is loaded or resized and
		// its audio synced.
		ClickSubjectNum(position);
		setWebViewData(position);

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Serves the prebuilt fragments; the empty destroyItem skips the base class removal, so a
	 * fragment is not removed when its page scrolls away.
	 */
	class MyAdapter extends FragmentStatePagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}
	}

	@Override
	public void onAudioPlayPositionListener(int position, boolean isComplete) {
		// Player progress callback; forwards the current id, state and position to the visible
		// page.
		if (isComplete)
			mCurrentMediePlayState = 4;
		if (mCurrentFragment != null && mCurrentFragment.fragment_dosub_web != null)
			setAudioPlayState(mCurrentFragment.fragment_dosub_web, mCurrentAudioId, mCurrentMediePlayState, position);
	}

	@Override
	public void onAduioFilePlayFail() {
		// A failed file stops the player and tells the user that playback failed.
		if (player != null)
			player.stop();
		ToastUtil.showToast(this, getResources().getString(R.string.str_play_exception));
	}

	/**
	 * Bridge for the pages; only the annotated methods can be called from JavaScript, and the rest
	 * do nothing.
	 */
	class jsHandler extends JsHandlerAbs {

		@Override
		public void app_share(String shareUrl, String shareText) {
		}

		@Override
		public void app_login() {
		}

		@Override
		public void app_setTitle(String str) {
		}

		@Override
		public void app_errorBookUpdateList() {
		}

		@Override
		public void app_exerciseResult() {
		}

		@Override
		public void app_isGuest() {
		}

		@Override
		@JavascriptInterface
		public void app_play_audio(String audioId) {
			// Remembers which audio the page asked for, so judgeAudioId and the progress callbacks
			// refer to it.
			mCurrentMediePlayState = 2;
			mCurrentAudioId = audioId;
			String url = getAudioUrlByAudioId(mCurrentAudioId);
			player.playUrl(url);
		}

		@Override
		@JavascriptInterface
		public void app_pause_audio(String audioId) {
			mCurrentMediePlayState = 3;
			mCurrentAudioId = audioId;
			// Progress is pushed before pausing so the page shows where playback stopped.
			onAudioPlayPositionListener(player.getProgress(), false);
			player.pause();
		}

		@Override
		@JavascriptInterface
		public void app_continue_audio(String audioId) {
			mCurrentMediePlayState = 2;
			// -1 is passed where app_forward_audio passes the requested second.
			player.continueplay(getAudioUrlByAudioId(audioId), -1);
		}

		@Override
		@JavascriptInterface
		public void app_forward_audio(String audioId, String second) {
			player.continueplay(getAudioUrlByAudioId(audioId), Integer.valueOf(second));
		}

		@Override
		@JavascriptInterface
		public void app_showLoading() {
			// The bridge calls this off the UI thread, so the dialog is made there.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progressDialogShow();
				}
			});
		}

		@Override
		@JavascriptInterface
		public void app_hideLoading() {
			// Dismissed on the UI thread as well, so a dialog that app_showLoading posted there
			// just before is not shown after this.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
			});
            // Posted through mHandler so that setWebBgVisible runs on the main thread rather than
            // on the bridge thread.
            if(mHandler!=null)mHandler.sendEmptyMessage(WEB_BG_GONE_WHAT);
		}
	}


	/**
	 * Example: an offset of 2 becomes -2 and 0 becomes 1. The value is saved and applied only to
	 * the current fragment; other loaded pages pick it up in setWebViewData when revisited.
	 */
	public void showDialog() {
		// cycles the stored text size offset through -2..2
		textSize = UtilSharedpreferences.getIntSetting(this, "set_text_size", 0);
		if (textSize == 2)
			textSize = -2;
		else
			textSize++;
		UtilSharedpreferences.setSetting(getApplication(), "set_text_size", textSize);
		if (myAdapter != null) {
			WeekExerDoSubjectFragment fragment = (WeekExerDoSubjectFragment) myAdapter.getItem(mCurrent);
			fragment.setWebViewTextSize(textSize);
		}
	}

	/**
	 * Runs on the WebView's thread and calls the page's msxapp.app2js_set_state with id, state and
	 * progress in that order.
	 */
	public void setAudioPlayState(final WebView webView, final String audioId, final int state, final int speedOfProgress) {
		webView.post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl("javascript:msxapp.app2js_set_state(" + audioId + "," + state + "," + speedOfProgress + ")");
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Drops pending ticks and saves so the Handler stops calling into the activity after it is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
		if (noHttpRequest != null) {
			noHttpRequest.cancelRequest();
		}
		if (player != null)
			player.releasePlay();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key does the same as the back button; returning true keeps the default
		// handling from closing the activity before the final save answers.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (isTimer) {
				if (!UtilMethod.isFastDoubleClick())
					onFinishPush();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Linear search of the task's audio list. The URL found is kept in mCurrentAudioUrl, and "" is
	 * returned when no id matches. This relies on bean, which is set before any page is loaded.
	 */
	private String getAudioUrlByAudioId(String audioId) {
		if (bean.audioList != null && bean.audioList.size() > 0) {
			for (SubjectiveAudioBean audioBean : bean.audioList) {
				if (audioBean.audioId.equals(audioId)) {
					mCurrentAudioUrl = audioBean.audioUrl;
					return mCurrentAudioUrl;
				}
			}
		}
		return "";
	}

	public void progressDialogShow() {
		// Dismissing and replacing any earlier dialog leaves at most one progress dialog open.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = HttpProgressDialog.createDialog(this);
		progressDialog.show();
		progressDialog.onWindowFocusChanged(true);
	}

}
