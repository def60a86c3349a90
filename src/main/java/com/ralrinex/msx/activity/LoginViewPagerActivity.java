/*
 * Runs the login screen, where the user signs in with a phone number or with a school plus student
 * number, or through a third-party platform. The two credential forms are pages of a ViewPager,
 * and mCurrentItem tracks which page is showing so the shared login button knows which request to
 * send. Every path ends with a Volley POST whose answer goes to responseListener: a successful
 * sign-in is saved to preferences, then a profile request runs, and its raw JSON is stored in the
 * local database before the activity finishes. Third-party sign-in first fills userID, userName,
 * userGender and userIcon, then calls thridLogin.
 */
package com.ralrinex.msx.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.ralrinex.msx.activity.bean.BaseIdNameBean;
import com.ralrinex.msx.activity.tab_my.TabMySchoolChoiceActivity;
import com.ralrinex.msx.db.bean.UserDetailStr_DB;
import com.ralrinex.msx.util.NetUtil;
import com.ralrinex.msx.util.SharedPreferencesUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;
import com.ralrinex.msx.util.third_login.QQ_baseUiListener;
import com.ralrinex.msx.util.third_login.ShareSdkPlatfromActionListener;
import com.ralrinex.msx.view.dialog.ToastDialog;
import com.ralrinex.msx.volley.ApiParams;
import com.ralrinex.msx.volley.VolleyErrorHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener and page-change listener, so onClick and onPageSelected
 * handle events for both pages and for the top buttons.
 */
@SuppressLint("NewApi")
public class LoginViewPagerActivity extends BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	/* 第三方登录的标记 */
	private final int share_login_cancle = 0x00, share_login_success = 0x01,
			share_login_faile = 0x02;

	/* 进入选择学校界面的请求码 */
	private final int REQUESTCODE_SELECT_SCHOOL = 11;

	// 手机号登录
	private EditText v_login_phone_num_ET, v_login_phone_pw_ET;

	// 学号登录
	private TextView v_login_school_ET;
	/**
	 * These views live inside the inflated pager pages, not the activity layout, so
	 * initStudentNOView looks them up on the page view.
	 */
	private EditText v_login_school_studentnum_ET, v_login_school_pw_ET;

	// 清空输入框
	private ImageView v_login_phone_num_clear_IV, v_login_phone_pw_clear_IV,
			v_login_school_num_clear_IV, v_login_school_pw_clear_IV;

	/**
	 * The visibility of mGoto_phone_way and mGoto_school_way is always set as a pair: the button
	 * for the page that is showing is hidden, and the other one is shown.
	 */
	private ImageView v_login_IV, mGoto_phone_way, mGoto_school_way,
			v_third_login_tencent_IV, v_third_login_sina_IV,
			v_third_login_wechat_IV, v_finish_IV;
	private ViewPager mViewPager;
	private MyAdapter myAdapter;

	/**
	 * The account and password are kept in fields rather than locals because getParams reads them
	 * when Volley sends the request. Case 2 of responseListener reads them again to save the
	 * login. mSchoolID is set only by onActivityResult.
	 */
	private String v_user_num_STR, v_user_pw_STR, mSchoolID;

	/**
	 * The third-party user id is filled either by the QQ login callbacks or by platListener, then
	 * passed to thridLogin.
	 */
	private String userID;

	private String userName; // 用户昵称
	private String userIcon; // 用户头像
	private String userGender; // 用户性别

	// qq 第三方登录
	private UserInfo mInfo;

	private TextView v_register_TV, v_forget_pw_TV;

	// 控件加载进度条
	private ProgressBar v_login_refbar;

	/**
	 * Read in onCreate from the default display, in raw pixels.
	 */
	private int mScreenWidth, mScreenHeight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// 获取屏幕分辨率
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);

		// These must be set before initView, because the page setup sizes its input rows from
		// mScreenWidth.
		mScreenWidth = outMetrics.widthPixels;
		mScreenHeight = outMetrics.heightPixels;
		initView();
	}

	private void initView() {
		mGoto_phone_way = (ImageView) findViewById(R.id.v_goto_phone_way);
		mGoto_school_way = (ImageView) findViewById(R.id.v_goto_school_way);
		v_register_TV = (TextView) findViewById(R.id.v_register_TV);
		v_forget_pw_TV = (TextView) findViewById(R.id.v_forget_pw_TV);
		v_finish_IV = (ImageView) findViewById(R.id.v_finish_IV);
		v_third_login_tencent_IV = (ImageView) findViewById(R.id.v_third_login_tencent_IV);
		v_third_login_sina_IV = (ImageView) findViewById(R.id.v_third_login_sina_IV);
		v_third_login_wechat_IV = (ImageView) findViewById(R.id.v_third_login_wechat_IV);
		v_login_IV = (ImageView) findViewById(R.id.v_login_IV);
		v_login_refbar = (ProgressBar) findViewById(R.id.v_login_refbar);

		mGoto_phone_way.setOnClickListener(this);
		mGoto_school_way.setOnClickListener(this);
		v_register_TV.setOnClickListener(this);
		v_forget_pw_TV.setOnClickListener(this);
		v_login_IV.setOnClickListener(this);
		v_third_login_tencent_IV.setOnClickListener(this);
		v_third_login_sina_IV.setOnClickListener(this);
		v_third_login_wechat_IV.setOnClickListener(this);
		v_finish_IV.setOnClickListener(this);

		View view_phone_no_login = getLayoutInflater().inflate(
				R.layout.activity_login_viewpager_phone_no, null);
		initPhoneNOView(view_phone_no_login);

		View view_student_no_login = getLayoutInflater().inflate(
				R.layout.activity_login_viewpager_student_no, null);
		initStudentNOView(view_student_no_login);

		/*************** 添加到viewpager ****************/
		mList_loginSpecies.add(view_phone_no_login);
		// The order of this list fixes the page indexes, with 0 for phone login and 1 for student
		// login. onClick, onPageSelected and the v_login_IV branch all depend on these two
		// indexes.
		mList_loginSpecies.add(view_student_no_login);

		myAdapter = new MyAdapter(mList_loginSpecies);

		mViewPager = (ViewPager) findViewById(R.id.vp_login_viewpager);
		mViewPager.setAdapter(myAdapter);
		// onPageSelected keeps mCurrentItem in step for swipes and for setCurrentItem calls.
		mViewPager.setOnPageChangeListener(this);
	}

	private void initStudentNOView(View view) {
		// 学号登录item对应各控件的父布局
		RelativeLayout rl_login_school_select, rl_login_school_num, rl_login_school_pwd;

		rl_login_school_select = (RelativeLayout) view.findViewById(R.id.rl_login_school_select);
		rl_login_school_num = (RelativeLayout) view.findViewById(R.id.rl_login_school_num);
		rl_login_school_pwd = (RelativeLayout) view.findViewById(R.id.rl_login_school_pwd);
		RelativeLayout.LayoutParams school_widthLP = 
				(RelativeLayout.LayoutParams) rl_login_school_select.getLayoutParams();
		// The division is done in integers before the multiply. For a 1080 px wide screen, 1080 /
		// 7 = 154 and 154 * 4 = 616 px, so each row takes about four sevenths of the width.
		school_widthLP.width = (mScreenWidth / 7) * 4;
		rl_login_school_select.setLayoutParams(school_widthLP);

		RelativeLayout.LayoutParams num_widthLP = 
				(RelativeLayout.LayoutParams) rl_login_school_num.getLayoutParams();
		num_widthLP.width = (mScreenWidth / 7) * 4;
		rl_login_school_num.setLayoutParams(num_widthLP);

		RelativeLayout.LayoutParams pwd_widthLP = 
				(RelativeLayout.LayoutParams) rl_login_school_pwd.getLayoutParams();
		pwd_widthLP.width = (mScreenWidth / 7) * 4;
		rl_login_school_pwd.setLayoutParams(pwd_widthLP);
		
		v_login_school_ET = (TextView) view.findViewById(R.id.v_login_school_ET);
		v_login_school_studentnum_ET = (EditText) view.findViewById(R.id.v_login_school_studentnum_ET);
		v_login_school_pw_ET = (EditText) view.findViewById(R.id.v_login_school_pw_ET);

		v_login_school_num_clear_IV = (ImageView) view.findViewById(R.id.v_login_school_num_clear_IV);
		v_login_school_pw_clear_IV = (ImageView) view.findViewById(R.id.v_login_school_pw_clear_IV);

		v_login_school_ET.setOnClickListener(this);
		v_login_school_num_clear_IV.setOnClickListener(this);
		v_login_school_pw_clear_IV.setOnClickListener(this);

		// The clear icon is shown only while the field holds text. It is updated on each change,
		// including the setText("") that the clear icon itself triggers in onClick.
		v_login_school_studentnum_ET.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence text, int start,
					int before, int count) {
				if (UtilMethod.isNull(text.toString())) {
					v_login_school_num_clear_IV.setVisibility(View.GONE);
				} else {
					v_login_school_num_clear_IV.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence text, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		v_login_school_pw_ET.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence text, int start,
					int before, int count) {
				if (UtilMethod.isNull(text.toString())) {
					v_login_school_pw_clear_IV.setVisibility(View.GONE);
				} else {
					v_login_school_pw_clear_IV.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence text, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		v_login_school_pw_ET
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// A soft keyboard action usually arrives with a null event, and a hardware
						// Enter key arrives as a DOWN and then an UP event. Checking for null or
						// ACTION_DOWN starts the login once per key press instead of twice.
						if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
							httpStudentNOLogin();
						}
						// Returning false lets the editor carry on with its default handling of
						// the action as well.
						return false;
					}
				});

	}

	private void initPhoneNOView(View view) {
		// 手机号登录item对应各控件的父布局
		RelativeLayout rl_login_phone_num, rl_login_phone_pwd;

		rl_login_phone_num = (RelativeLayout) view.findViewById(R.id.rl_login_phone_num);
		rl_login_phone_pwd = (RelativeLayout) view.findViewById(R.id.rl_login_phone_pwd);
		
		RelativeLayout.LayoutParams num_widthLP = 
				(RelativeLayout.LayoutParams) rl_login_phone_num.getLayoutParams();
		num_widthLP.width = (mScreenWidth / 7) * 4;
		rl_login_phone_num.setLayoutParams(num_widthLP);
		
		RelativeLayout.LayoutParams pwd_widthLP = 
				(RelativeLayout.LayoutParams) rl_login_phone_pwd.getLayoutParams();
		pwd_widthLP.width = (mScreenWidth / 7) * 4;
		rl_login_phone_pwd.setLayoutParams(pwd_widthLP);
		
		v_login_phone_num_ET = (EditText) view.findViewById(R.id.v_login_phone_num_ET);
		v_login_phone_pw_ET = (EditText) view.findViewById(R.id.v_login_phone_pw_ET);

		v_login_phone_num_clear_IV = (ImageView) view.findViewById(R.id.v_login_phone_num_clear_IV);
		v_login_phone_pw_clear_IV = (ImageView) view.findViewById(R.id.v_login_phone_pw_clear_IV);

		v_login_phone_num_clear_IV.setOnClickListener(this);
		v_login_phone_pw_clear_IV.setOnClickListener(this);

		v_login_phone_num_ET.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence text, int start,
					int before, int count) {
				if (UtilMethod.isNull(text.toString())) {
					v_login_phone_num_clear_IV.setVisibility(View.GONE);
				} else {
					v_login_phone_num_clear_IV.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence text, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		v_login_phone_pw_ET.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence text, int start,
					int before, int count) {
				if (UtilMethod.isNull(text.toString())) {
					v_login_phone_pw_clear_IV.setVisibility(View.GONE);
				} else {
					v_login_phone_pw_clear_IV.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence text, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		v_login_phone_pw_ET
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
							httpPhoneNOLogin();
						}
						return false;
					}
				});
	}

	@Override
	public void onClick(final View v) {
		// A single dispatcher handles both the activity buttons and the per-page icons, keyed by
		// view id.
		switch (v.getId()) {
		case R.id.v_finish_IV:
			finish();
			break;
		case R.id.v_goto_phone_way:
			mViewPager.setCurrentItem(0);
			mGoto_phone_way.setVisibility(View.GONE);
			mGoto_school_way.setVisibility(View.VISIBLE);
			break;
		case R.id.v_goto_school_way:
			mViewPager.setCurrentItem(1);
			mGoto_phone_way.setVisibility(View.VISIBLE);
			mGoto_school_way.setVisibility(View.GONE);
			break;
		case R.id.v_login_IV:
			// Page 0 is phone login and any other page is student login, matching the order in
			// which the views were added to mList_loginSpecies.
			if (mCurrentItem == 0) {
				httpPhoneNOLogin();
			} else {
				httpStudentNOLogin();
			}
			break;
		case R.id.v_third_login_tencent_IV:
			// The third-party buttons do nothing at all when netIsAble returns a negative value,
			// and no message is shown in that case.
			if (NetUtil.netIsAble(getApplication()) >= 0) {
				onClickLogin();
			}
			break;
		case R.id.v_third_login_sina_IV:
			if (NetUtil.netIsAble(getApplication()) >= 0) {
				authorize(platFromSina, platListener);
			}
			break;
		case R.id.v_third_login_wechat_IV:
			if (NetUtil.netIsAble(getApplication()) >= 0) {
				// WeChat authorization runs only if its client package is installed. Otherwise a
				// toast explains why nothing happened.
				if (UtilMethod.isAppInstalled(getApplication(),
						"com.tencent.mm")) {
					authorize(platFromWeiChat, platListener);
				} else
					ToastDialog.getInstance(getApplication()).show("本机未安装微信客户端~");
			}
			break;
		case R.id.v_forget_pw_TV:
			// 忘记密码点击事件
			ForgetPwdNewActivity.launch(this);
			break;
		case R.id.v_register_TV:
			// 注册点击事件
			RegistNewActivity.launch(this);
			break;
		case R.id.v_login_phone_num_clear_IV:
			v_login_phone_num_ET.setText("");
			break;
		case R.id.v_login_phone_pw_clear_IV:
			v_login_phone_pw_ET.setText("");
			break;
		case R.id.v_login_school_ET:
			Intent intentSchool = new Intent(this,
					TabMySchoolChoiceActivity.class);
			// The extra tells the picker that it was opened from this screen. The school name and
			// id come back through onActivityResult.
			intentSchool.putExtra("From_LoginStudentNO", true);
			startActivityForResult(intentSchool,
					REQUESTCODE_SELECT_SCHOOL);
			break;
		case R.id.v_login_school_num_clear_IV:
			v_login_school_studentnum_ET.setText("");
			break;
		case R.id.v_login_school_pw_clear_IV:
			v_login_school_pw_ET.setText("");
			break;
		default:

			break;
		}

	}

	/**
	 * 手机号登录
	 */
	private void httpPhoneNOLogin() {

		// The checks run in order and stop at the first empty field, showing only that field's
		// message. The button is swapped for the progress bar only after every check has passed.
		v_user_num_STR = v_login_phone_num_ET.getText().toString();
		if (UtilMethod.isNull(v_user_num_STR)) {// 用户账号判空
			ToastDialog.getInstance(getApplication()).show(
					R.string.str_login_data_phone);
			return;
		}

		v_user_pw_STR = v_login_phone_pw_ET.getText().toString();
		if (UtilMethod.isNull(v_user_pw_STR)) {// 用户密码判空
			ToastDialog.getInstance(getApplication()).show(
					R.string.str_login_data_pass);
			return;
		}

		// The button is hidden while the request is in flight, which blocks a second tap. Case 2
		// of responseListener and loginErrorListener both restore it, and so does the offline
		// branch below.
		v_login_IV.setVisibility(View.GONE);
		v_login_refbar.setVisibility(View.VISIBLE);

		// -1 is treated as no network. Any other value lets the request go ahead.
		if (NetUtil.netIsAble(activity) != -1) {
			executeRequest(new StringRequest(Request.Method.POST,
					addUrlCommonParams("https://api.msx.example/user/login"), responseListener(2),
					loginErrorListener()) {
				@Override
				protected Map<String, String> getParams() {

					// These values are read from the fields when the request is sent, not when it
					// is built.
					return new ApiParams().with("user", v_user_num_STR).with(
							"pass", v_user_pw_STR);

				}
			}, false);
		} else {
			// With no network, the UI goes back to its idle state straight away, because no
			// callback will arrive to restore it.
			v_login_IV.setVisibility(View.VISIBLE);
			v_login_refbar.setVisibility(View.GONE);
			Toast.makeText(activity, R.string.str_net_unable, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 学号登录
	 */
	private void httpStudentNOLogin() {

		// The school check uses the label text that onActivityResult fills in, not mSchoolID
		// itself.
		String school = v_login_school_ET.getText().toString();
		if (UtilMethod.isNull(school)) {// 学校判空
			ToastDialog.getInstance(getApplication()).show(R.string.str_login_data_school_txt);
			return;
		}

		v_user_num_STR = v_login_school_studentnum_ET.getText().toString();
		if (UtilMethod.isNull(v_user_num_STR)) {// 用户账号判空
			ToastDialog.getInstance(getApplication()).show(R.string.str_login_data_student_num);
			return;
		}

		v_user_pw_STR = v_login_school_pw_ET.getText().toString();
		if (UtilMethod.isNull(v_user_pw_STR)) {// 用户密码判空
			ToastDialog.getInstance(getApplication()).show(
					R.string.str_login_data_pass);
			return;
		}

		v_login_IV.setVisibility(View.GONE);
		v_login_refbar.setVisibility(View.VISIBLE);

		if (NetUtil.netIsAble(activity) != -1) {
			executeRequest(new StringRequest(Request.Method.POST,
					addUrlCommonParams("https://api.msx.example/v3/public/student-login"),
					responseListener(2), loginErrorListener()) {
				@Override
				protected Map<String, String> getParams() {

					// mSchoolID holds whatever the school picker last returned, and stays null if
					// the picker has not returned since the activity started.
					return new ApiParams().with("schoolID", mSchoolID).with(
							"studentNumber", v_user_num_STR).with("passwd",
							v_user_pw_STR);

				}
			}, false);
		} else {
			v_login_IV.setVisibility(View.VISIBLE);
			v_login_refbar.setVisibility(View.GONE);
			Toast.makeText(activity, R.string.str_net_unable, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shared by both credential logins. It resets the button and progress bar that those methods
	 * swapped, and shakes the button as a hint of failure.
	 */
	protected Response.ErrorListener loginErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("request", "volley通信异常："
						+ VolleyErrorHelper.getMessage(error, activity));
				// progressDialog is inherited, and it is dismissed here only if it is showing, so
				// a call is harmless when no dialog was opened.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				v_login_IV.setVisibility(View.VISIBLE);
				v_login_refbar.setVisibility(View.GONE);

				Animation shake = AnimationUtils.loadAnimation(activity,
						R.anim.shake);// 加载动画资源文件
				v_login_IV.startAnimation(shake); // 给组件播放动画效果

				Toast.makeText(activity,
						getString(R.string.str_connect_servier_fail),
						Toast.LENGTH_SHORT).show();
			}
		};
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The school is updated whenever data is returned, whatever the resultCode is. If data is
		// null, the earlier selection is kept.
		if (requestCode == REQUESTCODE_SELECT_SCHOOL) {
			if (data != null) {
				// 根据返回的数据，设置学校的名字和学校ID
				String schoolName_Result = data.getStringExtra("schoolName");
				v_login_school_ET.setText(schoolName_Result);
				mSchoolID = data.getStringExtra("schoolID");
			}
		}
	}

	/**
	 * Sends the third-party identity to the server and receives the app's own user id and name in
	 * case 1 of responseListener.
	 */
	private void thridLogin(String uid, final String nickname,
			String gender, String profileImage) {
		int genderID;
		// The gender text is mapped to a code: the male literal becomes 0, the female literal
		// becomes 1, and any other value becomes 2. The code is sent as a decimal string.
		if (gender.equals("男")) {
			genderID = 0;
		} else if (gender.equals("女")) {
			genderID = 1;
		} else {
			genderID = 2;
		}
		final int genderIDF = genderID;
		// This request uses the inherited errorListener rather than loginErrorListener, because
		// the credential login button was never swapped for this path.
		executeRequest(new StringRequest(Request.Method.POST,
				addUrlCommonParams("http://api.msx.example/public/third-signin"),
				responseListener(1), errorListener()) {
			@Override
			protected Map<String, String> getParams() {

				return new ApiParams().with("uid", uid).with("nickname",
						nickname).with("gender", genderIDF +"").with(
						"profileImage", profileImage);
			}
		}, true);
	}

	// <------------------------- qq 第三方登录 ---------------------->
	private void onClickLogin() {
		// With a valid session, the login UI is skipped and the stored open id is reused.
		// Otherwise login opens the auth flow, and loginListener continues from there.
		if (!mTencent.isSessionValid()) {
			mTencent.login(this, "all", loginListener);

			Log.d("SDKQQAgentPref",
					"FirstLaunch_SDK:" + SystemClock.elapsedRealtime());

		} else {
			userID = mTencent.getOpenId();
			getQQLoginUserInfor();
		}
	}

	/**
	 * Static, so it can only reach the static mTencent. Any missing key or parse error is
	 * swallowed, which leaves the SDK session unchanged.
	 */
	public static void initOpenidAndToken(JSONObject jsonObject) {
		try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			// The token and open id are stored only when all three values are non-empty.
			if (!TextUtils.isEmpty(token) 
					&& !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * When authorization completes, it saves the session, records the open id as userID, and then
	 * fetches the profile.
	 */
	IUiListener loginListener = new QQ_baseUiListener(this) {

		@Override
		public void doComplete(JSONObject values) {
			Log.d("SDKQQAgentPref",
					"AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
			initOpenidAndToken(values);
			try {
				// If openid is missing, userID keeps its earlier value, and getQQLoginUserInfor
				// still runs.
				userID = (String) values.get("openid");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			getQQLoginUserInfor();

		}
	};

	private void getQQLoginUserInfor() {
		// Nothing happens unless the session is valid. The errors and cancels in the listener
		// below are also ignored, so in those cases the user sees no feedback.
		if (mTencent != null && mTencent.isSessionValid()) {

			IUiListener listener = new IUiListener() {

				@Override
				public void onError(UiError e) {

				}

				@Override
				public void onComplete(final Object response) {

					JSONObject json = (JSONObject) response;

					// A response without nickname is dropped silently. Once nickname is present, a
					// missing figureurl_qq_2 or gender throws before thridLogin is called.
					if (json.has("nickname")) {
						try {
							userName = json.getString("nickname");
							userIcon = json.getString("figureurl_qq_2");
							userGender = json.getString("gender");

							thridLogin(userID, userName, userGender, userIcon);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onCancel() {

				}
			};
			// UserInfo is built from the current session token, so initOpenidAndToken must have
			// run first on a fresh login.
			mInfo = new UserInfo(this, mTencent.getQQToken());
			mInfo.getUserInfo(listener);
		}
	}

	/**
	 * The httpEventCode picks the step: 1 is the third-party sign-in answer, 2 is the phone or
	 * student login answer, and 3 is the profile answer. Steps 1 and 2 each chain into step 3.
	 */
	private Response.Listener<String> responseListener(final int httpEventCode) {

		// 请求成功返回的监听器
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// The progress dialog is dismissed before the switch, so each step closes it
				// whether or not the step succeeds.
				switch (httpEventCode) {

				case 1:

					// A failed third-party sign-in stops here with no message, since no failure
					// branch exists in case 1.
					if (responseIsTrue(response)) {

						BaseIdNameBean nameBean = gson.fromJson(response,
								BaseIdNameBean.class);

						// The third-party login saves no phone or password and marks the login
						// type as 2. The nickname comes from the server, and the gender and icon
						// come from the platform fields.
						saveLoginUserInfor(nameBean.id + "", null,
								nameBean.name, null, userGender, userIcon, "2");
						// The profile request reads the id back from preferences when it is sent.
						// saveLoginUserInfor must therefore run before it, or a stale id or no id
						// is sent.
						executeRequest(
								new StringRequest(
										Request.Method.POST,
										addUrlCommonParams("http://api.msx.example/v3/user/profile"),
										responseListener(3),
										errorListener()) {
									@Override
									protected Map<String, String> getParams() {

										return new ApiParams().with(
												"id",
												SharedPreferencesUtil.getSetting(
														getApplication(),
														"s_user_id"));
									}
								}, false);
					}
					break;
				// **第二个case处理用户登录成功之后的数据****
				case 2:
					// The button is restored before the result is checked, so both success and
					// failure leave the UI idle.
					v_login_IV.setVisibility(View.VISIBLE);
					v_login_refbar.setVisibility(View.GONE);
					if (responseIsTrue(response)) {
						BaseIdNameBean nameBean = gson.fromJson(response,
								BaseIdNameBean.class);
						// An account login stores the typed account and password and marks the
						// login type as 1.
						saveLoginUserInfor(nameBean.id + "",
								v_user_num_STR, nameBean.name, v_user_pw_STR,
								null, null, "1");
						// 网络请求用户信息
						executeRequest(
								new StringRequest(
										Request.Method.POST,
										addUrlCommonParams("http://api.msx.example/v3/user/profile"),
										responseListener(3),
										errorListener()) {
									@Override
									protected Map<String, String> getParams() {

										return new ApiParams().with(
												"id",
												SharedPreferencesUtil.getSetting(
														getApplication(),
														"s_user_id"));
									}
								}, false);
					} else {
						// *****动画播放*****
						Animation shake = AnimationUtils.loadAnimation(activity,
								R.anim.shake); // 加载动画资源文件
						// On a rejected login the button shakes. No message is shown here, and the
						// user stays on the page.
						v_login_IV.startAnimation(shake); // 给组件播放动画效果
					}
					break;

				case 3:

					// Only one profile row is ever kept: all earlier rows are deleted before the
					// new raw response is saved. This case does not check responseIsTrue.
					fd.deleteAll(UserDetailStr_DB.class);
					UserDetailStr_DB userDetailStr_DB = new UserDetailStr_DB();
					userDetailStr_DB.setStr(response);
					fd.save(userDetailStr_DB);
					// Closing the activity happens only after the profile is stored, which makes
					// this the one success exit of every login path.
					finish();

					break;

				default:

					break;
				}
			}
		};
	}

	/**
	 * 保存用户信息到本地
	 * 
	 * @param uID
	 *            用户ID
	 * @param uPhone
	 *            用户账号
	 * @param uNickName
	 *            用户昵称
	 * @param uPass
	 *            用户密码
	 * @param uGender
	 *            性别
	 * @param uPic
	 *            头像地址
	 * @param uIsLogin
	 *            是否已经登录(1使用账号密码，2使用第三方)
	 */
	private void saveLoginUserInfor(String uID, String uPhone,
			String uNickName, String uPass, String uGender, String uPic,
			String uIsLogin) {
		// Each value is written only when it is non-empty, so passing null leaves the previous
		// stored value in place. For example, a third-party login keeps any old s_pass_word.
		if (!UtilMethod.isNull(uID)) {
			SharedPreferencesUtil.setSetting(getApplication(),
					"s_user_id", uID);
			AppMsgSharedpreferences.getInstance().saveUserID(uID);
		}
		if (!UtilMethod.isNull(uPhone)) {
			SharedPreferencesUtil.setSetting(getApplication(),
					"s_user_phone_num", uPhone);
		}
		if (!UtilMethod.isNull(uNickName)) {
			SharedPreferencesUtil.setSetting(getApplication(),
					"s_user_nick_name", uNickName);
		}
		if (!UtilMethod.isNull(uPass)) {
			SharedPreferencesUtil.setSetting(getApplication(),
					"s_pass_word", uPass);
		}
		if (!UtilMethod.isNull(uGender)) {
			SharedPreferencesUtil.setSetting(getApplication(),
					"s_user_gender", uGender);
		}
		if (!UtilMethod.isNull(uPic)) {
			SharedPreferencesUtil.setSetting(getApplication(),
					"s_user_pic_url", uPic);
		}
		if (!UtilMethod.isNull(uIsLogin)) {
			SharedPreferencesUtil.setSetting(getApplication(),
					"s_is_login", uIsLogin);
		}
	}

	/**
	 * Receives the what codes given by the share_login_* constants. It is passed to
	 * ShareSdkPlatfromActionListener, which posts the results of authorize.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case share_login_cancle:
				ToastDialog.getInstance(getApplication()).show("登录取消");
				break;
			case share_login_success:
				ToastDialog.getInstance(getApplication()).show("登录成功");
				// This relies on platListener.doComplete having already filled userID, userName,
				// userGender and userIcon.
				thridLogin(userID, userName, userGender, userIcon);
				break;
			case share_login_faile:
				ToastDialog.getInstance(getApplication()).show("登录失败");
				break;
			default:
				break;
			}
		}
	};
	/**
	 * doComplete only copies the platform's account data into the fields. The sign-in request
	 * starts later, from the share_login_success message.
	 */
	PlatformActionListener platListener = new ShareSdkPlatfromActionListener(
			this, handler) {

		@Override
		public void doComplete(Platform platform) {

			// 获取用户资料
			userID = platform.getDb().getUserId(); // 获取用户账号

			userName = platform.getDb().getUserName(); // 获取用户昵称
			userIcon = platform.getDb().getUserIcon(); // 获取用户头像

			String gender = platform.getDb().getUserGender(); // 获取用户性别
			// Only "f" maps to the female literal. Any other value, including null or an unknown
			// gender, becomes the male literal, so thridLogin never reaches code 2 on this path.
			userGender = "f".equals(gender) ? "女" : "男"; // f = female 、 m =
															// male
		}
	};

	// -------------------MyAdapter-------------------
	private List<View> mList_loginSpecies = new ArrayList<View>();

	/**
	 * The index of the page showing now, read by the v_login_IV branch of onClick. It starts at 0
	 * because the pager opens on the first page.
	 */
	private int mCurrentItem = 0;

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	// <------------------------- onPageChangeListener ---------------------->
	@Override
	public void onPageSelected(int position) {
		// This repeats the button swap done in onClick, so that swiping between pages keeps the
		// buttons correct too.
		switch (position) {
		case 0:
			mGoto_phone_way.setVisibility(View.GONE);
			mGoto_school_way.setVisibility(View.VISIBLE);
			break;
		case 1:
			mGoto_phone_way.setVisibility(View.VISIBLE);
			mGoto_school_way.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// Stored after the visibility switch, for any position, even though only 0 and 1 exist.
		mCurrentItem = position;
	}

	/**
	 * login viewpager
	 */
	private class MyAdapter extends PagerAdapter {
		/**
		 * This is the same list instance as mList_loginSpecies, not a copy, so the page count
		 * follows that list.
		 */
		List<View> viewLists;

		public MyAdapter(List<View> lists) {
			this.viewLists = lists;
		}

		@Override
		public int getCount() {
			return viewLists.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as the key, so identity comparison is
			// enough.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(viewLists.get(arg1));
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(viewLists.get(arg1), 0);
			// The pages are created once in initView and reused. destroyItem only detaches them,
			// so their input text is kept while they are off screen.
			return viewLists.get(arg1);
		}
	}

	/**
	 * 启动当前Activity
	 * 
	 * @param activity
	 */
	public static void launch(Activity activity) {
		// Starts the screen from any activity with no extras. Callers learn about a successful
		// login only from what it saves.
		Intent intent = new Intent(activity, LoginViewPagerActivity.class);
		activity.startActivity(intent);
	}
}
