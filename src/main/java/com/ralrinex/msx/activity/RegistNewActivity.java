/*
 * Drives a sign-up screen that sizes its layout to the display, sends a random three-digit SMS
 * code to the entered phone number, checks the form, optionally validates an invitation code, and
 * posts the registration. All network replies arrive in responseListener, which switches on a
 * request code: 1 for the SMS send, 2 for registration, 3 for the invitation check and 4 for the
 * profile fetch that follows a successful registration. The generated code lives in the static
 * version_code_sms. Once the SMS send succeeds, it is also stored in versionCodeMap under the
 * phone number, and both must match the typed code before registration is sent. A main-thread
 * Handler runs the 60-second resend countdown, the three-minute code expiry and the delayed close
 * of this screen and of the activity passed to launch.
 */
package com.ralrinex.msx.activity;

import com.ralrinex.msx.util.dialog.DialogForRegistAskCode;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.ralrinex.msx.activity.bean.BaseIdNameBean;
import com.ralrinex.msx.activity.bean.InviteCodeBean;
import com.ralrinex.msx.db.bean.UserDetailStr_DB;
import com.ralrinex.msx.util.NetUtil;
import com.ralrinex.msx.util.SharedPreferencesUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;
import com.ralrinex.msx.view.dialog.ToastDialog;
import com.ralrinex.msx.volley.ApiParams;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/** 注册 */
@SuppressLint({ "HandlerLeak", "ClickableViewAccessibility" })
public class RegistNewActivity extends BaseActivity implements View.OnClickListener{
	// Broadcast action that MsgBroadCastReceiver listens for; on receipt it copies
	// version_code_sms into the code field and restarts the three-minute expiry.
	public static final String codeBeanAction = "com.peldevo.msx.sms.action";
	private EditText v_regist_name_ET, v_regist_num_ET, v_regist_pw_ET,v_regist_code_ET;
	// Static, so the last generated code outlives this activity instance; getVerification
	// overwrites it on every request and expireCode sets it to null.
	public static String version_code_sms = "";
	private TextView v_regist_get_code_TV,v_ask_TV;
	private String version_code_edit,ask_code;
	private RelativeLayout v_regist_ok_RL;
	private String name, phone, pass;// 姓名，手机号,密码
	private final int WHAT_TO_REGISTER = 1;
	private MsgBroadCastReceiver receiver;
	private DialogForSuccess dialog;
	private Timer timers;
	private Timer buttonPsot;
	// Seconds left on the resend countdown; postFreshTime decrements it on the Timer thread.
	private int itme;
	private final int WHAT_FRESH_MESSAGE = 2;
	// Maps a phone number to the code sent to it; it is filled only after the SMS reply is treated
	// as sent, so checkRegisterInput rejects a code whose send failed.
	private HashMap<String, String> versionCodeMap = new HashMap<String, String>();
	private LinearLayout ll_register_all;
	private ScrollView sv_register_all;
	private InputMethodManager manager;
	private RelativeLayout rl_register_top;
	private RelativeLayout rl_register_bottom;
	// Screen that opened this one through launch; it is finished together with this screen after
	// registration, and cleared in onDestroy only when this activity is really finishing.
	private static Activity beforActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_new);
		Log.i("activity:",this.getClass().getName());
		ll_register_all = (LinearLayout) findViewById(R.id.ll_register_all);
		rl_register_top = (RelativeLayout) findViewById(R.id.rl_register_top);
		rl_register_bottom = (RelativeLayout) findViewById(R.id.rl_register_bottom);
		
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		
		// The root container gets the full display height, split one quarter to the top area and
		// three quarters to the bottom; e.g. a 1920-pixel display gives 480 and 1440.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)ll_register_all.getLayoutParams();
		lp.height = outMetrics.heightPixels;
		ll_register_all.setLayoutParams(lp);
		
		LinearLayout.LayoutParams topLp = (LinearLayout.LayoutParams)rl_register_top.getLayoutParams();
		topLp.height = (outMetrics.heightPixels/4);
		rl_register_top.setLayoutParams(topLp);
		
		LinearLayout.LayoutParams bottomLp = (LinearLayout.LayoutParams)rl_register_bottom.getLayoutParams();
		bottomLp.height = (outMetrics.heightPixels/4) * 3;
		rl_register_bottom.setLayoutParams(bottomLp);
		
		// init must run before setHintTextSize, because it looks up the EditText fields passed
		// there.
		init();
		
		setHintTextSize(12, v_regist_num_ET,v_regist_pw_ET,v_regist_code_ET,v_regist_name_ET);
		
		
		// The receiver is registered here and unregistered in onDestroy, so the two calls stay
		// paired across the activity's life.
		if (receiver == null) {
			receiver = new MsgBroadCastReceiver();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(codeBeanAction);
		registerReceiver(receiver, filter);
	}

	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refills the phone and code fields when both a generated code and a phone number are
		// held; the phone is set first because its text watcher empties the code field on every
		// change.
		if(!UtilMethod.isNull(version_code_sms)&&!UtilMethod.isNull(phone)){
			v_regist_num_ET.setText(phone);
			v_regist_code_ET.setText(version_code_sms);
		} 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		if (isFinishing())
			beforActivity = null;
		// Drops a pending expiry and stops the countdown timer so neither acts on this screen
		// after it is destroyed.
		handler.removeCallbacks(expireCode);
		if (buttonPsot != null) {
			buttonPsot.cancel();
		}
	}

	private void init() {
		
		final LinearLayout activityRootView = (LinearLayout)findViewById(R.id.rootview_register);  
		
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// The gap between the root view's height and this layout's height grows when the
				// soft keyboard takes space; a gap of 100 pixels or less is taken as keyboard
				// hidden, and the scroll view is sent back to the top.
				int heightDiff = activityRootView.getRootView().getHeight()- activityRootView.getHeight();  
				// 软键盘收起时滚动到顶部
				if(heightDiff <= 100){  
					sv_register_all.post(new Runnable() {
						@Override
						public void run() {
							sv_register_all.fullScroll(View.FOCUS_UP);
						}
					});
				}
				
			}
		});
		
		
		
		manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
		sv_register_all = (ScrollView) findViewById(R.id.sv_register_all);
		// A press anywhere on the scroll area hides the keyboard of the focused view; returning
		// false keeps normal scrolling.
		sv_register_all.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (getCurrentFocus() != null) {
					if (getCurrentFocus().getWindowToken() != null) {
					manager.hideSoftInputFromWindow(RegistNewActivity.this.getCurrentFocus().
					getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
					}
					}

					return false;
					}
				});
		
		v_regist_name_ET =(EditText) findViewById(R.id.v_regist_name_ET);
		v_regist_name_ET.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				v_regist_name_ET.requestFocus();
				v_regist_name_ET.setCursorVisible(true);
				
				
				return false;
			}
		});
		v_regist_num_ET = (EditText) findViewById(R.id.v_regist_num_ET);
		v_regist_num_ET.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { 
				//手机号变化时清空验证码
				v_regist_code_ET.setText("");
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		v_regist_pw_ET = (EditText) findViewById(R.id.v_regist_pw_ET);
		v_regist_code_ET = (EditText) findViewById(R.id.v_regist_code_ET);
		// Touching the code field moves focus and the visible cursor to it from the name field.
		v_regist_code_ET.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				v_regist_code_ET.requestFocus();
				v_regist_code_ET.setCursorVisible(true);
				
				v_regist_name_ET.clearFocus();
				v_regist_name_ET.setCursorVisible(false);
				
				return false;
			}
		});
		
		// Any editor action on the code field, such as the keyboard's done key, submits
		// registration; returning false lets the default action run too.
		v_regist_code_ET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				
				register();
				
				return false;
			}
		});
		

		
		
		
		
		v_regist_get_code_TV = (TextView) findViewById(R.id.v_regist_get_code_TV);
		v_ask_TV = (TextView) findViewById(R.id.v_ask_TV);
		v_regist_ok_RL = (RelativeLayout) findViewById(R.id.v_regist_ok_RL);
		v_regist_get_code_TV.setOnClickListener(this);
		v_regist_ok_RL.setOnClickListener(this);
		v_ask_TV.setOnClickListener(this);
		findViewById(R.id.v_finish_IV).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.v_finish_IV:		//		finish
			finish();
			break;
		case R.id.v_regist_get_code_TV://		获得验证码
			// The code is requested only when NetUtil.netIsAble returns zero or more.
			if (NetUtil.netIsAble(this) >= 0) {
				getVerification();
			}
			break;
		case R.id.v_regist_ok_RL://	注册
			register();
			break;
			
		case R.id.v_ask_TV:	//	验证邀请码
			
			// The invitation dialog opens only after the whole form, including the SMS code,
			// passes checkRegisterInput; the fields go into the shared members because that check
			// and later requests read them.
			name = v_regist_name_ET.getText().toString();
			phone = v_regist_num_ET.getText().toString();
			pass = v_regist_pw_ET.getText().toString();
			version_code_edit = v_regist_code_ET.getText().toString();
			
			if(checkRegisterInput(name, phone, pass, version_code_edit)){
				toShowAskCodeDialog();
			}
			
			
			
			break;
			
		default:
			break;
		}
	}
	
	private void toShowAskCodeDialog() {
		
		// The entered invitation is kept in ask_code, which register later sends as invitecode. An
		// empty entry only shows a toast and leaves the dialog open, while a non-empty one sends
		// the check as request 3 and closes the dialog.
		DialogForRegistAskCode.Builder builder = new DialogForRegistAskCode.Builder(this,
				new DialogForRegistAskCode.AskCodeDialogHandler() {
			
			@Override
			public void handlerEtContent(final Dialog dialog,String content) {
				ask_code = content;
				//检查邀请码
				if(UtilMethod.isNull(ask_code)){
					ToastDialog.getInstance(getApplication()).show("请填写邀请码");
				}else{
					executeRequest(new StringRequest(Request.Method.POST,
					addUrlCommonParams("http://api.app.example/v3/invite-code/validate"), responseListener(3), errorListener()) {
					protected Map<String, String> getParams() {
						return new ApiParams().with("code", ask_code);
					}
					}, true);
					dialog.dismiss();
				}
			}
		});
		
		builder.setTitle("邀请码");
		builder.setHintMessage("请输入邀请码");
		builder.setButton("提\t\t交");
		Dialog dlg = builder.create();
		dlg.show();
		
	}

	
	
	
	

	/** 获取验证码 */
	private void getVerification() {
		name = v_regist_name_ET.getText().toString();
		phone = v_regist_num_ET.getText().toString();
		pass = v_regist_pw_ET.getText().toString();
		// A new code is generated on every tap, even when checkPhone then rejects the number.
		version_code_sms = getThreeNum();
		
		if (checkPhone(phone)) {
			// The SMS is posted as form fields with the phone and a message containing the code;
			// its reply is handled as request 1.
			executeRequest(new StringRequest(Request.Method.POST,"http://106.ihuyi.cn/webservice/sms.php?method=Submit",
			responseListener(1), errorListener()) {
			protected Map<String, String> getParams() {
				return new ApiParams().with("account", "SMS_ACCOUNT_PLACEHOLDER")
				.with("password", "SMS_PASSWORD_PLACEHOLDER")
				.with("mobile", phone)
				.with("content", "您的码上学校验码是：【" + version_code_sms + "】，请勿将校验码泄漏给他人，校验码有效时间3分钟。");
			}
			}, true);
		}
	}

	/** 获取三位数验证码 */
	private String getThreeNum() {

		SecureRandom random = new SecureRandom();
		// Draws from 0 to 999 and redraws until the value is at least 100, so the result is always
		// three digits from 100 to 999; e.g. a draw of 42 is discarded.
		int c = random.nextInt(1000);
		while (c < 100) {
			c = random.nextInt(1000);
		}

		return c + "";

	}

	/** 注册 */
	private void register() {
		name = v_regist_name_ET.getText().toString();
		phone = v_regist_num_ET.getText().toString();
		pass = v_regist_pw_ET.getText().toString();
		version_code_edit = v_regist_code_ET.getText().toString();
		if (checkRegisterInput(name, phone, pass, version_code_edit)) {
			// Sent as request 2 only when checkRegisterInput passes; invitecode carries whatever
			// the invitation dialog last stored in ask_code.
			executeRequest(new StringRequest(Request.Method.POST,
			addUrlCommonParams("https://api.app.example/public/reg"),
			responseListener(2), errorListener()) {
			protected Map<String, String> getParams() {
				return new ApiParams().with("name", name)
				.with("phone", phone)
				.with("passwd", pass)
				.with("invitecode", ask_code);
			}
			}, true);

		}

	}

	/** 开启验证码按钮60秒倒计时 */
	private void postFreshTime() {
		
		
		
		
		itme = 60;
		// The button stays disabled for the whole countdown until WHAT_FRESH_MESSAGE re-enables
		// it.
		v_regist_get_code_TV.setEnabled(false);
		buttonPsot = new Timer();
		buttonPsot.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				// The Timer fires first after 1 ms and then every second. Each tick posts the
				// current value, so the button shows (60) down to (1), and the tick that reads 0
				// sends WHAT_FRESH_MESSAGE.
				int current = itme--;
				if (current <= 0) {
					handler.sendEmptyMessage(WHAT_FRESH_MESSAGE);
				} else {
					handler.post(new RegistNewActivity.ButtonFresh(current));
				}
			}
		}, 1, 1000);
	}

	/** 3秒后结束注册页面 */
	private void toRfillInforMsg() {
		timers = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(WHAT_TO_REGISTER);
			}
		};
		// WHAT_TO_REGISTER arrives 3000 ms later on the main thread, where it closes the dialog
		// and finishes this screen and the previous one.
		timers.schedule(task, 3000);

	}

	/** 手机号判断 */
	private boolean checkPhone(String phone) {
		boolean isAbleToSend = false;
		if (UtilMethod.isNull(phone)) {
			toastShow(R.string.str_phone_null);
		} else if (phone.length() != 11) {
			toastShow(R.string.str_phone);
		} else {
			isAbleToSend = true;
		}

		return isAbleToSend;
	}

	/** 验证输入数据是否正确 */
	private boolean checkRegisterInput(String name, String iphone, String pass, String code) {
		boolean checkinput;
		// Checks run in the order name, phone, password, code; the first failure shows its toast
		// and returns false, so only one message appears.
		if (UtilMethod.isNull(name)) {
			checkinput = false;
			toastShow(R.string.str_nikname_null);
			return checkinput;
		}
		if (UtilMethod.isNull(iphone)) {
			checkinput = false;
			toastShow(R.string.str_phone_null);
			return checkinput;
		} else if (iphone.length() != 11) {
			checkinput = false;
			toastShow(R.string.str_phone);
			return checkinput;
		}
		if (UtilMethod.isNull(pass)) {
			checkinput = false;
			toastShow(R.string.str_pass_null);
			return checkinput;
		} else if (!(pass.length() >= 6 && pass.length() <= 16)) {
			checkinput = false;
			toastShow(R.string.str_pass);
			return checkinput;
		} else if (!pass.matches("^[a-zA-Z0-9]+$")) {
			// 登录密码不能为汉字
			toastShow(R.string.str_passwodr_on_String);
			checkinput = false;
			return checkinput;
		}
		// The typed code must equal the last generated code and also the code stored for this
		// exact phone after a successful send; e.g. after 527 is sent to one number and the number
		// is then edited, the map has no entry for the new one and the check fails.
		if (UtilMethod.isNull(version_code_sms) || !version_code_sms.equals(code)) {
			toastShow(R.string.str_verification_correct);
			checkinput = false;
		} else if (UtilMethod.isNull(code)
		|| versionCodeMap.get(iphone) == null
		|| !versionCodeMap.get(iphone).equals(code)) {
			toastShow(R.string.str_verification_correct);
			checkinput = false;
		} else {
			checkinput = true;
		}

		return checkinput;
	}

	/** toast显示 */
	private void toastShow(int toast) {
		ToastDialog.getInstance(getApplication()).show(toast);
	}

	public static void launch(Activity context) {
		// Stored so that a successful registration can also finish the calling screen.
		beforActivity = context;
		Intent i = new Intent(context, RegistNewActivity.class);
		context.startActivity(i);
	}

	/** 获取请求后的回调 */
	private Response.Listener<String> responseListener(final int httpEventCode) {
		// Builds one listener per request; the captured code selects the branch, and every branch
		// first closes the progress dialog if it is showing.
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Log.i("request", response);
				switch (httpEventCode) {
				case 2: 	//	注册
					if (responseIsTrue(response)) {
						String jsonStr = response;
						final BaseIdNameBean nameBean = 
						gson.fromJson(jsonStr, BaseIdNameBean.class);
						// The login flag, id, nick name, phone and password are stored before the
						// profile request, because that request reads s_user_id back from the
						// settings.
						if (nameBean.ok) {
							//注册成功存sharedPreferences
							SharedPreferencesUtil.setSetting(RegistNewActivity.this, "s_is_login", "1");
							SharedPreferencesUtil.setSetting(RegistNewActivity.this, "s_user_id", nameBean.id+"");
							AppMsgSharedpreferences.getInstance().saveUserID(nameBean.id+"");
							SharedPreferencesUtil.setSetting(RegistNewActivity.this, "s_user_nick_name", nameBean.name);
							SharedPreferencesUtil.setSetting(RegistNewActivity.this, "s_user_phone_num", phone);
							SharedPreferencesUtil.setSetting(RegistNewActivity.this, "s_pass_word", pass);
							
							
							//注册成功获取详细信息
							executeRequest(new StringRequest(Request.Method.POST,
							addUrlCommonParams("http://api.app.example/v3/user/profile"),
							responseListener(4), errorListener()) {
							protected Map<String, String> getParams() {
								return new ApiParams().with("id",
								SharedPreferencesUtil.getSetting(
								getApplication(),"s_user_id"));
							}
							}, false);
						}
					}
					break;
				case 1: 	//	获取验证码
					// The SMS reply is scanned as text. A reply without <code>2</code> has the
					// text between <msg> and </msg> shown, and the offset 5 skips the five
					// characters of <msg>.
					if (!response.contains("<code>2</code>")) {
						int start = response.indexOf("<msg>");
						int end = response.indexOf("</msg>");
						String msg = response.substring(start + 5, end);
						ToastDialog.getInstance(getApplication()).show(msg);
					} else {
						// Only here does the code become usable for registration, keyed by the
						// phone it was sent to; resetting the expiry makes a second send restart
						// the three minutes.
						versionCodeMap.put(phone, version_code_sms);
						postFreshTime();

						// 3分钟后验证码失效
						handler.removeCallbacks(expireCode);
						handler.postDelayed(expireCode, 1000 * 60 * 3);
					}
					break;
				case 3:		//	验证邀请码
					 if (responseIsTrue(response)) {
						// The invitation is reported valid only when result equals the string "1".
						InviteCodeBean inviteCodeBean = gson.fromJson(response, InviteCodeBean.class);
						if(inviteCodeBean!=null){
							if("1".equals(inviteCodeBean.result)){
								ToastDialog.getInstance(getApplication()).show("验证邀请码成功");
							}else{
								ToastDialog.getInstance(getApplication()).show("验证邀请码失败");
							}
						}
					 }
					break;
				case 4:		//	根据ID获取详细信息
					// The stored profile is replaced, not appended: all rows are deleted before
					// the raw reply is saved as one row.
					fd.deleteAll(UserDetailStr_DB.class);
					UserDetailStr_DB userDetailStr_DB = new UserDetailStr_DB();
					userDetailStr_DB.setStr(response);
					fd.save(userDetailStr_DB);
					// The success dialog is created once and reused; the 3-second timer started
					// next closes it along with the screens.
					if(dialog==null){
						dialog = new DialogForSuccess(RegistNewActivity.this);
					}
					if(!dialog.isShowing()){
						dialog.show();
					}
					toRfillInforMsg();		//3秒之后结束本页面
					
					break;
				}
			}
		};
	}

	// Runs on the main thread; both Timer tasks send their work here instead of touching views
	// from the timer thread.
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_TO_REGISTER: 		//		 完善信息
				timers.cancel();
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				if (beforActivity != null) {
					beforActivity.finish();
				}
				finish();
				
				break;
			case WHAT_FRESH_MESSAGE: 	//		 获取验证码
				// Stops the countdown timer and restores the button's text and enabled state.
				buttonPsot.cancel();
				v_regist_get_code_TV.setEnabled(true);
				v_regist_get_code_TV.setText(R.string.str_verification);
				break;
			}
		};
	};

	// Posted with a three-minute delay after a successful send or a code broadcast; clearing both
	// the static code and the map makes any typed code fail checkRegisterInput.
	private final Runnable expireCode = new Runnable() {
		@Override
		public void run() {
			version_code_sms = null;
			versionCodeMap.clear();
		}
	};

	// Carries one countdown value from the Timer thread so the button text is set on the main
	// thread, e.g. (42).
	private class ButtonFresh implements Runnable {

		int msg;

		public ButtonFresh(int msg) {
			this.msg = msg;
		}

		@Override
		public void run() {
			v_regist_get_code_TV.setText("(" + msg + ")");
		}

	}

	private class MsgBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(codeBeanAction)) {
				// Fills in the code this activity generated itself, not text carried by the
				// intent.
				v_regist_code_ET.setText(version_code_sms);
				handler.removeCallbacks(expireCode);
				handler.postDelayed(expireCode, 1000 * 60 * 3);
			}
		}

	}

	/**完善信息Dialog*/
	private class DialogForSuccess extends Dialog {

		public DialogForSuccess(Context context) {
			super(context);
		}

		public DialogForSuccess(Context context, int theme) {
			super(context, theme);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// The title feature is requested before setContentView, the point after which window
			// features can no longer change.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_diertdialog);
		}

	}

}
