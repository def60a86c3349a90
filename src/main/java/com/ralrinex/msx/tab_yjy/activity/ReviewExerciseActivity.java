/*
 * Runs a paged set of exercise questions, each shown in a web-view fragment, in one of two modes.
 * With a paper id it fetches the paper from the server, flattens its big and small items into one
 * ordered list and lets the user answer. Without one it shows items passed in the intent, in
 * REVIEW mode. Fragment callbacks update the shared item list, the per-page done flags in
 * resultExe and the score map as each question is finished, and the pager then advances by itself.
 * Each page change recomputes the top strip of indicator icons and two counters of unfinished
 * questions off either side, while a one-second handler loop counts time spent and audio state is
 * pushed back to the current page through JavaScript URLs. On commit, REVIEW mode and unlogged
 * EXERCISE mode build a local result, while logged-in EXERCISE mode posts the answers and opens
 * the result the server returns.
 */
package com.ralrinex.msx.tab_yjy.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_ctb.activity.ReviewResultActivity;
import com.ralrinex.msx.tab_ctb.bean.ExerciseItem;
import com.ralrinex.msx.tab_yjy.bean.ExamHomeworkExerciseBean;
import com.ralrinex.msx.tab_yjy.bean.ExerciseErrorKnowledgePointBean;
import com.ralrinex.msx.tab_yjy.bean.ExerciseQuestionBigItemBean;
import com.ralrinex.msx.tab_yjy.bean.ExerciseQuestionSmallItem;
import com.ralrinex.msx.tab_yjy.bean.ExerciseResultBean;
import com.ralrinex.msx.tab_yjy.bean.ViewDoExerciseBean;
import com.ralrinex.msx.util.Player;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.DialogView;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;
import com.ralrinex.msx.util.sharedpreferences.UtilSharedpreferences;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceIMP;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;
import com.ralrinex.msx.week_exercise.bean.ObjectiveAudioBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewExerciseActivity extends BaseActivity implements View.OnClickListener, 
																ExerciseItemFragment.PageListener, ExerciseItemFragment.PlayerListener, Player.OnAudioPlayPositionListener, ViewPager.OnPageChangeListener {
	
	private static final String TAG = "ReviewExerciseActivity";
	
	protected HttpProgressDialog progressDialog;
	
	public static final String SUBJECT = "subject";
	public static final String PAPERID = "paperId";
	
	private DialogView dialogView;
	/**
	 * 传入字符串代表练习题
	 */
	public static final String LISTEXERCISEITEM = "listExerciseItem";
	/**查看模式*/
	public static final int REVIEW = 0;
	/**做题模式*/
	public static final int EXERCISE = 1;
	/**
	 * Message code for the timer tick; each tick handled in mHandler schedules the next one.
	 */
	private static final int DJS = 0;
	/**
	 * 计时器
	 */
	private int second = 0;
	/**
	 * 显示剩余题目的TextView
	 */
	private MyTextViewForTypefaceIMP tvLeftNumber;
	private MyTextViewForTypefaceIMP tvRightNumber;

	private MyTextViewForTypefaceIMP tv_title_second,tv_title_fen;
	
	/**
	 * Counts elapsed seconds: every DJS message adds one to second and calls startDJS, which shows
	 * the time and posts the next DJS a second later, so the loop keeps running until onDestroy
	 * removes pending messages.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DJS:
				second++;
				startDJS();
				break;
			default:
				break;
			}
		};
	};
	private LinearLayout dosuject_title_num_ll;
	private HorizontalScrollView dosuject_title_sc;
	/**实例化列表*/
	private List<ExerciseItemFragment> viewList;
	private ViewPager mViewPager;
	/**
	 * Indicator icons of the top strip, one per exercise in page order, built in addSubjectNum, so
	 * index i here matches exerciseData index i in setClickStatus.
	 */
	private List<ViewDoExerciseBean> mTextList = new ArrayList<ViewDoExerciseBean>();
	
	
	
	private ImageView rightImg;
	/**
	 * Fragment whose WebView receives audio state updates; set to page 0 in bindData and to each
	 * selected page in setWebViewData.
	 */
	private ExerciseItemFragment CurrentFragment;
	/**指示器的间距*/
	private int smallCircleMargin;
	/**文字大小*/
	private int textSize;
	/**每条练习题已经做完*/
	private int[] resultExe;
	/**判断是否登陆*/
	private boolean isLogin = true;
	
	/**
	 * Screen size in pixels, filled by initLLParams and read by initCenter.
	 */
	private Point outSize;
	/**传入的值*/
	private List<ExerciseItem> exerciseData;
	/**服务器传过来的数据*/
	private ExamHomeworkExerciseBean srcData;
	
	/**
	 * Error knowledge points collected in REVIEW mode and unlogged EXERCISE mode; being a set, a
	 * point reported by several questions appears once in the result.
	 */
	private Set<String> strError;
	
	private String subjectId;
	/**
	 * 练习题Id
	 */
	private String exerciseId;
	
	/**指示器左边的位置*/
	private int leftCount = 0;
	/**网络请求相关*/
	private NoHttpRequest noHttpRequest = new NoHttpRequest();
	
	/**
	 * Score per page index (1, 0.5 or 0); keyed by page so redoing a question replaces its score,
	 * and pages never answered are absent and count as zero in getRightRate.
	 */
	private Map<Integer, Float> mScore = new HashMap<Integer, Float>();

	/**
	 * Last play state and audio id, kept so they can be replayed to a page when it is selected
	 * again in setWebViewData; the id is reset to "0" when a page without that audio is shown.
	 */
	private int mCurrentMediePlayState;
	private String mCurrentAudioId;
	private Player player;
	private String mCurrentAudioUrl;
	
	/**
	 * Half the screen width minus half of a 32 dp indicator; used as left and right padding of the
	 * strip so that scrolling 32 dp per icon puts the selected icon at the screen centre.
	 */
	private int mPadding;
	private MyTextViewForTypefaceZH centerTitle;
	/**
	 * Index of the shown page, updated only in ClickSubjectNum; the audio URL lookup in
	 * app_play_audio and the text-size button read it.
	 */
	private int mCurrent=0;
	/**
	 * 练习类型，0是查看模式（REVIEW），1是做题模式（EXERCISE）
	 */
	private int type;
	private String subject;

	/**左边隐藏数字*/
	private int hideLeftPosition = 0;

	private int hideRightPosition = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doexercise);
		progressDialog = HttpProgressDialog.createDialog(this);//设置进度条
		mPadding = UtilMethod.getScreenWH(ReviewExerciseActivity.this)[0]/2
				-UtilMethod.dp2px(ReviewExerciseActivity.this, 16);
		initView();
		progressDialogShow();//初始化数据
		Intent intent = getIntent();
		exerciseId = intent.getStringExtra("paperId");
		subjectId = intent.getStringExtra(SUBJECT);
		
		String userId = AppMsgSharedpreferences.getInstance().getUserID();
		// Stored text-size step, default 0; added to each page URL as fontSize in bindData.
		textSize = UtilSharedpreferences.getIntSetting(
				ReviewExerciseActivity.this, 
				"set_text_size", 
				0)
				+ 0;
		// An empty or "0" user id counts as not logged in, which later sends EXERCISE-mode commits
		// down the local result path instead of the server save.
		if(TextUtils.isEmpty(userId) || "0".equals(userId)){
			isLogin = false;
		}
		//根据传过来的paperId与exerciseData的情况，判别是0类型还是1类型
		if(exerciseId!=null&&!TextUtils.isEmpty(exerciseId)){
			type =  ReviewExerciseActivity.EXERCISE;
			initData();
		}else{
			type =  ReviewExerciseActivity.REVIEW;
			Object extraData = intent.getSerializableExtra(LISTEXERCISEITEM);
			if(extraData instanceof List){
				exerciseData = (List<ExerciseItem>) extraData;
			}
			if(exerciseData != null && exerciseData.size()>0){
				bindData(exerciseData);
			}
		}
	}
	private void initData() {
		HashMap<String, Object> params = new HashMap<String, Object>();	
		params.put("paperId", exerciseId);
		// Request tag 0 makes renponse treat the reply as the exercise list.
		noHttpRequest.postFileOrStringRequest(0, "https://api.service.example/booknet/exercise/get-exercise-list", 
				params, null, new NoHttpRequest.HttpResultWithTag(){

			@Override
			public void responseSuccess(int requestTag, String responseStr){
				renponse(requestTag, responseStr);
			}

			@Override
			public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
				ToastUtil.showToast(ReviewExerciseActivity.this, errorBean.errorMsg);
			}
		});
	}
	
	/**
	 * Routes replies by request tag: 0 is the exercise list from initData, 1 is the save reply
	 * from saveExerciseResult.
	 */
	public void renponse(int code,String result){
		switch (code) {
		//获取列表信息
		case 0:
			// The whole reply is kept as srcData because unlogged commits in changeSrcData and
			// EXERCISE-mode audio lookups read it later.
			ExamHomeworkExerciseBean bean = gson.fromJson(result, ExamHomeworkExerciseBean.class);
			if(bean!=null){
				srcData = bean;
				exerciseData = changeExercise(bean);
				if(exerciseData != null && exerciseData.size()>0){
					bindData(exerciseData);
				}
			}
			break;
		//保存成绩
		case 1:
			try {
				JSONObject json = new JSONObject(result);
				// The result screen opens only when the reply carries a non-empty resultId; a
				// missing key throws JSONException, which is only logged.
				String resutId = json.getString("resultId");
				if(!TextUtils.isEmpty(resutId)){
					toExerciseResult(resutId);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e(TAG, "save exercise result json prase error");
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Keeps one page on each side of the current one alive, then sizes the indicator layout and
	 * shows the unfinished counts for page 0.
	 */
	private void bindView() {
		if(viewList != null && viewList.size()>0){
			MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), viewList);
			mViewPager.setAdapter(adapter);
			mViewPager.setOffscreenPageLimit(1);
		}
		initCenter();
		getCurrentPosition(0);
	}
	/**
	 * Builds one fragment per item in list order, so page index, fragment index, resultExe index
	 * and exerciseData index all name the same question; needs initView to have created viewList
	 * and the indicator strip first.
	 */
	private void bindData(List<ExerciseItem> data) {
		int count = data.size();
		resultExe = new int[count];
		addSubjectNum(exerciseData);
		int sum = 0;
		
		for (ExerciseItem bean : data) {
			
			if(type == REVIEW){
				// REVIEW items carry an audio list rather than joined ids, so the ids are joined
				// here to give every fragment the same "|"-separated form.
				bean.itemAudioIds = getAudioIds(bean.audioItemList);
			}
			// The text-size step is appended as an extra fontSize parameter, e.g. step 1 gives url
			// + "&fontSize=1".
			String url = bean.url + "&fontSize=" + textSize;
			String itemAudioIds = bean.itemAudioIds;
			ExerciseItemFragment ep = ExerciseItemFragment.newInstance(url, itemAudioIds,sum++);//最新fragment加载
			ep.setOnJSListener(this);
			ep.setOnPlayerListener(this);
			viewList.add(ep);
		}
		CurrentFragment = viewList.get(0);
		bindView();
	}
	/**
	 * Scrolls the indicator strip so the icon for position sits at the centre, repaints all icons
	 * and selects the page; nothing happens if position is already current.
	 */
	public void ClickSubjectNum(int position){
		if(mCurrent != position){
			int number = 0;
			String itemTitle = "";
			// In EXERCISE mode counts the big-item title changes up to and including position,
			// which equals the number of 8 dp dividers addSubjectNum put before that icon; REVIEW
			// mode has no dividers. E.g. titles A, A, B, B with position 2 give one divider.
			for (int i = 0; i < exerciseData.size() ; i++) {
				ExerciseItem bean = exerciseData.get(i);
				if(type == REVIEW){
					number = 0;
				}else{
					if (i != 0 ) {
						if (!itemTitle.equals(bean.bigItemTitle)) {
							number ++;
						}
					}
					itemTitle = bean.bigItemTitle;
				}
				if(position == i){
					break;
				}
			}
			// The offset is 32 dp per preceding icon plus 8 dp per divider; with mPadding on both
			// sides this centres the icon, e.g. position 2 with one divider scrolls 72 dp.
			int width = UtilMethod.dp2px(this, 32) * position + UtilMethod.dp2px(this, 8) * number ;
			dosuject_title_sc.smoothScrollTo(
					width, 0);
			setClickStatus(position);
			mCurrent = position;
			mViewPager.setCurrentItem(position);
			
			
		}
		
	}
	/**
	 * Repaints every icon as done or not done, depending on whether its item has userAnswers.
	 */
	private void setClickStatus(int position) {
		for (int i = 0; i < mTextList.size(); i++) {
			ImageView iv_select = mTextList.get(i).iv_select;
			iv_select
					.setBackgroundResource(exerciseData.get(i).userAnswers == null ? 
							R.drawable.btn_topicsignnone_nor
							:R.drawable.ico_topicsignover);
		}
	}
	/**添加数字View的标题，做题模式下在不同大题之间添加分割图标
	 * @param list 传入的列表
	 */
	@SuppressLint("InflateParams")
	private void addSubjectNum(List<ExerciseItem> list) {
		// Holds the previous item's big-item title; in EXERCISE mode a change from it, except at
		// index 0, inserts a divider before the new icon.
		String number = "";
		for (int i = 0; i < list.size(); i++) {
			ExerciseItem bean = list.get(i);
			View v = LayoutInflater.from(this).inflate(R.layout.item_doexercise_num,null);
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
					UtilMethod.dp2px(this, 32), UtilMethod.dp2px(this, 36));
			ImageView item_dosuject_img_select =(ImageView) v.findViewById(R.id.item_dosuject_img_select);
			if(type ==EXERCISE){
				if (!number.equals(bean.bigItemTitle) && i !=0) {
					LinearLayout lin = new LinearLayout(this);
					LinearLayout.LayoutParams ll2 = new LinearLayout.LayoutParams(
							UtilMethod.dp2px(this, 8), LinearLayout.LayoutParams.MATCH_PARENT);
					lin.setGravity(Gravity.CENTER);
					lin.setLayoutParams(ll2);
					ImageView iv = new ImageView(this);
					iv.setBackgroundResource(R.drawable.ico_divisionthetopic);
					lin.addView(iv);
					dosuject_title_num_ll.addView(lin);
				}
			}
			item_dosuject_img_select.setBackgroundResource(R.drawable.btn_topicsignnone_nor);
			number = bean.bigItemTitle;
			// Only icons go into mTextList, never dividers, so its indexes stay equal to item
			// indexes.
			mTextList.add(new ViewDoExerciseBean(item_dosuject_img_select));
			dosuject_title_num_ll.addView(v, ll);
		}
	}
	
	/**
	 * 把音频列表的audioId用“|”拼接成字符串
	 */
	public String getAudioIds(List<ObjectiveAudioBean> audioItemList) {
		// Joins ids in list order with "|" and no trailing separator, e.g. ids 5, 7, 9 give
		// "5|7|9"; a null or empty list gives "".
		String ids = "";
		if(audioItemList == null){
			ids ="";
		}else{
			StringBuffer str = new StringBuffer();
			for (int i = 0; i < audioItemList.size(); i++) {
				ObjectiveAudioBean bean = audioItemList.get(i);
				str.append(bean.audioId);
				//最后一个不再加
				if (i == audioItemList.size() - 1) { 
					break;
				}
				str.append("|");
			}
			ids = str.toString();
		}
		return ids;
	}
	private void initView() {
		//返回按钮
		findViewById(R.id.dosuject_title_back).setOnClickListener(this);
		//计时器
		tv_title_fen = (MyTextViewForTypefaceIMP) findViewById(R.id.dosuject_title_fen);
		tv_title_second = (MyTextViewForTypefaceIMP) findViewById(R.id.dosuject_title_miao);
		/**
		 * 剩余练习题显示的textview。
		 */
		tvLeftNumber = (MyTextViewForTypefaceIMP) findViewById(R.id.left_number);
		tvRightNumber = (MyTextViewForTypefaceIMP) findViewById(R.id.right_number);
		//字体设置
		exer_setting_image_button = (ImageButton) findViewById(R.id.dosuject_imagebutton);
		exer_setting_image_button.setOnClickListener(this);
		
		//引用计时器
		startDJS();
		//练习题
		rightImg = (ImageView) findViewById(R.id.dosuject_subejct_commit);
		rightImg.setOnClickListener(this);
		//顶部滚动
		dosuject_title_num_ll = (LinearLayout) findViewById(R.id.dosuject_title_num_ll);
		// The padding computed in onCreate lets the first and last icons be scrolled to the screen
		// centre.
		dosuject_title_num_ll.setPadding(mPadding, 0, mPadding, 0);
		dosuject_title_sc = (HorizontalScrollView) findViewById(R.id.dosuject_title_sc);
		// Returning true consumes every touch, so the strip cannot be scrolled by hand and only
		// moves through ClickSubjectNum.
		dosuject_title_sc.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {	
				return true;
			}
		});
		
		progressDialog = HttpProgressDialog.createDialog(this);//设置进度条
		viewList = new ArrayList<ExerciseItemFragment>();//实例化List
		mViewPager = (ViewPager) findViewById(R.id.dosuject_viewpager);
		// Page changes drive the indicator, the counters and the per-page state through
		// onPageSelected.
		mViewPager.setOnPageChangeListener(this);
		
		
		setListener();
		player = new Player();
		player.setOnAudioPlayPositionListener(this);
	}
	/**
	 * Shows minutes and seconds of second and posts the next tick; called once from initView, then
	 * from each tick.
	 */
	private void startDJS(){
		tv_title_fen.setText(UtilMethod.getFenString(second));
		tv_title_second.setText(UtilMethod.getSecondString(second));
		mHandler.sendEmptyMessageDelayed(DJS, 1000);
	}
	
	/**
	 * Removing all handler messages ends the timer loop; the pending request is cancelled and the
	 * player released as the screen goes away.
	 */
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacksAndMessages(null);
		if(dialogView != null){
			dialogView.dismiss();
		}
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();		
		}	
		noHttpRequest.cancelRequest();
		
		if(player != null){
			player.releasePlay();			
		}
	}
	@SuppressLint("NewApi")
	private void initCenter() {
		initLLParams();
		//设置ViewPager和指示器同步			
		leftCount = getShowCount(outSize.x/2 - (smallCircleMargin + getCirImgWidth()));
		
	}
	private void initCenterView() {
		
	}
	private void setListener() {
		
		
	}
	
	private ImageButton exer_setting_image_button;
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dosuject_title_back:
			onBackPressed();
			break;
		case R.id.dosuject_subejct_commit://交卷
			// Commit goes straight through only when every page is marked 1 in resultExe;
			// otherwise a commit-style confirmation lets the user commit anyway.
			boolean isComplete = true;
			for (int i = 0; i < resultExe.length; i++) {
				if(resultExe[i]!=1){
					isComplete = false;
					break;
				}
			}
			if (!isComplete) {
				showDialog(false);
			} else {
				// 交卷
				commitResult();
			}
			break;
			
			case R.id.dosuject_imagebutton://设置字体大小
				
				showDialog();
				break;
		default:
			break;
		}
	}
	/**
	 * 字体设置方法：每点击一次，从Sharedpreferences读取文字大小（默认为0）并加一存回；
	 * 如果读取的textSize已经等于2，则存回-2。
	 */
	public void showDialog(){
		
			textSize =  UtilSharedpreferences.getIntSetting(
					ReviewExerciseActivity.this, 
					"set_text_size", 
					0)
					+ 0 ;
			if(textSize==2){
				textSize= -2;
			}else{
				textSize = textSize + 1;
			}
			UtilSharedpreferences.setSetting(getApplication(), "set_text_size", textSize);
		
			// Only the shown page changes now; other pages receive textSize when selected, through
			// setWebViewData.
			ExerciseItemFragment fragment = viewList.get(mCurrent);
			
			fragment.setWebViewTextSize(textSize);
			
				
	}
	
	/**
	 * 指示图标的宽度（dp）
	 * **/
	public static final int circle_width = 18;
	/**
	 * Spaces indicators as if 11 icons and 12 gaps fill the screen width, falling back to 9 icons
	 * and 10 gaps when that gap is under 8 dp. E.g. a 1080 px screen with 54 px icons gives (1080
	 * - 594) / 12 = 40 px.
	 */
	@SuppressLint("NewApi") private void initLLParams() {
		
		outSize = new Point();
    	WindowManager wm = getWindowManager();
	    	wm.getDefaultDisplay().getSize(outSize);
		int MinWidth = UtilMethod.dp2px(this, 8);
		smallCircleMargin = (outSize.x - getCirImgWidth()*11)/12;
		if(smallCircleMargin<MinWidth){
			smallCircleMargin = (outSize.x - getCirImgWidth()*9)/10;
		}
	}
	
	/**获取指示图标宽度*/
	private int getCirImgWidth(){
		return UtilMethod.dp2px(ReviewExerciseActivity.this, circle_width);
	}
	/**获得可以显示的指示图标数量*/
	private int getShowCount(int width){
		// Counts icons, each with its gap, that fit in width after half an icon and one gap for
		// the centre icon; a leftover wider than an icon adds one. E.g. width 446, icon 54, gap
		// 40: each is 94, rest is 379, 379 / 94 = 4 with 3 left, so 4.
		int each = getCirImgWidth() + smallCircleMargin;
		int rest = width - (getCirImgWidth()/2 + smallCircleMargin);
		int result = rest/each;
		if(rest%each>getCirImgWidth())result++;
		return result;
	}
	public static void launch(BaseActivity activity,String exerciseId,String subject){
		Intent intent = new Intent(activity,ReviewExerciseActivity.class);
		// PAPERID equals the "paperId" key onCreate reads, and a non-empty value makes it fetch
		// the paper in EXERCISE mode.
		intent.putExtra(PAPERID, exerciseId);
		intent.putExtra(SUBJECT, subject);
		activity.startActivity(intent);
		
	}
	/**
	 * 以查看模式打开，传入练习题
	 */
	public static void launch(BaseActivity activity,String exerciseItem,boolean flag){
		Intent intent = new Intent(activity,ReviewExerciseActivity.class);
		intent.putExtra(LISTEXERCISEITEM, exerciseItem);
		activity.startActivity(intent);
		
	}

	/****************************fragment逻辑事件*********************/
	public void getCurrentPosition(int position) {
		Log.i(TAG, "getCurrentPosition:"+position);
		showUnFinishNumber(position);
	}
	private void changeRightViewState(int position, int i) {
		
	}
	private void changeLeftViewState(int position, int i) {
		
	}

	private void initPagerItemData(int position){
	}
   /**根据获取的未做过的练习题数量，设置改变字体*/
	private void showUnFinishNumber(int position) {
		showLeftNumber(position);
		showRightNumber(position);
	}
	private void showRightNumber(int position){
		// Pages beyond position + leftCount are off-screen to the right; when that start is past
		// the end the counter hides. E.g. 20 pages, leftCount 4 and position 10 count unfinished
		// pages 15 to 19.
		int hideRightCount = position + 1 + leftCount;
		if(hideRightCount > resultExe.length){
			tvRightNumber.setVisibility(View.GONE);
		}else{
			int showAccout = getUnfinshedExes(hideRightCount,resultExe.length);
			if (showAccout == 0) {
				tvRightNumber.setVisibility(View.GONE);
			} else {
				tvRightNumber.setVisibility(View.VISIBLE);
				tvRightNumber.setText(showAccout + "");
			}
		}

	}
	private void showLeftNumber(int position) {
		// Pages before position - leftCount are off-screen to the left, e.g. position 10 and
		// leftCount 4 count pages 0 to 5; a negative start leaves the left counter as it was.
		int hideLeftPosition = position - leftCount;
		if(hideLeftPosition >=0){
			int showAccout = getUnfinshedExes(0,hideLeftPosition);
			if (showAccout == 0) {
				tvLeftNumber.setVisibility(View.GONE);
			} else {
				tvLeftNumber.setVisibility(View.VISIBLE);
				tvLeftNumber.setText(showAccout + "");
			}
		}

	}
	public void getLastPostion(int position) {
		
		
	}
	@Override
	public void onBackPressed() {
		showDialog(true);
	}
	/**
	 * With isExit true, confirming finishes the activity; with false the dialog uses the commit
	 * style and confirming commits; the dialog is dismissed after either action.
	 */
	private void showDialog(final boolean isExit) {
		dialogView = new DialogView(ReviewExerciseActivity.this);
		if(!isExit){
			dialogView.setCommitStyle();
		}
		dialogView.setOnPositiveListener(new DialogView.OnPositiveListener() {
			
			@Override
			public void onPositiveClick(DialogView v) {
				if(isExit){
					finish();
				}else{
					// 交卷
					commitResult();
				}
				dialogView.dismiss();
			}
		});
		dialogView.show();
	}
	/**
	 * 做完题目之后的处理
	 */
	protected void commitResult() {
		// REVIEW mode and unlogged EXERCISE mode build the result from mScore and strError; only
		// logged-in EXERCISE mode sends the answers to the server.
		if(type == REVIEW){
			toReviewResult();
		}else if(type == EXERCISE && isLogin){
			saveExerciseResult();
		}else if(type == EXERCISE && !isLogin){
			toUnloginExeResult();
		}
	}
	private void toUnloginExeResult() {
		// Writes each item's result, the time, error points and rate into srcData before it is
		// handed to the result screen.
		changeSrcData(exerciseData);
		ResultExerciseActivity.launchActivity(this, exerciseId, subjectId,srcData);
		finish();
	}
	/**
	 * 获取某个区域内未做完的练习题数量
	 * @param startItr
	 * @param length
	 */
	private int getUnfinshedExes(int startItr, int length) {
		// Counts pages in [startItr, length) not marked 1 in resultExe; length is an exclusive end
		// index, not a count from startItr.
		int result = 0;
		for (int i = startItr; i < length; i++) {
			if(resultExe[i]!=1){
				result++;
			}
		}
		return result;
	}
	
	/***
	 * fragment 回调
	 */
	@Override
	public void onExesDone(ExerciseItemFragment fragment, int position,
			String bigItemId, final String itemResult, final String errorKnowledgePoint, final String userAnswers) {
		Log.i(TAG, "已经做完"+position);
		// Marks the page done, stores its answer and moves on; on the last page no page change
		// follows, so the icons are repainted here instead of through ClickSubjectNum.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				resultExe[position] = 1;
				changeData(position,itemResult,errorKnowledgePoint,userAnswers);
				toNextPage(position);
				if (exerciseData != null && exerciseData.size() > 0  && position == exerciseData.size() - 1) {
					setClickStatus(position);
				}
			}
		});
	}

	private void changeData(int pager, String result, String error, String userAnswers) {
		Log.i(TAG,"题目位置是："+pager+" 结果是："+result+" 错误知识点是："+error);
		if(exerciseData != null && exerciseData.isEmpty() && type == EXERCISE){
			
			
		}
		// result must be a numeric string, since Integer.valueOf throws on anything else.
		exerciseData.get(pager).itemResult = Integer.valueOf(result);
		exerciseData.get(pager).userAnswers = userAnswers;
		// Error points and scores are gathered only for the local result paths; a logged-in
		// exercise skips them and sends per-item results and answers instead.
		if(!(type == EXERCISE && isLogin)){
			if(strError == null){
				strError = new HashSet<String>();
			}
			if(!TextUtils.isEmpty(error)){
				// Error points arrive "|"-separated, e.g. "a|b" adds a and b.
				String[] arrError = error.split("\\|");
				for (String err : arrError) {
					strError.add(err);
				}
			}
			// Result "1" scores 1, "2" scores 0.5, and "3" or any other value scores 0.
			float score = 0f;
			if("1".equals(result)){
				score = 1;
			}else if("2".equals(result)){
				score = (float) 0.5;
			}else if("3".equals(result)){
				score = 0;
			}
			mScore.put(pager, score);
		}
	
	}
		
		
	private void toNextPage(final int position) {
		Log.i(TAG, "已经做完"+position);
		// After the last page nothing moves; otherwise the next page is shown with a smooth scroll
		// 300 ms later.
		if(position != viewList.size() -1){
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				
				@Override
				public void run() {
					Log.i(TAG, "已经做完"+position);
					mViewPager.setCurrentItem(position + 1,true);
				}
			}, 300);
		}
		
	
	}

	private void toReviewResult() {
		// Builds the REVIEW result from local data: error points, elapsed seconds, the answered
		// items and the rate, then opens it and closes this screen.
		ExerciseResultBean reviewResult = new ExerciseResultBean();
		reviewResult.errorKnowledgePointList = getErrorPointList(strError);
		reviewResult.duration = second;
		reviewResult.exerciseItemList = exerciseData;
		String rightRate = getRightRate();
		reviewResult.rightRate = rightRate;
		ReviewResultActivity.launch(this, reviewResult, subjectId);
		finish();
	}
	private ArrayList<ExerciseErrorKnowledgePointBean> getErrorPointList(Set<String> strError)
	{
		ArrayList<ExerciseErrorKnowledgePointBean> bean;
		// Wraps each point with "1" as the second argument, and returns null rather than an empty
		// list when there are no points.
		if (strError != null && strError.size() > 0) {
			bean = new ArrayList<ExerciseErrorKnowledgePointBean>();
			for (String str : strError) {
				ExerciseErrorKnowledgePointBean error = new ExerciseErrorKnowledgePointBean(str,"1");
				bean.add(error);
			}
		} else {
			bean = null;
		}
		return bean;
	}
	
	private void toExerciseResult(String resultID){
		// Opens the result saved under the server's id, calls HomeWorkExerciseActivity's broadcast
		// helper and closes this screen.
		ResultExerciseActivity.launchActivity(this, resultID, subjectId);
		HomeWorkExerciseActivity.sendBroadcast(this);
		finish();
	}

	private void saveExerciseResult() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("paperId", exerciseId);
		// Elapsed seconds from the timer, sent as text; itemResultList is the JSON array from
		// exerciseJson, and tag 1 routes the reply to renponse case 1.
		params.put("spendTime", ""+second);
		params.put("itemResultList", exerciseJson(exerciseData));
		progressDialogShow();
		noHttpRequest.postFileOrStringRequest(1, "https://api.service.example/booknet/exercise/save-result", params, null,
				new NoHttpRequest.HttpResultWithTag() {
					@Override
					public void responseSuccess(int requestTag, String responseStr) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						renponse(requestTag, responseStr);
					}
					@Override
					public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						ToastUtil.showToast(ReviewExerciseActivity.this, errorBean.errorMsg);
					}
				});
	}
	private String exerciseJson(List<ExerciseItem> exerciseData) {
		String jsonStr = null;
		// A null or empty list gives null; otherwise there is one object per item in page order,
		// with bigItemId, smallItemId, itemResult and userAnswers.
		if(exerciseData == null || exerciseData.isEmpty()){
			return jsonStr;
		}else{
			JSONArray jsonArray = new JSONArray();
			for (ExerciseItem item:exerciseData) {
			   try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("bigItemId", item.bigItemId);
					jsonObject.put("smallItemId", item.itemId);
					jsonObject.put("itemResult", item.itemResult);
					// Only big-item types 2 to 5 send the stored answers, with "" when none are
					// stored; every other type sends "".
					if(item.bigItemType.equals("2") 
							|| item.bigItemType.equals("3") 
							|| item.bigItemType.equals("4")
							|| item.bigItemType.equals("5")){
						if(item.userAnswers != null)
							jsonObject.put("userAnswers", item.userAnswers);
						else
							jsonObject.put("userAnswers", "");
					}else{
						jsonObject.put("userAnswers", "");
					}
					jsonArray.put(jsonObject);
				} catch (JSONException e) {
					Log.i(TAG, "JSONException on exerciseJson");
					e.printStackTrace();
				}	
			}
			jsonStr = jsonArray.toString();
		}
		return jsonStr;
	}
	/**来转化数组data*/
	private List<ExerciseItem> changeExercise(ExamHomeworkExerciseBean srcData)
	{
		// Flattens big items into one list of small items in server order, each copying its big
		// item's id, title and type; a big item with no small items adds nothing, and no big items
		// at all gives null.
		List<ExerciseItem> listItem = new ArrayList<ExerciseItem>();
		List<ExerciseQuestionBigItemBean> beans = srcData.questionBigItemList;
		if(beans == null || beans.isEmpty()){
			return null;
		}
		for (ExerciseQuestionBigItemBean itemBean:beans) {
			List<ExerciseQuestionSmallItem> childList = itemBean.smallItemList;
			if(childList == null || childList.isEmpty()){
				continue;
			}
			String bigId = itemBean.bigItemId;
			String bigTitle = itemBean.bigItemTitle;
			for (ExerciseQuestionSmallItem childItem:childList) {
				ExerciseItem item = new ExerciseItem();
				item.itemId = childItem.smallItemId;
				item.url = childItem.url;
				item.detailUrl = childItem.detailUrl;
				item.difficulty = childItem.difficulty;
				item.bigItemId = bigId;
				item.bigItemTitle = bigTitle;
				item.bigItemType = String.valueOf(childItem.typeStruct);
				item.itemAudioIds = childItem.itemAudioIds;
				listItem.add(item);
			}
		}
		return listItem;
	}
	private void changeSrcData(List<ExerciseItem> exerciseData) {
		// Walks srcData in the same nested order as changeExercise, so the running index i picks
		// the flattened item for each small item; both add nothing for big items without small
		// items, which keeps the indexes aligned.
		int i = 0;
		srcData.duration = second;
		srcData.errorKnowledgePointList = getErrorPointList(strError);
		srcData.rightRate = getRightRate();
		List<ExerciseQuestionBigItemBean> beans = srcData.questionBigItemList;
		for (ExerciseQuestionBigItemBean itemBean:beans) {
			List<ExerciseQuestionSmallItem> childList = itemBean.smallItemList;
			if(childList == null){
				continue;
			}
			for (ExerciseQuestionSmallItem childItem:childList) {
				childItem.doResult = exerciseData.get(i).itemResult+"";
				i++;
			}
		}
	}
	private String getRightRate()
	{
		float Scores = 0;
		Set<Map.Entry<Integer, Float>> rightRate = mScore.entrySet();
		for (Map.Entry<Integer, Float> m:rightRate) {
			Scores += m.getValue();
		}
		// The rate is the score sum over all items as a rounded percent, e.g. scores 1, 0.5 and 0
		// on 4 items give 37.5, returned as "38".
		float percent = Scores/exerciseData.size()*100;

		return ""+Math.round(percent); 
		
	}
	/**
	 * 等待显示框
	 */
	public void progressDialogShow() {
		// Dismisses and replaces any existing dialog, so only one progress dialog is showing.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = HttpProgressDialog.createDialog(this);
		progressDialog.show();
		progressDialog.onWindowFocusChanged(true);
	}
	
	@Override
	public void app_showLoading() {
		// The page's bridge calls this off the UI thread, so the dialog is made there.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!progressDialog.isShowing()) {
					progressDialogShow();
				}
			}
		});
	}
	@Override
	public void app_hideLoading() {
		// Dismissed on the UI thread as well, so a dialog that app_showLoading posted there just
		// before is not shown after this.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
	}
	//播放方法，状态值：1停止，2播放，3暂停，4播放完成
	@Override
	public void app_play_audio(String audioId) {
		// Remembers the id and state so progress reports and page changes can send them; the URL
		// comes from the data of the page at mCurrent.
		mCurrentMediePlayState = 2;
		mCurrentAudioId = audioId;
		String url = getAudioUrlByAudioId(audioId, mCurrent);
		player.playUrl(url);
	}
	@Override
	public void app_pause_audio(String audioId) {
		mCurrentMediePlayState = 3;
		mCurrentAudioId = audioId;
		// Sends the paused state and current position to the page before pausing the player.
		onAudioPlayPositionListener(player.getProgress(), false);
		player.pause();
	}
	
	@Override
	public void app_continue_audio(String audioId) {
		mCurrentMediePlayState = 2;
		String url = getAudioUrlByAudioId(audioId, mCurrent);
		player.continueplay(url, -1);
	}

	@Override
	public void app_forward_audio(String audioId,String second) {
		String url = getAudioUrlByAudioId(audioId, mCurrent);
		// second is parsed with Integer.valueOf, which throws on non-numeric text, and passed to
		// continueplay.
		player.continueplay(url, Integer.valueOf(second));
	}
	
	@Override
	public void app_show_stem(String bigitemId, String smallitemId,
			String result) {
		// Stores result on every item whose big item id matches, so all small items of that big
		// item share one value; setWebViewData replays it to the page in EXERCISE mode.
		for(ExerciseItem item : exerciseData){
			if(item.bigItemId.equals(bigitemId)){
				item.result = result;
			}
		}
	}
	
	@Override
	public void onAudioPlayPositionListener(int position, boolean isComplete) {
		// Completion sets state 4; each report pushes the state, current audio id and position to
		// the current page's WebView.
		if(isComplete){
			mCurrentMediePlayState = 4;
		}
		if(CurrentFragment != null && CurrentFragment.mWebView != null)
			setAudioPlayState(CurrentFragment.mWebView,mCurrentAudioId,mCurrentMediePlayState,position);
	}
	
	@Override
	public void onAduioFilePlayFail() {
		if(player != null){
			player.stop();
			
		}
		ToastUtil.showToast(this, getResources().getString(R.string.str_play_exception));
	}

	/**
	 * 切换到指定页时，更新当前的CurrentFragment，设置字体大小，
	 * 并同步题干显示状态与音频播放状态。
	 * @param position 当前页的位置
	 */
	private void setWebViewData(int position){
		
		// Runs on each page selection: replays the text size and, in EXERCISE mode, the stored
		// stem state, then matches the audio state to the new page.
		CurrentFragment = viewList.get(position);
		
	
		CurrentFragment.setWebViewTextSize(textSize);
		if(type == EXERCISE){
			setStemShowState(CurrentFragment.mWebView,exerciseData.get(position).bigItemId,
					exerciseData.get(position).itemId,exerciseData.get(position).result);
			judgeAudioIdToExer(exerciseData.get(position), CurrentFragment.mWebView);
		}else{
			judgeAudioIdToReView(exerciseData.get(position), CurrentFragment.mWebView);
		}	
		
	}
	private void judgeAudioIdToExer(ExerciseItem itemBean, WebView webView) {
		String _audioIds = itemBean.itemAudioIds;
		// Splits the page's "|"-joined ids; if the current audio belongs to this page its state
		// and progress are shown, otherwise the player stops, the page is told state 1 at 0 and
		// the id resets to "0".
		String[] audioIds = _audioIds.split("\\|");
		boolean isEqual = false;
		for (String tempId : audioIds) {
			if(tempId.equals(String.valueOf(mCurrentAudioId))){
				isEqual = true;
			}
		}
		if(isEqual){
			setAudioPlayState(webView,mCurrentAudioId,mCurrentMediePlayState,player.getProgress());
		}else{
			player.stop();
			setAudioPlayState(webView,mCurrentAudioId,1,0);
			mCurrentAudioId = "0";
		}
	}
	private void judgeAudioIdToReView(ExerciseItem itemBean, WebView webView) {
		boolean isEqual = false;
		// Same check as judgeAudioIdToExer, but against the REVIEW item's audio list; a null list
		// counts as no match.
		if(itemBean.audioItemList != null){
			for (ObjectiveAudioBean audioId: itemBean.audioItemList) {
				if(audioId.audioId.equals(String.valueOf(mCurrentAudioId))){
					isEqual = true;
				}
			}
		}
		if(isEqual){
			setAudioPlayState(webView,mCurrentAudioId,mCurrentMediePlayState,player.getProgress());
		}else{
			player.stop();
			setAudioPlayState(webView,mCurrentAudioId,1,0);
			mCurrentAudioId = "0";
		}
	}
	public void setAudioPlayState(final WebView webView,final String audioId, final int state,final int speedOfProgress) {
		webView.post(new Runnable() {
			public void run() {
				// Values are joined unquoted into the call, e.g. id 12, state 2, progress 30 give
				// javascript:msxapp.app2js_set_state(12,2,30); posting runs it on the WebView's
				// thread.
				webView.loadUrl("javascript:msxapp.app2js_set_state("+ audioId + "," + state + "," + speedOfProgress + ")");
			}
		});
	}
	
	public void setStemShowState(final WebView webView,final String bigitemId, 
			final String smallitemId, final String result) {
		webView.post(new Runnable() {
			
			@Override
			public void run() {
				// Same unquoted call form, passing big item id, small item id and stored result to
				// app2js_show_stem.
				webView.loadUrl("javascript:msxapp.app2js_show_stem("+ bigitemId + "," + smallitemId + "," + result + ")");
			}
		});
	}
	
	private String getAudioUrlByAudioId(String audioId, int position) {
		// EXERCISE mode searches the paper-wide audio list in srcData, REVIEW mode the given
		// page's own list; an unknown id gives "".
		if(type == EXERCISE){
			if(srcData.audioItemList != null && srcData.audioItemList.size() > 0){
				for (ObjectiveAudioBean audioBean : srcData.audioItemList) {
					if(audioBean.audioId.equals(audioId))
						return audioBean.audioUrl;
				}
			}
		}else{
			List<ObjectiveAudioBean> listAudio = exerciseData.get(position).audioItemList;
			if(listAudio != null && listAudio.size() > 0){
				for (ObjectiveAudioBean audioBean : listAudio) {
					if(audioBean.audioId.equals(audioId))
						return audioBean.audioUrl;
				}
			}
		}
		return "";
	}
	
	@Override
	protected void onStop() {
		
		super.onStop();
		if(player != null)
			player.pause();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(player != null){
			// Marks the audio paused and tells the current page before pausing, so the page
			// reflects the pause while the activity is in the background.
			mCurrentMediePlayState = 3;
			onAudioPlayPositionListener(player.getProgress(), false);
			player.pause();
		}
	}
	/**
	 * Serves fragments from the shared viewList by page index; they are all created up front in
	 * bindData, so getItem returns existing instances.
	 */
	class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		private List<ExerciseItemFragment> fragments;

		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public MyFragmentPagerAdapter(FragmentManager fm, List<ExerciseItemFragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}
	}

	//ViewPager页面切换事件
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// ClickSubjectNum runs first because it sets mCurrent, which app_play_audio and the
		// text-size button read for the new page.
		ClickSubjectNum(position);
		setWebViewData(position);
		getCurrentPosition(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
