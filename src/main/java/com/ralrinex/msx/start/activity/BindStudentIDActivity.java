/*
 * Lets a user join a class, or bind a student number, from an invite-code bean passed in the
 * launching Intent. onCreate reads the extras, finishes at once when no bean is present, then
 * builds the views, fills them from the bean, wires the click listeners and registers a receiver.
 * The screen has two modes. In input mode (index 1) a typed number is sent to a match request. In
 * bind mode (index 2) the matched student is shown and apply sends a join-class request.
 * responseSuccess routes each reply by its request tag, switching modes, opening a dialog or
 * broadcasting updates and finishing.
 */
package com.ralrinex.msx.start.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.google.gson.JsonSyntaxException;
import com.ralrinex.msx.tab_set.activity.MessageJoinClassActivity;
import com.ralrinex.msx.tab_set.activity.TabMySchoolActivity;
import com.ralrinex.msx.tab_set.bean.SchoolInviteCodeBean;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.BindStudentIDDialog;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view_for_myfont.MyEditTextForTypefaceEN;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.util.HashMap;

public class BindStudentIDActivity extends BaseActivity implements View.OnClickListener, NoHttpRequest.HttpResultWithTag{

	/**
	 * Required. It supplies school, class and student details for the views and both requests, and
	 * is sent back in the success broadcast.
	 */
	private SchoolInviteCodeBean inviteCodeBean;
	private String joinCode;
	/**
	 * Starts as the bean's studentId and is replaced by the matched student's id after a
	 * successful match. It is sent as bindStudentId.
	 */
	private String studentID;//学号id
	
	//加入/绑定布局
	private RelativeLayout rlBindStudentInfo;//绑定学号
	private RelativeLayout rlBindInputStudentID;//输入学号
	private RelativeLayout rlBindNotme,rlBindApplyBind;//加入班级  申请绑定

	private RelativeLayout rlGradeSection,rlBottomContent;
	private RelativeLayout.LayoutParams rlGradeSectionParams;
	private RelativeLayout.LayoutParams rlBottomContentParams;

	//学校，性别，学号，姓名
	private MyTextViewForTypefaceZH tvBindSubject,tvBindAppbind;//学科，绑定加入
	private MyTextViewForTypefaceZH tvBindSchoolName;//学校名称
	private MyTextViewForTypefaceZH tvBindTeacherNameOne,tvBindTeacherNameTwo;//老师姓名
	private MyTextViewForTypefaceZH tvBindStudentName;//学生姓名
	private ImageView ivSex;//性别
	private MyTextViewForTypefaceZH tvBindStudentId;//学号
	private ImageView ivGradeSection;//小学中学高中

	private MyEditTextForTypefaceEN etBindStudentID;
	private ImageView ivBindClear;

	private MyTextViewForTypefaceZH tvTitle;
	private ImageView ivBindBg;
	private ImageView ivBindBack;

	private RelativeLayout.LayoutParams bgParams;

	private BindStudentIDDialog bindStudentIDDialog;

	//请求网络状态
	private NoHttpRequest noHttpRequest;
	/**
	 * Request tags that responseSuccess uses to tell the join-class reply from the match reply.
	 */
	private final static int HTTP_GET_MY_JOIN_CLASS_REQUEST = 1;
	private final static int HTTP_GET_MY_MATCH_REQUEST = 2;

	private MessageBroadCastReceiver messageReceiver;

	private String TAG = BindStudentIDActivity.class.getSimpleName();

	/**
	 * Changed only by setJoinVisibility and setBindVisibility, and read when the apply button is
	 * clicked.
	 */
	private int index = 0;//1、加入班级 2绑定学号
	/**
	 * True when the result dialog came from the join-class request. The correct button then
	 * switches back to the input layout. A dialog from the match request leaves the layout as it
	 * is.
	 */
	private boolean isApplyBindFlag = false;//更正时是否切回输入学号

	/**
	 * Checked after a successful join to decide whether to open the school tab.
	 */
	private String isClassQRcode;//二维码类型
	
	public BindStudentIDActivity() {
		super();
		noHttpRequest = new NoHttpRequest();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindstudentid);

		getExtraData();
		// findData and both requests dereference the bean, so the screen cannot work without it.
		if (inviteCodeBean == null) {
			finish();
			return;
		}
		findView();
		findData();
		findLister();
		receiver();
	}

	/**
	 * Runs only after the bean check, so a screen that finished early never creates or registers a
	 * receiver.
	 */
	private void receiver() {
		if (messageReceiver == null) {
			messageReceiver = new MessageBroadCastReceiver();
		}

		IntentFilter filterMessage = new IntentFilter();
		filterMessage.addAction("broadcast_update_my_school");
		registerReceiver(messageReceiver, filterMessage);
	}

	private void getExtraData() {
		// These keys must match the ones written by the four-argument launchActivity.
		inviteCodeBean = (SchoolInviteCodeBean) getIntent().getSerializableExtra("invitecodebean");
		joinCode = getIntent().getStringExtra("joincode");
		isClassQRcode = getIntent().getStringExtra("isClassQRcode");
	}

	public static void launchActivity(Activity activity, SchoolInviteCodeBean bean, String joincode,String isClassQRcode) {
		Intent intent = new Intent(activity, BindStudentIDActivity.class);
		intent.putExtra("invitecodebean", bean);
		intent.putExtra("joincode",joincode);
		intent.putExtra("isClassQRcode",isClassQRcode);
		activity.startActivity(intent);
	}

	private void findView(){

		tvBindSubject = (MyTextViewForTypefaceZH) findViewById(R.id.tv_bind_subject);
		tvBindAppbind = (MyTextViewForTypefaceZH) findViewById(R.id.tv_bind_appbind);
		tvBindSchoolName = (MyTextViewForTypefaceZH) findViewById(R.id.tv_bind_schoolName);
		tvBindTeacherNameOne = (MyTextViewForTypefaceZH) findViewById(R.id.tv_bind_teacherNameOne);
		tvBindTeacherNameTwo = (MyTextViewForTypefaceZH) findViewById(R.id.tv_bind_teacherNameTwo);
		tvBindStudentName = (MyTextViewForTypefaceZH) findViewById(R.id.tv_bind_studentName);
        ivSex = (ImageView) findViewById(R.id.iv_sex);
		tvBindStudentId = (MyTextViewForTypefaceZH) findViewById(R.id.tv_bind_studentId);
		etBindStudentID = (MyEditTextForTypefaceEN) findViewById(R.id.et_bind_studentID);
        ivBindBg = (ImageView) findViewById(R.id.iv_bind_bg);
		ivBindBack = (ImageView) findViewById(R.id.iv_left);
		ivGradeSection = (ImageView) findViewById(R.id.iv_grade_section);

		tvTitle = (MyTextViewForTypefaceZH) findViewById(R.id.iv_center);
		tvTitle.setText("绑定学号");

		ivBindClear = (ImageView) findViewById(R.id.iv_bind_clear);
		rlBindNotme = (RelativeLayout) findViewById(R.id.rl_bind_notme);
		rlBindApplyBind = (RelativeLayout) findViewById(R.id.rl_bind_applyBind);
		rlBindStudentInfo = (RelativeLayout) findViewById(R.id.rl_bind_studentInfo);
		rlBindInputStudentID = (RelativeLayout) findViewById(R.id.rl_bind_input_studentID);

		rlBottomContent = (RelativeLayout) findViewById(R.id.rl_bottom_content);
		rlGradeSection = (RelativeLayout) findViewById(R.id.rl_grade_section);
		rlGradeSectionParams = (RelativeLayout.LayoutParams) rlGradeSection.getLayoutParams();
		// Margins are fractions of the screen size. On a 1080x1920 screen the left and right
		// margins are 1080*0.075 = 81 px and the top margin is 1920*0.05 = 96 px.
		rlGradeSectionParams.setMargins((int)(UtilMethod.getScreenWH(this)[0] * 0.075),(int)(UtilMethod.getScreenWH(this)[1] * 0.05),(int)(UtilMethod.getScreenWH(this)[0] * 0.075),0);
		rlGradeSection.setLayoutParams(rlGradeSectionParams);

		rlBottomContentParams = (RelativeLayout.LayoutParams) rlBottomContent.getLayoutParams();
		rlBottomContentParams.setMargins(0,(int)(UtilMethod.getScreenWH(this)[1] * 0.05),0,0);
		rlBottomContent.setLayoutParams(rlBottomContentParams);

		bgParams = (RelativeLayout.LayoutParams) ivBindBg.getLayoutParams();
        // On a 1920 px tall screen the background is 1920*0.6 = 1152 px high.
        bgParams.height = (int) (UtilMethod.getScreenWH(this)[1]*0.6);
        ivBindBg.setLayoutParams(bgParams);

		etBindStudentID.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// On every edit, the clear icon shows only when there is text, and the text colour
				// switches between the empty and filled colours.
				ivBindClear.setVisibility(UtilMethod.isNull(arg0.toString()) ? View.GONE : View.VISIBLE);
				etBindStudentID.setTextColor(UtilMethod.isNull(arg0.toString())?getResources().getColor(R.color.c_e0e0e0):getResources().getColor(R.color.color_606064));
			}

			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			public void afterTextChanged(Editable arg0) {

			}
		});

	}

	/**
	 * Posts the join-class request with the current studentID. When the class name is 一对一, classId
	 * is sent blank and teacherId is filled; otherwise it is the reverse.
	 */
	private void getHttpData() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("bindStudentId", studentID);
		map.put("schoolId", inviteCodeBean.classInfo.schoolId);
		map.put("classId", "一对一".equals(inviteCodeBean.classInfo.className) ? "" : inviteCodeBean.classInfo.classId);//一对一时classId为空，否则teacherId为空
		map.put("teacherId", "一对一".equals(inviteCodeBean.classInfo.className) ? inviteCodeBean.classInfo.teacherId : "");
		map.put("joincode", joinCode);
		map.put("message", "");
		noHttpRequest.postFileOrStringRequest(HTTP_GET_MY_JOIN_CLASS_REQUEST, "https://api.msx.example/msx/user/join-class", map, HttpProgressDialog.createDialog(this), this);
	}

	/**
	 * Posts the match request with the trimmed typed number rather than studentID, using the same
	 * classId/teacherId rule as the join request.
	 */
	private void MatchHttpData() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("schoolId", inviteCodeBean.classInfo.schoolId);
		map.put("classId", "一对一".equals(inviteCodeBean.classInfo.className) ? "" : inviteCodeBean.classInfo.classId);//一对一时classId为空，否则teacherId为空
		map.put("studentNum", etBindStudentID.getText().toString().trim());
        map.put("teacherId", "一对一".equals(inviteCodeBean.classInfo.className) ? inviteCodeBean.classInfo.teacherId : "");
		noHttpRequest.postFileOrStringRequest(HTTP_GET_MY_MATCH_REQUEST, "https://api.msx.example/msx/user/match-student", map, HttpProgressDialog.createDialog(this), this);
	}

	/**
	 * Input mode: hides the student card and the "not me" row, shows the number field and sets
	 * index to 1.
	 */
	private void setJoinVisibility(){
		rlBindStudentInfo.setVisibility(View.GONE);
		rlBindInputStudentID.setVisibility(View.VISIBLE);
		rlBindNotme.setVisibility(View.GONE);
		tvBindAppbind.setText("申请加入");

		index = 1;
	}

	/**
	 * Bind mode: shows the student card and the "not me" row, hides the number field and sets
	 * index to 2.
	 */
	private void setBindVisibility(){
		rlBindStudentInfo.setVisibility(View.VISIBLE);
		rlBindInputStudentID.setVisibility(View.GONE);
		rlBindNotme.setVisibility(View.VISIBLE);
		tvBindAppbind.setText("申请绑定");

		index = 2;
	}

	private void findData(){
        studentID = inviteCodeBean.studentInfo.studentId;

		tvBindSchoolName.setText(inviteCodeBean.classInfo.schoolName);
        // Only an empty studentNum selects input mode. A null studentNum fails this equals test
        // and takes the bind branch.
        if("".equals(inviteCodeBean.studentInfo.studentNum)){//学号为空  显示输入学号
			setJoinVisibility();
        }else{//有学号，绑定学号
			setBindVisibility();
            tvBindStudentName.setText(inviteCodeBean.studentInfo.studentName);
            ivSex.setBackgroundResource("男".equals(inviteCodeBean.studentInfo.sex)?R.drawable.icon_boy_name : R.drawable.icon_girl_name);
            tvBindStudentId.setText("学号" + inviteCodeBean.studentInfo.studentNum);
		}

		// Type 0 shows grade and class plus a section icon for section types 1 to 3. Any other
		// section value leaves the icon visible with no background set.
		if(inviteCodeBean.classInfo.classType == 0){
            tvBindSubject.setText(inviteCodeBean.classInfo.gradeName + " | "+inviteCodeBean.classInfo.className);
            tvBindTeacherNameOne.setText(inviteCodeBean.classInfo.masterName);
			ivGradeSection.setVisibility(View.VISIBLE);
            switch (inviteCodeBean.classInfo.sectionType){
                case 1://小学
					ivGradeSection.setBackgroundResource(R.drawable.ico_bluexiaoxue);
                    break;
                case 2://初中
					ivGradeSection.setBackgroundResource(R.drawable.ico_bluechuzhong);
                    break;
                case 3://高中
					ivGradeSection.setBackgroundResource(R.drawable.ico_bluegaozhong);
                    break;
            }
        }else if(inviteCodeBean.classInfo.classType == 1 || inviteCodeBean.classInfo.classType == 2){
            tvBindSubject.setText(inviteCodeBean.classInfo.classType==1?inviteCodeBean.classInfo.className + " | "+ inviteCodeBean.classInfo.subjectName:inviteCodeBean.classInfo.className);
            tvBindTeacherNameOne.setText(inviteCodeBean.classInfo.masterName);
            tvBindTeacherNameTwo.setText(inviteCodeBean.classInfo.teacherName);
            tvBindTeacherNameTwo.setVisibility(View.VISIBLE);
        }else{
            tvBindSubject.setText(inviteCodeBean.classInfo.className);
            tvBindTeacherNameOne.setText(inviteCodeBean.classInfo.teacherName);
        }

	}

	private void findLister(){
		ivBindBack.setOnClickListener(this);
		ivBindClear.setOnClickListener(this);

		rlBindNotme.setOnClickListener(this);
		rlBindApplyBind.setOnClickListener(this);
	}

	/**
	 * Puts no extras, so the new screen finds no bean and finishes in onCreate.
	 */
	public static void launchActivity(Activity a) {
		Intent intent = new Intent(a, BindStudentIDActivity.class);
		a.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// The rl_correct, rl_leave_message and rl_give_up cases are not registered in findLister.
		// They dismiss bindStudentIDDialog, which exists only after a result-2 or result-3 reply.
		switch (v.getId()){
			case R.id.iv_bind_clear:
                etBindStudentID.setText("");
            	break;
			case R.id.rl_bind_notme://我不是该表同学
				// With alowSetIdentity 0 the user is sent to the message screen; any other value
				// switches to input mode.
				if(inviteCodeBean.alowSetIdentity == 0){//联系老师 留言建议
					MessageJoinClassActivity.launchActivity(this, inviteCodeBean);
				}else{//加入班级
					setJoinVisibility();
				}
                break;
			case R.id.rl_bind_applyBind://绑定/申请加入
				if(index == 1){//申请加入
					// In input mode, a blank or whitespace-only number sends nothing.
					if(!"".equals(etBindStudentID.getText().toString().trim())){
						MatchHttpData();
					}
				}else{//申请绑定
					getHttpData();
				}
				break;
			case R.id.iv_left:
				onBackPressed();
				break;
			case R.id.rl_correct://更正页面
				if(isApplyBindFlag){
					setJoinVisibility();
				}

				bindStudentIDDialog.dismiss();
				etBindStudentID.setText("");
				break;
			case R.id.rl_leave_message://留言建议
				MessageJoinClassActivity.launchActivity(this, inviteCodeBean);

				bindStudentIDDialog.dismiss();
				break;
			case R.id.rl_give_up://放弃返回
				// Tells listeners that this bind flow has ended, then closes the dialog and the
				// screen.
				Intent intentSuccess = new Intent("broadcast_update_my_bindstudentid");
				sendBroadcast(intentSuccess);

				bindStudentIDDialog.dismiss();
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void responseSuccess(int requestTag, String responseStr) {
		SchoolInviteCodeBean bean;
		switch (requestTag) {
			case HTTP_GET_MY_JOIN_CLASS_REQUEST:
				try {
					// Only a JsonSyntaxException is caught and logged. A reply with ok false, or a
					// result outside 1 to 7, changes nothing.
					bean = gson.fromJson(responseStr, SchoolInviteCodeBean.class);
					if(bean.ok){
						switch (bean.result){
							case 1://申请已发出
								Intent intent = new Intent("broadcast_update_schools_data");
								Bundle bundle = new Bundle();
								// The bundle is empty, so only the invitecodebean extra carries
								// data.
								intent.putExtra("invitecodebean", inviteCodeBean);
								intent.putExtras(bundle);
								sendBroadcast(intent);

								// A static flag on the school tab, set so that screen reloads its
								// data.
								TabMySchoolActivity.isRefresh = true;

								Intent intentSuccess = new Intent("broadcast_update_my_bindstudentid");
								sendBroadcast(intentSuccess);

								// The school tab opens unless the value is class_qr_code, "1" or
								// empty. A null value passes all three tests, so it also opens the
								// tab.
								if(!"class_qr_code".equals(isClassQRcode) && !"1".equals(isClassQRcode) && !"".equals(isClassQRcode)){
									TabMySchoolActivity.launchActivity(this);
								}

								ToastUtil.showToast(this, "提交申请成功");
								finish();
								break;
							case 2://学号已绑定
							case 3://未查找到学号
								// Makes the dialog's correct button return to input mode.
								isApplyBindFlag = true;
								//弹出提示框
								bindStudentIDDialog = new BindStudentIDDialog(this,bean.result==2?"学号已被绑定":"未查找到学号");
								bindStudentIDDialog.builder(this)
										.setCancelable(true)
										.setCanceledOnTouchOutside(true).show();
								break;
							case 4://已过了截止日期
								ToastUtil.showToast(this, "已过了截止日期");
								break;
							case 5://申请审核中
								Intent intentApply = new Intent("broadcast_update_my_bindstudentid");
								sendBroadcast(intentApply);

								ToastUtil.showToast(this, "您发送的申请正在审核中");
								break;
							case 6://禁止入班
								ToastUtil.showToast(this, "您已被禁止发送入班申请，请联系老师解除禁止");
								break;
							case 7://已加入班级
								Intent intentJoin = new Intent("broadcast_update_my_bindstudentid");
								sendBroadcast(intentJoin);

								ToastUtil.showToast(this, "您已加入班级");
								break;
						}

					}
				} catch (JsonSyntaxException exception) {
					String error = exception.getMessage();
					Log.e(TAG, "json解析异常: " + error);
				}
				break;
			case HTTP_GET_MY_MATCH_REQUEST:
				// Parsed without the try/catch used above, so a JsonSyntaxException from here is
				// not caught in this method.
				bean = gson.fromJson(responseStr, SchoolInviteCodeBean.class);
				if(bean.ok){
					if(bean.result == 1){//显示绑定页面
						setBindVisibility();

						// Later apply clicks send this matched student's id in the join-class
						// request.
						studentID = bean.studentInfo.studentId;
						tvBindStudentName.setText(bean.studentInfo.studentName);
						ivSex.setBackgroundResource("男".equals(bean.studentInfo.sex)?R.drawable.icon_boy_name : R.drawable.icon_girl_name);
						tvBindStudentId.setText("学号" + bean.studentInfo.studentNum);
					}else if(bean.result == 2 || bean.result == 3){//学号已被绑定或未查找到
						// Keeps the current layout when the user picks correct in the dialog.
						isApplyBindFlag = false;

						//弹出提示框
						bindStudentIDDialog = new BindStudentIDDialog(this,bean.result==2?"学号已被绑定":"未查找到学号");
						bindStudentIDDialog.builder(this)
								.setCancelable(true)
								.setCanceledOnTouchOutside(true).show();
					}
				}

				break;
			default:
				break;
		}
	}

	@Override
	public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
		// Every failed request shows its error message in the same way, whatever its tag.
		ToastDialog.getInstance(this).show(errorBean.errorMsg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when onCreate finished before registering, in which case there is nothing to
		// unregister.
		if (messageReceiver != null) {
			unregisterReceiver(messageReceiver);
		}
	}
	
	class MessageBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Another screen's school update closes this one.
			if (intent.getAction().equals("broadcast_update_my_school")) {
				finish();
			}
		}
	}
}
