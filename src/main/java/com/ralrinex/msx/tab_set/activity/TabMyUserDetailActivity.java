/*
 * Shows and edits the logged-in user's profile (avatar, nickname, sex, area, bound phone) and
 * hosts settings entries for feedback, help, about, update check and logout. onCreate registers a
 * broadcast receiver and builds the views. loadview then parses the profile JSON cached in shared
 * preferences into the static bean userDetailBean_DB and fills the views from it. Every edit
 * writes into that bean and raises the static isSave flag, and SaveUserInfor posts the bean and
 * re-caches it on success. Area and phone values arrive through static setters and are applied by
 * a Handler after onActivityResult. A downloaded update package is installed only if its signature
 * matches the installed app.
 */
package com.ralrinex.msx.tab_set.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldevo.msx.R;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.ralrinex.msx.MsxApplication;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.start.activity.ForgotPasswordActivity;
import com.ralrinex.msx.start.activity.MainActivity;
import com.ralrinex.msx.start.bean.CheckUpdateBean;
import com.ralrinex.msx.tab_set.bean.MySchoolBean;
import com.ralrinex.msx.tab_set.bean.MySchoolListBean;
import com.ralrinex.msx.tab_set.bean.UploadImgBean;
import com.ralrinex.msx.tab_set.bean.UserDetailBean;
import com.ralrinex.msx.util.Bean.BaseIdNameBean;
import com.ralrinex.msx.util.DisplayImgUtil;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.ActionSheetDialog;
import com.ralrinex.msx.util.dialog.DialogUtil;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;
import com.ralrinex.msx.util.sharedpreferences.UserMsgSharedpreferences;
import com.ralrinex.msx.util.sharedpreferences.UtilSharedpreferences;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 类描述：个人信息界面
 */
@SuppressLint("ClickableViewAccessibility")
public class TabMyUserDetailActivity extends BaseActivity implements View.OnClickListener
		,NoHttpRequest.HttpResultWithTag {
	private ImageView v_user_avatar_iv;//用户头像图片
	private TextView v_my_sex,v_my_address,v_my_modifyphonenumber,v_my_modifyphonenumber_tv;
	private RelativeLayout v_user_my_sex_RL,v_user_my_address_RL,v_user_school_RL,v_ModifyPhoneNumber_RL,v_ModifyPassword_RL;
    private RelativeLayout v_information_rl,v_avatar_rl;
	private static EditText v_nickname_et;
	private ImageView v_btn_logout;
	//我的－－－修改地区信息
	private static BaseIdNameBean privonceDate;
	private static  BaseIdNameBean cityDate;
	//获取修改好的手机号码
	private static String ModifyPhone;

	/**
	 * Unsaved-changes flag. It is set by the nickname watcher, gender choice, area and phone
	 * results, and a successful avatar upload. It is cleared after a successful save or on
	 * leaving. onBackPressed offers to save only while it is true.
	 */
	public static boolean isSave = false;
	/**
	 * Working copy of the profile parsed in loadview. All edits write into it, and SaveUserInfor
	 * sends its fields and caches it as JSON. It stays null when no cached JSON exists.
	 */
	private static UserDetailBean userDetailBean_DB;

    /**
     * Number of schools flagged as newly joined. It starts from the messageNum extra, is recounted
     * from a school-list response and decremented by a broadcast. vMySchool is shown only while it
     * is above zero.
     */
    private int isJoinMessageNum;
    /**
     * Tag sent with the school-list request so that responseSuccess can route the reply.
     */
    private final int HTTP_TAG_GET_MYSCHOOLS = 1;
    private MyTextViewForTypefaceZH vMySchool;

    //设置
    private RelativeLayout v_feedback_RL;//意见反馈
    private RelativeLayout v_help_RL;//使用帮助
    private RelativeLayout v_aboutmsx_RL;//关于快乐学
    private RelativeLayout v_chectupdate_RL;//检查更新
    private TextView v_version_tv;//版本号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the temp image path saved in onSaveInstanceState, so a camera or crop result
		// that arrives after the activity was recreated still finds its file and URI.
		if (savedInstanceState != null && savedInstanceState.getString("sdcardTempFile") != null) {
			sdcardTempFile = new File(savedInstanceState.getString("sdcardTempFile"));
			mImageUri = Uri.fromFile(sdcardTempFile);
		}
		setContentView(R.layout.activity_tab_my_userdetail);
        // Zero when the activity was started through launchActivity(Context).
        isJoinMessageNum = getIntent().getIntExtra("messageNum",0);
        if(receiver == null) {
                    receiver = new MyMessageBroadCastReceiver();
                }
        // The receiver reacts to three actions that change school join state. onDestroy
        // unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("broadcast_update_isnewjoin_data");
        filter.addAction("broadcast_apply_join_class");
        filter.addAction("broadcast_update_schools_data");
        registerReceiver(receiver,filter);
        // The order is needed: initUI must look up the views before initListener attaches to them
        // and before loadview fills them.
        initUI();
        initListener();
        loadview();
    }


	//刚进入界面是从本地取数据
	private void loadview() {
        String userDetailMsg = UserMsgSharedpreferences.getInstance().getUserDetailMsg();
		if(!TextUtils.isEmpty(userDetailMsg)) {
			userDetailBean_DB = new Gson().fromJson(userDetailMsg, UserDetailBean.class);
			if(userDetailBean_DB != null) {
				// isSnsLogin "0" shows the change-password row and any other non-empty value hides
				// it. An empty value leaves the row as the layout defines it.
				if(!UtilMethod.isNull(userDetailBean_DB.isSnsLogin)) {
					if("0".equals(userDetailBean_DB.isSnsLogin)) {
						v_ModifyPassword_RL.setVisibility(View.VISIBLE);
					}else{
						v_ModifyPassword_RL.setVisibility(View.GONE);
					}
				}
				// With no small picture the default head drawable is used. Otherwise the same
				// drawable is the placeholder and error image while the remote picture loads.
				if(UtilMethod.isNull(userDetailBean_DB.smallPic)) {
					v_user_avatar_iv.setBackgroundResource(R.drawable.default_head_nor);
				} else {
					DisplayImgUtil.displayImg(this, v_user_avatar_iv, userDetailBean_DB.smallPic,
							R.drawable.default_head_nor, R.drawable.default_head_nor);
				}

				if (!UtilMethod.isNull(userDetailBean_DB.name)) {
					v_nickname_et.setText(userDetailBean_DB.name);
				}
                if(!UtilMethod.isNull(userDetailBean_DB.sex)){
                    v_my_sex.setText(userDetailBean_DB.sex);
                }
				if(!UtilMethod.isNull(userDetailBean_DB.addrProvince)){
					// Shown as province-city, e.g. province "A" and city "B" display as "A-B".
					v_my_address.setText(userDetailBean_DB.addrProvince+"-"+userDetailBean_DB.addrCity) ;
				}
				if(!UtilMethod.isNull(userDetailBean_DB.phone)){
					v_my_modifyphonenumber.setText(userDetailBean_DB.phone);
				} else {
					// With no bound phone, the label invites the user to bind a number instead of
					// offering to change one.
					v_my_modifyphonenumber_tv.setText("绑定手机号码");
				}
			}
		}
	}

	private void initUI() {
		ImageView v_title_left_IV=(ImageView) findViewById(R.id.v_title_left_IV);
		TextView v_title_center_TV = (TextView) findViewById(R.id.v_title_center_TV);
		ImageView v_title_right_IV = (ImageView) findViewById(R.id.v_title_right_IV);
		v_title_left_IV.setVisibility(View.VISIBLE);
		v_title_center_TV.setVisibility(View.VISIBLE);
		v_title_center_TV.setText(getString(R.string.str_userdetails));
		v_title_left_IV.setOnClickListener(this);
		v_title_right_IV.setVisibility(View.VISIBLE);
		v_title_right_IV.setImageResource(R.drawable.title_ok);
		v_title_right_IV.setOnClickListener(this);
		// Looks up the same view as v_title_right_IV, the save button in the title bar.
		ImageView v_title_right_IV1 = (ImageView) findViewById(R.id.v_title_right_IV);
		vMySchool = (MyTextViewForTypefaceZH)findViewById(R.id.v_my_school);
		v_avatar_rl = (RelativeLayout) findViewById(R.id.v_avatar_rl);
		v_user_my_sex_RL = (RelativeLayout) findViewById(R.id.v_user_my_sex_RL);
		v_user_my_address_RL = (RelativeLayout) findViewById(R.id.v_user_my_address_RL);
		v_user_school_RL = (RelativeLayout) findViewById(R.id.v_user_school_RL);
		v_ModifyPhoneNumber_RL = (RelativeLayout) findViewById(R.id.v_ModifyPhoneNumber_RL);
        v_ModifyPassword_RL = (RelativeLayout) findViewById(R.id.v_ModifyPassword_RL);

		v_information_rl = (RelativeLayout) findViewById(R.id.v_information_rl);
		v_user_avatar_iv=(ImageView) findViewById(R.id.v_user_avatar_iv);
		v_nickname_et = (EditText) findViewById(R.id.v_nickname_et);
		v_my_sex = (TextView) findViewById(R.id.v_my_sex);
		v_my_address = (TextView) findViewById(R.id.v_my_address);
		v_my_modifyphonenumber = (TextView) findViewById(R.id.v_my_modifyphonenumber);
		v_my_modifyphonenumber_tv = (TextView) findViewById(R.id.v_my_modifyphonenumber_tv);
		v_feedback_RL = (RelativeLayout) findViewById(R.id.v_feedback_RL);//反馈
		v_help_RL = (RelativeLayout) findViewById(R.id.v_help_RL);//帮助
		v_aboutmsx_RL = (RelativeLayout) findViewById(R.id.v_aboutmsx_RL);//关于快乐学
		v_chectupdate_RL = (RelativeLayout) findViewById(R.id.v_chectupdate_RL);//检查更新

		v_btn_logout=(ImageView) findViewById(R.id.v_btn_logout);
		v_version_tv = (TextView) findViewById(R.id.v_version_tv);
		// Element 1 of getVersionMsg is shown as the version label, while getNetCheckUpdate sends
		// element 0 as versionCode.
		v_version_tv.setText("V "+UtilMethod.getVersionMsg(getApplication())[1]);

		// Logged in means a non-empty stored user ID. When not logged in, the logout button, the
		// profile block and the title save button are all hidden.
		boolean isLogin = !UtilMethod.isNull(AppMsgSharedpreferences.getInstance().getUserID());
		if(!isLogin) {
			v_btn_logout.setVisibility(View.GONE);
			v_information_rl.setVisibility(View.GONE);
			v_title_right_IV1.setVisibility(View.GONE);
		} else {
			v_btn_logout.setVisibility(View.VISIBLE);
			v_information_rl.setVisibility(View.VISIBLE);
			v_title_right_IV1.setVisibility(View.VISIBLE);
		}
        // The new-school marker is visible only when the launch count is positive.
        vMySchool.setVisibility(isJoinMessageNum>0?View.VISIBLE:View.GONE);
	}

	private void initListener() {
		v_user_avatar_iv.setOnClickListener(this);
		v_user_my_sex_RL.setOnClickListener(this);
		v_user_my_address_RL.setOnClickListener(this);
		v_user_school_RL.setOnClickListener(this);
		v_ModifyPhoneNumber_RL.setOnClickListener(this);
        v_ModifyPassword_RL.setOnClickListener(this);
        v_avatar_rl.setOnClickListener(this);
		v_feedback_RL.setOnClickListener(this);
		v_help_RL.setOnClickListener(this);
		v_aboutmsx_RL.setOnClickListener(this);
		v_chectupdate_RL.setOnClickListener(this);
		v_btn_logout.setOnClickListener(this);
		v_nickname_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty text only recolors the hint, and non-empty text sets the text color.
				if(UtilMethod.isNull(s.toString())){
					v_nickname_et.setHintTextColor(getResources().getColor(R.color.c_e0e0e0));
				}else{
					v_nickname_et.setTextColor(getResources().getColor(R.color.c_huise_hei));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// loadview runs after this watcher is attached, so its setText also triggers this
				// method. For example, cached name "Tom" sets the text "Tom", which equals the
				// bean's name, so isSave stays false. Any later differing text marks the profile
				// dirty. The text is then copied into the bean, which the save path reads.
				if(!v_nickname_et.getText().toString().equals(userDetailBean_DB.name)){
					isSave = true;
				}
				userDetailBean_DB.name = v_nickname_et.getText().toString();
			}
		});
		v_nickname_et.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Shows the cursor on touch. Returning false lets the EditText still handle the
				// event normally.
				v_nickname_et.setCursorVisible(true);
				return false;
			}
		});
	}
	
	/**
	 * Stores the chosen province and city for onActivityResult to apply. Being static, it can be
	 * called without a reference to this activity.
	 */
	public static void setPrivonceInfoe(BaseIdNameBean privonce, BaseIdNameBean city){
		privonceDate= privonce;
		cityDate = city;
	}
	/**
	 * Stores the new phone number for onActivityResult to apply after the phone screen returns.
	 */
	public static void setModifPhoneNumbe(String phone){
		ModifyPhone = phone;
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the pending camera or crop temp path across process or activity recreation.
		// onCreate reads it back.
		if (sdcardTempFile != null)
			outState.putString("sdcardTempFile", sdcardTempFile.getPath());
	}

	/** Without a count of new school messages (CtbFragment, YjyFragment, MyFragment). */
	public static void launchActivity(Context context) {
		launchActivity(context, 0);
	}

	/**
	 * messageNum becomes the initial isJoinMessageNum read in onCreate.
	 */
	public static void launchActivity(Context context, int messageNum) {
		Intent intent = new Intent(context, TabMyUserDetailActivity.class);
		intent.putExtra("messageNum",messageNum);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.v_title_left_IV:
			onBackPressed();
			break;
		case R.id.v_title_right_IV://标题右边按钮
			// Saving requires a non-empty nickname in the bean, which the text watcher keeps in
			// step with the field.
			if (UtilMethod.isNull(userDetailBean_DB.name)) {
				Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
			} else {
				SaveUserInfor();
			}
			break;
		case R.id.v_user_school_RL://我的学校
			TabMySchoolActivity.launchActivity(this);
			break;
		case R.id.v_feedback_RL://反馈咨询
			TabMyResponseActivity.launchActivity(this);
			break;
		case R.id.v_help_RL://使用帮助
			TabMyHelpActivity.launchActivity(this);
			break;
		case R.id.v_aboutmsx_RL://关于快乐学
			TabMyAboutActivity.launchActivity(this);
			break;
		case R.id.v_chectupdate_RL://检查更新
			getNetCheckUpdate();
			break;
		case R.id.v_btn_logout://退出
			// The first button, with the cancel label, only dismisses the dialog. The second, the
			// confirm label, dismisses it and starts logout through getExit.
			DialogUtil.showTipExitDialog(
					this,
					getResources().getString(R.string.str_islogout),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DialogUtil.dismissDialogWithoutLimit();
						}
					},
					getResources().getString(R.string.str_cancel),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DialogUtil.dismissDialog();
							getExit();
						}
					}, getResources().getString(R.string.str_pwd_ok));
			break;
		case R.id.v_avatar_rl://上传头像
			UpdateUserAvatar();
			break;
		case R.id.v_user_avatar_iv:
			UpdateUserAvatar();
			break;
		case R.id.v_user_my_sex_RL:
			ModifyGender();
			break;
		case R.id.v_user_my_address_RL://修改地址
			// The picked values come back through setPrivonceInfoe. onActivityResult checks this
			// request code together with the picker's own result code.
			TabMyPrivonceCityActivity.launch(this, REQUESTCODE_SELECT_AREA);
			break;
		case R.id.v_ModifyPhoneNumber_RL://修改手机号码
			// Passes "0" when isSnsLogin is "0" and "1" for any other value, including null, as
			// the isLongin extra.
			if("0".equals(userDetailBean_DB.isSnsLogin)) {
				ModifyPhone("0");
			}else{
				ModifyPhone("1");
			}
		break;
		case R.id.v_ModifyPassword_RL://修改密码
			ForgotPasswordActivity.launch(this,2);
			break;
		}
	}
	
	private void getExit() {
		// Local logout runs from both callbacks, so the user is signed out here whether or not the
		// server call succeeds.
		noHttpRequest.postStringRequest("https://api.msx.example/user/logout", null,
				null, new NoHttpRequest.HttpResult() {

					@Override
					public void responseSuccess(String renponseStr) {
						UserExit();
					}

					@Override
					public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
						UserExit();
					}
				});
	}
	
	//退出登录
	private void UserExit(){
		//清除登录配置信息数据
		AppMsgSharedpreferences.getInstance().clearSetting();
		//清除用户信息设置信息
        UserMsgSharedpreferences.getInstance().clearSetting();
		//清除用户详情信息
		UserDetailBean userDetailBean = new UserDetailBean();
		// Caches the JSON of a freshly built bean, so later loadview calls see no data from the
		// signed-out user.
		String NullUserDetailJson = gson.toJson(userDetailBean);
        UserMsgSharedpreferences.getInstance().saveUserDetailMsg(NullUserDetailJson);
		//重置字体大小
		UtilSharedpreferences.setSetting(this,"set_text_size",0);
		MainActivity.islogout = true;
		// Third-party sign-outs run in sequence inside one try. An exception in one skips those
		// after it and is ignored, so local cleanup continues.
		try {
			platFromSina.removeAccount();
			platFromWeiChat.removeAccount();
			mTencent.logout(this);
		}catch (Exception e){

		}
		//清除UserDB
		MsxApplication.getInstance().uninitUserDB();
		//发送退出登录广播
		Intent intent = new Intent();
		// Other screens learn of the logout through this broadcast before this one closes.
		intent.setAction("broadcast_logout");
		sendBroadcast(intent);
		finish();
	}
	
	//检查更新
	private void getNetCheckUpdate(){
		HashMap<String, String> params = new HashMap<String, String>();
		// The server compares this versionCode, element 0 of getVersionMsg, to decide whether an
		// update exists.
		params.put("versionCode", String.valueOf(UtilMethod.getVersionMsg(getApplication())[0]));
		noHttpRequest.postStringRequest("https://api.msx.example/checkupdate", params,
				HttpProgressDialog.createDialog(this),
				new NoHttpRequest.HttpResult() {
					@Override
					public void responseSuccess(String renponseStr) {
						CheckUpdateBean info = gson.fromJson(renponseStr, CheckUpdateBean.class);
						// updatetype 0 gives a dialog with a cancel button and 1 a dialog without
						// one. Any other type with isUpdate true shows nothing.
						if(info.isUpdate){
							if(info.updatetype == 0){
								dialog("可选版本"+info.versionName, info.content, true,info.updateUrl);
							}
							if(info.updatetype == 1){
								dialog("强制版本"+info.versionName, info.content, false,info.updateUrl);
							}
						}else{
							Toast.makeText(TabMyUserDetailActivity.this, "当前版本为V"+UtilMethod.getVersionMsg(TabMyUserDetailActivity.this.getApplication())[1]+",已是最新版本", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
						ToastUtil.showToast(TabMyUserDetailActivity.this, errorBean.errorMsg);
					}
				});
	}
	
	//修改个人信息———上传头像
	private void UpdateUserAvatar(){
		new ActionSheetDialog(this).builder().setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						try {
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// Builds a temp file name from currentThreadTimeMillis, the calling
							// thread's CPU time, e.g. tmp_pic_1234.jpg at the external storage
							// root. The camera writes there through EXTRA_OUTPUT, and mImageUri
							// keeps the same path for cropping and upload.
							sdcardTempFile = new File(Environment.getExternalStorageDirectory().getPath()+"/",
									"tmp_pic_" + SystemClock.currentThreadTimeMillis() + ".jpg");
							intent.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(sdcardTempFile));
							mImageUri = Uri.fromFile(sdcardTempFile);
							startActivityForResult(intent, TAKE_PICTURE);
						} catch (SecurityException e) {
							e.printStackTrace();
							ToastDialog.getInstance(TabMyUserDetailActivity.this).show(R.string.str_no_camera_permission);
						}
					}
				}).addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// On devices whose manufacturer matches this check, the picker gets only a
						// MIME type, and onActivityResult sends the picked URI to
						// ClipPhotoActivity. Elsewhere the picker is asked to crop 1:1 and write
						// to the temp file, which is then uploaded directly.
						if ("Meizu".equals(Build.MANUFACTURER)) {
							Intent intent = new Intent(Intent.ACTION_PICK);
							intent.setType("image/*");
							startActivityForResult(intent, CHOOSE_PICTURE);

						} else {
							Intent intent = new Intent(Intent.ACTION_PICK);
							intent.setDataAndType(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									"image/*");
							sdcardTempFile = new File(Environment.getExternalStorageDirectory().getPath()+"/",
									"tmp_pic_" + SystemClock.currentThreadTimeMillis() + ".jpg");
							mImageUri = Uri.fromFile(sdcardTempFile);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
							intent.putExtra("crop", "true");
							intent.putExtra("aspectX", 1);// 裁剪框比例
							intent.putExtra("aspectY", 1);
							startActivityForResult(intent, CHOOSE_PICTURE);
						}
					}
				}).show();
	}
	
	//修改信息
	private void SaveUserInfor(){
		// Maps the displayed sex to the server code: 男 gives "1", 女 gives "2", and anything else,
		// including null, gives "0".
		String sex = "0";
		if("男".equals(userDetailBean_DB.sex)){
			sex ="1";
		}else if("女".equals(userDetailBean_DB.sex)){
			sex="2";
		}else{
			sex="0";
		}
		// Sends the bean's current fields, including picture URLs set by a successful upload, so
		// unchanged fields are resent as they are.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", userDetailBean_DB.id);
		params.put("name", userDetailBean_DB.name);
		params.put("province_id", userDetailBean_DB.province_id);
		params.put("city_id", userDetailBean_DB.city_id);
		params.put("sex", sex);
		params.put("pic", userDetailBean_DB.pic);
		params.put("smallPic", userDetailBean_DB.smallPic);
		noHttpRequest.postStringRequest("https://api.msx.example/user/editprofile", params,
				HttpProgressDialog.createDialog(this),
				new NoHttpRequest.HttpResult() {
					@Override
					public void responseSuccess(String renponseStr) {
						Toast.makeText(TabMyUserDetailActivity.this, "资料修改成功",
								Toast.LENGTH_SHORT).show();
						// On success the edited bean becomes the cached profile and the dirty flag
						// clears. A broadcast then announces the change and the screen closes. On
						// failure the screen stays open with the edits intact.
						UserMsgSharedpreferences.getInstance().saveUserDetailMsg(gson.toJson(userDetailBean_DB));
						isSave = false;
						Intent intent = new Intent();
						intent.setAction("broadcast_wsxx");
						sendBroadcast(intent);
						finish();
					}

					@Override
					public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
						ToastUtil.showToast(TabMyUserDetailActivity.this, errorBean.errorMsg);
					}
				});
	}

	private void ModifyGender() {
		// Each choice updates the bean, the label and the dirty flag together. Cancelling the
		// sheet changes nothing.
		new ActionSheetDialog(this).builder().setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addSheetItem("男", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								userDetailBean_DB.sex = "男";
								v_my_sex.setText("男");
								isSave = true;
							}
						})
				.addSheetItem("女", ActionSheetDialog.SheetItemColor.Blue,
					new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							userDetailBean_DB.sex = "女";
							v_my_sex.setText("女");
							isSave = true;
						}
					}).show();
	}

	//修改手机号码
		private void ModifyPhone(String isLongin) {
		// The result returns under REQUESTCODE_MODIFY_PHONE, while the number itself arrives
		// through setModifPhoneNumbe.
		Intent intent = new Intent(this, TabMyModifyBindPhoneActivity.class);
		intent.putExtra("isLongin",isLongin);
		startActivityForResult(intent, REQUESTCODE_MODIFY_PHONE);
	}

	/**
	 * Request codes for the avatar flow. They must stay distinct from REQUESTCODE_SELECT_AREA (2)
	 * and REQUESTCODE_MODIFY_PHONE (5) because onActivityResult dispatches on all of them.
	 */
	private static final int TAKE_PICTURE = 101;
	private static final int CHOOSE_PICTURE = 100;
	private static final int CROP_PICTURE = 102;
	private static final int REQUESTCODE_CLIPPHOTO = 103;
	/**
	 * Temp image file and its URI, shared by the camera, crop and upload steps.
	 * onSaveInstanceState and onCreate carry the file path across recreation.
	 */
	private File sdcardTempFile;
	private Uri mImageUri;

	private final int REQUESTCODE_SELECT_AREA = 2;
	private final int REQUESTCODE_MODIFY_PHONE = 5;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applies the area only when the picker returned its own result code and both province and
        // city were set.
        if(requestCode == REQUESTCODE_SELECT_AREA && resultCode == TabMyPrivonceCityActivity.TabMy_CHOOSE_CITY_FLAG){//从所在地区界面返回
            if(privonceDate!= null && cityDate!= null){
                handler.sendEmptyMessage(MSG_WHAT_AREA);
            }
            if(privonceDate!= null && cityDate!= null){
                handler.sendEmptyMessage(MSG_WHAT_AREA);
            }
        }else if(requestCode == REQUESTCODE_MODIFY_PHONE){//修改手机号码后的返回
            if(ModifyPhone != null){
                handler.sendEmptyMessage(MSG_WHAT_PHONE);
            }
        }else if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK) {//拍照结束后的返回
            // The captured file is cropped in place, because cropImageUri uses the same URI for
            // input and output. The CROP_PICTURE result then uploads it.
            cropImageUri(
                    Uri.fromFile(sdcardTempFile),
                    CROP_PICTURE);
        } else if (requestCode == CROP_PICTURE && resultCode == RESULT_OK) {//裁剪照片
            httpUploadImag();
        }else if (requestCode == CHOOSE_PICTURE && resultCode == RESULT_OK) {//本地相册选择
            if ("Meizu".equals(Build.MANUFACTURER)) {
                if (data != null) {
                    Uri uri = data.getData();
                    // Resolves the picked content URI to a file path for ClipPhotoActivity. Key 2
                    // is passed as that activity expects.
                    String filePath = UtilMethod.getRealFilePath(this, uri);
                    Intent intent = new Intent(this, ClipPhotoActivity.class);
                    intent.putExtra("filePath", filePath);
                    intent.putExtra("key", 2);
                    startActivityForResult(intent, REQUESTCODE_CLIPPHOTO);
                }
            } else {
                // The picker was asked to crop into mImageUri, so that file is uploaded as it is.
                httpUploadImag();
            }
        }else if (requestCode == REQUESTCODE_CLIPPHOTO && resultCode == RESULT_OK) {//裁剪后的返回
            if (data != null) {
                // ClipPhotoActivity returns the clipped image's file path in the "bitmap" extra,
                // and that file is uploaded directly.
                String mPath = data.getStringExtra("bitmap");
                if (mPath != null) {
                    getFilePicture(mPath);
                }
            }
        }
	}
	
	private void httpUploadImag() {
        // With no pending temp URI, nothing is uploaded.
        if(mImageUri != null) {
            getFilePicture(mImageUri.getPath());
        }
	}

	/**
	 * 启动图片处理裁剪
	 *
	 * @param uri
	 */
	private void cropImageUri(Uri uri, int requestCode) {
		// Uses the system crop action with a 1:1 frame. return-data false makes the cropper write
		// a JPEG to EXTRA_OUTPUT instead of returning a bitmap in the result intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, requestCode);
	}

    private void getFilePicture(final String strFile){
        // Multipart upload parameters: the file plus a request for a 100×100 thumbnail at quality
        // 60.
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("type", "0");
        paramMap.put("make_small", "1");
        paramMap.put("small_width", "100");
        paramMap.put("small_height", "100");
        paramMap.put("quality", "60");
        paramMap.put("file", new File(strFile));
        paramMap.put("useType", "1");
        noHttpRequest.postFileOrStringRequest("https://api.msx.example/public/upfile",
                paramMap, HttpProgressDialog.createDialog(this),
                new NoHttpRequest.HttpResult() {
                    @Override
                    public void responseSuccess(String renponseStr) {
                        // The local file is shown at once. The server's full and small picture
                        // URLs go into the bean, and SaveUserInfor sends them later. A null parse
                        // result leaves everything unchanged.
                        UploadImgBean bean = gson.fromJson(renponseStr, UploadImgBean.class);
                        if(bean != null) {
                            DisplayImgUtil.displayImg(TabMyUserDetailActivity.this, v_user_avatar_iv, strFile.toString());
                            userDetailBean_DB.pic = bean.pic.pic;
                            userDetailBean_DB.smallPic = bean.pic.smallPic;
                            isSave = true;
                        }
                    }

                    @Override
                    public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
                        String error;
                        // One specific server message is replaced by a hint to enable storage read
                        // permission. Other errors are shown as received.
                        if(errorBean.errorMsg.equals("上传文件失败,未识别的错误")){
                            error = "读取储存权限已被禁止，请在设置中开启读取储存权限";
                        }else{
                            error = errorBean.errorMsg;
                        }
                        ToastUtil.showToast(TabMyUserDetailActivity.this,error);
                    }
                });
    }

    
    /* 版本更新 */
	private void dialog(String dialogTitle, String dialogMsg,
			final boolean isCancle,final String updateDownloadUrl) {
		// The dialog is never cancelable by back or an outside touch, so without the cancel button
		// (isCancle false) confirm is the only exit.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(dialogMsg);
		builder.setTitle(dialogTitle);
		builder.setCancelable(false);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The progress dialog is created before the download starts, because the download
				// listener writes into mProgress.
				progressDialog(TabMyUserDetailActivity.this);
				downNewVersionApk(updateDownloadUrl);
				dialog.dismiss();
			}
		});
		if(isCancle){
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		}
		builder.create().show();
	}

    private ProgressDialog mProgress;
    /**
     * Kept so that onDestroy can stop a running download.
     */
    private DownloadQueue mDownloadQueue;
    private void progressDialog(Context mContext){
        mProgress = new ProgressDialog(mContext);
        mProgress.setIcon(R.drawable.logodown);
        mProgress.setTitle("正在下载更新，请稍候...");
        mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgress.setCancelable(false);
        mProgress.show();
    }

    /* 下载新版安装包 */
    private void downNewVersionApk(String apkUrlPath) {
        final DownloadQueue queueDownload = NoHttp.newDownloadQueue();
        mDownloadQueue = queueDownload;
        // The update package is saved as msx.apk in the external storage root.
        DownloadRequest downloadRequest = NoHttp.createDownloadRequest(apkUrlPath, Environment.getExternalStorageDirectory().toString()+ File.separator, "msx.apk", true, false);
        // what 0 identifies this download in each listener callback.
        queueDownload.add(0, downloadRequest, new DownloadListener() {
            @Override
            public void onDownloadError(int what, Exception exception) {
                queueDownload.stop();
                mProgress.dismiss();
                Toast.makeText(TabMyUserDetailActivity.this, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {

            }

            @Override
            public void onProgress(int what, int progress, long downCount, long speed) {
                Log.i("request",progress+":"+downCount);
                // Progress is a percentage in the range 0 to 100 that drives the horizontal bar.
                mProgress.setProgress(progress);
            }

            @Override
            public void onFinish(int what, String filePath) {
                // The downloaded file is checked with isSignedLikeThisApp. A mismatch deletes the
                // file and stops. Otherwise the package installer is opened for the file and this
                // screen finishes.
                queueDownload.stop();
                mProgress.setProgress(100);
                if (!isSignedLikeThisApp(filePath)) {
                    mProgress.dismiss();
                    if (filePath != null) {
                        new File(filePath).delete();
                    }
                    Toast.makeText(TabMyUserDetailActivity.this, "安装包校验失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent it = new Intent(Intent.ACTION_VIEW);
                it.setDataAndType(Uri.fromFile(new File(filePath)),"application/vnd.android.package-archive");
                startActivity(it);
                finish();
            }

            @Override
            public void onCancel(int what) {
                queueDownload.stop();
            }
        });
    }

    /**
     * Accepts the file only if it parses as a package archive with at least one signature and the
     * same package name as this app. Its signature array must also equal the installed app's,
     * element by element and in the same order. A null path, any missing part or a failed lookup
     * returns false.
     */
    private boolean isSignedLikeThisApp(String filePath) {
        if (filePath == null) {
            return false;
        }
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

	@Override
	public void onBackPressed() {
		// With unsaved edits, the first button discards them: it clears the dirty flag and the
		// picked area, then finishes. The second button saves, and SaveUserInfor finishes only
		// after a successful response. Without edits the screen closes at once.
		if (isSave) {
			DialogUtil.showTipExitDialog(
					this,
					getResources().getString(R.string.str_sure_userinfor),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DialogUtil.dismissDialog();
							isSave = false;
							privonceDate = null;
							cityDate = null;
							finish();
						}
					},
					getResources().getString(R.string.str_sure_userinforNo),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							SaveUserInfor();
							DialogUtil.dismissDialog();
							isSave = false;
						}
					}, getResources().getString(R.string.str_sure_userinforYes));

		} else {
			DialogUtil.dismissDialog();
			finish();
			isSave = false;
		}
	}
    /**
     * Applies the results posted by onActivityResult. It reads the static privonceDate, cityDate
     * and ModifyPhone, which onActivityResult checks for null before posting.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_AREA://地址
                    // Updates the label and the bean's ids and names together, so a later save
                    // sends the new area.
                    v_my_address.setText(privonceDate.name+"-"+cityDate.name) ;
                    userDetailBean_DB.province_id = privonceDate.id;
                    userDetailBean_DB.city_id = cityDate.id;
                    userDetailBean_DB.addrProvince = privonceDate.name;
                    userDetailBean_DB.addrCity = cityDate.name;
                    isSave = true;
                    break;
                case MSG_WHAT_PHONE://手机号码
				    // After binding, the label switches from inviting a binding to offering a
				    // change.
				    v_my_modifyphonenumber.setText(ModifyPhone);
				    v_my_modifyphonenumber_tv.setText("修改绑定手机");
				    userDetailBean_DB.phone = ModifyPhone;
				    isSave = true;
				    break;
				default:
					break;
			}
		};
	};
    /**
     * Used as case labels in the handler, so they must stay compile-time constants. Their values 1
     * and 4 only need to differ from each other.
     */
    private final int MSG_WHAT_AREA = 1;
    private final int MSG_WHAT_PHONE = 4;
    /**
     * Request helper shared by every call in this activity. onDestroy cancels its pending
     * requests.
     */
    NoHttpRequest noHttpRequest  = new NoHttpRequest();

    @Override
    public void responseSuccess(int requestTag,String responseStr) {
        switch (requestTag){
            case HTTP_TAG_GET_MYSCHOOLS:
                // Recounts isJoinMessageNum from scratch. For example, studying schools with
                // isNewJoin values 1, 0, 1 give 2, which shows vMySchool.
                MySchoolListBean mySchoolListBean = gson.fromJson(responseStr,MySchoolListBean.class);
                if(mySchoolListBean!= null){
                    isJoinMessageNum = 0;
                    for(MySchoolBean bean:mySchoolListBean.studyingSchools){
                        if(bean.isNewJoin == 1){
                            isJoinMessageNum ++;
                        }
                    }
                    vMySchool.setVisibility(isJoinMessageNum>0?View.VISIBLE:View.GONE);
                }
                break;
        }
    }

    @Override
    public void responseFail(int requestTag,NoHttpRequest.ResultErrorBean errorBean) {
        ToastDialog.getInstance(this).show(errorBean.errorMsg);
    }

    /**
     * Tagged request whose reply comes back through this activity's responseSuccess and
     * responseFail.
     */
    private void getSchoolList(){
        noHttpRequest.postFileOrStringRequest(HTTP_TAG_GET_MYSCHOOLS,"https://api.msx.example/msx/school/get-my-schools"
                ,null,HttpProgressDialog.createDialog(this),this);
    }
    private class MyMessageBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A new-join item was seen elsewhere, so the count drops by one without a reload. The
            // apply and update actions instead refetch the whole list.
            if(intent.getAction().equals("broadcast_update_isnewjoin_data")){
                isJoinMessageNum--;
                vMySchool.setVisibility(isJoinMessageNum>0?View.VISIBLE:View.GONE);
            }else if(intent.getAction().equals("broadcast_apply_join_class")){
                getSchoolList();
            }else if(intent.getAction().equals("broadcast_update_schools_data")){
                getSchoolList();
            }

        }
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
        // Releases what onCreate and the download started: the receiver, in-flight requests and
        // any running download queue.
        if(receiver != null){
            unregisterReceiver(receiver);
        }
        //取消https请求
        if(noHttpRequest!= null){
            noHttpRequest.cancelRequest();
        }
        if(mDownloadQueue != null){
            mDownloadQueue.stop();
        }
	}
    /**
     * Created in onCreate if absent and registered there.
     */
    private MyMessageBroadCastReceiver receiver;
}
