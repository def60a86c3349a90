/*
 * Runs a phone-number sign-up screen: the user asks for a three-digit SMS code, may check an
 * invite code, and then submits nickname, phone, password and code to a registration endpoint.
 * getVerification makes the code on the device and sends it through an SMS gateway request. On
 * success, UpdateData case 1 records the phone-to-code pair, starts a 60-second resend countdown
 * and schedules the code to expire after three minutes. register checks the typed code against
 * both the latest code and the per-phone map before posting. A successful reply (case 2) saves
 * login data and fetches the profile, whose reply (case 4) broadcasts a login event, shows a
 * success dialog and, three seconds later, closes this screen and the one that launched it.
 */
package com.ralrinex.msx.start.activity;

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
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_set.bean.InviteCodeBean;
import com.ralrinex.msx.util.Bean.BaseIdNameBean;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.DialogForRegistAskCode;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;
import com.ralrinex.msx.util.sharedpreferences.UserMsgSharedpreferences;
import com.ralrinex.msx.util.sharedpreferences.UtilSharedpreferences;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Lint warnings for the anonymous Handler subclass and for the touch listeners below are silenced.
 */
@SuppressLint({
	"HandlerLeak", "ClickableViewAccessibility"
})
public class RegistActivity extends BaseActivity implements View.OnClickListener
{
	// One-shot timer made by toRfillInforMsg; it posts WHAT_TO_REGISTER after 3000 ms and is
	// cancelled when that message is handled.
	private Timer							timers;
	// Success dialog, created on the first profile reply and reused after that.
	private DialogForSuccess				dialog;
	
	// Repeating countdown timer; postFreshTime makes a new one each time and WHAT_FRESH_MESSAGE
	// cancels it.
	private Timer							buttonPsot;
	// Static caller set by launch; it is finished together with this screen after a successful
	// registration and cleared in onDestroy when finishing.
	private static Activity					beforActivity;
	private ScrollView						sv_register_all;
	private EditText						v_regist_code_ET, v_regist_num_ET;									// 验证码，手机号
	private EditText						v_regist_name_ET, v_regist_pw_ET;									// 昵称，密码
	private TextView						v_regist_get_code_TV, v_ask_TV;										// 获取验证码
	private RelativeLayout					v_regist_ok_RL;														// 立即注册
	private RelativeLayout					rl_register_top,rl_register_bottom;
	private LinearLayout					ll_register_all;
	// Action the receiver listens for; when it arrives, the stored code is copied into the code
	// field.
	public static final String				codeBeanAction	= "com.peldevo.msx.sms.action";
	// Countdown seconds, set to 60 and decremented once per tick on the timer thread.
	private int								itme;																// 获取验证码的叫时时间
	private MsgBroadCastReceiver			receiver;
	// Latest generated code, shared statically; expireCode sets it to null, after which no typed
	// code passes validation.
	public static String					version_code_sms = "";													// 短信验证码
	private String							version_code_edit, phone;											// 用户输入验证码
	private String							name, pass;															// 昵称，密码
	private NoHttpRequest					noHttpRequest	= new NoHttpRequest();								// 联网请求
	// Phone-to-code pairs, filled only after the gateway reply succeeds; a code passes only if it
	// matches the entry for the phone being registered.
	private HashMap<String, String>		  	versionCodeMap	= new HashMap<String, String>();					// 获取验证码的号码和验证码
	private InputMethodManager				manager;
	private final int						WHAT_TO_REGISTER = 1;
	private final int    					WHAT_FRESH_MESSAGE  = 2;
	private String                          ask_code;
	private TextView                        register_text;
	private ImageView                       register_check;
	private boolean                         isCheck;
	// Created on the main thread, so its messages run there; the timer threads reach the UI only
	// through it.
	private Handler							handler	= new Handler()
													{
														public void handleMessage(Message msg)
														{
															switch (msg.what)
															{
																// Reached three seconds after the success dialog
																// appears; closes the dialog, the launching activity
																// and this screen.
																case WHAT_TO_REGISTER:
																	// 时间到后，说明登陆成功
																	timers.cancel();
																	if (dialog != null && dialog.isShowing())
																		dialog.dismiss();
																	if (beforActivity != null)
																		beforActivity.finish();
																	finish();
																	break;
																// Countdown has reached zero: stop ticking and let
																// the user request a new code.
																case WHAT_FRESH_MESSAGE:
																	buttonPsot.cancel();
																	v_regist_get_code_TV.setEnabled(true);
																	v_regist_get_code_TV.setText(R.string.str_verification);
																	break;
																default:
																	break;
															}
														};
													};
	// 让验证码在3分钟后清空
	private final Runnable					expireCode	= new Runnable()
													{
														// Clears both the shared code and the map, so both
														// checks in the registration validation fail until a
														// new code is sent.
														public void run()
														{
															version_code_sms = null;
															versionCodeMap.clear();
														}
													};
												
												
	// 邀请码的点击间隔
	private synchronized void setFlag()
	{
		// Closes the invite-code click gate; a TimeThread reopens it 500 ms later, so repeated
		// taps in that window are ignored.
		mFlag = false;
	}
	private boolean	mFlag = true;
	/*
	 * 初始化方法
	 *      
	*/
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_register_new);
		Log.i("activity:", getClass().getName());
		// The agreement box starts checked; register refuses to proceed while it is unchecked.
		isCheck =  true;
		ll_register_all = (LinearLayout)findViewById(R.id.ll_register_all);
		rl_register_top = (RelativeLayout)findViewById(R.id.rl_register_top);
		rl_register_bottom = (RelativeLayout)findViewById(R.id.rl_register_bottom);
		register_check = (ImageView) findViewById(R.id.register_check);
		register_check.setOnClickListener(this);
		register_text = (TextView)findViewById(R.id.register_text);
		register_text.setOnClickListener(this);
		// Section heights are derived from the full display height in pixels.
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);  
        DisplayMetrics outMetrics = new DisplayMetrics();  
        wm.getDefaultDisplay().getMetrics(outMetrics);  
        
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)ll_register_all.getLayoutParams();
        lp.height = outMetrics.heightPixels;
        ll_register_all.setLayoutParams(lp);
        
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams)rl_register_top.getLayoutParams();
        lp2.height = outMetrics.heightPixels/4;
        rl_register_top.setLayoutParams(lp2);
        
        LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams)rl_register_bottom.getLayoutParams();
        // Integer division runs before the multiply, so a 2000 px display gives 2000/3 = 666,
        // times 2 = 1332, not 1333; the top gets 2000/4 = 500.
        lp3.height = outMetrics.heightPixels/3*2;
        rl_register_bottom.setLayoutParams(lp3);
		// init looks views up by id, so it must run after setContentView.
		init();
		// 注册广播
		if (receiver == null)
			receiver = new MsgBroadCastReceiver();
		// Registered in onCreate and removed in onDestroy, so the code field is filled only while
		// this screen exists.
		IntentFilter filter = new IntentFilter();
		filter.addAction(codeBeanAction);
		registerReceiver(receiver, filter);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Restores phone and code while a code is still live. Phone is set first because the phone
		// watcher clears the code field on every change; the reverse order would wipe the code.
		if (!UtilMethod.isNull(version_code_sms) && !UtilMethod.isNull(phone))
		{
			v_regist_num_ET.setText(phone);
			v_regist_code_ET.setText(version_code_sms);
		}
	}
	
	/*
	 * 页面销毁方法
	 *      
	*/
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// 销毁广播
		if (receiver != null)
		{
			unregisterReceiver(receiver);
			receiver = null;
		}
		noHttpRequest.cancelRequest();
		// A destroy that is not finishing, such as a configuration change, keeps the static caller
		// reference for the recreated screen.
		if (isFinishing())
			beforActivity = null;
	}
	
	/*
	 * 初始化方法
	 *      
	*/
	private void init()
	{
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		sv_register_all = (ScrollView) findViewById(R.id.sv_register_all);
		// Any touch-down on the scroll area hides the keyboard; returning false lets the scroll
		// view still handle the gesture.
		sv_register_all.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					if (event.getAction() == MotionEvent.ACTION_DOWN)
						if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)
							manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					return false;
				}
			});
		
		v_regist_name_ET = (EditText) findViewById(R.id.v_regist_name_ET);
		// Touching the nickname field gives it focus and a visible cursor; returning false keeps
		// default touch handling.
		v_regist_name_ET.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					v_regist_name_ET.requestFocus();
					v_regist_name_ET.setCursorVisible(true);
					return false;
				}
			});
		
		// 输入手机号码 监听事件
		v_regist_num_ET = (EditText) findViewById(R.id.v_regist_num_ET);
		// Any edit to the phone number empties the code field, so a code is never left paired with
		// a different number.
		v_regist_num_ET.addTextChangedListener(new TextWatcher()
			{// 当输入框中内容改变，清空业证码输入框中内容
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					v_regist_code_ET.setText("");
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{}
				
				@Override
				public void afterTextChanged(Editable s)
				{}
			});
		v_regist_pw_ET = (EditText) findViewById(R.id.v_regist_pw_ET);
		
		v_regist_code_ET = (EditText) findViewById(R.id.v_regist_code_ET);
		// Moves focus and cursor from the nickname field to the code field on touch.
		v_regist_code_ET.setOnTouchListener(new View.OnTouchListener()
			{// 让编辑框获取焦点
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					v_regist_code_ET.requestFocus();
					v_regist_code_ET.setCursorVisible(true);// 弹出光标
					v_regist_name_ET.clearFocus();
					v_regist_name_ET.setCursorVisible(false);
					return false;
				}
			});
		// Any IME action from the code field submits the registration; returning false lets
		// default action handling continue.
		v_regist_code_ET.setOnEditorActionListener(new TextView.OnEditorActionListener()
			{
				
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
				{
					register();
					return false;
				}
			});
		
		v_regist_get_code_TV = (TextView) findViewById(R.id.v_regist_get_code_TV);// 获取验证码
		v_ask_TV = (TextView)findViewById(R.id.v_ask_TV);
		
		v_regist_ok_RL = (RelativeLayout) findViewById(R.id.v_regist_ok_RL);// 立即注册
		
		v_regist_get_code_TV.setOnClickListener(this);
		v_regist_ok_RL.setOnClickListener(this);
		v_ask_TV.setOnClickListener(this);
		
		findViewById(R.id.v_finish_IV).setOnClickListener(this);
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.v_finish_IV:
				finish();
				break;
			case R.id.v_regist_get_code_TV:// 获取验证码
				getVerification();
				break;
			case R.id.v_regist_ok_RL:// 立即注册
				register();
				break;
			case R.id.v_ask_TV:
				// Only the first tap in each 500 ms window opens the invite dialog.
				if(mFlag)
				{
					setFlag();
					// Field values are captured here as well, so they are current even though the
					// dialog does not read them.
					name = v_regist_name_ET.getText().toString();
					phone = v_regist_num_ET.getText().toString();
					pass = v_regist_pw_ET.getText().toString();
					version_code_edit = v_regist_code_ET.getText().toString();
					toShowAskCodeDialog();
					new TimeThread().start();
				}
				break;
			case R.id.register_check:
				// Toggles the agreement flag and swaps the checkbox image to match.
				if(isCheck == true)
				{
					register_check.setBackgroundResource(R.drawable.register_uncheck);
					isCheck = false;
				}				
				else 
				{
					register_check.setBackgroundResource(R.drawable.register_checked);
					isCheck = true;
				}			
				break;
			case R.id.register_text:
				Intent intent = new Intent(RegistActivity.this, RegistAgreementActivity.class);
				startActivity(intent);				
				break;
		}
		
	}
	// Sleeps 500 ms, then reopens the invite gate; if the sleep throws, the trace is printed and
	// the gate stays closed.
	private class TimeThread extends Thread
	{
		public void run() {
	    	try{sleep(500);
	    		mFlag = true;
	    	}catch(Exception e){
	    		e.printStackTrace();
	    	}
		}
	}
	
	
	/**
	 * 显示邀请码对话框
	 * 
	*/
	private void toShowAskCodeDialog()
	{
		// An empty invite code shows a prompt and leaves the dialog open. Otherwise the code is
		// posted for checking and the dialog is dismissed at once without waiting for the verdict.
		// ask_code keeps the value either way and is later sent with the registration.
		DialogForRegistAskCode.Builder builder = new DialogForRegistAskCode.Builder(this,new DialogForRegistAskCode.AskCodeDialogHandler()
			{
				@Override
				public void handlerEtContent(final Dialog dialog, String inviteCode)
				{
					ask_code = inviteCode;
					if ("".equals(ask_code))
					{
						ToastDialog.getInstance(getApplication()).show("请填写邀请码");
					}
					else
					{
						final HashMap<String, String> params = new HashMap<String, String>();
						params.put("code", ask_code);
						
						// The verdict is reported by UpdateData case 3.
						noHttpRequest.postStringRequest("https://api.app.example/v3/invite-code/validate", params, HttpProgressDialog.createDialog(RegistActivity.this), new NoHttpRequest.HttpResult()
							{
								@Override
								public void responseSuccess(String renponseStr)
								{
									UpdateData(renponseStr, 3);
								}
								@Override
								public void responseFail(NoHttpRequest.ResultErrorBean errorBean)
								{
								    ToastUtil.showToast(RegistActivity.this, errorBean.errorMsg);
								}
							});
						dialog.dismiss();
					}
				}
			});
		builder.setTitle("邀请码");
		builder.setHintMessage("请输入邀请码");
		builder.setButton("提\t\t交");
		builder.create().show();
	}
	
	/**
	 * 获取验证码
	 * 
	*/
	private void getVerification()
	{
		// 加入字段的值
		name = v_regist_name_ET.getText().toString();
		phone = v_regist_num_ET.getText().toString();
		pass = v_regist_pw_ET.getText().toString();
		// A new code replaces the previous one even when the phone check below fails.
		version_code_sms = getThreeNum();				// 获取验证码
		handler.removeCallbacks(expireCode);			// an earlier code's expiry does not clear this one
		
		// Only a phone number that passes the three checks reaches the SMS gateway.
		if (isValidInput(phone))
		{
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("account", "SMS_ACCOUNT");
			params.put("password", "SMS_PASSWORD");
			params.put("mobile", phone);
			// The message text embeds the generated code.
			params.put("content", "您的码上学校验码是：【"+version_code_sms+"】，请勿将校验码泄漏给他人，校验码有效时间3分钟。");
			// On success, UpdateData case 1 records the code for this phone and starts the
			// countdown.
			noHttpRequest.postStringRequest("http://106.ihuyi.cn/webservice/sms.php?method=Submit", params, HttpProgressDialog.createDialog(this), new NoHttpRequest.HttpResult()
				{
					@Override
					public void responseSuccess(String renponseStr)
					{
						UpdateData(renponseStr, 1);
					}
					
					@Override
					public void responseFail(NoHttpRequest.ResultErrorBean errorBean)
					{
						ToastDialog.getInstance(RegistActivity.this).show(errorBean.errorMsg);
					}
				});
		}
	}
	
	/**
	 * 获取随机数
	 * 
	 * @return 返回3为随机数
	*/
	private String getThreeNum()
	{
		// Draws from 0 to 999 and redraws anything below 100, giving a uniform value from 100 to
		// 999; a draw of 57 is discarded, and a draw of 384 returns "384".
		SecureRandom random = new SecureRandom();
		int num = random.nextInt(1000); 
		while(num<100)
		{
			num =  random.nextInt(1000); 
		}

		return num + "";
	}
	
	/**
	 * 注册
	 * 
	*/
	private void register()
	{
		// 加入字段的值
		
		name = v_regist_name_ET.getText().toString();
		phone = v_regist_num_ET.getText().toString();
		pass = v_regist_pw_ET.getText().toString();
		version_code_edit = v_regist_code_ET.getText().toString();
		// Nothing is sent unless every check passes; each failed check shows its own message.
		if (isValidInput(name, phone, pass, version_code_edit))
		{
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("name", name);
			params.put("phone", phone);
			params.put("passwd", pass);
			// ask_code stays null if no invite code was ever submitted; HashMap accepts a null
			// value.
			params.put("invitecode", ask_code);
			// The reply is handled by UpdateData case 2.
			noHttpRequest.postStringRequest("https://api.app.example/public/reg", params, HttpProgressDialog.createDialog(this), new NoHttpRequest.HttpResult()
				{
					@Override
					public void responseSuccess(String renponseStr)
					{
						UpdateData(renponseStr, 2);
					}
					
					@Override
					public void responseFail(NoHttpRequest.ResultErrorBean errorBean)
					{
					    ToastUtil.showToast(RegistActivity.this, errorBean.errorMsg);
					}
				});
		}
	}
	
	/**
	 * 注册广播接收类
	 * 
	*/
	private class MsgBroadCastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Fills the code field with the stored code and queues another expiry. Each broadcast
			// adds one more; the removeCallbacks call in getVerification drops all queued
			// expiries.
			if (intent.getAction().equals(codeBeanAction))
			{
				v_regist_code_ET.setText(version_code_sms);
				// 让验证码在3分钟后清空
				handler.postDelayed(expireCode, 3 * 60 * 1000);
			}
		}
	}
	
	/**
	 * 定时发送
	 * 
	*/
	private void postFreshTime()
	{
		// Trace: the value read starts at 60 and is shown as (60) down to (1), one per second. The
		// 61st tick reads 0 and sends WHAT_FRESH_MESSAGE. Ticks that slip in before the cancel
		// read negative values and also take that branch.
		itme = 60;
		v_regist_get_code_TV.setEnabled(false);
		buttonPsot = new Timer();
		TimerTask task = new TimerTask()
			{
				@Override
				public void run()
				{
					// The post-decrement value is copied into a final local, because itme keeps
					// changing on the timer thread while the Runnable waits for the UI thread.
					final int msg = itme--;
					if (msg <= 0)
						handler.sendEmptyMessage(WHAT_FRESH_MESSAGE);
					else
						handler.post(new ButtonFresh(msg));
				}
			};
		// The first tick fires after 1 ms, so (60) appears almost at once; later ticks come every
		// 1000 ms.
		buttonPsot.scheduleAtFixedRate(task, 1, 1000);
	}
	
	/**
	 * 按钮刷新的Runnable
	 * 
	*/
	private class ButtonFresh implements Runnable
	{
		/**
		 * Holds one countdown value, so each posted update shows the number read on its own tick.
		 */
		int	msg;
		
		public ButtonFresh(int msg)
		{
			this.msg = msg;
		}
		
		@Override
		public void run()
		{
			v_regist_get_code_TV.setText("(" + msg + ")");
		}
	}

	/**
	 * 填写用户详细信息成功
	 * 
	*/
	private class DialogForSuccess extends Dialog
	{
		/**
		 * Untitled dialog showing the registration success layout.
		 */
		public DialogForSuccess(Context context)
		{
			super(context);
		}
		
		public DialogForSuccess(Context context, int theme)
		{
			super(context, theme);
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState)
		{
			// The no-title feature has to be requested before content is set, so it comes before
			// setContentView.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_diertdialog);
		}
	}
	
	private void toRfillInforMsg()
	{
		// After 3000 ms the handler receives WHAT_TO_REGISTER on the UI thread and closes the
		// screens.
		timers = new Timer();
		TimerTask task = new TimerTask()
			{
				@Override
				public void run()
				{
					handler.sendEmptyMessage(WHAT_TO_REGISTER);
				}
			};
		timers.schedule(task, 3000);
	}
	
	/**
	 * 判断用户输入信息
	 * 
	*/
	private boolean isValidInput(String phone)
	{
		// Checks run in order and stop at the first failure: null or empty, length other than 11,
		// then the mobile-number pattern in UtilMethod.isMobileNO.
		if (UtilMethod.isNull(phone))
		{
			toastShow(R.string.str_phone_null);
			return false;
		}
		
		if (phone.length() != 11)
		{
			toastShow(R.string.str_phone);
			return false;
		}
		
		if (!UtilMethod.isMobileNO(phone))
		{
			ToastDialog.getInstance(getApplication()).show(R.string.str_phone);
			return false;
		}
		return true;
	}
	
	/**
	 * 判断用户输入信息
	 * 
	*/
	private boolean isValidInput(String name, String iphone, String pass, String code)
	{
		// Same phone checks as above, plus nickname, password, code and agreement, tested in that
		// order; only the first failure's message is shown.
		if ("".equals(name))
		{
			toastShow(R.string.str_nikname_null);
			return false;
		}
		
		if (UtilMethod.isNull(iphone))
		{
			toastShow(R.string.str_phone_null);
			return false;
		}
		
		if (iphone.length() != 11)
		{
			toastShow(R.string.str_phone);
			return false;
		}
		
		if (!UtilMethod.isMobileNO(iphone))
		{
			ToastDialog.getInstance(getApplication()).show(R.string.str_phone);
			return false;
		}
		
		if ("".equals(pass))
		{
			toastShow(R.string.str_pass_null);
			return false;
		}
		
		// The length must be 6 to 16 inclusive; "abc12" (5 characters) fails here, and "abc_123"
		// passes the length check but fails the letters-and-digits pattern below.
		if (pass.length() < 6 || pass.length() > 16)
		{
			toastShow(R.string.str_pass);
			return false;
		}
		
		// 判断该密码是不是数字和或字母的组合
		if (!pass.matches("^[a-zA-Z0-9]+$"))
		{
			toastShow(R.string.str_passwodr_on_String);
			return false;
		}
		
		// The typed code must equal the latest generated code, which is null after expiry.
		if (UtilMethod.isNull(version_code_sms) || !version_code_sms.equals(code))
		{
			toastShow(R.string.str_verification_correct);
			return false;
		}
		
		// It must also match the code recorded for this exact number; a code sent to one phone
		// fails when the user then types a different phone, because the map has no entry for the
		// new one.
		if (UtilMethod.isNull(code) || versionCodeMap.get(iphone) == null || !versionCodeMap.get(iphone).equals(code))
		{
			toastShow(R.string.str_verification_correct);
			return false;
		}
		if(!isCheck)
		{
			toastShow(R.string.str_register_agreement);
			return false;
		}
		return true;
	}
	
	private void toastShow(int toast)
	{
		ToastDialog.getInstance(getApplication()).show(toast);
	}
	
	// Records the calling activity so a successful registration can close it too.
	public static void launch(Activity activity)
	{
		beforActivity = activity;
		Intent intent = new Intent(activity, RegistActivity.class);
		activity.startActivity(intent);
	}
	
	// The code selects which reply is being handled: 1 is the SMS send, 2 registration, 3
	// invite-code check and 4 the user profile.
	public void UpdateData(String result, int code)
	{
		switch (code)
		{
			case 1:// 获取验证码
				// Shows the gateway's reply text as it arrives.
				ToastDialog.getInstance(getApplication()).show(result);
				// Keyed by the phone captured in getVerification, which is what the per-phone
				// check in validation looks up.
				versionCodeMap.put(phone, version_code_sms);
				// 按下后执行定时发送
				postFreshTime();
				// 让验证码在3分钟后清空
				handler.postDelayed(expireCode, 3 * 60 * 1000);
				break;
			case 2:// 注册
				BaseIdNameBean nameBean = gson.fromJson(result, BaseIdNameBean.class);
				
				// When ok is false, this case ends without saving anything or showing a message.
				if (nameBean.ok)
				{
					// The same login details go to two stores: the settings helper and the app
					// message preferences.
					UtilSharedpreferences.setSetting(this, "s_is_login", "1");
					UtilSharedpreferences.setSetting(this, "s_user_id", nameBean.id + "");
					UtilSharedpreferences.setSetting(this, "s_user_nick_name", nameBean.name);
					UtilSharedpreferences.setSetting(this, "s_user_phone_num", phone);
					UtilSharedpreferences.setSetting(this, "s_pass_word", pass);
					
					AppMsgSharedpreferences.getInstance().saveLoginState(1);
					AppMsgSharedpreferences.getInstance().saveUserID(nameBean.id);
					AppMsgSharedpreferences.getInstance().saveUserName(nameBean.name);
					AppMsgSharedpreferences.getInstance().savePassWord(pass);
					AppMsgSharedpreferences.getInstance().saveUserPhone(phone);
					// 注册成功后获取用户信息
					HashMap<String, String> params = new HashMap<String, String>();
					// The profile request reads the user id back from the setting written just
					// above.
					params.put("id", UtilSharedpreferences.getStrSetting(getApplication(), "s_user_id"));
					noHttpRequest.postStringRequest("https://api.app.example/v3/user/profile", params, null, new NoHttpRequest.HttpResult()
						{
							@Override
							public void responseSuccess(String renponseStr)
							{
								UpdateData(renponseStr, 4);
							}
							
							@Override
							public void responseFail(NoHttpRequest.ResultErrorBean errorBean)
							{
							    ToastUtil.showToast(RegistActivity.this, errorBean.errorMsg);
							}
						});
				}
				break;
			case 3:
				InviteCodeBean inviteCodeBean = gson.fromJson(result, InviteCodeBean.class);
				// A result of "1" means the invite code was accepted; anything else is reported as
				// a failure.
				if (inviteCodeBean != null)
				{
					if ("1".equals(inviteCodeBean.result))
						ToastDialog.getInstance(getApplication()).show("验证邀请码成功");
					else
						ToastDialog.getInstance(getApplication()).show("验证邀请码失败");
				}
				break;
			case 4:
				// Stores the raw profile reply, then sends the "broadcast_login" action so other
				// components can react to the new login.
				UserMsgSharedpreferences.getInstance().saveUserDetailMsg(result);
				Intent intent = new Intent();
				intent.setAction("broadcast_login");
				sendBroadcast(intent);
				// The dialog is shown only once even if this case runs again.
				if (dialog == null)
					dialog = new DialogForSuccess(this);
				if (!dialog.isShowing())
					dialog.show();
				// Starts the three-second wait that leads to WHAT_TO_REGISTER.
				toRfillInforMsg();
				break;
			default:
				break;
		}
	}
	
}
