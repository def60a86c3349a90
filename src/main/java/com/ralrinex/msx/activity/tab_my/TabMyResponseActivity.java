/*
 * Collects a feedback message plus a contact detail and posts both to a feedback endpoint. On
 * creation it reads the first stored user-detail record so a phone number can prefill the contact
 * field. The field phone_QQ_email holds the chosen contact type ("phone", "qq" or "email").
 * Tapping a contact icon changes that type and reconfigures the contact field. Tapping the title's
 * right button checks the content and contact, then routes by that type to a per-type check that
 * ends in executeRequest. A response that passes responseIsTrue with its ok flag set shows a toast
 * and closes the screen.
 */
package com.ralrinex.msx.activity.tab_my;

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
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.google.gson.Gson;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.activity.bean.BaseBean;
import com.ralrinex.msx.activity.bean.UserDetailBean;
import com.ralrinex.msx.db.bean.UserDetailStr_DB;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.view.dialog.DialogUtil;
import com.ralrinex.msx.view.type_face.MyEditTextForTypefaceZH;
import com.ralrinex.msx.volley.ApiParams;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 意见反馈页面
 */
public class TabMyResponseActivity extends BaseActivity implements View.OnClickListener {
	private MyEditTextForTypefaceZH mEditContent;// 意见反馈输入框
	private InputMethodManager manager;
	private ImageView image_phone_BT;// phone
	private ImageView inage_QQ_BT;// QQ
	private ImageView image_email_BT;// email
	private MyEditTextForTypefaceZH contact_information_ET;// 联系方式

	private String mContact;
	private String mContent;

	/**
	 * Phone number taken from the stored user detail. It stays empty when no record is stored or
	 * the JSON parses to null.
	 */
	private String phone = "";
	/**
	 * Current contact type, which onClick uses to pick a format check. It also becomes the POST
	 * parameter name for the contact value. It starts as "phone" to match the hint initUI sets.
	 */
	private String phone_QQ_email = "phone";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_my_response);
		initTitle(R.drawable.d_back, R.string.str_feedback, R.drawable.title_ok, this);
		// getPhone has to run before initUI, because initUI reads phone to prefill the contact
		// field.
		getPhone();
		initUI();
	}
	private void getPhone() {
		// Only the first stored row is used. Its str field is JSON that Gson parses into a
		// UserDetailBean.
		List<UserDetailStr_DB> userDetailBean = fd.findAll(UserDetailStr_DB.class);
		if (userDetailBean != null && userDetailBean.size() > 0) {
			UserDetailStr_DB tabErrorTopicStr_DB = userDetailBean.get(0);
			UserDetailBean userDetailBean_DB = new Gson().fromJson(tabErrorTopicStr_DB.str, UserDetailBean.class);
			if (userDetailBean_DB != null) {
				phone = userDetailBean_DB.phone;
			}
		}
	}
	/**
	 * 启动TabMyResponseActivity
	 * 
	 * @param activity
	 */
	public static void launchActivity(Activity activity) {
		Intent intent = new Intent(activity, TabMyResponseActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * 返回接口监听
	 * 
	 * @return
	 */
	private Response.Listener<String> responseListener() {
		return new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// The progress dialog is dismissed before the response is checked, so it closes
				// even when the reply is rejected.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// The screen shows success and closes only when responseIsTrue passes and ok is
				// true. In every other case it stays open with the typed text intact.
				if (responseIsTrue(response)) {
					BaseBean baseBean = gson.fromJson(response, BaseBean.class);
					if (baseBean != null) {
						if (baseBean.ok) {
							Toast.makeText(TabMyResponseActivity.this, R.string.str_response_success,
									Toast.LENGTH_SHORT).show();
							finish();
						}
					}
				}
			}
		};
	}

	@Override
	public void onBackPressed() {
		// The trimmed length decides what happens. Non-blank feedback asks for confirmation before
		// leaving, while blank or whitespace-only feedback closes at once.
		String contentb = mEditContent.getText().toString().trim();

		if (contentb.length() > 0) {
			// The first listener only dismisses the dialog and keeps the screen open. The second
			// dismisses it and finishes the activity, which discards the typed feedback.
			DialogUtil.showTipExitDialog(this, getResources().getString(R.string.str_sure_response_fail),
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							DialogUtil.dismissDialogWithoutLimit();
						}
					}, getResources().getString(R.string.str_cancel), new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							DialogUtil.dismissDialog();
							TabMyResponseActivity.this.finish();
						}
					}, getResources().getString(R.string.str_pwd_ok));
		} else {
			DialogUtil.dismissDialog();
			finish();
		}
	}

	private void initUI() {
		manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		mEditContent = (MyEditTextForTypefaceZH) findViewById(R.id.v_responseEdit_tv);
		image_phone_BT = (ImageView) findViewById(R.id.image_phone_BT);
		inage_QQ_BT = (ImageView) findViewById(R.id.inage_QQ_BT);
		image_email_BT = (ImageView) findViewById(R.id.image_email_BT);
		contact_information_ET = (MyEditTextForTypefaceZH) findViewById(R.id.contact_information_ET);
		if (!UtilMethod.isNull(phone)) {
			contact_information_ET.setText(phone);
		}
		// The phone hint is set even when a number was prefilled, because the initial contact type
		// is "phone".
		contact_information_ET.setHint(R.string.str_phone_respons);
		image_phone_BT.setOnClickListener(this);
		inage_QQ_BT.setOnClickListener(this);
		image_email_BT.setOnClickListener(this);
	}

	/**
	 * 判断输入的意见反馈内容是否符合规定
	 * @param content  意见内容
	 * @return 
	 */
	private boolean infoIsOk(String content) {
		// Returns true for any non-empty string. Callers pass trimmed text, so whitespace-only
		// content fails and shows the content toast.
		boolean tag = false;
		if (!TextUtils.isEmpty(content)) {
			tag = true;
		} else {
			Toast.makeText(TabMyResponseActivity.this, R.string.str_response_toast_content, Toast.LENGTH_SHORT).show();
		}
		return tag;
	}

	/**
	 * 判断输入的联系方式是否符合规定
	 * @param content 联系方式
	 * @return 
	 */
	private boolean infoIsOkPhone(String content) {
		boolean tag = false;
		if (!TextUtils.isEmpty(content)) {
			tag = true;
		} else {
			Toast.makeText(TabMyResponseActivity.this, R.string.str_phone_QQ_email, Toast.LENGTH_SHORT).show();
			// When the contact is empty, the keyboard is shown and the contact field is focused so
			// the user can type it straight away.
			inputMethodManagerShow();
			contact_information_ET.requestFocus();
		}
		return tag;
	}

	/**
	 * 联系方式为phone
	 * @param content 内容
	 * @param information 联系方式
	 */
	public void phoneFormat(String content, String information) {
		// Only the length is checked, and it must be exactly 11. For example, a 10-character entry
		// shows the phone toast and no request is sent.
		if (information.length() == 11) {
			executeRequest(content, information);
		} else {
			Toast.makeText(TabMyResponseActivity.this, R.string.str_phone, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 联系方式格式为EMail
	 * @param content 内容
	 * @param information 联系手段
	 */
	public void eMailFormat(String content, String information) {
		if (emailFormat(information)) {
			executeRequest(content, information);
		} else {
			Toast.makeText(TabMyResponseActivity.this, R.string.str_email, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 联系方式格式为QQ
	 * @param content 内容
	 * @param information 联系手段
	 */
	public void QQFormat(String content, String information) {
		// A QQ value needs nothing beyond the non-empty check in onClick before it is sent.
		executeRequest(content, information);
	}

	// 系统的拦截方法
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The Activity receives only touches that no view consumed. A press on such an area hides
		// the keyboard of the focused view, if it has a window.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 隐藏软键盘 表示点击了输入框外部区域
			boolean opp = getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null;
			if (opp) {
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 请求接口
	 * @param content 内容
	 * @param information 联系手段
	 */
	private void executeRequest(final String content, final String information) {
		// Volley calls getParams when it builds the request body. The contact value is keyed by
		// phone_QQ_email as it stands at that moment, giving "phone", "qq" or "email".
		executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.host.example/feedback"),
				responseListener(), errorListener()) {
			@Override
			protected Map<String, String> getParams() {
				return new ApiParams().with("content", content).with(phone_QQ_email, information);
			}
		}, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.v_title_right_IV:// 右上角确定按钮
			String content = mEditContent.getText().toString().trim();// 内容
			String information = contact_information_ET.getText().toString().trim();// 联系方式
			// A toast replaces the request when both mContent and mContact are non-null and the
			// trimmed content equals mContent.
			if (mContent != null && mContact != null && content.equals(mContent)) {
				Toast.makeText(TabMyResponseActivity.this, R.string.str_response_toast_repeat, Toast.LENGTH_SHORT)
						.show();
			} else {
				// The && short-circuits. When the content is empty, only the content toast appears
				// and the contact is not checked.
				if (infoIsOk(content) && infoIsOkPhone(information)) {// 如果内容和联系方式
					// A type matching none of the three strings sends nothing.
					if (phone_QQ_email.equals("phone")) {
						phoneFormat(content, information);// 电话 的方式联系
					} else if (phone_QQ_email.equals("qq")) {
						QQFormat(content, information);// QQ 的方式联系
					} else if (phone_QQ_email.equals("email")) {
						eMailFormat(content, information);// eMail 的方式
					}
				}
			}
			break;
		case R.id.v_title_left_IV:// 左上角返回按钮
			onBackPressed();
			break;
		case R.id.image_phone_BT:// phone的方式联系
			phone_QQ_email = "phone";
			inputMethodManager();
			setBackground(R.drawable.feedback_phone_dwn, R.drawable.feedback_qq_nor, R.drawable.feedback_mail_nor);
			// setFilters replaces any earlier filter. The cap of 11 matches the exact-length rule
			// in phoneFormat.
			contact_information_ET.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });// 电话11位
			contact_information_ET.setInputType(InputType.TYPE_CLASS_NUMBER);// 设置输入类型数字
			// The phone type restores the stored number when there is one. The QQ and email types
			// always clear the field.
			if (!UtilMethod.isNull(phone)) {
				contact_information_ET.setText(phone);
			} else {
				contact_information_ET.setText("");
				contact_information_ET.setHint(R.string.str_phone_respons);
			}
			break;
		case R.id.inage_QQ_BT:// QQ的方式联系
			phone_QQ_email = "qq";
			inputMethodManager();
			setBackground(R.drawable.feedback_phone_nor, R.drawable.feedback_qq_dow, R.drawable.feedback_mail_nor);
			contact_information_ET.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });// QQ20位

			contact_information_ET.setInputType(InputType.TYPE_CLASS_NUMBER);// 设置输入类型数字

			contact_information_ET.setText("");
			contact_information_ET.setHint(R.string.str_QQ_respons);
			break;
		case R.id.image_email_BT:// eMail的方式联系
			phone_QQ_email = "email";
			inputMethodManager();
			setBackground(R.drawable.feedback_phone_nor, R.drawable.feedback_qq_nor, R.drawable.feedback_mail_dwn);
			// Email allows up to 50 characters with an email keyboard. Its format is checked later
			// by emailFormat.
			contact_information_ET.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
			contact_information_ET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);// 设置输入邮箱类型
			contact_information_ET.setText("");
			contact_information_ET.setHint(R.string.str_email_respons);
			break;
		}
	}

	/**
	 * 设置按钮图片
	 * @param phone phone状态
	 * @param QQ  qq状态
	 * @param email email状态
	 */

	@SuppressLint("ResourceAsColor")
	private void setBackground(int phone, int QQ, int email) {
		// Each argument is a drawable id. Callers pass the pressed image for the selected type and
		// the normal image for the other two.
		image_phone_BT.setImageResource(phone);
		inage_QQ_BT.setImageResource(QQ);
		image_email_BT.setImageResource(email);
	}

	/**
	 * 关闭软键盘
	 */

	private void inputMethodManager() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden through the contact field's window token with no flags.
		imm.hideSoftInputFromWindow(contact_information_ET.getWindowToken(), 0); // 隐藏键盘
	}

	/**
	 * 唤起软键盘
	 */

	private void inputMethodManagerShow() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED opens the keyboard on the contact field even though the user did not tap it.
		imm.showSoftInput(contact_information_ET, InputMethodManager.SHOW_FORCED);
	}
/**
 * 判断邮箱格式
 * @param email  输入的邮箱地址
 * @return 
 */
	public boolean emailFormat(String email) {
		boolean tag = true;
		// The pattern is word characters, then "@", then one or more groups of word characters
		// each followed by any single character, then 2 to 3 lowercase letters.
		final String pattern1 = "\\w+@(\\w+.)+[a-z]{2,3}"; //自定义正则表达式
		final Pattern pattern = Pattern.compile(pattern1);

		final Matcher mat = pattern.matcher(email);

		if (!mat.find()) {
			tag = false;
		}
		return tag;

	}
}
