/*
 * Collects feedback text plus one contact entry in phone, QQ or email mode, checks them, and POSTs
 * both to the feedback endpoint. The mode string phone_QQ_email is set by the three image buttons,
 * which also reset the contact field's length limit, input type, text and hint. It is also the
 * form key the contact is sent under. The title's right button runs the checks in order: non-empty
 * content, non-empty contact, the format check for the mode, and finally getNetHelp. A phone
 * number read from the stored user detail prefills the field in phone mode. Pressing back with
 * text entered asks for confirmation first.
 */
package com.ralrinex.msx.tab_set.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldevo.msx.R;
import com.google.gson.Gson;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_set.bean.UserDetailBean;
import com.ralrinex.msx.util.Bean.BaseBean;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.DialogUtil;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.sharedpreferences.UserMsgSharedpreferences;
import com.ralrinex.msx.util.view_for_myfont.MyEditTextForTypefaceZH;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TabMyResponseActivity extends BaseActivity implements View.OnClickListener {

	private MyEditTextForTypefaceZH mEditContent;// 写反馈内容的输入框
	private ImageView  image_phone_BT,inage_QQ_BT,image_email_BT;//联系方式
	private InputMethodManager manager;//收收键盘的
	private MyEditTextForTypefaceZH contact_information_ET;//联系内容的输入框
	/**
	 * Holds "phone", "qq" or "email". It picks the format check in onClick and is the form key
	 * under which getNetHelp sends the contact.
	 */
	private String phone_QQ_email  = "phone";//记录这是哪个底图，
	/**
	 * mContent and mContact record the last submission; onClick refuses identical content while
	 * both are set, and a failed request clears mContent so a retry is allowed.
	 */
	private String mContact;
	private String mContent;

	NoHttpRequest noHttpRequest=new NoHttpRequest();

	/**
	 * Phone number from the stored user detail; it stays empty when none is stored and fills the
	 * contact field in phone mode.
	 */
	private String phone = "";//基本电话号码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_my_response);
		// 头部布局
		ImageView v_title_left_IV = (ImageView) findViewById(R.id.v_title_left_IV);
		TextView v_title_center_TV = (TextView) findViewById(R.id.v_title_center_TV);
		ImageView v_title_right_IV = (ImageView) findViewById(R.id.v_title_right_IV);
		// 控制显示哪些按钮，显示什么图片
		v_title_left_IV.setVisibility(View.VISIBLE);
		v_title_center_TV.setVisibility(View.VISIBLE);
		v_title_center_TV.setText(getString(R.string.str_feedback));
		v_title_right_IV.setVisibility(View.VISIBLE);
		v_title_right_IV.setImageResource(R.drawable.title_ok);

		// 交互
		v_title_left_IV.setOnClickListener(this);
		v_title_right_IV.setOnClickListener(this);

		getPhone();
		
		initUI();
	}
	/**
	 * An empty stored string or a null parse result leaves phone empty.
	 */
	private void getPhone(){
		String userAllInfo = UserMsgSharedpreferences.getInstance().getUserDetailMsg();
		if(!TextUtils.isEmpty(userAllInfo)){
			UserDetailBean userDetailBean = new Gson().fromJson(userAllInfo, UserDetailBean.class);
			if(userDetailBean != null){
			 this.phone  =userDetailBean.phone;
			}
		}
	}
	
	public static void launchActivity(Activity activity) {
		Intent intent = new Intent(activity, TabMyResponseActivity.class);
		activity.startActivity(intent);
	}
	//上传内容以及联系方式到服务器
	private void getNetHelp(final String content , final String information){
		// These are recorded before sending, so a second tap with the same content is rejected
		// even while this request is in flight.
		mContent = content;
		mContact = information;
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("content", content);
		hashMap.put(phone_QQ_email, information);
		noHttpRequest.postStringRequest("https://api.app.example/v3/feedback", hashMap, HttpProgressDialog.createDialog(TabMyResponseActivity.this), new NoHttpRequest.HttpResult() {
			
			@Override
			public void responseSuccess(String renponseStr) {
				// Only a reply with ok set shows the success toast and closes; otherwise the
				// screen stays open and mContent still blocks the same text.
				BaseBean baseBean  = gson.fromJson(renponseStr, BaseBean.class);
				if(baseBean!=null && baseBean.ok){
					Toast.makeText(TabMyResponseActivity.this, R.string.str_response_success, Toast.LENGTH_SHORT).show();
					finish();
				}
			}
			
			@Override
			public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
				// Clearing mContent lets the same content be sent again after a failure.
				mContent = null;
			}
		});
		
	}
	@Override
	public void onBackPressed() {
		// 返回键是否提示删除数据
		String contentb = this.mEditContent.getText().toString().trim();
		// Only non-empty trimmed content prompts. The cancel button only dismisses the dialog, and
		// the confirm button dismisses it and finishes.
		if (contentb.length() > 0) {// 增加是否退出提示，判定条件
			DialogUtil.showTipExitDialog(TabMyResponseActivity.this,getResources().getString(R.string.str_sure_response_fail),
					new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 取消退出
					DialogUtil.dismissDialogWithoutLimit();
				}
			}, getResources().getString(R.string.str_cancel),
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 确认退出
					DialogUtil.dismissDialog();
					finish();
				}
			}, getResources().getString(R.string.str_pwd_ok));
		} else {
			// 无数据点击返回键把提示框取消掉
			DialogUtil.dismissDialog();
			finish();
		}
	}

	private void initUI() {
		manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
		mEditContent = (MyEditTextForTypefaceZH) this.findViewById(R.id.v_responseEdit_tv);
		image_phone_BT = (ImageView) findViewById(R.id.image_phone_BT);
		inage_QQ_BT = (ImageView) findViewById(R.id.inage_QQ_BT);
		image_email_BT = (ImageView) findViewById(R.id.image_email_BT);
		contact_information_ET = (MyEditTextForTypefaceZH) findViewById(R.id.contact_information_ET);
		
		// Phone mode is the starting mode, so a known phone number is filled in at start under the
		// phone hint.
		if(!UtilMethod.isNull(phone)){
			contact_information_ET.setText(phone);
		}
		
		contact_information_ET.setHint(R.string.str_phone_respons);

		image_phone_BT.setOnClickListener(this);
		inage_QQ_BT.setOnClickListener(this);
		image_email_BT.setOnClickListener(this);
	}

	private boolean infoIsOk(String content) {
		boolean flag = false;
		if (TextUtils.isEmpty(content)) {// 判断意见内容是否为null
			Toast.makeText(TabMyResponseActivity.this, R.string.str_response_toast_content, Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * An empty contact shows a toast, forces the keyboard open and focuses the contact field.
	 */
	private boolean infoIsOkPhone(String content) {
		boolean flag = false;
		if (TextUtils.isEmpty(content)) {// 判断联系方式是否为空
			Toast.makeText(this, R.string.str_phone_QQ_email, Toast.LENGTH_SHORT).show();
			inputMethodManagerShow();
			contact_information_ET.requestFocus();
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * The check is on length only: "12345678901" (11 characters) is sent, while "1234567890" (10)
	 * shows the phone toast. Digits are enforced by the input type set in phone mode.
	 */
	public void phoneFormat(String content , String information){//判断手机格式
		if(information.length()==11){
			getNetHelp(content, information);
		}else{
			Toast.makeText(TabMyResponseActivity.this, R.string.str_phone , Toast.LENGTH_SHORT).show();
		}
	}

	public void eMailFormat(String content , String information){//检查邮箱的格式
		if(emailFormat(information)){
			getNetHelp(content, information);
		}else{
			Toast.makeText(TabMyResponseActivity.this, R.string.str_email , Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * QQ mode has no format check beyond being non-empty; the field's filter and input type limit
	 * it to digits and 20 characters.
	 */
	public void QQFormat(String content , String information){//判断QQ格式
		getNetHelp(content, information);
	}
	/*
	 * 触屏事件，收转键盘
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch down that reaches the activity hides the soft keyboard for whichever view has
		// focus.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.v_title_left_IV:
			onBackPressed();
			break;
		case R.id.v_title_right_IV:
			String content = mEditContent.getText().toString().trim();
			String information = contact_information_ET.getText().toString().trim();
			// Content equal to the last submission is rejected while an earlier attempt is
			// recorded, whatever contact is entered.
			if(mContent!=null &&mContact!=null){
				if(content.equals(mContent)){
					Toast.makeText(this, R.string.str_response_toast_repeat , Toast.LENGTH_SHORT).show();
					break;
				}
			}
			// The checks stop at the first failure, so a missing contact is never format-checked.
			if (infoIsOk(content)&&infoIsOkPhone(information)) {
				if(phone_QQ_email.equals("phone")){
					phoneFormat(content, information);
				}else if(phone_QQ_email.equals("qq")){
					QQFormat(content, information);
				}else if(phone_QQ_email.equals("email")){
					eMailFormat(content, information);
				}
			}
			break;
		case R.id.image_phone_BT:
			phone_QQ_email = "phone";
			inputMethodManager();
			setBackground(R.drawable.feedback_phone_dwn, R.drawable.feedback_qq_nor, R.drawable.feedback_mail_nor);
			//设置输入框设置最多输入11个
			contact_information_ET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
			contact_information_ET.setInputType(InputType.TYPE_CLASS_NUMBER);
			
			if(!UtilMethod.isNull(phone)){
				contact_information_ET.setText(phone);
			}else{
				contact_information_ET.setText("");
				contact_information_ET.setHint(R.string.str_phone_respons);
			}
			break;
		case R.id.inage_QQ_BT:
			phone_QQ_email = "qq";
			inputMethodManager();
			setBackground(R.drawable.feedback_phone_nor, R.drawable.feedback_qq_dow, R.drawable.feedback_mail_nor);
			// QQ mode allows up to 20 digits and clears any previous entry.
			contact_information_ET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
			contact_information_ET.setInputType(InputType.TYPE_CLASS_NUMBER);
			contact_information_ET.setText("");
			contact_information_ET.setHint(R.string.str_QQ_respons);
			break;
		case R.id.image_email_BT:
			phone_QQ_email = "email";
			inputMethodManager();
			setBackground(R.drawable.feedback_phone_nor, R.drawable.feedback_qq_nor, R.drawable.feedback_mail_dwn);
			// Email mode allows 50 characters with the email-address keyboard variant.
			contact_information_ET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
			contact_information_ET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			contact_information_ET.setText("");
			contact_information_ET.setHint(R.string.str_email_respons);
			break;
		default:
			break;
		}
	}
	@SuppressLint("ResourceAsColor")
	private void setBackground(int id1,int id2,int id3){
		image_phone_BT.setImageResource(id1);
		inage_QQ_BT.setImageResource(id2);
		image_email_BT.setImageResource(id3);
	}
	private void inputMethodManager(){
		InputMethodManager imm =(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(contact_information_ET.getWindowToken(), 0);//强制隐藏键盘
	}
	private void inputMethodManagerShow(){
		//强制弹出键盘
		InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(contact_information_ET, InputMethodManager.SHOW_FORCED);
	}
	
	public  boolean emailFormat(String email) { //验证是否是邮箱格式
		boolean tag = true;
		final String pattern1 = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		final Pattern pattern = Pattern.compile(pattern1);
		final Matcher mat = pattern.matcher(email);
		if (!mat.matches()) {
			tag = false;
		}
		return tag;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.noHttpRequest.cancelRequest();
	}


	
	
}
