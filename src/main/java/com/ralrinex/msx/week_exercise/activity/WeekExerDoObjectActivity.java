/*
 * Runs one objective-question exercise: it loads the task's questions from the server, shows them
 * as a strip of numbered buttons over a ViewPager of web-page fragments, and posts the answers
 * back. onCreate reads the launch extras, builds the views, starts a one-second clock and, when
 * isTimer is set, a save every sixty seconds, then requests the questions with tag 0.
 * responseSuccess flattens the questions into mItemNumList, whose indexes line up with mTextList
 * and mFragments. Answers come back through onWeekExerDone, and each save goes out through
 * getServiceTime with tag 1. Audio is driven by the page through the app_* bridge methods, and its
 * state is pushed back to the page with setAudioPlayState.
 */
package com.ralrinex.msx.week_exercise.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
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
import com.google.gson.JsonSyntaxException;
import com.ralrinex.msx.start.activity.BaseActivity;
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
import com.ralrinex.msx.week_exercise.bean.DoObjectNumBean;
import com.ralrinex.msx.week_exercise.bean.ObjectiveAudioBean;
import com.ralrinex.msx.week_exercise.bean.ObjectiveBean;
import com.ralrinex.msx.week_exercise.bean.ObjectiveItemBean;
import com.ralrinex.msx.week_exercise.bean.ObjectiveSamllItemBean;
import com.ralrinex.msx.week_exercise.bean.ViewBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客观题
 */
public class WeekExerDoObjectActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, NoHttpRequest.HttpResultWithTag, WeekExerDoObjectFragment.PageListener, WeekExerDoObjectFragment.PlayerListener, Player.OnAudioPlayPositionListener {
	/**
	 * Read from the launch extras; studentTaskID is sent with both the load request and every
	 * save.
	 */
	private String studentTaskID;
	private String practiceType;

	private ImageView doobject_title_back;
	private MyTextViewForTypefaceIMP doobject_title_fen;
	private MyTextViewForTypefaceIMP doobject_title_miao;
	private MyTextViewForTypefaceZH doobject_title_object;
	private LinearLayout doobject_title_num_ll;
	private HorizontalScrollView doobject_title_sc;
	private ViewPager mViewPager;
	/**
	 * Index of the highlighted number button; ClickObjectNum does nothing when asked for this same
	 * index.
	 */
	private int mCurrent = 0;
	/**
	 * Half the screen width minus 16dp, used as left and right padding of the number strip; on a
	 * 1080-pixel-wide screen where 16dp is 48 pixels, this gives 540 − 48 = 492.
	 */
	private int mPadding;

	private ObjectiveBean bean;

	// 装字母item布局的数据
	private List<DoObjectNumBean> mItemNumList = new ArrayList<DoObjectNumBean>();
	// 装view的容器
	private List<ViewBean> mTextList = new ArrayList<ViewBean>();
	// 装fragment的容器
	private List<WeekExerDoObjectFragment> mFragments = new ArrayList<WeekExerDoObjectFragment>();

	private MyAdapter myAdapter; // viewpager的适配器

	int mCurrentPosition = 0;
	private Player player;
	private String user_id;
	private NoHttpRequest noHttpRequest = new NoHttpRequest();
	/**
	 * Id of the audio the page last played or paused; judgeAudioId compares it against each
	 * question's audio ids.
	 */
	private String mCurrentAudioId;
	/**
	 * Sent unchanged to the page: play and continue set 2, pause and onPause set 3, and the end of
	 * playback sets 4.
	 */
	private int mCurrentMediePlayState;
	protected HttpProgressDialog progressDialog;
	/**
	 * Written by setCompleteAnswer; true means some answer is still empty, which getServiceTime
	 * sends as step "1", otherwise "2".
	 */
	private boolean isStep = false;
	/**
	 * Seconds spent, starting from the launch extra and raised by one on each clock tick.
	 */
	private int mTime;
	/**
	 * A value above 2 replaces the step that getServiceTime sends.
	 */
	private int status;
	/**
	 * Fragment last chosen by setWebViewData; the audio callbacks push their state into its
	 * WebView.
	 */
	private WeekExerDoObjectFragment currentFragment;
	private boolean isTimer;
	/**
	 * Font size from settings, from −2 to 2 as cycled by showDialog; it is appended to each page
	 * URL and applied to the WebView.
	 */
	private int textSize;
	/**
	 * Decides whether a successful save closes the page; isBackPressed is never cleared, so after
	 * one back press every later periodic save also closes it.
	 */
	private boolean isPressHome = false;
	private boolean isBackPressed = false;
	private ImageButton doobject_imagebutton;
	private String mCurrentAudioUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_objective);
		initData();
		initUI();
		initListener();
		startTime();
		if (isTimer)
			mHandler.sendEmptyMessageDelayed(1, 60000);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("studentTaskID", studentTaskID);
		noHttpRequest.postFileOrStringRequest(0, "https://api.msx.example/ipractice/exercise/get-objective",
				map, HttpProgressDialog.createDialog(this), this);

		IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(homeReceiver, filter);
	}

	private void initData() {
		studentTaskID = getIntent().getStringExtra("studentTaskID");
		practiceType = getIntent().getStringExtra("practiceType");
		mTime = getIntent().getIntExtra("mTime", 0);
		status = getIntent().getIntExtra("status", 0);
		isTimer = getIntent().getBooleanExtra("isTimer", false);
		user_id = AppMsgSharedpreferences.getInstance().getUserID();
		mPadding = UtilMethod.getScreenWH(this)[0] / 2
				- UtilMethod.dp2px(this, 16);
		textSize = 0 + UtilSharedpreferences.getIntSetting(this,
				"set_text_size");
	}

	private void initUI() {
		doobject_title_back = (ImageView) findViewById(R.id.doobject_title_back);
		doobject_title_fen = (MyTextViewForTypefaceIMP) findViewById(R.id.doobject_title_fen);
		doobject_title_miao = (MyTextViewForTypefaceIMP) findViewById(R.id.doobject_title_miao);

		doobject_title_object = (MyTextViewForTypefaceZH) findViewById(R.id.doobject_title_object);
		doobject_title_num_ll = (LinearLayout) findViewById(R.id.doobject_title_num_ll);
		doobject_title_num_ll.setPadding(mPadding, 0, mPadding, 0);
		doobject_title_sc = (HorizontalScrollView) findViewById(R.id.doobject_title_sc);
		mViewPager = (ViewPager) findViewById(R.id.doobject_viewpager);
		doobject_imagebutton = (ImageButton) findViewById(R.id.doobject_imagebutton);
		player = new Player();
		player.setOnAudioPlayPositionListener(this);
		progressDialog = HttpProgressDialog.createDialog(WeekExerDoObjectActivity.this);
	}

	private void initListener() {
		doobject_title_back.setOnClickListener(this);
		doobject_imagebutton.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(this);
	}

	// 开始计时 一秒发一次
	private void startTime() {
		// Shows mTime split into an HH:mm part and an ss part, so 3725 seconds reads "01:02" and
		// "05". Each tick message calls back into this method, which keeps the clock running only
		// while isTimer is set.
		doobject_title_fen.setText(getFenString(mTime));
		doobject_title_miao.setText(getSecondString(mTime));

		if (isTimer)
			mHandler.sendEmptyMessageDelayed(0, 1000);
	}

	// 发出回答记录
	private void getServiceTime() {
		// Builds the save request. For example, with an unanswered question and status 3, the step
		// is first "1" and then becomes "3". When no questions are loaded, objectJson returns
		// null, and that null is what goes into itemResultList.
		String step = "";
		if (isStep) {
			step = "1";
		} else {
			step = "2";
		}
		if (status > 2) {
			step = String.valueOf(status);
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("studentTaskID", studentTaskID);
		map.put("practiceType", practiceType);
		map.put("spendTime", mTime + "");
		map.put("step", step);
		map.put("itemResultList", objectJson(mItemNumList));
		noHttpRequest.postFileOrStringRequest(1, "https://api.msx.example/ipractice/exercise/save-result", map, null,
				this);
	}

	/**
	 * Serialises each question as an object with bigItemId, smallItemId and userAnswers, with a
	 * null answer written as an empty string. A JSONException skips only that one item.
	 */
	private String objectJson(List<DoObjectNumBean> exerciseData) {
		String itemResultList = null;
		if (exerciseData == null || exerciseData.isEmpty()) {
			return null;
		}

		JSONArray array = new JSONArray();
		for (DoObjectNumBean numBean : exerciseData) {
			try {
				JSONObject object = new JSONObject();
				object.put("bigItemId", numBean.bigItemId);
				object.put("smallItemId", numBean.smallItemId);
				if (numBean.userAnswers != null) {
					object.put("userAnswers", numBean.userAnswers);
				} else {
					object.put("userAnswers", "");
				}
				array.put(object);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		itemResultList = array.toString();
		return itemResultList;
	}

	// 秒转时分的转换
	private String getFenString(long second) {
		// The GMT formatter treats the seconds as a time of day, so anything from 86400 upward
		// wraps around; 90000 seconds shows as "01:00".
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		return formatter.format(second * 1000);
	}

	// 秒转秒数的转换
	private String getSecondString(long second) {
		SimpleDateFormat formatter = new SimpleDateFormat("ss");
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		return formatter.format(second * 1000);
	}

	/**
	 * Built during construction without a Looper, so it runs on the thread that creates the
	 * activity. Message 0 is the clock tick and message 1 is the periodic save.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				mTime++;// 在计数器加时
				startTime();
				break;
			case 1:
				// A periodic save keeps the page open unless the back button or back key was
				// pressed earlier, in which case its success closes the page.
				isPressHome = !isBackPressed;
				setCompleteAnswer();
				getServiceTime();
				mHandler.sendEmptyMessageDelayed(1, 60000); // 每分钟发送一次答题记录
				break;
			}
		}
	};

	@Override
	public void responseSuccess(int requestTag, String responseStr) {

		// Tag 0 is the question load and tag 1 is a save. If the question JSON is malformed, the
		// error is only printed and the pager stays empty.
		switch (requestTag) {
		case 0:
			try {
				bean = gson.fromJson(responseStr, ObjectiveBean.class);
				if (bean != null) {
					setTitleNum(bean.itemList);
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}

			break;
		case 1:// 发送回答记录请求
			try {
				// A successful save closes the page only when isPressHome is false, which is set
				// by the back button and back key. Periodic saves before a back press and home-key
				// saves set it true, so the page stays open.
				if (!isPressHome) {
					finish();
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
		switch (requestTag) {
		case 1:
			finish();// 发送回答记录请求失败,退出当前页面
			break;

		}
		ToastDialog.getInstance(this).show(errorBean.errorMsg);
	}

	// 填充标题按钮
	public void setTitleNum(List<ObjectiveItemBean> itemList) {
		// The nested loops flatten groups and their questions in server order, and that order
		// fixes every index shared by the number strip, the fragments and the saved results. Each
		// fragment gets its index i, which comes back as the position in onWeekExerDone; with
		// textSize −1 the URL ends in "&fontSize=-1".
		if (itemList != null && itemList.size() > 0) {
			for (ObjectiveItemBean itemBean : itemList) {
				String bigItemTitle = itemBean.bigItemTitle;
				String bigItemId = itemBean.bigItemId;
				for (ObjectiveSamllItemBean SamllItemBean : itemBean.samllItems) {
					mItemNumList.add(new DoObjectNumBean(bigItemId,
							SamllItemBean.smallItemId,
							SamllItemBean.smallItemNumber, bigItemTitle,
							SamllItemBean.userAnswers, SamllItemBean.audioIds,
							SamllItemBean.detailUrl));
				}
			}
			addObjectNum(mItemNumList);

			int i = 0;
			for (DoObjectNumBean numBean : mItemNumList) {
				String url = numBean.detailUrl + "&fontSize=" + textSize;
				String audioIds = numBean.audioIds;
				String smallItemId = numBean.smallItemId;
				String userAnswers = numBean.userAnswers;
				WeekExerDoObjectFragment mFragment = WeekExerDoObjectFragment.newInstance(url,
						audioIds, smallItemId, userAnswers, i);
				mFragment.setOnJSListener(this);
				mFragment.setOnPlayerListener(this);
				mFragments.add(mFragment);
				i++;
			}
			myAdapter = new MyAdapter(getSupportFragmentManager());
			mViewPager.setAdapter(myAdapter);

			optionToNextQuestion();

		}
	}

	// 跳到第一道未作答的题
	private void optionToNextQuestion(){
		// Stops at the first question with an empty answer and jumps to it 300 ms later. Index 0
		// is selected directly because ClickObjectNum ignores the index already held in mCurrent,
		// which starts at 0. Each answered question before that point reselects index 0, and if
		// every question is answered the page stays on 0. With answers for 0 and 1 and none for 2,
		// index 0 is selected twice and then question 2 is opened.
		for (int i = 0; i < mItemNumList.size(); i++) {
			if (!TextUtils.isEmpty(mItemNumList.get(i).userAnswers)) {
				setWebViewData(0);
				setClickStatus(0);
			} else {
				final int index = i;
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (index == 0) {
							setWebViewData(0);
							setClickStatus(0);
						} else {
							ClickObjectNum(index);
						}

					}
				}, 300);
				break;
			}
		}
	}

	private void changeData(int position, String myAnswer){
		// Stores the answer that setCompleteAnswer, the button colours in setClickStatus and the
		// JSON built by objectJson all read later.
		DoObjectNumBean bean = mItemNumList.get(position);
		bean.userAnswers = myAnswer;
	}

	/**
	 * 计算是否答完 有未答的题为 1,全部答完为 2
	 */
	private void setCompleteAnswer() {
		// Only an empty or null answer counts as unanswered, and the first one found stops the loop
		// with 1. An empty list leaves isStep and isCompteleAnswer unchanged.
		for (int i = 0; i < mItemNumList.size(); i++) {
			if (TextUtils.isEmpty(mItemNumList.get(i).userAnswers)) {
				WeekExerGuideActivity.isCompteleAnswer = 1;
				isStep = true;
				break;
			} else {
				WeekExerGuideActivity.isCompteleAnswer = 2;
				isStep = false;
			}
		}
	}

	private void setWebViewData(int position) {
		// Applies the current textSize to the page, because fragments built before a size change
		// still carry the old size in their URL.
		currentFragment = mFragments.get(position);
		currentFragment.setWebViewTextSize(textSize);
		judgeAudioId(mItemNumList.get(position),
				currentFragment.fragment_doob_web);
	}

	private void judgeAudioId(DoObjectNumBean itemBean, WebView webView) {
		// audioIds is split on "|". If the current audio belongs to this question, its state and
		// progress are kept; otherwise playback stops and the page is reset to id "0", state 1,
		// progress 0. For example, "12|15" with current id "15" keeps the state. Before any audio
		// plays, String.valueOf turns the null id into "null", which never matches.
		String[] strings = itemBean.audioIds.split("\\|");
		boolean isGetConnects = false;
		for (String tempId : strings) {
			if (tempId.equals(String.valueOf(mCurrentAudioId)))
				isGetConnects = true;
		}
		if (isGetConnects) {
			setAudioPlayState(webView, mCurrentAudioId, mCurrentMediePlayState,
					player.getProgress());
		} else {
			player.stop();
			setAudioPlayState(webView, "0", 1, 0);
			mCurrentAudioId = "0";
		}
	}

	@Override
	public void onClick(View v) {
		// The back button leaves isPressHome false, so the page closes only once the save succeeds
		// or fails.
		switch (v.getId()) {
		case R.id.doobject_title_back:// 返回键
			isPressHome = false;
			isBackPressed = true;
			setCompleteAnswer();
			getServiceTime();// 发送回答记录,并且结束此页面
			break;
		case R.id.doobject_imagebutton:
			showDialog();
			break;
		default:
			break;

		}
	}

	public static void launch(Activity activity, String studentTaskID, int mTime, int status, boolean isTimer, String practiceType) {

		// These extra keys must match the ones that initData reads.
		Intent intent = new Intent(activity, WeekExerDoObjectActivity.class);
		intent.putExtra("studentTaskID", studentTaskID);
		intent.putExtra("practiceType", practiceType);
		intent.putExtra("mTime", mTime);
		intent.putExtra("status", status);
		intent.putExtra("isTimer", isTimer);
		activity.startActivity(intent);

	}

	// 动态添加数字
	private void addObjectNum(List<DoObjectNumBean> list) {
		// Each button is 32×36dp. Before the first question of every new group except the first,
		// an 8dp divider is inserted, so titles A, A, B give item, item, divider, item. Dividers
		// are not added to mTextList, which keeps mTextList's indexes matching the question
		// indexes.
		String Object = "";
		for (int i = 0; i < list.size(); i++) {
			DoObjectNumBean bean = list.get(i);
			String num = bean.smallItemNumber;
			final int position = i;
			View view = LayoutInflater.from(this).inflate(
					R.layout.item_doobject_num, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UtilMethod.dp2px(this, 32),
					UtilMethod.dp2px(this, 36));
			MyTextViewForTypefaceIMP item_doobject_text = (MyTextViewForTypefaceIMP) view
					.findViewById(R.id.item_doobject_text);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.item_doobject_img);
			if (!Object.equals(bean.bigItemTitle) && i != 0) {
				LinearLayout lin = new LinearLayout(this);
				LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
						UtilMethod.dp2px(this, 8),
						LinearLayout.LayoutParams.MATCH_PARENT);
				lin.setGravity(Gravity.CENTER);
				lin.setLayoutParams(imgParams);
				ImageView iv = new ImageView(this);
				iv.setBackgroundResource(R.drawable.ico_divisionthetopic);
				lin.addView(iv);
				doobject_title_num_ll.addView(lin);
			}
			item_doobject_text.setText(num);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 点击切换item位置
					ClickObjectNum(position);
				}
			});
			Object = bean.bigItemTitle;
			mTextList.add(new ViewBean(item_doobject_text, imageView));
			doobject_title_num_ll.addView(view, params);
		}
	}

	// 点击顶部跳转
	public void ClickObjectNum(int position) {
		// number counts the group changes up to position, so the scroll offset is 32dp per earlier
		// button plus 8dp per divider. For titles A, A, B, B and position 3 this gives 1 divider
		// and 96 + 8 = 104dp. mCurrent is set before setCurrentItem, so the onPageSelected that
		// follows calls back in with the same index and stops at the first check.
		if (mCurrent != position) {
			int number = 0;
			String text = "";
			for (int i = 0; i < mItemNumList.size(); i++) {
				DoObjectNumBean bean = mItemNumList.get(i);
				if (i != 0 && !text.equals(bean.bigItemTitle)) {
					number++;// 大标题的数量
				}
				text = bean.bigItemTitle;
				if (position == i) {
					break;
				}
			}
			int x = UtilMethod.dp2px(this, 32) * position
					+ UtilMethod.dp2px(this, 8) * number;
			doobject_title_sc.scrollTo(x, 0);
			setClickStatus(position);
			mCurrent = position;
			mViewPager.setCurrentItem(position);
		}
	}

	// 设置点击item字体和阴影的效果
	private void setClickStatus(int position) {
		// The selected button turns white with a glow and shows its marker image; the others use
		// one colour when unanswered and another when answered.
		for (int i = 0; i < mTextList.size(); i++) {
			MyTextViewForTypefaceIMP textView = mTextList.get(i).text;
			ImageView imageView = mTextList.get(i).img;
			if (i == position) {
				textView.setTextColor(getResources().getColor(R.color.c_white));
				textView.setShadowLayer(10, 0, 0,
						getResources().getColor(R.color.c_white));
				imageView.setVisibility(View.VISIBLE);
			} else {
				if (TextUtils.isEmpty(mItemNumList.get(i).userAnswers)) {
					textView.setTextColor(getResources().getColor(
							R.color.color_33b8ff));
					textView.setShadowLayer(0, 0, 0, getResources().getColor(
							R.color.color_33b8ff));
				} else {
					textView.setTextColor(getResources().getColor(
							R.color.color_a8f0ff));
					textView.setShadowLayer(0, 0, 0, getResources().getColor(
							R.color.color_a8f0ff));
				}
				imageView.setVisibility(View.GONE);
			}
		}
		// 改变大标题
		doobject_title_object.setText(mItemNumList.get(position).bigItemTitle);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// When the user swipes, this moves the strip and updates the audio state; when a button is
		// tapped, it runs after setCurrentItem and still reaches setWebViewData.
		mCurrentPosition = position;
		ClickObjectNum(position);
		setWebViewData(position);
	}

	@Override
	public void onAudioPlayPositionListener(int position, boolean playFinish) {
		if (playFinish)
			mCurrentMediePlayState = 4;
		if (currentFragment != null && currentFragment.fragment_doob_web != null)
		setAudioPlayState(currentFragment.fragment_doob_web, mCurrentAudioId,
				mCurrentMediePlayState, position);
	}

	@Override
	public void onAduioFilePlayFail() {
		if (player != null) {
			player.stop();
		}
		ToastUtil.showToast(WeekExerDoObjectActivity.this,
				getResources().getString(R.string.str_play_exception));
	}
	/**
	 * @param audioId
	 *            录音id
	 * @param state
	 *            状态
	 * @param speedOfProgress
	 *            进度
	 */
	public void setAudioPlayState(final WebView webView,
								  final String audioId, final int state, final int speedOfProgress) {
		// The code posts to the WebView and inserts audioId without quotes, producing a call such
		// as msxapp.app2js_set_state(15,2,3000).
		webView.post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl("javascript:msxapp.app2js_set_state(" + audioId
						+ "," + state + "," + speedOfProgress + ")");
			}
		});
	}

	@Override
	public void onWeekExerDone(WeekExerDoObjectFragment fragment, final int position,
							   String raw, final String valid) {
		// Moves to the UI thread before updating the answer list and the pager.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				changeData(position, valid);
				toNextPage(position);
			}
		});
	}

	private void toNextPage(final int position) {
		// The last question stays where it is; any other question moves to the next page after 300
		// ms with a scroll animation.
		if (position == mFragments.size() - 1)
			return;
		//跳转至下一页
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				mViewPager.setCurrentItem(position + 1, true);
			}
		}, 300);
	}

	// 适配器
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
		public void destroyItem(ViewGroup container, int position, Object object) {}
	}

	public void showDialog() {
		// Cycles the stored size through −2, −1, 0, 1, 2 and back to −2; for example 2 becomes −2
		// and 0 becomes 1. Only the current page changes now, and other pages pick up the size
		// when setWebViewData runs on selection.
		textSize = 0 + UtilSharedpreferences.getIntSetting(this,
				"set_text_size", 0);
		if (textSize == 2) {
			textSize = -2;
		} else {
			textSize++;
		}
		UtilSharedpreferences.setSetting(getApplication(), "set_text_size",
				textSize);
		if (myAdapter != null) {
			((WeekExerDoObjectFragment) myAdapter.getItem(mCurrent))
					.setWebViewTextSize(textSize);
		}
	}

	@Override
	protected void onDestroy() {
		// Drops any pending clock tick or save, cancels requests in flight, unregisters the home
		// receiver and releases the player.
		super.onDestroy();
		mHandler.removeCallbacksAndMessages(null);
		if (noHttpRequest != null) {
			noHttpRequest.cancelRequest();
		}
		unregisterReceiver(homeReceiver);
		if (player != null) {
			player.releasePlay();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean keyDown = false;
		// Only the first press event saves, so holding the key does not send repeated saves. The
		// key is consumed, and the save result decides whether the page closes.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			isPressHome = false;
			isBackPressed = true;
			setCompleteAnswer();
			getServiceTime();
			keyDown = true;
		} else {
			keyDown =  super.onKeyDown(keyCode, event);
		}
		return keyDown;
	}

	//根据音频id获取音频地址
	private String getAudioUrlByAudioId(String audioId) {
		// Reads bean.audioList, so it depends on the question load having succeeded. It returns ""
		// when no audio has the given id.
		if (bean.audioList != null && bean.audioList.size() > 0) {
			for (ObjectiveAudioBean audioBean : bean.audioList) {
				if (audioBean.audioId.equals(audioId)) {
					mCurrentAudioUrl = audioBean.audioUrl;
					return mCurrentAudioUrl;
				}
			}
		}
		return "";
	}

	@Override
	@JavascriptInterface
	public void app_showLoading() {
		// The page's bridge calls this off the UI thread, so the dialog is made there.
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
		// Dismissed on the UI thread as well, so a dialog that app_showLoading posted there just
		// before is not shown after this.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
	}

	@Override
	@JavascriptInterface
	public void app_play_audio(String awid) {
		// The state is set before playback starts, so the first position callback already reports
		// 2.
		mCurrentMediePlayState = 2;
		mCurrentAudioId = awid;
		String url = getAudioUrlByAudioId(mCurrentAudioId);
		player.playUrl(url);
	}

	@Override
	@JavascriptInterface
	public void app_pause_audio(String awid) {
		// The paused state and current progress are pushed to the page before the player stops.
		mCurrentMediePlayState = 3;
		mCurrentAudioId = awid;
		onAudioPlayPositionListener(player.getProgress(), false);
		player.pause();
	}

	@Override
	@JavascriptInterface
	public void app_continue_audio(String awid) {
		mCurrentMediePlayState = 2;
		player.continueplay(getAudioUrlByAudioId(awid), -1);
	}

	@Override
	@JavascriptInterface
	public void app_forward_audio(String awid, String second) {
		// Integer.valueOf throws NumberFormatException if second is not a whole number.
		player.continueplay(getAudioUrlByAudioId(awid), Integer.valueOf(second));
	}

	public void progressDialogShow() {
		// Replaces any existing dialog with a new one, so only one loading dialog is held.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = HttpProgressDialog.createDialog(WeekExerDoObjectActivity.this);
		progressDialog.show();
		progressDialog.onWindowFocusChanged(true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (player != null) {
			player.pause();
		}
	}

	@Override
	protected void onPause() {
		// Tells the page that playback is paused at the current position before the player pauses,
		// so the page's controls match the player.
		super.onPause();
		if (player != null) {
			mCurrentMediePlayState = 3;
			onAudioPlayPositionListener(player.getProgress(), false);
			player.pause();
		}
	}
	/**
	 * Fires on ACTION_CLOSE_SYSTEM_DIALOGS, and only a reason of "homekey" triggers a save. That
	 * save sets isPressHome true, so its success leaves the page open.
	 */
	private final BroadcastReceiver homeReceiver = new BroadcastReceiver() {
		final String SYS_KEY = "reason";
		final String SYS_HOME_KEY = "homekey";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reson = intent.getStringExtra(SYS_KEY);
				if (reson != null && reson.equals(SYS_HOME_KEY)) {
					Log.i("Tag", "home键监听");
					// 表示按了home键,或长按Home键
					isPressHome = true;
					setCompleteAnswer();
					getServiceTime();

				}
			}
		}
	};


}
