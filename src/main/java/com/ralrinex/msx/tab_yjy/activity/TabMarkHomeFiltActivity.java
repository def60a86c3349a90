/*
 * Shows a full-screen filter panel that slides up from the bottom, pre-filled from the filter
 * values in YjyFragment's static beans for the tab number passed in the launching Intent. Four
 * subject buttons and four score buttons each keep their own Boolean, which decides the button's
 * look and what okFilParam reports. One shared DatePickerDialog fills either the start or the end
 * date, and the user can also type a keyword. On confirm, okFilParam joins the selected buttons
 * into comma-separated strings and checks the dates, then the keyword is checked. The values go
 * out as a "broadcast_file" broadcast, and the panel slides down before the activity finishes.
 */
package com.ralrinex.msx.tab_yjy.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.ToastDialog;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Started through launchActivity. Each toggle's Boolean and its button image are always changed
 * together, so a later tap reads the state that is shown.
 */
@TargetApi(11)
public class TabMarkHomeFiltActivity extends Activity{
	Calendar calendar;
	private DatePickerDialog datePickerDialog;
	/**
	 * Tab index from the "currentTab" extra, defaulting to 0. Tab 2 hides the score row and starts
	 * from an empty score, while tabs 0 and 1 keep it.
	 */
	private int currentTab= 0;
	/**
	 * The eight selection flags start false. showFilView sets them from the incoming filter, the
	 * buttons flip them, clear resets them, and okFilParam reads them to build the result.
	 */
	private Boolean v_fil_sub_math_BO = false;//数学(true:选中  false:没有选中)
	private Boolean v_fil_sub_physics_BO = false;//物理(true:选中  false:没有选中)
	private Boolean v_fil_sub_chemistry_BO = false;//化学(true:选中  false:没有选中)
	private Boolean v_fil_sub_biology_BO = false;//生物(true:选中  false:没有选中)
	private Boolean v_fil_scor_you_BO = false;//优(true:选中  false:没有选中)
	private Boolean v_fil_scor_liang_BO = false;//良(true:选中  false:没有选中)
	private Boolean v_fil_scor_zhong_BO = false;//中(true:选中  false:没有选中)
	private Boolean v_fil_scor_cha_BO = false;//差(true:选中  false:没有选中)
	/**
	 * Set when the close slide starts and never cleared, because the activity finishes when that
	 * slide ends. Close and confirm check it so a second tap during the slide does nothing.
	 */
	private boolean mIsStartCloseAnimation = false;//是否点击了关闭动画
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Turns off the window transition so that only the panel's own slide animation is seen.
		overridePendingTransition(0, 0);
		setContentView(R.layout.activity_tab_mark_home_fil);
		
	
		// Makes the window fill the screen, so the area around the panel (v_other_V) exists and
		// can catch taps.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		//设置日期控件
		calendar = Calendar.getInstance();// 获取当前系统日期
		// The dialog opens on today's date. The same dialog serves both start and end, and
		// isStartData tells onDateSet which one to fill.
		datePickerDialog = new DatePickerDialog(this, DateSet, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		currentTab = getIntent().getIntExtra("currentTab",0);
		initFilView();
		// Copies the chosen tab's stored filter into one bean so showFilView reads one shape. Tab
		// 2 passes "" as score because its score row is hidden.
		FilBean filBean = null;
		if(currentTab ==0){
			filBean = new FilBean(YjyFragment.filTestBean.testName,YjyFragment.filTestBean.subjectName,YjyFragment.filTestBean.score,YjyFragment.filTestBean.startTime,YjyFragment.filTestBean.endTime);
		}
		if(currentTab ==1){
			filBean = new FilBean(YjyFragment.filHomeWorkBean.testName,YjyFragment.filHomeWorkBean.subjectName,YjyFragment.filHomeWorkBean.score,YjyFragment.filHomeWorkBean.startTime,YjyFragment.filHomeWorkBean.endTime);
		}
		if(currentTab ==2){
			filBean = new FilBean(YjyFragment.filTestPagerBean.testName,YjyFragment.filTestPagerBean.subjectName,"",YjyFragment.filTestPagerBean.startTime,YjyFragment.filTestPagerBean.endTime);
		}
		
		// Assigned before openAnimation, and kept for closeAnimation, which slides this same view
		// out.
		rl_screening_dialog = (RelativeLayout)findViewById(R.id.rl_screening_dialog);
		openAnimation(rl_screening_dialog);
		showFilView(filBean);
		
		// A tap outside the panel runs the close button's handler, including its guard against
		// starting the close twice.
		findViewById(R.id.v_other_V).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 点击空白处
				v_fil_close_IV.performClick();
			}
		});
	}
	
	/**
	 * 从底部进入
	 * @param view
	 */
	private void openAnimation(View view){
		// The set is built with a shared interpolator and wraps a single 400 ms translation.
		AnimationSet animationSet = new AnimationSet(true);
		// Y moves from 1.0 to 0.0 of the view's own height, so the panel starts one full height
		// below its place and rises into it. X stays at 0.
		TranslateAnimation trAnimation=new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,0.0f, Animation.RELATIVE_TO_SELF,1.0f, Animation.RELATIVE_TO_SELF,0.0f);
		trAnimation.setDuration(400);
		animationSet.addAnimation(trAnimation);
		
		view.startAnimation(animationSet);
	}
	
	/**
	 * 从底部退出，结束后关闭页面
	 * @param view
	 */
	private void closeAnimation(View view){
		// Raised before the animation starts, so taps arriving during the slide are already
		// blocked.
		mIsStartCloseAnimation = true;
		AnimationSet animationSet = new AnimationSet(true);
		// Keeps the panel at its end position, off the bottom, after the slide. Without it the
		// panel would jump back into view before finish takes effect.
		animationSet.setFillAfter(true);
		// The reverse of openAnimation: Y goes from 0.0 to 1.0 of the panel's height.
		TranslateAnimation trAnimation=new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,0.0f, Animation.RELATIVE_TO_SELF,0.0f, Animation.RELATIVE_TO_SELF,1.0f);
		trAnimation.setDuration(400);
		animationSet.addAnimation(trAnimation);
		
		view.startAnimation(animationSet);
		
		// finish() is called from onAnimationEnd, so the activity closes only after the 400 ms
		// slide has played.
		animationSet.setAnimationListener(new AnimationListener(){

			@Override
			public void onAnimationStart(Animation animation) {
				mIsStartCloseAnimation = true;
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				finish();
			}
		});
	}
	
     private RelativeLayout rl_screening_dialog;//筛选动画视图

	/**
	 * Must run after setContentView and before showFilView, which writes into these views. Every
	 * clickable view gets its own FilOnClickListener, and each instance dispatches on the view id.
	 */
	private void initFilView() {
		v_score_LL = (LinearLayout) findViewById(R.id.v_score_LL);
		v_fil_close_IV = (ImageView) findViewById(R.id.v_fil_close_IV);
		v_fil_sub_math_IV = (ImageView) findViewById(R.id.v_fil_sub_math_IV);
		v_fil_sub_physics_IV = (ImageView) findViewById(R.id.v_fil_sub_physics_IV);
		v_fil_sub_chemistry_IV = (ImageView) findViewById(R.id.v_fil_sub_chemistry_IV);
		v_fil_sub_biology_IV = (ImageView) findViewById(R.id.v_fil_sub_biology_IV);
		v_fil_scor_you_IV = (ImageView) findViewById(R.id.v_fil_scor_you_IV);
		v_fil_scor_liang_IV = (ImageView) findViewById(R.id.v_fil_scor_liang_IV);
		v_fil_scor_zhong_IV = (ImageView) findViewById(R.id.v_fil_scor_zhong_IV);
		v_fil_scor_cha_IV = (ImageView) findViewById(R.id.v_fil_scor_cha_IV);
		v_time_start_IV = (ImageView) findViewById(R.id.v_time_start_IV);
		v_time_end_IV = (ImageView) findViewById(R.id.v_time_end_IV);
		v_fil_ok_IV = (ImageView) findViewById(R.id.v_fil_ok_IV);
		v_fil_clear_IV = (ImageView) findViewById(R.id.v_fil_clear_IV);
		v_fil_name_ET = (EditText)findViewById(R.id.v_fil_name_ET);
		// Draws the keyword text with simulated bold on the EditText's paint.
		v_fil_name_ET.getPaint().setFakeBoldText(true);
		v_time_start_TV = (TextView)findViewById(R.id.v_time_start_TV);
		v_time_end_TV = (TextView)findViewById(R.id.v_time_end_TV);
		tv_youxiu = (TextView)findViewById(R.id.tv_youxiu);
		tv_lianghao = (TextView)findViewById(R.id.tv_lianghao);
		tv_zhongdeng = (TextView)findViewById(R.id.tv_zhongdeng);
		tv_cha = (TextView)findViewById(R.id.tv_cha);

		//设置监听  
		v_fil_close_IV.setOnClickListener(new FilOnClickListener());
		v_fil_sub_math_IV.setOnClickListener(new FilOnClickListener());
		v_fil_sub_physics_IV.setOnClickListener(new FilOnClickListener());
		v_fil_sub_chemistry_IV.setOnClickListener(new FilOnClickListener());
		v_fil_sub_biology_IV.setOnClickListener(new FilOnClickListener());
		v_fil_scor_you_IV.setOnClickListener(new FilOnClickListener());
		v_fil_scor_liang_IV.setOnClickListener(new FilOnClickListener());
		v_fil_scor_zhong_IV.setOnClickListener(new FilOnClickListener());
		v_fil_scor_cha_IV.setOnClickListener(new FilOnClickListener());
		v_time_start_IV.setOnClickListener(new FilOnClickListener());
		v_time_end_IV.setOnClickListener(new FilOnClickListener());
		v_fil_ok_IV.setOnClickListener(new FilOnClickListener());
		v_fil_clear_IV.setOnClickListener(new FilOnClickListener());
		
	} 

	/**
	 * 赋值操作
	 * @param filBean
	 */
	private void showFilView(FilBean filBean) {
		
		if(currentTab ==0){
			
		}
		if(currentTab ==1){
			
		}
		// Tab 2 is the only case that changes the layout: it hides the whole score row.
		if(currentTab ==2){
			v_score_LL.setVisibility(View.GONE);
			
		}
		
		v_fil_name_ET.setText(filBean.testName);
		// Matching uses contains on the comma-joined string that okFilParam produces. For example,
		// "数学,化学" selects math and chemistry. Each match sets the image and the flag together, so
		// the next tap correctly deselects.
		if(filBean.subjectName.contains("数学")){
			v_fil_sub_math_IV.setImageResource(R.drawable.screening_math_slc);
			v_fil_sub_math_BO = true;
		}
		if(filBean.subjectName.contains("物理")){
			v_fil_sub_physics_IV.setImageResource(R.drawable.screening_physics_slc);
			v_fil_sub_physics_BO = true;
		}
		if(filBean.subjectName.contains("化学")){
			v_fil_sub_chemistry_IV.setImageResource(R.drawable.screening_chemistry_slc);
			v_fil_sub_chemistry_BO = true;
		}
		if(filBean.subjectName.contains("生物")){
			v_fil_sub_biology_IV.setImageResource(R.drawable.screening_biology_slc);
			v_fil_sub_biology_BO = true;
		}
		// The "you" and "cha" buttons change their background, while "liang" and "zhong" change
		// their image. The click handler and clear use the same method for each button, so states
		// always swap on the same layer.
		if(filBean.score.contains("优")){
			v_fil_scor_you_IV.setBackgroundResource(R.drawable.grade_you_slc);
			tv_youxiu.setTextColor(getResources().getColor(R.color.c_white));
			v_fil_scor_you_BO = true;
		}
		if(filBean.score.contains("良")){
			v_fil_scor_liang_IV.setImageResource(R.drawable.grade_zl_slc);
			tv_lianghao.setTextColor(getResources().getColor(R.color.c_white));
			v_fil_scor_liang_BO = true;
		}
		if(filBean.score.contains("中")){
			v_fil_scor_zhong_IV.setImageResource(R.drawable.grade_zl_slc);
			tv_zhongdeng.setTextColor(getResources().getColor(R.color.c_white));
			v_fil_scor_zhong_BO = true;
		}
		if(filBean.score.contains("差")){
			v_fil_scor_cha_IV.setBackgroundResource(R.drawable.grade_cha_slc);
			tv_cha.setTextColor(getResources().getColor(R.color.c_white));
			v_fil_scor_cha_BO = true;
		}
		

		// A stored date is shown only when UtilMethod.isNull reports it as set. The text appears
		// exactly as stored, and its button switches to the selected look.
		if(!UtilMethod.isNull(filBean.startTime)){
			v_time_start_TV.setText(filBean.startTime);
			v_time_start_IV.setBackgroundResource(R.drawable.screening_time_left_slc);
			v_time_start_TV.setTextColor(getResources().getColor(R.color.c_white));
		}
		if(!UtilMethod.isNull(filBean.endTime)){
			v_time_end_TV.setText(filBean.endTime);
			v_time_end_IV.setBackgroundResource(R.drawable.screening_time_rgiht_slc);
			v_time_end_TV.setTextColor(getResources().getColor(R.color.c_white));
		}
	
	}
	/**
	 * One switch handles every button. The toggle cases invert their flag and swap the drawable;
	 * the date cases open the picker; confirm validates and broadcasts; clear resets the form.
	 */
	class FilOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.v_fil_close_IV://关闭
				// Closing starts only once. Later taps, including those relayed from the area
				// outside the panel, are ignored.
				if(!mIsStartCloseAnimation){
					closeAnimation(rl_screening_dialog);
				}
				break;
			// Subject toggles swap between the "_slc" drawable when selected and the subject's
			// selector drawable when not.
			case R.id.v_fil_sub_math_IV:
				// 科目（数学）
				if(!v_fil_sub_math_BO){
					v_fil_sub_math_IV.setImageResource(R.drawable.screening_math_slc);
					v_fil_sub_math_BO = true;
				}else{
					v_fil_sub_math_IV.setImageResource(R.drawable.subject_matn_selector);
					v_fil_sub_math_BO = false;
				}
				
				break;
			case R.id.v_fil_sub_physics_IV:
				// 科目物理
				if(!v_fil_sub_physics_BO){
					v_fil_sub_physics_IV.setImageResource(R.drawable.screening_physics_slc);
					v_fil_sub_physics_BO = true;
				}else{
					v_fil_sub_physics_IV.setImageResource(R.drawable.subject_physics_selector);
					v_fil_sub_physics_BO = false;
				}
				
				break;
			case R.id.v_fil_sub_chemistry_IV:
				// 化学
				if(!v_fil_sub_chemistry_BO){
					v_fil_sub_chemistry_IV.setImageResource(R.drawable.screening_chemistry_slc);
					v_fil_sub_chemistry_BO = true;
				}else{
					v_fil_sub_chemistry_IV.setImageResource(R.drawable.subject_chemistry_selector);
					v_fil_sub_chemistry_BO = false;
				}
				
				break;
			case R.id.v_fil_sub_biology_IV:
				// 生物
				if(!v_fil_sub_biology_BO){
					v_fil_sub_biology_IV.setImageResource(R.drawable.screening_biology_slc);
					v_fil_sub_biology_BO = true;
				}else{
					v_fil_sub_biology_IV.setImageResource(R.drawable.subject_biology_selector);
					v_fil_sub_biology_BO = false;
				}
				
				break;
			// Score toggles also switch the label's text colour between white when selected and
			// gray when not.
			case R.id.v_fil_scor_you_IV:
				// 优
				if(!v_fil_scor_you_BO){
					v_fil_scor_you_IV.setBackgroundResource(R.drawable.grade_you_slc);
					tv_youxiu.setTextColor(getResources().getColor(R.color.c_white));
					v_fil_scor_you_BO = true;
				}else{
					v_fil_scor_you_IV.setBackgroundResource(R.drawable.score_you_selector);
					tv_youxiu.setTextColor(getResources().getColor(R.color.c_gray_text));
					v_fil_scor_you_BO = false;
				}
				
				break;
			case R.id.v_fil_scor_liang_IV:
				// 良
				if(!v_fil_scor_liang_BO){
					v_fil_scor_liang_IV.setImageResource(R.drawable.grade_zl_slc);
					tv_lianghao.setTextColor(getResources().getColor(R.color.c_white));
					v_fil_scor_liang_BO = true;
				}else{
					v_fil_scor_liang_IV.setImageResource(R.drawable.score_liang_selector);
					tv_lianghao.setTextColor(getResources().getColor(R.color.c_gray_text));
					v_fil_scor_liang_BO = false;
				}
				
				break;
			// "zhong" uses the same two drawables as "liang"; only its flag and label differ.
			case R.id.v_fil_scor_zhong_IV:
				// 中
				if(!v_fil_scor_zhong_BO){
					v_fil_scor_zhong_IV.setImageResource(R.drawable.grade_zl_slc);
					tv_zhongdeng.setTextColor(getResources().getColor(R.color.c_white));
					v_fil_scor_zhong_BO = true;
				}else{
					v_fil_scor_zhong_IV.setImageResource(R.drawable.score_liang_selector);
					tv_zhongdeng.setTextColor(getResources().getColor(R.color.c_gray_text));
					v_fil_scor_zhong_BO = false;
				}	
				break;
			case R.id.v_fil_scor_cha_IV:
				// 差
				if(!v_fil_scor_cha_BO){
					v_fil_scor_cha_IV.setBackgroundResource(R.drawable.grade_cha_slc);
					tv_cha.setTextColor(getResources().getColor(R.color.c_white));
					v_fil_scor_cha_BO = true;
				}else{
					v_fil_scor_cha_IV.setBackgroundResource(R.drawable.score_cha_selector);
					tv_cha.setTextColor(getResources().getColor(R.color.c_gray_text));
					v_fil_scor_cha_BO = false;
				}
				
				break;
			// The flag is set before show(), because the shared dialog's callback reads it to
			// decide which date to fill.
			case R.id.v_time_start_IV:
				// 开始时间
				isStartData = true;
				datePickerDialog.show();//开启日历
				break;
			case R.id.v_time_end_IV:
				// 结束时间
				isStartData = false;
				datePickerDialog.show();//开启日历
				break;
			case R.id.v_fil_ok_IV:
				// 确定
				if(mIsStartCloseAnimation){
					break;
				}
				// A null result means the date check failed and has already shown a toast. The
				// panel stays open for the user to correct it.
				FilBean filBean = okFilParam();
				if(filBean == null){//参数
					return;
				}
				// The keyword is validated only when UtilMethod.isNull reports it as present. On
				// failure a dialog is shown and nothing is sent.
				if(!UtilMethod.isNull(filBean.testName) && !UtilMethod.isMatchingNumLettersChineseSpace(filBean.testName)){
					ToastDialog.getInstance(TabMarkHomeFiltActivity.this).show("关键字只能由数字、字母和中文组成");
					return ;
				}
				
				// Receivers registered for "broadcast_file" get the five strings. Unselected
				// subjects or scores arrive as "", the FilBean default.
				Intent intent = new Intent();
				intent.putExtra("testName", filBean.testName);
				intent.putExtra("subjectName", filBean.subjectName);
				intent.putExtra("score", filBean.score);
				intent.putExtra("startTime", filBean.startTime);
				intent.putExtra("endTime", filBean.endTime);
				intent.setAction("broadcast_file");//设置意图
				sendBroadcast(intent);//发送广播
				// The slide-out starts only after the broadcast is sent, so the values leave even
				// though the activity is finishing.
				closeAnimation(rl_screening_dialog);
				
				break;
			// Resets the keyword, all eight flags and their looks, both date buttons and both date
			// texts. It neither sends nor closes, so confirm is still needed to apply the empty
			// filter.
			case R.id.v_fil_clear_IV:
				// 清除
				v_fil_name_ET.setText("");

				v_fil_sub_math_IV.setImageResource(R.drawable.subject_matn_selector);
				v_fil_sub_math_BO = false;

				v_fil_sub_physics_IV.setImageResource(R.drawable.subject_physics_selector);
				v_fil_sub_physics_BO = false;

				v_fil_sub_chemistry_IV.setImageResource(R.drawable.subject_chemistry_selector);
				v_fil_sub_chemistry_BO = false;

				v_fil_sub_biology_IV.setImageResource(R.drawable.subject_biology_selector);
				v_fil_sub_biology_BO = false;


				v_fil_scor_you_IV.setBackgroundResource(R.drawable.score_you_selector);
				v_fil_scor_you_BO = false;


				v_fil_scor_liang_IV.setImageResource(R.drawable.score_liang_selector);
				v_fil_scor_liang_BO = false;

				v_fil_scor_zhong_IV.setImageResource(R.drawable.score_liang_selector);
				v_fil_scor_zhong_BO = false;


				v_fil_scor_cha_IV.setBackgroundResource(R.drawable.score_cha_selector);
				v_fil_scor_cha_BO = false;


				v_time_start_IV.setBackgroundResource(R.drawable.screening_time_left_nor);

				v_time_end_IV.setBackgroundResource(R.drawable.screening_time_rgiht_nor);

				
				tv_youxiu.setTextColor(getResources().getColor(R.color.c_gray_text));
				tv_lianghao.setTextColor(getResources().getColor(R.color.c_gray_text));
				tv_zhongdeng.setTextColor(getResources().getColor(R.color.c_gray_text));
				tv_cha.setTextColor(getResources().getColor(R.color.c_gray_text));
				

				v_time_start_TV.setText("");		
				v_time_end_TV.setText("");

				break;
			default:
				break;
			}
		
			
			
		}

	}
	

	/**
	 * Reads the current state of the views and flags into a new FilBean, or returns null when both
	 * dates are set and the start date is after the end date.
	 */
	private FilBean okFilParam(){
		FilBean filBean = new FilBean();
		filBean.testName = v_fil_name_ET.getText().toString();
		//科目
		StringBuffer sbBuffer = new StringBuffer();
		// Order is fixed: math, physics, chemistry, biology. Selecting math and biology appends
		// "数学,生物,", and the trailing comma is then cut to give "数学,生物".
		if(v_fil_sub_math_BO){
			sbBuffer.append("数学,");
		}
		if(v_fil_sub_physics_BO){
			sbBuffer.append("物理,");
		}
		if(v_fil_sub_chemistry_BO){
			sbBuffer.append("化学,");
		}
		if(v_fil_sub_biology_BO){
			sbBuffer.append("生物,");
		}
		// The trailing comma is cut only when something was appended. If nothing was appended, the
		// field keeps its "" default and substring never sees length -1.
		if(!sbBuffer.toString().equals("")){
			filBean.subjectName = sbBuffer.toString().substring(0, sbBuffer.toString().length()-1);
		}
		
		
		// The same buffer is cleared and reused for the scores, which follow the same
		// order-and-trim rule.
		sbBuffer.setLength(0);
		if(v_fil_scor_you_BO){
			sbBuffer.append("优,");
		}
		if(v_fil_scor_liang_BO){
			sbBuffer.append("良,");
		}
		if(v_fil_scor_zhong_BO){
			sbBuffer.append("中,");
		}
		if(v_fil_scor_cha_BO){
			sbBuffer.append("差,");
		}
		if(!sbBuffer.toString().equals("")){
			filBean.score = sbBuffer.toString().substring(0, sbBuffer.toString().length()-1);
		}
		
		
		// Dates are read back from the text views exactly as onDateSet wrote them or as
		// showFilView restored them.
		filBean.startTime = v_time_start_TV.getText().toString();
		filBean.endTime = v_time_end_TV.getText().toString();
		
		// Dates are compared only when both are set. Equal dates pass; a start after the end shows
		// a toast and returns null.
		if(!UtilMethod.isNull(filBean.startTime) && !UtilMethod.isNull(filBean.endTime)){
			//如果都不为空值
			long st_longTime = UtilMethod.getTime(filBean.startTime, "yyyy-MM-dd");
			long en_longTime = UtilMethod.getTime(filBean.endTime, "yyyy-MM-dd");
			if(st_longTime > en_longTime){
				ToastUtil.showToast(this, "开始时间不能大于结束时间");
				return null;
			}
			
		}
				
		
		return filBean;
	}
	
	
	 /**
	  * Score labels whose colour follows the score flags: white when selected, gray when not.
	  */
	 private TextView tv_youxiu,tv_lianghao,tv_zhongdeng,tv_cha;
	
	  /**
	   * Tells the shared date callback which field to fill. It is set by the start and end button
	   * cases just before the dialog is shown.
	   */
	  private boolean isStartData;
	/**
	 * 日历选择监听器
	 */
	DatePickerDialog.OnDateSetListener DateSet = new OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// The picked date is kept in calendar. The text below is built directly from the
			// callback's arguments.
			calendar.set(Calendar.YEAR, year);// 年
			calendar.set(Calendar.MONTH, monthOfYear);// 月
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			
			if(isStartData){
				v_time_start_IV.setBackgroundResource(R.drawable.screening_time_left_slc);
				v_time_start_TV.setTextColor(getResources().getColor(R.color.c_white));
				// monthOfYear is zero-based, so 0 is written as month 1. Month and day are not
				// zero-padded.
				v_time_start_TV.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
			}else{
				v_time_end_IV.setBackgroundResource(R.drawable.screening_time_rgiht_slc);
				v_time_end_TV.setTextColor(getResources().getColor(R.color.c_white));
				v_time_end_TV.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
			}
	

		}
	};

	private EditText v_fil_name_ET;//筛选关键字
	private TextView v_time_start_TV;//筛选开始时间
	private TextView v_time_end_TV;//筛选结束时间
	private ImageView v_fil_close_IV;//关闭
	private ImageView v_fil_sub_math_IV;//科目（数学）
	private ImageView v_fil_sub_physics_IV;//科目（物理）
	private ImageView v_fil_sub_chemistry_IV;//科目（化学）
	private ImageView v_fil_sub_biology_IV;//科目（生物）
	private ImageView v_fil_scor_you_IV;//成绩（优）
	private ImageView v_fil_scor_liang_IV;//成绩（良）
	private ImageView v_fil_scor_zhong_IV;//成绩（中）
	private ImageView v_fil_scor_cha_IV;//成绩（差）
	private ImageView v_time_start_IV;//时间（从）
	private ImageView v_time_end_IV;//时间（到）
	private ImageView v_fil_ok_IV;//确定
	private ImageView v_fil_clear_IV;//重置
	private LinearLayout v_score_LL;//成绩的父布局线性布局
	
	/**
	 * Holds the five filter strings. Each defaults to "", so a field that is never assigned reads
	 * as empty and the contains calls in showFilView still work.
	 */
	public class FilBean implements Serializable{
		private static final long serialVersionUID = 1L;
		public FilBean() {
			super();
		}
		/**
		 * Stores the values as given. The subject and score strings are later searched with
		 * contains, so they are expected to be comma-joined names like those okFilParam builds.
		 */
		public FilBean(String testName, String subjectName, String score,
				String startTime, String endTime) {
			super();
			this.testName = testName;
			this.subjectName = subjectName;
			this.score = score;
			this.startTime = startTime;
			this.endTime = endTime;
		}
		
		String testName = "";
		String subjectName = "";
		String score = "";
		String startTime = "";
		String endTime = "";
	}
	
	/**
	 * Passes the tab number that onCreate reads. The chosen filter comes back by broadcast, not as
	 * an activity result.
	 */
	public static void launchActivity(Activity from,int currentTab) {
		Intent intent = new Intent(from, TabMarkHomeFiltActivity.class);
		intent.putExtra("currentTab", currentTab);

		from.startActivity(intent);
	}
}
