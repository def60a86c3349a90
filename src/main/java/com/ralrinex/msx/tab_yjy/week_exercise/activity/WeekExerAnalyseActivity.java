/*
 * Displays the analysis of one finished weekly exercise, identified by the resultId extra.
 * onCreate binds the views and sends two POST requests: one for the analysis and one for the
 * comment. parseJson turns the analysis response into a bean, and initViewData spreads it across
 * the header, accuracy figures, error knowledge points, two answer-sheet thumbnails and a grid of
 * numbered question cells. The comment response is held until the bubble is tapped;
 * showCommentView then opens an overlay with the text and can stream the audio with a frame
 * animation. Many heights depend on measured views, so they are set from delayed runnables, window
 * focus and a global layout listener. Screen-off and the Home key stop playback, hide the overlay
 * and cancel requests, and unlock retries any response that screen-off interrupted.
 */
package com.ralrinex.msx.tab_yjy.week_exercise.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.peldevo.msx.R;
import com.google.gson.Gson;
import com.ralrinex.msx.tab_yjy.bean.WeekExerAnalyseCommentBean;
import com.ralrinex.msx.week_exercise.bean.PictureBean;
import com.ralrinex.msx.week_exercise.bean.WeekExerAnalyseBean;
import com.ralrinex.msx.week_exercise.bean.WeekExerAnalyseBigTopicBean;
import com.ralrinex.msx.tab_yjy.week_exercise.bean.WeekExerAnalyseImgBean;
import com.ralrinex.msx.week_exercise.bean.WeekExerAnalyseSmallItem;
import com.ralrinex.msx.util.ScreenListener;
import com.ralrinex.msx.week_exercise.activity.WeekExerAnswerPictureActivity;
import com.ralrinex.msx.week_exercise.activity.WeekExerProbDetailActivity;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.bitmap.BitmapSaveUtil;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view.FlowLayout;
import com.ralrinex.msx.util.view.MyScrollView;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceEN;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceIMP;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;
import com.ralrinex.msx.util.view_for_myfont.TextViewForTypefaceLTZH;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks through one onClick switch keyed by view id. initEvent registers the
 * close icon, the comment bubble, the comment overlay and both thumbnail containers.
 */
public class WeekExerAnalyseActivity extends Activity implements View.OnClickListener{
	private LinearLayout weekExerAnalyseTop;
	private MyTextViewForTypefaceIMP weekTv;
	private ImageView subjectIconIv;
	private TextViewForTypefaceLTZH subjectNameTv;
	private TextViewForTypefaceLTZH subjectNumberTv;
	private ImageView closeIV;
	private MyTextViewForTypefaceIMP accuracyPrice;
	private ImageView commentBubbleIm;
	private MyTextViewForTypefaceEN elapsedTime;
	private MyTextViewForTypefaceEN smallTopicNumber;
	private MyTextViewForTypefaceEN remarkNumber;
	private FlowLayout specificKnowledgePoint;
	private LinearLayout rightImLl;
	private RelativeLayout rifht_front_img_rl;
	private RelativeLayout rifth_contrary_img_rl;
	private ImageView rifhtContraryImg;
	private ImageView rifhtFrontImg;
	private LinearLayout topicNumber;
	private RelativeLayout middleInfo;
	private ImageView specialCutline;
	private ImageView cuoWuDezsd;
	private String request_url = "https://api.practice.example/ipractice/exercise/get-exercise-analyse";
	private String comment_url = "https://api.practice.example/ipractice/exercise/read-exercise-comment";
	/**
	 * Maps each loaded answer-image URL to a front or back label. Because the map is static, it
	 * outlives this activity and keeps entries added by every instance; nothing here removes them.
	 */
	public static HashMap<String,String> bitmapMap = new HashMap<String, String>();
	private NoHttpRequest noHttpRequest;
	private WeekExerAnalyseBean weekExerAnalyseBean = null;
	private String resultId;
	private ImageView whiteBackground;
	private RelativeLayout commentView;
	private ImageView commentVideo;
	private MyTextViewForTypefaceZH commentText;
	private MediaPlayer mediaPlayer;
 	private String subject;
	private ArrayList<WeekExerAnalyseBigTopicBean> bigItemList;
	private ImageView voiceAnimationLeft;
	private ImageView voiceAnimationRight;
	private AnimationDrawable animationDrawableLeftBegin;
	private AnimationDrawable animationDrawableRightBegin;
	private AnimationDrawable animationDrawableLeftContinue;
	private AnimationDrawable animationDrawableRightContinue;
	private AnimationDrawable animationDrawableRightOver;
	private AnimationDrawable animationDrawableLeftOver;
	private WeekExerAnalyseCommentBean weekExerAnalyseCommentBean;
	private  Gson gson ;
	private ImageView arrows;
	private ViewTreeObserver viewTreeObserver;
	private RelativeLayout commentHostArea;
	/**
	 * Read state passed in by the launcher. When it is anything but 1, a successful analysis
	 * response sends a broadcast saying the item has been read.
	 */
	private int hasReadComment;
	private TextView svGapArea;
	/**
	 * Set by setMiddleInfoHeight each time the window gains focus; gapHeight is this value plus 56
	 * dp and sizes the spacer inside the scroll view.
	 */
	private int middleInfoHeight;
	private int gapHeight;
	private HomeWatcherReceiver mHomeKeyReceiver = null;
	private int screenHeight;
	private RelativeLayout aminCommentError;
	private RelativeLayout mainErrorRl;
	private ImageView noErrorIm;
	private RelativeLayout contentRl;
	private MyScrollView contentSv;
	/**
	 * Last height given to whiteBackground: the comment/error block plus the question list plus 10
	 * dp.
	 */
	private int allHeight;
	private Handler handler;
	private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
	/**
	 * While true, MyGlobaLayoutListener moves the comment host and arrow under the bubble on every
	 * layout pass. It turns false one second after the overlay is first shown, or when the comment
	 * request fails, and is never set back to true.
	 */
	private boolean isOneGlobal = true;
	/**
	 * Answer sheets saved to files by bitMapStorage, appended in the order Glide finishes rather
	 * than page order. The list is passed to the picture and problem-detail screens, and its files
	 * are deleted in onDestroy.
	 */
	ArrayList<PictureBean> bitMapList =  new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters. Views must be bound before any setter uses them, resultId must be
		// read before either request posts it, and noHttpRequest must exist before both request
		// methods run.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_week_exer_analyse_layout);
		handler = new Handler();
		initView();
		getIntentExtra();
		initRightImg();
		initEvent();
		initImgAnimation();
		noHttpRequest = new NoHttpRequest();
		netWorkRequest();
		setArrowsLocation();
		netWorkrequestWeekComment();
	}

	/**
	 * Shows a placeholder on both thumbnails until bitMapStorage replaces them. The drawable is
	 * scaled to 32 by 40 dp and then given 6 dp rounded corners, the same treatment the downloaded
	 * pages get.
	 */
	private void initRightImg() {
		Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.img_morenpicture);
		Bitmap bitmap1 = zoomImg(img,UtilMethod.dp2px(this,32),UtilMethod.dp2px(this,40));
		Bitmap bitmap = getRoundedCornerBitmap(bitmap1,UtilMethod.dp2px(this,6));
		rifhtContraryImg.setImageBitmap(bitmap);
		rifhtFrontImg.setImageBitmap(bitmap);
	}

	/**
	 * Sizes the divider from measured heights, so it gives correct values only after layout;
	 * before layout getHeight returns 0 and only the 20 dp base is left. If dp2px(20) gives 60,
	 * the label is 60 px and the error block 120 px, the divider becomes 240 px. Callers post this
	 * 200 ms after filling the error area, and unlock runs it again.
	 */
	private void setSpecialCutlineHigh() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) specialCutline.getLayoutParams();
		layoutParams.height = UtilMethod.dp2px(this, 50-30)+cuoWuDezsd.getHeight()+mainErrorRl.getHeight();
		specialCutline.setLayoutParams(layoutParams);
		setRightImgLlHeight();

	}

	/**
	 * Makes the thumbnail column as tall as the whole comment-and-error block, so it follows
	 * whatever height that block was measured at.
	 */
	private void setRightImgLlHeight() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rightImLl.getLayoutParams();
		layoutParams.height = aminCommentError.getHeight();
		rightImLl.setLayoutParams(layoutParams);
	}


	/**
	 * Registers the layout listener that places the comment overlay under the bubble. The listener
	 * stays registered, so isOneGlobal is what ends the repositioning.
	 */
	private void setArrowsLocation() {
		//获取评语泡泡的位置
		viewTreeObserver = commentBubbleIm.getViewTreeObserver();
		globalLayoutListener = new MyGlobaLayoutListener();
		viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener);
	}

	/**
	 * Top offset of the window content area. The layout listener stores it, and it is subtracted
	 * again when capping the comment text.
	 */
	private int contentTop;
	/**
	 * Caps the comment text so it ends 88 dp above the screen bottom. With screenHeight 1920, the
	 * text top at 900, contentTop 75 and 88 dp as 264 px, the cap is 1920 - 900 - 264 - 75 = 681
	 * px. screenHeight comes from setMiddleInfoHeight, which runs on window focus.
	 */
	private void initContentMaxHeight() {
		int[] location = new int[2];
		//获取评语的位置
		commentText.getLocationOnScreen(location);
		int commentTextHeight = screenHeight-location[1]- UtilMethod.dp2px(this,88)-contentTop;
		commentText.setMaxHeight(commentTextHeight);
		//让评语可滚动
		commentText.setMovementMethod(new ScrollingMovementMethod());
	}

	/**
	 * Stretches the white card behind the content over the comment/error block and the question
	 * list, plus 10 dp. It reads measured heights, so it is posted 200 ms after the list is built
	 * and run again on unlock.
	 */
	private void setWhiteBackground() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) whiteBackground.getLayoutParams();
		allHeight = aminCommentError.getHeight()+ topicNumber.getHeight()+ UtilMethod.dp2px(this,10);
		layoutParams.height = allHeight;
		whiteBackground.setLayoutParams(layoutParams);
	}

	/**
	 * Spacer height is the middle panel plus 56 dp. It needs middleInfoHeight already set, which
	 * is why setMiddleInfoHeight calls it last.
	 */
	private void setMianShowGapHeight() {
		gapHeight =  middleInfoHeight+ UtilMethod.dp2px(this,56);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) svGapArea.getLayoutParams();
		layoutParams.height = gapHeight;
		svGapArea.setLayoutParams(layoutParams);
	}

	/**
	 * Gives the middle panel the screen height minus 372 dp, but never less than 190 dp. If the
	 * display reports 1920 px and dp2px returns 1116 and 570, the panel gets 804 px; on a short
	 * screen where the difference drops below 570 it stays at 570.
	 */
	private void setMiddleInfoHeight() {
		WindowManager wm = this.getWindowManager();
		screenHeight = wm.getDefaultDisplay().getHeight();
		middleInfoHeight = screenHeight - UtilMethod.dp2px(this, 496 - 124);
		int middleInfoLeastHeight = UtilMethod.dp2px(this, 480 - 290);
		if (middleInfoHeight < middleInfoLeastHeight) {
			middleInfoHeight = middleInfoLeastHeight;
		}
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) middleInfo.getLayoutParams();
		layoutParams.height = middleInfoHeight;
		middleInfo.setLayoutParams(layoutParams);
		setMianShowGapHeight();
	}

	/**
	 * Wires the five clickable views to onClick and starts the screen on/off listener that
	 * onDestroy unregisters.
	 */
	private void initEvent() {
		closeIV.setOnClickListener(this);
		commentBubbleIm.setOnClickListener(this);
		commentView.setOnClickListener(this);
		rifth_contrary_img_rl.setOnClickListener(this);
		rifht_front_img_rl.setOnClickListener(this);
		//屏幕锁屏监听
		screenFLocker();
	}

	/**
	 * Binds every view field; all other methods assume these are non-null, so this must run first
	 * in onCreate. At the end the scroll view is handed whiteBackground.
	 */
	private void initView() {
		weekExerAnalyseTop = (LinearLayout) findViewById(R.id.linear_layout_week_exer_analyse_top);
		weekTv = ((MyTextViewForTypefaceIMP) findViewById(R.id.week_tv));
		subjectIconIv = ((ImageView) findViewById(R.id.subject_icon_iv));
		subjectNameTv = ((TextViewForTypefaceLTZH) findViewById(R.id.subject_name_tv));
		subjectNumberTv = ((TextViewForTypefaceLTZH) findViewById(R.id.subject_number_tv));
		closeIV = ((ImageView) findViewById(R.id.state_close_iv));
		middleInfo = ((RelativeLayout) findViewById(R.id.middle_info));
		accuracyPrice = ((MyTextViewForTypefaceIMP) findViewById(R.id.accuracy_price));
		commentBubbleIm = ((ImageView) findViewById(R.id.comment_bubble_im));
		elapsedTime = ((MyTextViewForTypefaceEN) findViewById(R.id.elapsed_time));
		smallTopicNumber = ((MyTextViewForTypefaceEN) findViewById(R.id.small_topic_number));
		remarkNumber = ((MyTextViewForTypefaceEN) findViewById(R.id.remark_number));
		specificKnowledgePoint = ((FlowLayout) findViewById(R.id.specific_knowledge_point));
		rightImLl = ((LinearLayout) findViewById(R.id.right_image));
		rifht_front_img_rl = ((RelativeLayout) findViewById(R.id.rifht_front_img_Rl));
		rifth_contrary_img_rl = ((RelativeLayout) findViewById(R.id.rifth_contrary_img_Rl));
		rifhtContraryImg = ((ImageView) findViewById(R.id.rifht_contrary_img));
		rifhtFrontImg = ((ImageView) findViewById(R.id.rifht_front_img));
		topicNumber = ((LinearLayout) findViewById(R.id.topic_number));
		specialCutline = ((ImageView) findViewById(R.id.specialcutline));
		cuoWuDezsd = ((ImageView) findViewById(R.id.cuowudezsd_img));
		whiteBackground = ((ImageView) findViewById(R.id.white_background_img));
		commentView = ((RelativeLayout) findViewById(R.id.comment_view));
		commentVideo = ((ImageView) findViewById(R.id.comment_video_img));
		commentText = ((MyTextViewForTypefaceZH) findViewById(R.id.comment_text_tv));
		contentRl = ((RelativeLayout) findViewById(R.id.content_Rl));
		voiceAnimationLeft = ((ImageView) findViewById(R.id.voice_animation_left));
		voiceAnimationRight = ((ImageView) findViewById(R.id.voice_animation_right));
		commentHostArea = ((RelativeLayout) findViewById(R.id.comment_host_area));
		arrows = ((ImageView) findViewById(R.id.arrows));
		svGapArea = ((TextView) findViewById(R.id.sv_Gap_area));
		aminCommentError = ((RelativeLayout) findViewById(R.id.main_Comment_Error));
		mainErrorRl = ((RelativeLayout) findViewById(R.id.main_Error_Rl));
		noErrorIm = ((ImageView) findViewById(R.id.no_Error_Im));
		contentSv = ((MyScrollView) findViewById(R.id.content_Sv));
		contentSv.getData(whiteBackground);
	}


	/**
	 * Tilts the two thumbnail containers apart: the back one +5 degrees around its bottom-right
	 * corner, the front one -5 degrees around its bottom-left.
	 */
	private void initImgAnimation() {
		initRightImgAnimation();
		initLeftImgAnimation();
	}

	private void initLeftImgAnimation() {
		// No duration is set, so the rotation completes at once, and setFillAfter keeps the tilted
		// pose instead of snapping back.
		RotateAnimation rotateAnimation = new RotateAnimation(0f,-5f,Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,1.0f);
		rotateAnimation.setFillAfter(true);
		rifht_front_img_rl.startAnimation(rotateAnimation);

	}

	private void initRightImgAnimation() {
		RotateAnimation rotateAnimation = new RotateAnimation(0f,5f,Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,1.0f);
		rotateAnimation.setFillAfter(true);
		rifth_contrary_img_rl.startAnimation(rotateAnimation);
	}

	/**
	 * Runs after parseJson has built weekExerAnalyseBean, so every getter here reads the fresh
	 * response. setErrorPoint and setTopicDetails add views and post their own delayed height
	 * fixes.
	 */
	private void initViewData() {
		weekExerAnalyseTop.setVisibility(View.VISIBLE);
		weekTv.setText(weekExerAnalyseBean.getWeekName());
		subject = weekExerAnalyseBean.getSubjectName();
		subjectNameTv.setText(subject);
		setSubjectName(subject);
		//设置练习编号
		subjectNumberTv.setText(setExerciseNum(weekExerAnalyseBean.getExerciseNum()));
		// imgSelect returns 0 when there is no comment, which clears the bubble image rather than
		// choosing a drawable.
		commentBubbleIm.setImageResource(imgSelect(weekExerAnalyseBean.getHasComment(),weekExerAnalyseBean.getHasReadComment()));
		// rightRate is an int, so the accuracy shows as a whole number with no percent sign added
		// here.
		accuracyPrice.setText(weekExerAnalyseBean.getRightRate() + "");
		//减去8小时(28800秒)的时区偏移
		elapsedTime.setText(setTime(weekExerAnalyseBean.getSpendTime()-28800));
		smallTopicNumber.setText(weekExerAnalyseBean.getItemsCount() + "");
		remarkNumber.setText(weekExerAnalyseBean.getCommontsCount() + "");
		ArrayList<WeekExerAnalyseImgBean> imgList = weekExerAnalyseBean.getAnswerImages();
		setRightImg(imgList);
		setErrorPoint();
		setTopicDetails();
		
	}

	/**
	 * 设置题目编号
	 */
	private void setTopicDetails() {
		// For each big topic, adds a header row with its title on the left and the accuracy text
		// on the right, followed by its question cells. topicNumber therefore holds header, rows,
		// header, rows, in response order.
		bigItemList = weekExerAnalyseBean.getBigItemList();
		for(int i = 0 ; i<bigItemList.size() ;i++) {
			WeekExerAnalyseBigTopicBean weekExerAnalyseBigTopicBean = bigItemList.get(i);
			// The header layout is inflated without a parent, and only its inner RelativeLayout is
			// added. Both text views are built in code with 36 dp side margins and are centred
			// vertically.
			View bigView = LayoutInflater.from(this).inflate(R.layout.week_exer_analyse_big_item, null);
			//题号
			RelativeLayout relativeLayout = (RelativeLayout) bigView.findViewById(R.id.rl_big_item);
			topicNumber.addView(relativeLayout);
			TextViewForTypefaceLTZH textViewForTypefaceLTZHLeft = new TextViewForTypefaceLTZH(this);
			RelativeLayout.LayoutParams layoutParamsleft = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParamsleft.leftMargin = UtilMethod.dp2px(this, 144-108);
			layoutParamsleft.addRule(RelativeLayout.CENTER_VERTICAL);
			textViewForTypefaceLTZHLeft.setLayoutParams(layoutParamsleft);
			textViewForTypefaceLTZHLeft.setTextSize(12);
			textViewForTypefaceLTZHLeft.setTextColor(getResources().getColor(R.color.color_a0a0aa));
			textViewForTypefaceLTZHLeft.setText(weekExerAnalyseBigTopicBean.getBigItemTitle());
			relativeLayout.addView(textViewForTypefaceLTZHLeft);
			//正确率
			TextViewForTypefaceLTZH textViewForTypefaceLTZHRight = new TextViewForTypefaceLTZH(this);
			RelativeLayout.LayoutParams layoutParamsRight = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParamsRight.rightMargin = UtilMethod.dp2px(this, 144-108);
			layoutParamsRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParamsRight.addRule(RelativeLayout.CENTER_VERTICAL);
			textViewForTypefaceLTZHRight.setLayoutParams(layoutParamsRight);
			textViewForTypefaceLTZHRight.setTextSize(10);
			textViewForTypefaceLTZHRight.setTextColor(getResources().getColor(R.color.color_a0a0aa));
			textViewForTypefaceLTZHRight.setText("正确率"+weekExerAnalyseBigTopicBean.getRightRate()+"%");
			relativeLayout.addView(textViewForTypefaceLTZHRight);
			ArrayList<WeekExerAnalyseSmallItem> smallItemList = weekExerAnalyseBigTopicBean.getSmallItemList();
			updateSmailTestView(smallItemList);
		}
		// Posted 200 ms later so the newly added rows have been measured before setWhiteBackground
		// sums their heights.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				setWhiteBackground();
			}
		},200);
	}
	/**
	 * Lays out the small questions five per row: a new row is inflated whenever the index is a
	 * multiple of 5, and each cell goes into the last row. Seven items start rows at indexes 0 and
	 * 5, holding 5 and 2 cells. Rows are collected first and appended to topicNumber after the
	 * loop, below the header already added.
	 */
	private void updateSmailTestView(ArrayList<WeekExerAnalyseSmallItem> smallItemList) {
		LayoutInflater inflater = LayoutInflater.from(this);
		int position = 0;

		ArrayList<View> smail_LLs = new ArrayList<View>();
		for(int i = 0 ; i<smallItemList.size() ;i++) {
			//如果能被5整除就添加一行
			if (i % 5 == 0) {
				// Only the v_small_group_LL view is kept from each inflated row layout; it is the
				// row that later receives the cells.
				LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.activity_exercises_list_ll_for_small_test, null).findViewById(R.id.v_small_group_LL);
				smail_LLs.add(ll);
			}
			final WeekExerAnalyseSmallItem bean = smallItemList.get(i);
			View view = inflater.inflate(R.layout.activity_exam_list_small_test_item, null);
			// The tag carries the small item id; the click handler casts it back to Integer to
			// open that question.
			view.setTag(bean.getSmallItemId());
			View v_small_RL = view.findViewById(R.id.v_small_RL);
			ViewGroup.LayoutParams lp = v_small_RL.getLayoutParams();
			// Each cell is a fifth of the screen width minus 16 dp, using integer division. A 1080
			// px width with a 48 px margin gives 1032 / 5 = 206 px.
			lp.width = (UtilMethod.getScreenWH(this)[0] - UtilMethod.dp2px(this, 16)) / 5;
			v_small_RL.setLayoutParams(lp);
			TextView v_small_num_TV = (TextView) view.findViewById(R.id.v_small_num_TV);
			TextView v_small_num = (TextView) view.findViewById(R.id.v_small_num);
			v_small_num_TV.setText("");
			v_small_num.setVisibility(View.VISIBLE);
			v_small_num.setText(bean.getSmallItemSeq() + "");
			// doResult 0 or 3 shows the wrong style, 1 the right style and 2 the half style; any
			// other value keeps the layout's default backgrounds. Items without a comment use the
			// _nor grade drawables, and items with one use the plain ones.
			if (!bean.getHasComment()) {
				if (3 == bean.getDoResult() || bean.getDoResult() == 0) {
					v_small_num_TV.setBackgroundResource(R.drawable.img_grade_wrong_nor);
					v_small_num.setBackgroundResource(R.drawable.img_ksth_wrong);
				} else if (1 == bean.getDoResult()) {
					v_small_num_TV.setBackgroundResource(R.drawable.img_grade_right_nor);
					v_small_num.setBackgroundResource(R.drawable.img_ksth_right);
				} else if (2 == bean.getDoResult()) {
					v_small_num_TV.setBackgroundResource(R.drawable.img_grade_helf_nor);
					v_small_num.setBackgroundResource(R.drawable.img_ksth_helf);
				}

			} else {
				if (3 == bean.getDoResult() || bean.getDoResult() == 0) {
					v_small_num_TV.setBackgroundResource(R.drawable.img_grade_wrong);
					v_small_num.setBackgroundResource(R.drawable.img_ksth_wrong);
				} else if (1 == bean.getDoResult()) {
					v_small_num_TV.setBackgroundResource(R.drawable.img_grade_right);
					v_small_num.setBackgroundResource(R.drawable.img_ksth_right);
				} else if (2 == bean.getDoResult()) {
					v_small_num_TV.setBackgroundResource(R.drawable.img_grade_helf);
					v_small_num.setBackgroundResource(R.drawable.img_ksth_helf);
				}
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the question detail only when a network is connected. It passes the
					// full big-item list, the answer pictures saved so far and the subject.
					if (!isNetConnected()) {
						ToastUtil.showToast(WeekExerAnalyseActivity.this, "没有网络,请检查您的网络！");
					} else {
						WeekExerProbDetailActivity.launchActivity(WeekExerAnalyseActivity.this, resultId, (Integer) v.getTag(),bigItemList,bitMapList,subject);
					}
				}
			});
			// findViewById also matches the view itself, so this returns the row inflated for the
			// current group of five.
			LinearLayout smaillGroupLL = (LinearLayout) smail_LLs.get(smail_LLs.size() - 1).findViewById(R.id.v_small_group_LL);
			smaillGroupLL.addView(view);
			position++;
		}
		for(View view :smail_LLs) {
			topicNumber.addView(view);
		}
	}

	/**
	 * Chooses one of three states. At 100% accuracy the praise image shows; a null or empty error
	 * string shows the no-error image; otherwise each non-empty point becomes a blue label in the
	 * flow layout. Every branch posts setSpecialCutlineHigh after 200 ms so the divider is sized
	 * after these views are laid out.
	 */
	private void setErrorPoint() {
		if (weekExerAnalyseBean != null) {
			if (weekExerAnalyseBean.getRightRate() == 100) {
				noErrorIm.setImageResource(R.drawable.img_youaregreat);
				specificKnowledgePoint.setVisibility(View.GONE);
				noErrorIm.setVisibility(View.VISIBLE);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						setSpecialCutlineHigh();
					}
				},200);
			} else if (weekExerAnalyseBean.getErrorPoints() == null || weekExerAnalyseBean.getErrorPoints().length() == 0) {
				noErrorIm.setImageResource(R.drawable.img_no_error_points);
				specificKnowledgePoint.setVisibility(View.GONE);
				noErrorIm.setVisibility(View.VISIBLE);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						setSpecialCutlineHigh();
					}
				},200);
			} else {
				// split takes a regex, and the brackets make '|' literal. "A||B" gives A, an empty
				// string and B, and the empty one is skipped below. A lone "|" gives an empty
				// array, which takes the no-error branch.
				String[] errorItems = weekExerAnalyseBean.getErrorPoints().split("[|]");
				if (errorItems == null || errorItems.length == 0) {
					noErrorIm.setImageResource(R.drawable.img_no_error_points);
					specificKnowledgePoint.setVisibility(View.GONE);
					noErrorIm.setVisibility(View.VISIBLE);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							setSpecialCutlineHigh();
						}
					},200);
				} else {
					specificKnowledgePoint.setVisibility(View.VISIBLE);
					noErrorIm.setVisibility(View.GONE);
					// All labels share this one params object: wrap-content width and an 18 dp
					// height.
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, UtilMethod.dp2px(this, 78 - 60));
					for (int i = 0; i < errorItems.length; i++) {
						if (!errorItems[i].isEmpty()) {
							MyTextViewForTypefaceZH point = new MyTextViewForTypefaceZH(this);
							point.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_label_cwzsd));
							point.setTextColor(Color.parseColor("#00a0ff"));
							point.setText(errorItems[i]);
							point.setGravity(Gravity.CENTER);
							point.setTextSize(10);
							point.setSingleLine(true);
							point.setEllipsize(TextUtils.TruncateAt.END);
							specificKnowledgePoint.addView(point, params);
						}
					}
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							setSpecialCutlineHigh();
						}
					},200);
				}
			}
		}
	}

	/**
	 * 设置右侧的图片
	 * @param imgList
     */
	private void setRightImg(ArrayList<WeekExerAnalyseImgBean> imgList) {
		// Page "1" is the front sheet and "2" the back; any other page value is ignored. Each
		// image is fetched separately through bitMapStorage.
		for(int i = 0 ; i<imgList.size();i++) {
			WeekExerAnalyseImgBean bean = imgList.get(i);
			final String page = bean.getPage();
			final String imgurl = bean.getPic();
			//说明是 正面
			if(page.equals("1")) {
				bitMapStorage(1, imgurl);
			}else if(page.equals("2")) {
				//反面
				bitMapStorage(2,imgurl);
			}
		}
	}

	/**
	 * Loads the URL as a bitmap through Glide. onResourceReady saves the full bitmap at quality
	 * 100 to a file named after the current millisecond, records it in bitMapList with its page
	 * key, and puts a rounded 32 by 40 dp copy on the matching thumbnail. A failed load records
	 * nothing, so bitMapList can stay below two entries and the thumbnail taps then do nothing.
	 */
	private void bitMapStorage(final int key, final String imgurl) {
		Glide.with(this).load(imgurl).asBitmap().into(new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
				String path = BitmapSaveUtil.saveBitmap(resource,
						System.currentTimeMillis() + ".jpg", 100);
				PictureBean pictureBean = new PictureBean(key,path,false);
				bitMapList.add(pictureBean);
				Bitmap bitmap1 = zoomImg(resource, UtilMethod.dp2px(WeekExerAnalyseActivity.this, 32), UtilMethod.dp2px(WeekExerAnalyseActivity.this, 40));
				Bitmap bitmap = getRoundedCornerBitmap(bitmap1,UtilMethod.dp2px(WeekExerAnalyseActivity.this,6));
				if(key ==2) {
					rifhtContraryImg.setImageBitmap(bitmap);
					bitmapMap.put(imgurl,"反面");
				}else if(key ==1) {
					rifhtFrontImg.setImageBitmap(bitmap);
					bitmapMap.put(imgurl,"正面");
				}
			}
		});
	}

	/**
	 * Scales each axis on its own to the requested size, so the aspect ratio is not kept. 320x400
	 * to 96x120 uses 0.3 on both axes, but 400x400 to 96x120 uses 0.24 across and 0.3 down. The
	 * final true enables filtering for a smoother result.
	 */
	public Bitmap zoomImg(Bitmap bm, int newWidth ,int newHeight){
		// 获得图片的宽高
		int width = bm.getWidth();
		int height = bm.getHeight();
		// 计算缩放比例
		float scaleWidth = ((float)newWidth) / width;
		float scaleHeight = ((float)newHeight) / height;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
				true);
	}

	/**
	 * Makes a transparent ARGB_8888 bitmap of the same size and paints an opaque rounded rectangle
	 * on it as a mask. It then draws the source with SRC_IN, so only pixels inside the mask
	 * survive and the corners outside the radius stay transparent.
	 */
	public  Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
				.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final int color =  Color.parseColor("#ffffffff");

		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = pixels;
		paint.setDither(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * Treats the argument as seconds since the epoch, converts it to milliseconds and prints
	 * hours, minutes and seconds in the device's default time zone. The HH field wraps after 24
	 * hours.
	 */
	private String setTime(long time) {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		return format.format(time * 1000);
	}

	/**
	 * Takes Boolean objects and unboxes them, so both must be non-null. Read and unread comments
	 * get separate selectors so the bubble can show which state it is in.
	 */
	private int imgSelect(Boolean hasComment ,Boolean hasReadComment) {
		if(!hasComment) {
			//没有评语时不显示
			return 0;
		} else if(hasReadComment) {
			return R.drawable.week_exer_comment_selector;
		} else {
			return R.drawable.week_exer_comment_unread_selector;
		}
	}

	/**
	 * Left-pads with zeros to ten characters, so "123" becomes "0000000123". A value of ten or
	 * more characters comes back unchanged, and an empty string becomes ten zeros.
	 */
	private String setExerciseNum(String exerciseNum) {
		int length = exerciseNum.length();
		String zeros = "";
		for(int l =0;l<10-length;l++){
		 zeros = zeros + "0";
		}
		return zeros+exerciseNum;
	}

	/**
	 * Picks the icon by exact subject name; an unlisted name leaves whatever image the layout
	 * already shows. A null subject would throw, because a switch on a String calls hashCode.
	 */
	private void setSubjectName(String subject) {
		switch (subject) {
			case "语文": {subjectIconIv.setImageResource(R.drawable.ico_chinese);break;}
			case "数学": {subjectIconIv.setImageResource(R.drawable.ico_math);break;}
			case "英语": {subjectIconIv.setImageResource(R.drawable.ico_english);break;}
			case "物理": {subjectIconIv.setImageResource(R.drawable.ico_physics);break;}
			case "化学": {subjectIconIv.setImageResource(R.drawable.ico_chemistry);break;}
		    case "思品": {subjectIconIv.setImageResource(R.drawable.ico_politics);break;}
			case "历史": {subjectIconIv.setImageResource(R.drawable.ico_history);break;}
			case "地理": {subjectIconIv.setImageResource(R.drawable.ico_geography);break;}
			case "生物": {subjectIconIv.setImageResource(R.drawable.ico_biological);break;}
			case "综合": {subjectIconIv.setImageResource(R.drawable.ico_comprehensive);break;}
			default:break;
		}
	}

	/**
	 * Posts resultId with a progress dialog. On success it first sends the read broadcast if
	 * needed, then parses and renders. On failure it shows the server message and closes the
	 * screen, so no empty analysis view is left open.
	 */
	private void netWorkRequest() {
		HashMap<String,String> hashMap = new HashMap<String, String>();
		hashMap.put("resultId",resultId);
		noHttpRequest.postStringRequest(request_url, hashMap, HttpProgressDialog.createDialog(this), new NoHttpRequest.HttpResult() {
			@Override
			public void responseSuccess(String renponseStr) {
				if(hasReadComment != 1){
					//发送已读广播
					Intent intent = new Intent();
					// practiceType "2" selects the private-practice action. Any other value,
					// including the absent extra from the three-argument launcher, selects the
					// general action.
					intent.setAction("2".equals(getIntent().getStringExtra("practiceType")) ? "broadcast_weekexer_private_item_has_read" : "MSX_ACTION_WEEKEXER_ITEM_HAS_READ");
					sendBroadcast(intent);
				}
				parseJson(renponseStr);
				}

			@Override
			public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
				ToastUtil.showToast(WeekExerAnalyseActivity.this,errorBean.errorMsg);
				finish();
			}
		});
	}

	/**
	 * Builds a fresh bean from the response. Each answer image, big item and small item is parsed
	 * in its own try, so one malformed entry is skipped while the rest load. A big item is added
	 * before its small items, so it stays even if its smallItemList is missing. A missing
	 * top-level key throws JSONException, which skips the remaining fields, yet initViewData still
	 * runs on the partly filled bean.
	 */
	private void parseJson(String renponseStr) {
		weekExerAnalyseBean = new WeekExerAnalyseBean();
		try {
			JSONObject jsonObject = new JSONObject(renponseStr);
				weekExerAnalyseBean.setWeekName(jsonObject.getString("weekName"));
				weekExerAnalyseBean.setSubjectName(jsonObject.getString("subjectName"));
				weekExerAnalyseBean.setExerciseNum(jsonObject.getString("exerciseNum"));
				weekExerAnalyseBean.setHasComment(jsonObject.getBoolean("hasComment"));
				weekExerAnalyseBean.setHasReadComment(jsonObject.getBoolean("hasReadComment"));
				weekExerAnalyseBean.setRightRate(jsonObject.getInt("rightRate"));
				weekExerAnalyseBean.setSpendTime(jsonObject.getInt("spendTime"));
				weekExerAnalyseBean.setItemsCount(jsonObject.getInt("itemsCount"));
				weekExerAnalyseBean.setCommontsCount(jsonObject.getInt("commontsCount"));
				JSONArray jsonArrayAnswerImages = jsonObject.getJSONArray("answerImages");
				for (int i = 0; i < jsonArrayAnswerImages.length(); i++) {
					try {
						JSONObject jsonAnswerImages = jsonArrayAnswerImages.getJSONObject(i);
						WeekExerAnalyseImgBean weekExerAnalyseImgBean = new WeekExerAnalyseImgBean();
						weekExerAnalyseImgBean.setPic(jsonAnswerImages.getString("pic"));
						weekExerAnalyseImgBean.setPage(jsonAnswerImages.getString("page"));
						weekExerAnalyseBean.getAnswerImages().add(weekExerAnalyseImgBean);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// errorPoints is read once, whether or not answerImages has entries.
				weekExerAnalyseBean.setErrorPoints(jsonObject.getString("errorPoints"));

				JSONArray jsonArrayBigItemList = jsonObject.getJSONArray("bigItemList");
			    for (int j = 0; j < jsonArrayBigItemList.length(); j++) {
					try {
						JSONObject jsonbigItemList = jsonArrayBigItemList.getJSONObject(j);
						WeekExerAnalyseBigTopicBean weekExerAnalyseBigTopicBean = new WeekExerAnalyseBigTopicBean();
						weekExerAnalyseBigTopicBean.setBigItemId(jsonbigItemList.getInt("bigItemId"));
						weekExerAnalyseBigTopicBean.setRightRate(jsonbigItemList.getInt("rightRate"));
						weekExerAnalyseBigTopicBean.setBigItemTitle(jsonbigItemList.getString("bigItemTitle"));
						weekExerAnalyseBean.getBigItemList().add(weekExerAnalyseBigTopicBean);
						JSONArray jsonArraySmallItemList = jsonbigItemList.getJSONArray("smallItemList");
						for (int k = 0; k < jsonArraySmallItemList.length(); k++) {
							try {
								JSONObject jsonObjectjsonSmallItemList = jsonArraySmallItemList.getJSONObject(k);
								WeekExerAnalyseSmallItem weekExerAnalyseSmallItem = new WeekExerAnalyseSmallItem();
								weekExerAnalyseSmallItem.setSmallItemId(jsonObjectjsonSmallItemList.getInt("smallItemId"));
								weekExerAnalyseSmallItem.setDoResult(jsonObjectjsonSmallItemList.getInt("doResult"));
								weekExerAnalyseSmallItem.setHasComment(jsonObjectjsonSmallItemList.getBoolean("hasComment"));
								weekExerAnalyseSmallItem.setSmallItemSeq(jsonObjectjsonSmallItemList.getInt("smallItemSeq"));
								weekExerAnalyseBigTopicBean.getSmallItemList().add(weekExerAnalyseSmallItem);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		initViewData();
	}

	/**
	 * Reads the launch extras. hasReadComment defaults to 0 when absent, which counts as unread
	 * and triggers the broadcast.
	 */
	private void getIntentExtra() {
		Intent intent = getIntent();
		resultId = intent.getStringExtra("resultId");
		hasReadComment = intent.getIntExtra("hasReadComment", 0);
	}

	/**
	 * Overload without practiceType; the screen then sends the general read broadcast.
	 */
	public static void launchAcitivity(Activity activity,String resultId,int hasReadComment) {
		Intent intent = new Intent(activity, WeekExerAnalyseActivity.class);
		intent.putExtra("resultId",resultId);
		intent.putExtra("hasReadComment", hasReadComment);
		activity.startActivity(intent);
	}

	/** practiceType "1" one-to-one, "2" school-assigned (private) practice. */
	public static void launchAcitivity(Activity activity,String resultId,int hasReadComment,String practiceType) {
		Intent intent = new Intent(activity, WeekExerAnalyseActivity.class);
		intent.putExtra("resultId",resultId);
		intent.putExtra("hasReadComment", hasReadComment);
		intent.putExtra("practiceType", practiceType);
		activity.startActivity(intent);
	}

	/**
	 * The thumbnail taps open the picture viewer only after bitMapList holds two saved pages; the
	 * back container passes 1 and the front passes 0.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.state_close_iv:{
				//关闭自身
				finish();
				break;
			}
			case R.id.rifth_contrary_img_Rl: {
				if(bitMapList.size() == 2){
					WeekExerAnswerPictureActivity.launch(this, bitMapList, false,1);
				}
				break;
			}
			case R.id.rifht_front_img_Rl: {
				if(bitMapList.size() == 2){
					WeekExerAnswerPictureActivity.launch(this, bitMapList, false, 0);
				}
				break;
			}
			case R.id.comment_view: {
				//关闭网络请求，媒体播放器关闭，动画暂停
				stopMediaPlayer();
				stopAllVoiceAnimation();
				noHttpRequest.cancelRequest();
				commentView.setVisibility(View.GONE);
				break;
			}
			case R.id.comment_bubble_im: {
				// The bubble does nothing until the comment response has been parsed, and a failed
				// comment request also makes it unclickable.
				if (weekExerAnalyseCommentBean != null) {
					showCommentView();
				}
				break;
			}
		}
	}

	/**
	 * Releases the player and clears the field, so the next showCommentVoice builds a new instance
	 * instead of reusing a released one.
	 */
	private void stopMediaPlayer() {
		if(mediaPlayer != null ) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Shows the overlay, then decides its content. If both text and audio are empty, it hides the
	 * overlay again and shows a toast. Otherwise it marks the comment read in the bean and swaps
	 * the bubble to the read selector. Repositioning by the layout listener stops one second after
	 * this call. Both comment getters must return non-null strings.
	 */
	private void showCommentView() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				isOneGlobal = false;
			}
		},1000);
		commentView.setVisibility(View.VISIBLE);
		final String TextComment = weekExerAnalyseCommentBean.getTextComment();
		final String AudioComment = weekExerAnalyseCommentBean.getAudioComment();
		if(TextComment.length()==0 && AudioComment.length() ==0) {
			commentView.setVisibility(View.GONE);
			Toast.makeText(this,"未获取到评语",Toast.LENGTH_SHORT).show();
		}else {
			weekExerAnalyseBean.setHasReadComment(true);
			commentBubbleIm.setImageResource(imgSelect(weekExerAnalyseBean.getHasComment(),weekExerAnalyseBean.getHasReadComment()));
			if(TextComment.length() >0) {
				commentText.setText(TextComment);
				commentText.setVisibility(View.VISIBLE);
			}else {
				commentText.setText("");
				commentText.setVisibility(View.GONE);
			}
			if(AudioComment.length() > 0) {
				//语音
				if(TextComment.length() >0) {
					commentVideo.setVisibility(View.GONE);
				}else {
					commentVideo.setVisibility(View.VISIBLE);
				}
				if(!isNetConnected()) {
					ToastUtil.showToast(this,"播放语音失败，请检查您的网络！");
				}else {
					showCommentVoice();
				}
			}else {
				//不存在语音，将语音动画隐藏掉
				commentVideo.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Stops whichever stage drawables have been created, then clears both backgrounds with
	 * resource 0 so no frame stays on screen.
	 */
	private void stopAllVoiceAnimation() {
		if (animationDrawableLeftBegin != null) {
			animationDrawableLeftBegin.stop();
		}
		if (animationDrawableRightBegin != null) {
			animationDrawableRightBegin.stop();
		}
		if (animationDrawableLeftContinue != null) {
			animationDrawableLeftContinue.stop();
		}
		if (animationDrawableRightContinue != null) {
			animationDrawableRightContinue.stop();
		}
		if (animationDrawableRightOver != null) {
			animationDrawableRightOver.stop();
		}
		if (animationDrawableLeftOver != null) {
			animationDrawableLeftOver.stop();
		}
		voiceAnimationRight.setBackgroundResource(0);
		voiceAnimationLeft.setBackgroundResource(0);
	}

	/**
	 * Plays the opening frames on both sides, then after 650 ms swaps each background to the
	 * continue drawable and starts it. Each drawable is read back from the background right after
	 * it is set, because setBackgroundResource replaces the background drawable.
	 */
	private void showVoiceAnimation() {
		voiceAnimationRight.setBackgroundResource(R.drawable.week_exer_analyse_voice_animation_begin_right);
		voiceAnimationLeft.setBackgroundResource(R.drawable.week_exer_analyse_voice_animation_begin);
		//动画过程
		animationDrawableRightBegin = (AnimationDrawable) voiceAnimationRight.getBackground();
		animationDrawableLeftBegin = (AnimationDrawable) voiceAnimationLeft.getBackground();
		//开始动画
		animationDrawableRightBegin.start();
		animationDrawableLeftBegin.start();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				voiceAnimationRight.setBackgroundResource(R.drawable.week_exer_analyse_voice_animation_continue_right);
				voiceAnimationLeft.setBackgroundResource(R.drawable.week_exer_analyse_voice_animation_continue);
				//动画过程
				animationDrawableRightContinue = (AnimationDrawable) voiceAnimationRight.getBackground();
				animationDrawableLeftContinue = (AnimationDrawable) voiceAnimationLeft.getBackground();
				//开始动画
				animationDrawableRightContinue.start();
				animationDrawableLeftContinue.start();
			}
		}, 650);
	}

	/**
	 * Returns true as soon as any network the system lists is connected; returns false when the
	 * service or its list is unavailable.
	 */
	private boolean isNetConnected() {
		boolean result = false;
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		if(cm != null) {
			NetworkInfo[] infos = cm.getAllNetworkInfo();
			if(infos != null) {
				for (NetworkInfo ni : infos) {
					if(ni.isConnected()) {
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Reuses the existing player after a reset, or creates one, then sets the audio URL as the
	 * source. If setDataSource throws IOException the method returns and nothing plays. Playback
	 * and the begin animation start only in onPrepared, and on completion the over animation takes
	 * their place.
	 */
	private void showCommentVoice() {
		if(mediaPlayer == null){
			mediaPlayer = new MediaPlayer();
		} else if (mediaPlayer != null) {
			mediaPlayer.reset();
		}
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			String musicUrl = weekExerAnalyseCommentBean.getAudioComment();
			mediaPlayer.setDataSource(musicUrl);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		mediaPlayer.prepareAsync();
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
				showVoiceAnimation();
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				//只播放一遍后停止动画，显示播放结束状
				showOverAnimation();
			}
		});
	}

	/**
	 * Swaps both sides to the ending drawables and starts them; stopAllVoiceAnimation stops these
	 * too when the overlay is closed.
	 */
	private void showOverAnimation() {
		voiceAnimationRight.setBackgroundResource(R.drawable.week_exer_analyse_voice_animation_over_right);
		voiceAnimationLeft.setBackgroundResource(R.drawable.week_exer_analyse_voice_animation_over);
		//动画过程
		animationDrawableRightOver =  (AnimationDrawable) voiceAnimationRight.getBackground();
		animationDrawableLeftOver = (AnimationDrawable) voiceAnimationLeft.getBackground();
		//开始动画
		animationDrawableRightOver.start();
		animationDrawableLeftOver.start();
	}

	/**
	 * Gson maps the comment response onto the bean. gson is created in netWorkrequestWeekComment
	 * before the request is sent, so it exists when this callback runs.
	 */
	private void parseCommentJson(String renponseStr) {
		weekExerAnalyseCommentBean = gson.fromJson(renponseStr, WeekExerAnalyseCommentBean.class);
	}

	/**
	 * Uses request tag 1 and parses only a success that carries that tag. On failure the overlay
	 * repositioning stops, the message is shown as a toast, and the bubble stops responding to
	 * taps.
	 */
	private void netWorkrequestWeekComment() {
		gson = new Gson();
		HashMap<String,Object> hashMap = new HashMap<>();
		hashMap.put("resultId",resultId);
		noHttpRequest.postFileOrStringRequest(1,comment_url, hashMap, HttpProgressDialog.createDialog(this), new NoHttpRequest.HttpResultWithTag() {
			@Override
			public void responseSuccess(int requestTag,String renponseStr) {
				if(requestTag == 1) {
					parseCommentJson(renponseStr);
				}
			}
			@Override
			public void responseFail(int requestTag,NoHttpRequest.ResultErrorBean errorBean) {
				isOneGlobal = false;
				ToastUtil.showToast(WeekExerAnalyseActivity.this, errorBean.errorMsg);
				commentBubbleIm.setClickable(false);
			}
		});
	}

	/**
	 * Recomputes the middle panel and spacer each time the window gains focus, for example on
	 * return from a detail screen. This also sets the screenHeight that initContentMaxHeight
	 * relies on.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus) {
			setMiddleInfoHeight();
		}
	}

	/**
	 * While isOneGlobal holds, places the comment host 32 dp below the bubble's top and the arrow
	 * 10 dp right of its left edge. getLocationOnScreen includes the area above the content view,
	 * so contentTop is subtracted; with the bubble at screen y 600 and contentTop 75, the margin
	 * is 525 px plus 32 dp.
	 */
	class MyGlobaLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
		@Override
		@TargetApi(16)
		public void onGlobalLayout() {
			//获取泡泡的位置
			if (isOneGlobal) {
				int[] location = new int[2];
				commentBubbleIm.getLocationOnScreen(location);
				RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) commentHostArea.getLayoutParams();
				contentTop = getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
				layoutParams1.topMargin = location[1] - contentTop + UtilMethod.dp2px(WeekExerAnalyseActivity.this,80-48);
				commentHostArea.setLayoutParams(layoutParams1);
				RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) arrows.getLayoutParams();
				layoutParams2.leftMargin = location[0] + UtilMethod.dp2px(WeekExerAnalyseActivity.this, 276 - 266);
				arrows.setLayoutParams(layoutParams2);
				initContentMaxHeight();
			}
		}
	}

	/**
	 * Releases the player and removes every pending runnable, including the delayed height fixes,
	 * the animation stage swap and the isOneGlobal reset, so none of them touch destroyed views.
	 * It then cancels requests, deletes the saved answer files and unregisters the screen
	 * listener.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mediaPlayer != null ) {
			mediaPlayer.reset();
			mediaPlayer.release();
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		noHttpRequest.cancelRequest();
		//删除保存的图片文件
		for (int i = 0; i <bitMapList.size() ; i++) {
			BitmapSaveUtil.deleteFile(bitMapList.get(i).bitmap);
		}
		if (screenListener != null) {
			screenListener.unregisterListener();
		}
	}

	private ScreenListener screenListener;
	/**
	 * Set when the screen turns off while the analysis or the comment is still missing. Unlock
	 * then re-requests only the missing response and clears the flag.
	 */
	private boolean analyseRequestCancelled = false;


	/**
	 * onUserPresent runs the two height fixes again and retries any request that screen-off
	 * cancelled; onScreenOn does nothing.
	 */
	private void screenFLocker() {
		screenListener = new ScreenListener(this);
		screenListener.begin(new ScreenListener.ScreenStateListener() {

			@Override
			public void onUserPresent() {
				setSpecialCutlineHigh();
				setWhiteBackground();
				if (analyseRequestCancelled) {
					analyseRequestCancelled = false;
					if (weekExerAnalyseBean == null) {
						netWorkRequest();
					}
					if (weekExerAnalyseCommentBean == null) {
						netWorkrequestWeekComment();
					}
				}
			}

			@Override
			public void onScreenOn() {

			}

			@Override
			public void onScreenOff() {
				try {
					// Screen-off only resets the player without releasing it (reset also ends a
					// preparation still running), and the next playback sets its source again.
					if (mediaPlayer != null) {
						mediaPlayer.reset();
					}
					stopAllVoiceAnimation();
					commentView.setVisibility(View.GONE);
					if (noHttpRequest != null) {
						noHttpRequest.cancelRequest();
						// Raised only if a response is still missing, so a screen-off after both
						// have arrived leaves nothing to retry.
						if (weekExerAnalyseBean == null || weekExerAnalyseCommentBean == null) {
							analyseRequestCancelled = true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}


	private void registerHomeKeyReceiver(Context context) {
		// Each resume replaces the field with a new receiver instance.
		mHomeKeyReceiver = new HomeWatcherReceiver();
		// ACTION_CLOSE_SYSTEM_DIALOGS arrives with a reason extra, which onReceive reads.
		// Registering here and unregistering in onPause keeps the receiver active only while the
		// screen is resumed.
		IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		context.registerReceiver(mHomeKeyReceiver, homeFilter);
	}

	/**
	 * The field is never cleared, but each onPause follows an onResume that registered a fresh
	 * instance, so each instance is unregistered once.
	 */
	private void unregisterHomeKeyReceiver(Context context) {
		if (null != mHomeKeyReceiver) {
			context.unregisterReceiver(mHomeKeyReceiver);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		registerHomeKeyReceiver(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterHomeKeyReceiver(this);
	}

	/**
	 * Inner class so it can reach the player, the animations and the overlay. Only the "homekey"
	 * reason does anything: the same stop as screen-off, but without marking requests for retry.
	 */
	class HomeWatcherReceiver extends BroadcastReceiver {
		private static final String LOG_TAG = "HomeReceiver";
		private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
		private static final String SYSTEM_DIALOG_REASON_ASSIST = "assist";
		private static final String SYSTEM_DIALOG_REASON_LOCK = "lock";// 锁屏
		private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";// 按Home键
		private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.i(LOG_TAG, "onReceive: action: " + action);
			// The reason extra may be null, so each constant is the one calling equals.
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
					// 短按Home键
					try {
						if (mediaPlayer != null ) {
							mediaPlayer.reset();
						}
						stopAllVoiceAnimation();
						commentView.setVisibility(View.GONE);
						if (noHttpRequest != null) {
							noHttpRequest.cancelRequest();
						}
					}catch (Exception e){
						e.printStackTrace();
					}
				} else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
					// 长按Home键 或者 activity切换键
				} else if (SYSTEM_DIALOG_REASON_LOCK.equals(reason)) {
					// 锁屏

				} else if (SYSTEM_DIALOG_REASON_ASSIST.equals(reason)) {
					// 长按Home键
				}
			}
		}
	}

}
