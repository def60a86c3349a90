/*
 * Runs the login screen. A two-page ViewPager holds a student-number form (school, number,
 * password) and a phone-number form, and one shared login button or the keyboard action key posts
 * whichever form is showing. Three social sign-ins (QQ through the Tencent SDK, the other two
 * through ShareSDK) put an id, nickname, gender and avatar into shared fields and pass them to
 * thridLogin. Each successful login stores the account through saveLoginUserInfor, then
 * getUserDetails fetches the profile, broadcasts the login, starts CheckNewService and fetches the
 * QR code link before closing the activity. onDestroy cancels pending requests.
 */
package com.ralrinex.msx.start.activity;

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

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.peldevo.msx.R;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.ralrinex.msx.tab_set.activity.SearchSCHActivity;
import com.ralrinex.msx.tab_set.bean.MyQrcodeBean;
import com.ralrinex.msx.util.Bean.BaseIdNameBean;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.service.CheckNewService;
import com.ralrinex.msx.util.shared_and_thirdlogin.QQ_baseUiListener;
import com.ralrinex.msx.util.shared_and_thirdlogin.ShareSdkPlatfromActionListener;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;
import com.ralrinex.msx.util.sharedpreferences.UserMsgSharedpreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 *
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	/**
	 * Kept so the anonymous request callbacks can pass the activity as a Context when loading the
	 * shake animation; inside those callbacks this refers to the callback itself.
	 */
	private Activity activity = this;

	/**
	 * Every request here goes through this one helper, and onDestroy calls cancelRequest on this
	 * same instance.
	 */
	private NoHttpRequest noHttpRequest = new NoHttpRequest();

	/** 第三方登录状态 **/
	private final int share_login_cancle = 0;
	/**
	 * These values are the Message.what codes the handler switches on: cancel is 0, success 1,
	 * failure 2.
	 */
	private final int share_login_success = 1;
	private final int share_login_faile = 2;

	private ImageView mGoto_phone_way;
	private ImageView mGoto_school_way;
	private TextView v_register_TV;
	private TextView v_forget_pw_TV;
	private TextView v_login_school_ET;
	private EditText v_login_school_studentnum_ET;
	private ImageView v_login_school_num_clear_IV;
	private EditText v_login_phone_num_ET;
	private EditText v_login_phone_pw_ET;
	private EditText v_login_school_pw_ET;
	private ImageView v_login_school_pw_clear_IV;
	private ImageView v_finish_IV;
	private ImageView v_third_login_tencent_IV;
	private ImageView v_third_login_sina_IV;
	private ImageView v_third_login_wechat_IV;
	private ImageView v_login_phone_num_clear_IV;
	private ImageView v_login_phone_pw_clear_IV;
	private ImageView v_login_IV;
	private ProgressBar v_login_refbar;

	// 选择学校的Activity Requestcode参数
	private final int REQUESTCODE_SELECT_SCHOOL = 11;

	/**
	 * Number and password are captured when a login passes validation, and the success callbacks
	 * read them later to save them. A second login started while one is pending overwrites them.
	 */
	private String v_user_num_STR;
	private String v_user_pw_STR;
	/**
	 * Only onActivityResult sets this, from the school picker, and it is sent as schoolID; it
	 * stays null until a school is chosen.
	 */
	private String mSchoolID;

	/**
	 * Screen size in pixels, filled in onCreate before initView runs, because initView sizes the
	 * form rows from mScreenWidth.
	 */
	private int mScreenHeight;
	private int mScreenWidth;

	/**
	 * Pager adapter over a fixed list of pre-inflated pages. Each page view is its own key object,
	 * so isViewFromObject only needs an identity check.
	 */
	private class MyAdapter extends PagerAdapter {
		// List类型定义
		List<View> viewLists;

		// 通过构造方法传递要展示的内容界面数据
		public MyAdapter(List<View> lists) {
			// Keeps a reference to the caller's list, not a copy.
			viewLists = lists;
		}

		@Override
		public int getCount() {
			return viewLists.size();// 返回要滑动的VIew的个数
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		// 销毁一个item,这相当于删除了ListView里面的一项数据
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(viewLists.get(position));
		}

		/**
		 * Adds the stored page to the pager and returns that same view as the key that
		 * isViewFromObject later matches. destroyItem removes the same view again, so pages are
		 * reused and never re-inflated.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(viewLists.get(position), 0);

			return viewLists.get(position);
		}
	}

	private List<View> mList_loginSpecies = new ArrayList<View>();
	private MyAdapter myAdapter;
	private ViewPager mViewPager;
	/**
	 * Index of the page showing, updated in onPageSelected. The login button uses it to choose
	 * which form to submit: 0 is the student form, 1 the phone form.
	 */
	private int mCurrentItem = 0;

	/**
	 * qq第三方登入后，返回昵称、用户ID、头像等信息
	 */
	private UserInfo mInfo;

	/**
	 * Social sign-in results shared by the SDK callbacks, the handler and thridLogin. Each flow
	 * overwrites them, so a value from an earlier attempt can remain when a later attempt leaves a
	 * field unset.
	 */
	private String userName;
	private String userID;
	private String userGender;
	private String userIcon;

	/**
	 * 第三方登入后，处理返回的ID，昵称，性别，头像等信息
	 */
	private Handler handler = new Handler() {
		// Runs on the thread that built this handler, the one creating the activity. The success
		// branch reads the shared user fields, so they must be filled before a success message is
		// handled.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case share_login_cancle:
					// 取消授权
					ToastDialog.getInstance(getApplication()).show("尚未授权");
					break;
				case share_login_success:
					// 授权成功
					ToastDialog.getInstance(getApplication()).show("登录成功");
					thridLogin(userID, userName, userGender, userIcon);
					break;
				case share_login_faile:
					// 授权失败
					ToastDialog.getInstance(getApplication()).show("登录失败");
					break;
			}
		}
	};

	/**
	 * ShareSDK第三方授权回调
	 */
	PlatformActionListener platListener = new ShareSdkPlatfromActionListener(this, handler) {
		// Copies the platform's stored user id, name and avatar into the shared fields. Any gender
		// other than "f" becomes 男, so this path never produces the unknown gender code 2 in
		// thridLogin.
		@Override
		public void doComplete(Platform platform) {

			userID = platform.getDb().getUserId();
			userName = platform.getDb().getUserName();
			userIcon = platform.getDb().getUserIcon();
			userGender = "f".equals(platform.getDb().getUserGender()) ? "女" : "男";
		}
	};

	/** 腾讯QQID **/
	IUiListener loginListener = new QQ_baseUiListener(this) {

		// Stores the token and openid in the Tencent instance first, then reads openid into
		// userID. If that key is missing, the exception is printed and userID keeps its earlier
		// value. getQQLoginUserInfor then continues only while the session is valid.
		@Override
		public void doComplete(JSONObject values) {

			Log.d("SDKQQAgentPref", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
			initOpenidAndToken(values);

			try {
				userID = (String) values.get("openid");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			getQQLoginUserInfor();
		}

	};

	// ///////////////////////////////////////////////////////////////
	// /////////////// Activity life cycle /////////////////////////
	// ///////////////////////////////////////////////////////////////

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		/** 手机屏幕信息 **/
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Reads the pixel size of the default display through the window manager.
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		mScreenWidth = outMetrics.widthPixels;
		mScreenHeight = outMetrics.heightPixels;

		// Must run after the metrics are read, because the page rows are sized from mScreenWidth.
		initView();
	}

	/**
	 * 初始化界面
	 */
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

		// Every clickable view reports to onClick, which dispatches on the view id.
		mGoto_phone_way.setOnClickListener(this);
		mGoto_school_way.setOnClickListener(this);
		v_register_TV.setOnClickListener(this);
		v_forget_pw_TV.setOnClickListener(this);
		v_login_IV.setOnClickListener(this);
		v_third_login_tencent_IV.setOnClickListener(this);
		v_third_login_sina_IV.setOnClickListener(this);
		v_third_login_wechat_IV.setOnClickListener(this);
		v_finish_IV.setOnClickListener(this);

		// Both pages are inflated without a parent and wired up here, so their fields and
		// listeners exist before the pager first shows them.
		View view_phone_no_login = getLayoutInflater().inflate(
				R.layout.activity_login_viewpager_phone_no, null);
		initPhoneNOView(view_phone_no_login);
		View view_student_no_login = getLayoutInflater().inflate(
				R.layout.activity_login_viewpager_student_no, null);
		initStudentNOView(view_student_no_login);

		// The order of adding fixes the page indexes: the student form is 0 and the phone form is
		// 1.
		mList_loginSpecies.add(view_student_no_login);
		mList_loginSpecies.add(view_phone_no_login);

		myAdapter = new MyAdapter(mList_loginSpecies);
		mViewPager = (ViewPager) findViewById(R.id.vp_login_viewpager);
		mViewPager.setAdapter(myAdapter);
		// Page changes, whether from a swipe or from setCurrentItem, arrive in onPageSelected,
		// which keeps mCurrentItem and the switch icons in step.
		mViewPager.setOnPageChangeListener(this);
	}

	/**
	 * 初始化学生学号登录的布局
	 * 
	 * @param view
	 */
	private void initStudentNOView(View view) {
		RelativeLayout rl_login_school_select = (RelativeLayout) view
				.findViewById(R.id.rl_login_school_select);
		RelativeLayout rl_login_school_num = (RelativeLayout) view
				.findViewById(R.id.rl_login_school_num);
		RelativeLayout rl_login_school_pwd = (RelativeLayout) view
				.findViewById(R.id.rl_login_school_pwd);
		RelativeLayout.LayoutParams school_widthLP = (RelativeLayout.LayoutParams) rl_login_school_select
				.getLayoutParams();
		// The division happens first. For a width of 1080, 1080 / 7 = 154 and 154 * 4 = 616 px,
		// slightly under four sevenths of the screen.
		school_widthLP.width = mScreenWidth / 7 * 4;
		rl_login_school_select.setLayoutParams(school_widthLP);
		RelativeLayout.LayoutParams num_widthLP = (RelativeLayout.LayoutParams) rl_login_school_num.getLayoutParams();
		num_widthLP.width = mScreenWidth / 7 * 4;
		rl_login_school_num.setLayoutParams(num_widthLP);
		RelativeLayout.LayoutParams pwd_widthLP = (RelativeLayout.LayoutParams) rl_login_school_pwd.getLayoutParams();
		pwd_widthLP.width = mScreenWidth / 7 * 4;
		rl_login_school_pwd.setLayoutParams(pwd_widthLP);

		v_login_school_ET = (TextView) view.findViewById(R.id.v_login_school_ET);
		v_login_school_studentnum_ET = (EditText) view
				.findViewById(R.id.v_login_school_studentnum_ET);
		v_login_school_pw_ET = (EditText) view.findViewById(R.id.v_login_school_pw_ET);

		v_login_school_num_clear_IV = (ImageView) view
				.findViewById(R.id.v_login_school_num_clear_IV);
		v_login_school_pw_clear_IV = (ImageView) view
				.findViewById(R.id.v_login_school_pw_clear_IV);

		// Tapping the school field opens the picker instead of taking typed text; the two clear
		// icons empty their own fields.
		v_login_school_ET.setOnClickListener(this);
		v_login_school_num_clear_IV.setOnClickListener(this);
		v_login_school_pw_clear_IV.setOnClickListener(this);

		v_login_school_studentnum_ET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear icon shows only while the field holds text, so it hides itself again
				// once tapped.
				if (UtilMethod.isNull(s.toString())) {
					v_login_school_num_clear_IV.setVisibility(View.GONE);
				}
				else {
					v_login_school_num_clear_IV.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		v_login_school_pw_ET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (UtilMethod.isNull(s.toString())) {
					v_login_school_pw_clear_IV.setVisibility(View.GONE);
				}
				else {

					v_login_school_pw_clear_IV.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// 输入法动作键直接发起学号登录
        v_login_school_pw_ET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
            	// event is null when the soft keyboard sends its action key. A hardware Enter
            	// sends both a down and an up event, so acting only on ACTION_DOWN starts one
            	// login per press. Returning false leaves the default action handling in place.
            	if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
            		httpStudentNOLogin();
            	}
                return false;
            }
        });
	}

	/**
	 * 初始化电话号码登录的布局
	 * 
	 * @param view
	 */
	private void initPhoneNOView(View view) {
		RelativeLayout rl_login_phone_num = (RelativeLayout) view
				.findViewById(R.id.rl_login_phone_num);
		RelativeLayout rl_login_phone_pwd = (RelativeLayout) view
				.findViewById(R.id.rl_login_phone_pwd);
		RelativeLayout.LayoutParams num_widthLP = (RelativeLayout.LayoutParams) rl_login_phone_num.getLayoutParams();
		num_widthLP.width = mScreenWidth / 7 * 4;
		rl_login_phone_num.setLayoutParams(num_widthLP);
		RelativeLayout.LayoutParams pwd_widthLP = (RelativeLayout.LayoutParams) rl_login_phone_pwd.getLayoutParams();
		pwd_widthLP.width = mScreenWidth / 7 * 4;
		rl_login_phone_pwd.setLayoutParams(pwd_widthLP);

		v_login_phone_num_ET = (EditText) view.findViewById(R.id.v_login_phone_num_ET);
		v_login_phone_pw_ET = (EditText) view.findViewById(R.id.v_login_phone_pw_ET);
		v_login_phone_num_clear_IV = (ImageView) view
				.findViewById(R.id.v_login_phone_num_clear_IV);
		v_login_phone_pw_clear_IV = (ImageView) view
				.findViewById(R.id.v_login_phone_pw_clear_IV);

		v_login_phone_num_clear_IV.setOnClickListener(this);
		v_login_phone_pw_clear_IV.setOnClickListener(this);

		v_login_phone_num_ET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Same show-while-filled rule as the student fields, applied to the phone number
				// and password icons.
				if (UtilMethod.isNull(s.toString())) {
					v_login_phone_num_clear_IV.setVisibility(View.GONE);
				}
				else {
					v_login_phone_num_clear_IV.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		v_login_phone_pw_ET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (UtilMethod.isNull(s.toString())) {
					v_login_phone_pw_clear_IV.setVisibility(View.GONE);
				}
				else {

					v_login_phone_pw_clear_IV.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// 输入法动作键直接发起手机号登录
        v_login_phone_pw_ET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
            	// Same key rule as the student form, but it submits the phone form instead.
            	if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
            		httpPhoneNOLogin();
            	}
                return false;
            }
        });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.v_finish_IV:
				finish();
				break;
			// Shows page 0, the student-number form, and swaps which switch icon is visible.
			// onPageSelected applies the same icon state again.
			case R.id.v_goto_phone_way:
				mViewPager.setCurrentItem(0);
				mGoto_phone_way.setVisibility(View.GONE);
				mGoto_school_way.setVisibility(View.VISIBLE);
				break;
			// Shows page 1, the phone form, with the opposite icon state.
			case R.id.v_goto_school_way:
				mViewPager.setCurrentItem(1);
				mGoto_phone_way.setVisibility(View.VISIBLE);
				mGoto_school_way.setVisibility(View.GONE);
				break;
			case R.id.v_login_IV:
				// mCurrentItem follows onPageSelected, so page 0 submits the student form and any
				// other page submits the phone form.
				if (mCurrentItem == 0) {
					httpStudentNOLogin();
				}
				else {
					httpPhoneNOLogin();
				}
				break;
			// The three social buttons share one static click timer, so a tap on any of them
			// within 1.5 s of the last accepted tap is ignored.
			case R.id.v_third_login_tencent_IV:
				//防止快速点击
				if(!isFastDoubleClick()){
					// //QQ
					onClickLogin();
				}
				break;
			case R.id.v_third_login_sina_IV:
				//防止快速点击
				if(!isFastDoubleClick()){
					// //sina
					authorize(platFromSina, platListener);
				}
				break;
			case R.id.v_third_login_wechat_IV:
				//防止快速点击
				if(!isFastDoubleClick()){
					// The WeChat flow starts only when its package is installed on the device;
					// otherwise a toast tells the user.
					if (UtilMethod.isAppInstalled(getApplication(), "com.tencent.mm")) {
						// //wechat
						authorize(platFromWeiChat, platListener);
					}
					else {
						ToastDialog.getInstance(getApplication()).show("本机未安装微信客户端~");
					}
				}
				break;
			case R.id.v_forget_pw_TV:
				// 忘记密码
				ForgetPossWordActivity.launch(this);
				break;
			case R.id.v_register_TV:
				// 注册
				RegistActivity.launch(this);
				break;
			case R.id.v_login_phone_num_clear_IV:
				v_login_phone_num_ET.setText("");
				break;
			case R.id.v_login_phone_pw_clear_IV:
				v_login_phone_pw_ET.setText("");
				break;
			// The boolean extra marks the picker as opened from this form. The choice comes back
			// through onActivityResult under REQUESTCODE_SELECT_SCHOOL.
			case R.id.v_login_school_ET:
				// 进入SearchSCHActivity选择学校 true,标识为从LoginStudentNO中进入
				Intent intentSchool = new Intent(this, SearchSCHActivity.class);
				intentSchool.putExtra("From_LoginStudentNO", true);
				startActivityForResult(intentSchool, REQUESTCODE_SELECT_SCHOOL);
				break;
			case R.id.v_login_school_num_clear_IV:
				v_login_school_studentnum_ET.setText("");
				break;
			case R.id.v_login_school_pw_clear_IV:
				v_login_school_pw_ET.setText("");
				break;
		}
	}

	/***
	 * 验证登录的数据
	 */
	private void httpPhoneNOLogin() {
		// Checks the number first, then the password, and stops at the first empty one with a
		// toast. No length rule applies here, unlike the student form.
		v_user_num_STR = v_login_phone_num_ET.getText().toString();
		if (UtilMethod.isNull(v_user_num_STR)) {
			ToastDialog.getInstance(getApplication()).show(R.string.str_login_data_phone);
		}
		else {
			v_user_pw_STR = v_login_phone_pw_ET.getText().toString();
			if (UtilMethod.isNull(v_user_pw_STR)) {
				ToastDialog.getInstance(getApplication()).show(R.string.str_login_data_pass);
			}
			else {

				// Swaps the button for the progress bar while the request runs; both callbacks
				// swap it back.
				v_login_IV.setVisibility(View.GONE);
				v_login_refbar.setVisibility(View.VISIBLE);
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("user", v_user_num_STR);
				params.put("pass", v_user_pw_STR);
				// Http请求登录接口
				noHttpRequest.postStringRequest("https://api.backend.example/user/login", params, null,
						new NoHttpRequest.HttpResult() {

							@Override
							public void responseSuccess(String renponseStr) {
								v_login_IV.setVisibility(View.VISIBLE);
								v_login_refbar.setVisibility(View.GONE);

								// The response is parsed as an id and a name. The id is saved as
								// text, the typed number and password as phone and password, and
								// the login state as 1. The profile is fetched after that.
								BaseIdNameBean nameBean = gson.fromJson(renponseStr, BaseIdNameBean.class);
								saveLoginUserInfor(nameBean.id + "", v_user_num_STR, nameBean.name, v_user_pw_STR, null, null, "1");
								getUserDetails();
							}

							@Override
							public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
								ToastDialog.getInstance(getApplication()).show(errorBean.errorMsg);
								v_login_IV.setVisibility(View.VISIBLE);
								v_login_refbar.setVisibility(View.GONE);
								// The restored button shakes to mark the failure.
								Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shake);
								v_login_IV.startAnimation(shake);
							}
						});
			}
		}

	}

	/**
	 * 验证登入的学号
	 */
	private void httpStudentNOLogin() {
		// Checks school, number and password in order, with one toast per failed check. It then
		// requires a password of 6 to 16 characters inclusive, so 5 or 17 characters are rejected.
		if (UtilMethod.isNull(v_login_school_ET.getText().toString())) {
			ToastDialog.getInstance(getApplication()).show(R.string.str_login_data_school_txt);
		}
		else {
			v_user_num_STR = v_login_school_studentnum_ET.getText().toString();
			if (UtilMethod.isNull(v_user_num_STR)) {
				ToastDialog.getInstance(getApplication()).show(R.string.str_login_data_student_num);
			}
			else {
				v_user_pw_STR = v_login_school_pw_ET.getText().toString();
				if (UtilMethod.isNull(v_user_pw_STR)) {
					ToastDialog.getInstance(getApplication()).show(R.string.str_login_data_pass);
				}
				else {
					if ((v_login_school_pw_ET.getText().toString().length() < 6) || (v_login_school_pw_ET.getText().toString().length() > 16)) {
						ToastDialog.getInstance(getApplication()).show(R.string.str_login_data_pass_length);
					}
					else {
						v_login_IV.setVisibility(View.GONE);
						v_login_refbar.setVisibility(View.VISIBLE);
						HashMap<String, String> params = new HashMap<String, String>();
						// The field names differ from the phone login: schoolID, studentNumber and
						// passwd.
						params.put("schoolID", mSchoolID);
						params.put("studentNumber", v_user_num_STR);
						params.put("passwd", v_user_pw_STR);
						// Http请求登录接口
						noHttpRequest.postStringRequest("https://api.backend.example/v3/public/student-login", params, null,
								new NoHttpRequest.HttpResult() {

									@Override
									public void responseSuccess(String renponseStr) {
										// Same save-then-fetch sequence as the phone login, also
										// with login state 1.
										BaseIdNameBean nameBean = gson.fromJson(renponseStr, BaseIdNameBean.class);
										saveLoginUserInfor(nameBean.id + "", v_user_num_STR, nameBean.name, v_user_pw_STR, null, null, "1");
										getUserDetails();
									}

									@Override
									public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
										ToastDialog.getInstance(getApplication()).show(errorBean.errorMsg);
										v_login_IV.setVisibility(View.VISIBLE);
										v_login_refbar.setVisibility(View.GONE);
										Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shake);
										v_login_IV.startAnimation(shake);

									}
								});
					}
				}
			}
		}
	}

	/**
	 * 获取从SearchSCHActivity回调回来的数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUESTCODE_SELECT_SCHOOL:
				// resultCode is not checked, so any return that carries data updates the school
				// name and id. A null intent leaves both unchanged.
				if (data != null) {
					String schoolName_Result = data.getStringExtra("schoolName");
					v_login_school_ET.setText(schoolName_Result);
					mSchoolID = data.getStringExtra("schoolID");
				}

				break;
		}
	}

	/**
	 * 第三方登入请求
	 * @param uid
	 * @param nickname
	 * @param gender "男" or "女" or ""?
	 * @param profileImage
	 */
	private void thridLogin(String uid, String nickname, String gender, String profileImage) {
		// The gender text maps to the code that is sent: 男 gives 0, 女 gives 1, and anything else,
		// such as an empty string, gives 2.
		int genderID ;
		if (gender.equals("男")) {
			genderID = 0;
		}
		else if (gender.equals("女")) {
			genderID = 1;
		}
		else {
			genderID = 2;
		}
		final int genderIDF = genderID;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("nickname", nickname);
		params.put("gender", genderIDF + "");
		params.put("profileImage", profileImage);
		// Http请求登录接口
		noHttpRequest.postStringRequest("https://api.backend.example/public/third-signin", params,
				HttpProgressDialog.createDialog(this),// 显示loading状态
				new NoHttpRequest.HttpResult() {

					@Override
					public void responseSuccess(String renponseStr) {
						// Saves the id and name together with the gender and avatar held in the
						// shared fields, and sets login state 2. Passing null for phone and
						// password leaves any stored values untouched. The profile is fetched
						// after that.
						BaseIdNameBean nameBean = gson.fromJson(renponseStr, BaseIdNameBean.class);
						saveLoginUserInfor(nameBean.id + "", null, nameBean.name, null, userGender, userIcon, "2");
						getUserDetails();
					}

					@Override
					public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
						ToastDialog.getInstance(getApplication()).show(errorBean.errorMsg);
					}
				});
	}



	/**
	 * QQ登入判断是否首次登入，有没有写入openID，以及是否授权
	 */
	private void onClickLogin() {
		// With a still-valid session, the stored openid is reused and the SDK login screen is
		// skipped. Otherwise login runs and loginListener continues the flow.
		if (!mTencent.isSessionValid())
		{
			mTencent.login(LoginActivity.this, "all", loginListener);//"all"为授权范围所有内容
			Log.d("SDKQQAgentPref", "FirstLaunch_SDK:" + SystemClock.elapsedRealtime());

		}else{
			userID = mTencent.getOpenId();
			getQQLoginUserInfor();
		}

	}

	/**
	 * QQ登入成功，输出openID
	 */
	public static void initOpenidAndToken(JSONObject jsonObject) {
		try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			// Token and openid are set only when all three values are non-empty. A missing key
			// throws, the catch ignores it, and the instance keeps what it held before.
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
			}
		} catch(Exception e) {
		}
	}

	/**
	 * QQ登入请求
	 */
	private void getQQLoginUserInfor() {
		// Does nothing without a valid session. The reply continues to thridLogin only when it
		// contains a nickname, and errors or a cancel end the flow silently.
		if (mTencent != null && mTencent.isSessionValid()) {
			IUiListener listener = new IUiListener() {

				@Override
				public void onError(UiError e) {

				}

				@Override
				public void onComplete(final Object response) {
					JSONObject json = (JSONObject)response;
					if(json.has("nickname")){//有昵称。说明获取成功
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
			// The user-info request is built from the instance's current QQ token.
			mInfo = new UserInfo(this, mTencent.getQQToken());
			mInfo.getUserInfo(listener);

		}
	}

	/**
	 * 保存用户信息
	 * @param uID
	 * @param uPhone
	 * @param uNickName
	 * @param uPass
	 * @param uGender
	 * @param uPic
	 * @param uIsLogin
	 */
	private void saveLoginUserInfor(String uID, String uPhone, String uNickName,
			String uPass, String uGender, String uPic, String uIsLogin) {
		// Each value is written only when UtilMethod.isNull does not flag it, so a null argument
		// keeps the stored value. uIsLogin is parsed as an int; in this class it is 1 for account
		// logins and 2 for social sign-in.
		if (!UtilMethod.isNull(uID)) {
			AppMsgSharedpreferences.getInstance().saveUserID(uID);
		}
		if (!UtilMethod.isNull(uPhone)) {
			AppMsgSharedpreferences.getInstance().saveUserPhone(uPhone);
		}
		if (!UtilMethod.isNull(uNickName)) {
			AppMsgSharedpreferences.getInstance().saveUserName(uNickName);
		}
		if (!UtilMethod.isNull(uPass)) {
			AppMsgSharedpreferences.getInstance().savePassWord(uPass);
		}
		if (!UtilMethod.isNull(uGender)) {
			AppMsgSharedpreferences.getInstance().saveUserGender(uGender);
		}
		if (!UtilMethod.isNull(uPic)) {
			AppMsgSharedpreferences.getInstance().saveUserPic(uPic);
		}
		if (!UtilMethod.isNull(uIsLogin)) {
			AppMsgSharedpreferences.getInstance().saveLoginState(
					Integer.parseInt(uIsLogin));
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Only the two pages are handled; mCurrentItem is recorded for any position after the icon
		// swap.
		switch (position) {
			case 0:
				mGoto_phone_way.setVisibility(View.GONE);
				mGoto_school_way.setVisibility(View.VISIBLE);
				break;
			case 1:
				mGoto_phone_way.setVisibility(View.VISIBLE);
				mGoto_school_way.setVisibility(View.GONE);
				break;
		}
		mCurrentItem = position;
	}

	/**
	 * 进入页面
	 *
	 * @param activity
	 *            启动页的Activity
	 */
	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * 获取用户信息
	 */
	public void getUserDetails() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Uses the user id that saveLoginUserInfor has just stored, so this call must come after
		// the save.
		params.put("id", AppMsgSharedpreferences.getInstance().getUserID());
		noHttpRequest.postStringRequest("https://api.backend.example/v3/user/profile", params,
				null, new NoHttpRequest.HttpResult() {

					@Override
					public void responseSuccess(String renponseStr) {
						// 保存用户详细信息
						UserMsgSharedpreferences.getInstance()
								.saveUserDetailMsg(renponseStr);

						// 发出登录成功的广播
						Intent intent = new Intent();
						// Broadcasts the plain action string broadcast_login so receivers
						// registered for it can react to the login.
						intent.setAction("broadcast_login");
						sendBroadcast(intent);
						
						// 启动消息检测服务
						Intent serviceIntent = new Intent(LoginActivity.this, CheckNewService.class);
				        startService(serviceIntent);
				        
				        //获取用户二维码链接
				        noHttpRequest.postStringRequest("https://api.backend.example/user/myqrcode", null, null, new NoHttpRequest.HttpResult() {
				        	
				        	@Override
				        	public void responseSuccess(String renponseStr) {
				        		// The QR code link is saved only when it is present and non-empty.
				        		// Both success and failure of this last request close the
				        		// activity, so this request ends the login flow.
				        		MyQrcodeBean bean = gson.fromJson(renponseStr, MyQrcodeBean.class);
				        		if (bean != null) {
				        			if (bean.qrcodeContent != null
				        					&& bean.qrcodeContent.length() > 0) {
				        				// 保存二维码链接
				        				AppMsgSharedpreferences.getInstance().saveUserQrcode(bean.qrcodeContent);
				        			}
				        		}
				        		finish();
				        	}
				        	
				        	@Override
				        	public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
				        		finish();
				        	}
				        });
					}

					@Override
					public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
						// A profile failure only shows the message. The activity stays open, and
						// the login values already saved remain.
						ToastDialog.getInstance(getApplication()).show(
								errorBean.errorMsg);
					}
				});
	}
	/**
	 * Static, so the timestamp is shared by every instance and outlives the activity. It starts at
	 * 0, so the first tap always passes.
	 */
	private static long lastClickTime;
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// Rejected taps do not update lastClickTime, so the 1500 ms window runs from the last
		// accepted tap. Taps at 1000, 2000 and 2600 ms pass, fail and pass, since 2600 - 1000 =
		// 1600. A difference of 0 or less, from the same millisecond or a clock set back, counts
		// as a new tap.
		if ( 0 < timeD && timeD< 1500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops requests made through the shared helper once the activity is being destroyed.
		noHttpRequest.cancelRequest();
	}
}
