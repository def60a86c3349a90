/*
 * Shows and edits the signed-in user's profile: cached values from shared preferences fill the
 * screen first, then a profile request posted with the stored user id refreshes the views and
 * rewrites that cache. Each edit is written to preferences right away. Nickname and student number
 * are saved as they are typed, sex from a dialog, and area, school, class and phone from picker
 * screens. Picker results come back through static fields set by the static setters and are
 * applied in onActivityResult. The save button rebuilds the request from those preference keys, so
 * views and cache must agree before saving. Results arrive on two paths: BaseActivity events in
 * onEventRunEnd (profile, avatar upload, edit) and Volley posts in responseListener, where
 * requestType picks the parser.
 */
package com.peldevo.msx.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.peldevo.msx.MsxApplication;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.ErrorBean;
import com.peldevo.msx.bean.HttpBaseBean;
import com.peldevo.msx.bean.IdNameBean;
import com.peldevo.msx.bean.UploadFileBean;
import com.peldevo.msx.bean.UserDetailInforBean;
import com.peldevo.msx.core.ToastManager;
import com.peldevo.msx.dialog.ActionSheetDialog;
import com.peldevo.msx.http.HttpEventCode;
import com.peldevo.msx.http.core.Event;
import com.peldevo.msx.util.NetUtil;
import com.peldevo.msx.util.SharedPreferencesUtil;
import com.peldevo.msx.util.UtilMethod;
import com.peldevo.msx.util.VolleyHttpPostResult;
import com.peldevo.volley.data.RequestManager;
import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the click listener for its rows and dialogs, and as the PostResult receiver for
 * requests sent through vResult.
 */
@SuppressLint("HandlerLeak")
public class UserDetailActivity extends BaseActivity implements View.OnClickListener,VolleyHttpPostResult.PostResult{
	private RelativeLayout avatar_RL,user_my_sex_RL,user_my_address_RL,user_school_RL,user_class_RL,ModifyPhoneNumber_RL,ModifyPassword_RL;
	private ImageView mImageHeadPic; // 用户头像
	private EditText et_nickname;
	private TextView my_sex,my_address,my_school,my_modifyphonenumber;
	/**
	 * Static so the static setSchool_ClassDate can clear it; it is filled by initUI.
	 */
	private static EditText et_studentID;
	private String userNikname,userSex,userSchoolNumber;
	/**
	 * School name set only by setSchool_ClassDate; while it is null, the class picker will not
	 * open.
	 */
	private static String schoolDate;
	private static String classDate;
	private static String ModifyPhone;
	private static String schoolID;
	private static String classID;
	/**
	 * Static for the same reason as et_studentID: setSchool_ClassDate clears it when a new school
	 * is chosen.
	 */
	private static TextView my_class;
	/**
	 * Set from a successful profile response; saving is skipped while it is null, and its id is
	 * the id sent on save.
	 */
	private UserDetailInforBean detailInforBean;
	/**
	 * Shown and hidden together with ModifyPassword_RL, based on ISSNSLOGIN.
	 */
	private View v11;
	
	/**
	 * Request codes for startActivityForResult, matched by the cases in onActivityResult.
	 */
	private final int REQUESTCODE_SELECT_AREA = 2;
	private final int REQUESTCODE_SELECT_SCHOOL = 3;
	private final int REQUESTCODE_SELECT_CLASS = 4;
	private final int REQUESTCODE_MODIFY_PHONE = 5;
	/**
	 * Handler message codes; they are a separate namespace from the request codes, so reusing 2 to
	 * 4 does not clash.
	 */
	private final int MSG_WHAT_SCHOOL = 2;
	private final int MSG_WHAT_GRADE = 3;
	private final int MSG_WHAT_PHONE = 4;
	/**
	 * Last successful avatar upload result.
	 */
	private UploadFileBean bean;
	
    private VolleyHttpPostResult vResult;
    /**
     * Chooses how responseListener parses a reply: 1 for the profile load, 2 once a save has been
     * sent. Nothing resets it to 1 afterwards.
     */
    private int requestType = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfor);
		initFLTitleView(R.drawable.reg_fanhui, true, R.string.save, R.string.userinfor, getResources().getString(R.string.userinfor), 0, this);
		// Must run before loadview, which writes into the views that initUI finds.
		initUI();
		// Shows cached values at once so the screen is filled while the profile request is in
		// flight.
		loadview();
		vResult = new VolleyHttpPostResult(this);
		vResult.showProgressDialog();
		vResult.setPostResult(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", SharedPreferencesUtil.getSetting(this, "USERID"));
		// executeRequest drops the request without any message when netIsAble reports a value
		// below 0.
		executeRequest(vResult.httpPostMap(map, "https://api.studyapp.example/user/profile"), true);
	}
	
	private void loadview() {
		// Each key is read once for the null check and again for its value; a missing key leaves
		// the view as laid out.
		if (SharedPreferencesUtil.getSetting(this, "PIC")!=null) {
			MsxApplication.displayMyImage(mImageHeadPic, SharedPreferencesUtil.getSetting(this, "PIC"), R.drawable.user);
		}
		if (SharedPreferencesUtil.getSetting(this, "USER_NAME")!=null) {
			et_nickname.setText(SharedPreferencesUtil.getSetting(this, "USER_NAME"));
		}
		// Stored sex codes: "1" shows 男, "2" shows 女, and any other non-null value shows 未知.
		// onClick and both response paths write the same codes.
		if (SharedPreferencesUtil.getSetting(this, "SEX")!=null) {
			if ("1".equals(SharedPreferencesUtil.getSetting(this, "SEX"))) {
				my_sex.setText("男");
			}
			else if ("2".equals(SharedPreferencesUtil.getSetting(this, "SEX"))) {
				my_sex.setText("女");
			}
			else {
				my_sex.setText("未知");
			}
		}
		if (SharedPreferencesUtil.getSetting(this, "AREA")!=null) {
			my_address.setText(SharedPreferencesUtil.getSetting(this, "AREA"));
		}
		if (SharedPreferencesUtil.getSetting(this, "GRADE")!=null) {
			my_class.setText(SharedPreferencesUtil.getSetting(this, "GRADE"));
		}
		if (SharedPreferencesUtil.getSetting(this, "SCHOOL")!=null) {
			my_school.setText(SharedPreferencesUtil.getSetting(this, "SCHOOL"));
		}
		if (SharedPreferencesUtil.getSetting(this, "SCHOOLNUMBER")!=null) {
			et_studentID.setText(SharedPreferencesUtil.getSetting(this, "SCHOOLNUMBER"));
		}
		if (SharedPreferencesUtil.getSetting(this, "USER_PHONE")!=null) {
			my_modifyphonenumber.setText(SharedPreferencesUtil.getSetting(this, "USER_PHONE"));
		}
		// "0" shows the change-password row; any other value hides it; a missing key leaves the
		// layout default.
		if (SharedPreferencesUtil.getSetting(this, "ISSNSLOGIN")!=null) {
			if ("0".equals(SharedPreferencesUtil.getSetting(this, "ISSNSLOGIN"))) {
				ModifyPassword_RL.setVisibility(View.VISIBLE);
				v11.setVisibility(View.VISIBLE);
			}else{
				ModifyPassword_RL.setVisibility(View.GONE);
				v11.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * 初始化控件
	 * 
	 */
	private void initUI() {
		avatar_RL = (RelativeLayout) findViewById(R.id.avatar_RL);
		et_nickname = (EditText) findViewById(R.id.et_nickname);
		et_studentID = (EditText) findViewById(R.id.et_studentID);
		user_my_sex_RL = (RelativeLayout) findViewById(R.id.user_my_sex_RL);
		user_my_address_RL = (RelativeLayout) findViewById(R.id.user_my_address_RL);
		user_school_RL = (RelativeLayout) findViewById(R.id.user_school_RL);
		user_class_RL = (RelativeLayout) findViewById(R.id.user_class_RL);
		ModifyPhoneNumber_RL = (RelativeLayout) findViewById(R.id.ModifyPhoneNumber_RL);
		ModifyPassword_RL = (RelativeLayout) findViewById(R.id.ModifyPassword_RL);
		v11 = findViewById(R.id.v11);
		my_sex = (TextView) findViewById(R.id.my_sex);
		my_address = (TextView) findViewById(R.id.my_address);
		my_school = (TextView) findViewById(R.id.my_school);
		my_class = (TextView) findViewById(R.id.my_class);
		my_modifyphonenumber = (TextView) findViewById(R.id.my_modifyphonenumber);
		mImageHeadPic = (ImageView) findViewById(R.id.user_avatar_IV);

		
		avatar_RL.setOnClickListener(this);
		user_my_sex_RL.setOnClickListener(this);
		mImageHeadPic.setOnClickListener(this);
		user_my_address_RL.setOnClickListener(this);
		user_school_RL.setOnClickListener(this);
		user_class_RL.setOnClickListener(this);
		ModifyPhoneNumber_RL.setOnClickListener(this);
		ModifyPassword_RL.setOnClickListener(this);
		
		
		//根据文本框栏位变动设置用户信息修改
		et_nickname.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				userNikname = et_nickname.getText().toString();
				SharedPreferencesUtil.setSetting(UserDetailActivity.this, "USER_NAME", userNikname);

			}
		});
		// Keeps SCHOOLNUMBER in step with the field; when setSchool_ClassDate clears the field, an
		// empty string is stored.
		et_studentID.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				userSchoolNumber = et_studentID.getText().toString();
				SharedPreferencesUtil.setSetting(UserDetailActivity.this, "SCHOOLNUMBER", userSchoolNumber);
				
			}
		});
		

	}
	
	/**
	 * 隐藏键盘
	 */
	private void tapHideKeyboard(View v) {
		// Uses the window token of the clicked view to close the soft keyboard.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	
	/**
	 * Province and city picks, set by setPrivonceInfoe and applied when the area request code
	 * returns.
	 */
	private static IdNameBean privonceDate;
	private static IdNameBean cityDate;
	
	public static void setPrivonceInfoe(IdNameBean privonce,IdNameBean city){
		
		privonceDate = privonce;
		cityDate = city;
	}
	
	/**
	 * A new school clears the class text and the student number, because both depend on the
	 * school. Clearing et_studentID also empties SCHOOLNUMBER through its watcher. Needs initUI to
	 * have set the static views.
	 */
	public static void setSchool_ClassDate(String school,String schoolId){
		
		schoolDate = school;
		schoolID = schoolId;
		my_class.setText("");
		et_studentID.setText("");
	}
	/**
	 * Class name and id, applied in handleMessage after the class picker returns.
	 */
	public static void setGrade_ClassDate(String grade,String classId){
		classDate = grade;
		classID = classId;
	}
	
	/**
	 * New phone number, applied in handleMessage after the phone screen returns.
	 */
	public static void setModifPhoneNumbe(String modifyphone){
		ModifyPhone = modifyphone;
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// Handles three event codes; any other code is left to the superclass call above.
		int code = event.getEventCode();
		//用户详细信息
		if (code == HttpEventCode.HTTP_GETUSERDETAIL) {
			// Mirrors case 1 of responseListener, but also caches studentNumber (only when
			// non-null) and does not touch ISSNSLOGIN.
			if (event.isSuccess()) {
				detailInforBean = (UserDetailInforBean) event.getReturnParamAtIndex(0);
				if (detailInforBean!=null) {
					MsxApplication.displayMyImage(mImageHeadPic, detailInforBean.pic, R.drawable.user);
					
					et_nickname.setText(detailInforBean.name);
					my_sex.setText(detailInforBean.sex);
					my_address.setText(detailInforBean.addrProvince+"-"+detailInforBean.addrCity);
					my_school.setText(detailInforBean.schoolName);
					my_class.setText(detailInforBean.className);
					et_studentID.setText(detailInforBean.studentNumber);
					SharedPreferencesUtil.setSetting(this, "PIC", detailInforBean.pic);
					SharedPreferencesUtil.setSetting(this, "SMALLPIC", detailInforBean.smallPic);
					SharedPreferencesUtil.setSetting(this, "GRADE", detailInforBean.className);
					SharedPreferencesUtil.setSetting(this, "GRADE_ID", String.valueOf(detailInforBean.classID));
					// Turns the server's display text back into a stored code: "男" becomes "1",
					// "女" becomes "2", anything else becomes "0".
					if ("男".equals(detailInforBean.sex)) {
						SharedPreferencesUtil.setSetting(this, "SEX", "1");
					}else if ("女".equals(detailInforBean.sex)) {
						SharedPreferencesUtil.setSetting(this, "SEX", "2");
					}else {
						SharedPreferencesUtil.setSetting(this, "SEX", "0");
					}
					SharedPreferencesUtil.setSetting(this, "PRIVONCE_ID", detailInforBean.province_id);
					SharedPreferencesUtil.setSetting(this, "CITY_ID", detailInforBean.city_id);
					SharedPreferencesUtil.setSetting(this, "AREA", detailInforBean.addrProvince+"-"+detailInforBean.addrCity);
					SharedPreferencesUtil.setSetting(this, "SCHOOL", detailInforBean.schoolName);
					SharedPreferencesUtil.setSetting(this, "SCHOOL_ID", String.valueOf(detailInforBean.schoolID));
					if (detailInforBean.studentNumber!=null) {
						SharedPreferencesUtil.setSetting(this, "SCHOOLNUMBER", detailInforBean.studentNumber);
					}
					
				}
			}else {
				// Shows errorMsg when present and errorId otherwise, then closes the screen, since
				// there is no profile to edit.
				ErrorBean bean=(ErrorBean) event.getReturnParamAtIndex(0);
				if (!UtilMethod.isNull(bean.errorMsg)) {
					ToastManager.getInstance(getApplicationContext()).show(bean.errorMsg);
				}else {
					ToastManager.getInstance(getApplicationContext()).show(bean.errorId);
				}
				finish();
			}
		}else if (code == HttpEventCode.HTTP_UPLOADFILE) {
			// The returned paths are only cached here; the server profile changes only when the
			// user presses save, since SaveUserInfor sends PIC and SMALLPIC.
			if (event.isSuccess()) {
				bean = (UploadFileBean) event.getReturnParamAtIndex(0);
				SharedPreferencesUtil.setSetting(this, "PIC", bean.pic.pic);
				SharedPreferencesUtil.setSetting(this, "SMALLPIC", bean.pic.smallPic);
			}else {
				ErrorBean bean=(ErrorBean) event.getReturnParamAtIndex(0);
				if (!UtilMethod.isNull(bean.errorMsg)) {
					ToastManager.getInstance(getApplicationContext()).show(bean.errorMsg);
				}else {
					ToastManager.getInstance(getApplicationContext()).show(bean.errorId);
				}
			}
		}else if (code == HttpEventCode.HTTP_EDITUSERINFOR) {
			// A successful edit also sets the static flag on TabMyActivity.
			if (event.isSuccess()) {
				Toast.makeText(this, "信息上传成功", Toast.LENGTH_SHORT).show();
				TabMyActivity.isPostFind = true;
			}else {
				ErrorBean bean=(ErrorBean) event.getReturnParamAtIndex(0);
				if (!UtilMethod.isNull(bean.errorMsg)) {
					ToastManager.getInstance(getApplicationContext()).show(bean.errorMsg);
				}else {
					ToastManager.getInstance(getApplicationContext()).show(bean.errorId);
				}
			}
		}
	}
	
	@Override
	public void onStop(){
		super.onStop();
		vResult.onStop();
	}
	@Override
	protected void onSetCropExtra(Intent intent) {
		super.onSetCropExtra(intent);
		// Equal aspectX and aspectY give a square crop for the avatar.
		intent.putExtra("aspectX", 1);    //剪裁图片的宽高比例
		intent.putExtra("aspectY", 1);
	}
	/*************************************************************************************************************/
	/**
	 * 启动本页面
	 * @param activity
	 */
	public static void launchActivity(Activity activity) {
		Intent intent = new Intent(activity, UserDetailActivity.class);
		activity.startActivity(intent);
	}
	@Override
	protected void onPictureChoosed(String filePath,String displayName){
		// Decodes the chosen file for an instant preview; an IOException is only printed, and the
		// upload below still runs.
		super.onPictureChoosed(filePath,displayName);
		try {
			FileInputStream is = new FileInputStream(filePath);
			Bitmap bp = BitmapFactory.decodeStream(is);
			is.close();
			mImageHeadPic.setImageBitmap(bp);
		} catch (IOException e) {
			e.printStackTrace();
		}
		//上传图片
		pushEvent(HttpEventCode.HTTP_UPLOADFILE,filePath, "0", "1", "1");
	}
	@Override
	public void onClick(View v) {
		// Most cases return at once when netIsAble is below 0, so nothing opens offline; the
		// phone, password and back cases skip that check.
		switch (v.getId()) {
		//上传头像
		case R.id.user_avatar_IV:
			if (NetUtil.netIsAble(getApplication()) < 0) 
				return;
			new ActionSheetDialog(UserDetailActivity.this).builder()
			.setTitle("请选择照片来源")
			.setCancelable(true)
			.setCanceledOnTouchOutside(true)
			.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						launchCamera(false, true);
					}
				}).addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						launchPictureChoose(true); 
					}
				}).show();
			break;
		//设置性别
		case R.id.user_my_sex_RL:
			if (NetUtil.netIsAble(getApplication()) < 0) 
				return;
			// Offers only two choices; the pick is cached in SEX and sent on the next save.
			final ActionSheetDialog dialog = new ActionSheetDialog(UserDetailActivity.this).builder().setCancelable(true).setCanceledOnTouchOutside(true);
			
			dialog.addSheetItem("男", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							userSex = "1";
							my_sex.setText("男");
							SharedPreferencesUtil.setSetting(UserDetailActivity.this, "SEX", userSex);
						}
			}).addSheetItem("女", ActionSheetDialog.SheetItemColor.Blue,new ActionSheetDialog.OnSheetItemClickListener() {
				    @Override
					public void onClick(int which) {
					userSex = "2";
					my_sex.setText("女");
					SharedPreferencesUtil.setSetting(UserDetailActivity.this, "SEX", userSex);
					}
			}).show();
			
			break;	
		//设置所在地区
		case R.id.user_my_address_RL:
			if (NetUtil.netIsAble(getApplication()) < 0) 
				return;
			PrivonceCityActivity.launch(this, REQUESTCODE_SELECT_AREA);
			break;
		//学校
		case R.id.user_school_RL:
			if (NetUtil.netIsAble(getApplication()) < 0) 
				return;
			schoolDate();
		  
			break;
		//班级
		case R.id.user_class_RL:
			if (NetUtil.netIsAble(getApplication()) < 0) 
				return;
			// schoolDate is set only by setSchool_ClassDate, not by the profile load, so after
			// opening the screen a school must be picked before any class can be chosen.
			if (schoolDate == null) {
				Toast.makeText(this, "请选择学校", Toast.LENGTH_SHORT).show();
			}else{
				classDate();
			}
			break;
		case R.id.ModifyPhoneNumber_RL:
			// Passes "0" only when ISSNSLOGIN is "0"; any other value, including a missing key,
			// passes "1".
			if ("0".equals(SharedPreferencesUtil.getSetting(this, "ISSNSLOGIN"))) {
				ModifyPhone("0");
			}else{
				ModifyPhone("1");
			}
			break;
		case R.id.ModifyPassword_RL:
			ChangePwdActivity.launchActivity(this);
			break;
			//标题栏
		case R.id.left_iv:
			onBackPressed();
			break;
		case R.id.right_tv://保存用户信息
			if (NetUtil.netIsAble(getApplication()) < 0) 
				return;
			    // userNikname comes from the nickname watcher; an empty name blocks saving with a
			    // toast.
			    if (UtilMethod.isNull(userNikname)) {
			    	Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
				}else{
					// Without a loaded profile nothing is sent, but the keyboard is still hidden.
					if (detailInforBean!=null) {
						// Must be set before the request is sent so that responseListener parses
						// the reply as HttpBaseBean.
						requestType = 2;
						SaveUserInfor();
					}
					tapHideKeyboard(v);
				}
			break;
		default:
			break;
		}
	}
	
	private void schoolDate(){
		Intent intent = new Intent(this, SchoolChoiceActivity.class);
		startActivityForResult(intent, REQUESTCODE_SELECT_SCHOOL);
	}
	
	private void classDate(){
		Intent intent = new Intent(this, ClassChoiceActivity.class);
		// Lets the class picker list classes for the school picked in this session.
		intent.putExtra("schoolID", schoolID);
		startActivityForResult(intent, REQUESTCODE_SELECT_CLASS);
	}
	
	private void ModifyPhone(String isLongin){
		Intent intent = new Intent(this, ModifyBindPhoneActivity.class);
		intent.putExtra("isLongin", isLongin);
		startActivityForResult(intent, REQUESTCODE_MODIFY_PHONE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUESTCODE_SELECT_AREA:
			if(privonceDate!=null&&cityDate!=null){
				my_address.setText(privonceDate.name+"-"+cityDate.name);
				SharedPreferencesUtil.setSetting(this, "PRIVONCE_ID", privonceDate.id);
				SharedPreferencesUtil.setSetting(this, "CITY_ID", cityDate.id);
				SharedPreferencesUtil.setSetting(this, "AREA", privonceDate.name+"-"+cityDate.name);
			}
			break;
		case REQUESTCODE_SELECT_SCHOOL:
			if(schoolDate!=null){
				// School, class and phone updates are posted to the handler, so views and
				// preferences change on a later pass of the main looper.
				handler.sendEmptyMessage(MSG_WHAT_SCHOOL);
			}
			break;
		case REQUESTCODE_SELECT_CLASS:
			if(classDate!=null){
				handler.sendEmptyMessage(MSG_WHAT_GRADE);
			}
			break;
		case REQUESTCODE_MODIFY_PHONE:
			if(ModifyPhone!=null){
				handler.sendEmptyMessage(MSG_WHAT_PHONE);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Built with the no-argument constructor on the main thread, so handleMessage runs on the main
	 * looper.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_WHAT_SCHOOL:
				my_school.setText(schoolDate);
				//保存学校
				SharedPreferencesUtil.setSetting(UserDetailActivity.this, "SCHOOL_ID", schoolID);
				SharedPreferencesUtil.setSetting(UserDetailActivity.this, "SCHOOL", schoolDate);
				break;

			case MSG_WHAT_GRADE:
				my_class.setText(classDate);
				//保存班级
				SharedPreferencesUtil.setSetting(UserDetailActivity.this, "GRADE_ID", classID);
				SharedPreferencesUtil.setSetting(UserDetailActivity.this, "GRADE", classDate);
				break;
				
			case MSG_WHAT_PHONE:
				my_modifyphonenumber.setText(ModifyPhone);
				//保存手机号
				SharedPreferencesUtil.setSetting(UserDetailActivity.this, "USER_PHONE", ModifyPhone);
				break;

			default:
				break;
			}
		}
	};
	/*********************************************以下是网络请求*******************************************************************/
	protected Gson gson = new Gson();
	protected void executeRequest(Request<?> request,boolean isNeedDialog) {
        // Drops the request when the network check fails; isNeedDialog is not read.
        if(NetUtil.netIsAble(getApplication()) < 0){
	          return;
	     }
        Log.d("request", "通信请求路径："+request.getUrl());
		// 20000 ms timeout, 1 retry, backoff multiplier 1.0. Volley's DefaultRetryPolicy adds
		// timeout times multiplier on each retry, so the first try waits 20000 ms and the retry
		// waits 40000 ms.
		RetryPolicy retryPolicy = new DefaultRetryPolicy(20000, 1, 1.0f);
		request.setRetryPolicy(retryPolicy);
		RequestManager.addRequest(request, this);
	}

	@Override
	public void responseListener(String json) {
		// 对不同类型请求作出响应
		HttpBaseBean mHttpBaseBean = null;
		// requestType decides whether the reply is a full profile or a save result.
		switch (requestType) {
		case 1://初始话信息
			detailInforBean = gson.fromJson(json, UserDetailInforBean.class);
			if (detailInforBean!=null) {
				MsxApplication.displayMyImage(mImageHeadPic, detailInforBean.pic, R.drawable.user);
				
				// These setText calls fire the text watchers, which cache USER_NAME and
				// SCHOOLNUMBER.
				et_nickname.setText(detailInforBean.name);
				my_sex.setText(detailInforBean.sex);
				my_address.setText(detailInforBean.addrProvince+"-"+detailInforBean.addrCity);
				my_school.setText(detailInforBean.schoolName);
				my_class.setText(detailInforBean.className);
				et_studentID.setText(detailInforBean.studentNumber);
				SharedPreferencesUtil.setSetting(this, "PIC", detailInforBean.pic);
				SharedPreferencesUtil.setSetting(this, "SMALLPIC", detailInforBean.smallPic);
				SharedPreferencesUtil.setSetting(this, "GRADE", detailInforBean.className);
				SharedPreferencesUtil.setSetting(this, "GRADE_ID", String.valueOf(detailInforBean.classID));
				if ("男".equals(detailInforBean.sex)) {
					SharedPreferencesUtil.setSetting(this, "SEX", "1");
				}else if ("女".equals(detailInforBean.sex)) {
					SharedPreferencesUtil.setSetting(this, "SEX", "2");
				}else {
					SharedPreferencesUtil.setSetting(this, "SEX", "0");
				}
				SharedPreferencesUtil.setSetting(this, "PRIVONCE_ID", detailInforBean.province_id);
				SharedPreferencesUtil.setSetting(this, "CITY_ID", detailInforBean.city_id);
				SharedPreferencesUtil.setSetting(this, "AREA", detailInforBean.addrProvince+"-"+detailInforBean.addrCity);
				SharedPreferencesUtil.setSetting(this, "SCHOOL", detailInforBean.schoolName);
				SharedPreferencesUtil.setSetting(this, "SCHOOL_ID", String.valueOf(detailInforBean.schoolID));
				// Only this path updates ISSNSLOGIN and the change-password row; a null isSnsLogin
				// leaves both as they were.
				if (detailInforBean.isSnsLogin!=null) {
					if ("0".equals(detailInforBean.isSnsLogin)) {
						ModifyPassword_RL.setVisibility(View.VISIBLE);
						v11.setVisibility(View.VISIBLE);
					}else{
						ModifyPassword_RL.setVisibility(View.GONE);
						v11.setVisibility(View.GONE);
					}
					SharedPreferencesUtil.setSetting(this, "ISSNSLOGIN", detailInforBean.isSnsLogin);
				}
			
			}
			break;
		case 2://保存用户信息
			// Shows feedback only when ok is true; a false or unparsable reply shows nothing.
			mHttpBaseBean = gson.fromJson(json, HttpBaseBean.class);
			if (mHttpBaseBean!=null) {
				if (mHttpBaseBean.ok) {
					Toast.makeText(this, "信息上传成功", Toast.LENGTH_SHORT).show();
					TabMyActivity.isPostFind = true;
				}
			}
			break;
		default:
			break;
		}
		
	}

	@Override
	public void responseErrorListener(VolleyError error) {
		
	}
	
	/**
	 * Reads every field from preferences, not from the views, so each edit must already have been
	 * cached by a watcher, dialog or handler. The id comes from the loaded profile.
	 */
	private void SaveUserInfor(){
		Map<String, String> map = new HashMap<String, String>();
		
		map.put("id", String.valueOf(detailInforBean.id));
		map.put("name", SharedPreferencesUtil.getSetting(this, "USER_NAME"));
		map.put("province_id", SharedPreferencesUtil.getSetting(this, "PRIVONCE_ID"));
		map.put("city_id", SharedPreferencesUtil.getSetting(this, "CITY_ID"));
		map.put("sex", SharedPreferencesUtil.getSetting(this, "SEX"));
		map.put("pic", SharedPreferencesUtil.getSetting(this, "PIC"));
		map.put("smallPic", SharedPreferencesUtil.getSetting(this, "SMALLPIC"));
		map.put("schoolID", SharedPreferencesUtil.getSetting(this, "SCHOOL_ID"));
		map.put("classID", SharedPreferencesUtil.getSetting(this, "GRADE_ID"));
		map.put("studentNumber", SharedPreferencesUtil.getSetting(this, "SCHOOLNUMBER"));

		executeRequest(vResult.httpPostMap(map, "https://api.studyapp.example/user/editprofile"), true);
		
	}
}
