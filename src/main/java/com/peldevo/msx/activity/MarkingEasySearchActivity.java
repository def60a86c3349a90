/*
 * Lets the user type a search key, posts it to the paper search endpoint, and opens a follow-up
 * screen that depends on the state in the reply. onClick checks the network and the text, then
 * calls executeRequest. The reply goes to responseListener(1). There, responseIs checks the "ok"
 * flag and shows the animated error icon on failure. On success it parses a MarkingEasySearchBean
 * and opens MarkingEasySearchResultActivity, MarkingActivity or MarkingResultActivity. Editing the
 * key hides the error icon again, so the icon only reflects the last failed search.
 */
package com.peldevo.msx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.ErrorBean;
import com.peldevo.msx.bean.MarkingEasySearchBean;
import com.peldevo.msx.core.ToastManager;
import com.peldevo.msx.util.NetUtil;
import com.peldevo.msx.util.UtilMethod;
import com.peldevo.volley.data.ApiParams;
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MarkingEasySearchActivity extends Base1Activity implements
		View.OnClickListener {
	private EditText search_marking_easy_et;
	private Button search_bt;
	private ImageView edit_error;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_markingeasysearchedittext);
		initFLTitleView(R.drawable.reg_fanhui, false, 0, getResources()
				.getString(R.string.search_paper), 0, this);
		search_marking_easy_et = (EditText) findViewById(R.id.search_marking_easy_et);
		search_bt = (Button) findViewById(R.id.search_bt);
		edit_error = (ImageView) findViewById(R.id.edit_error);
		search_bt.setOnClickListener(this);
		// Any edit clears an error icon that is still showing; the other two callbacks stay empty
		// because only the change itself matters.
		search_marking_easy_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				edit_error.setVisibility(View.GONE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Encryption is switched on before the page-start and resume calls; onPause repeats the
		// same setup before the matching page-end and pause calls.
		AnalyticsConfig.enableEncrypt(true);
		MobclickAgent.onPageStart("MarkingEasySearchActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsConfig.enableEncrypt(true);
		MobclickAgent.onPageEnd("MarkingEasySearchActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * Starts this screen with no extras, since the search key comes from the text field.
	 */
	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, MarkingEasySearchActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_iv:
			onBackPressed();
			break;
		case R.id.search_bt:
			// The search only proceeds when NetUtil.netIsAble returns zero or more; otherwise this
			// click does nothing.
			if (NetUtil.netIsAble(this) >= 0) {
				// Declared final so the anonymous request's getParams can read it when Volley
				// later builds the POST body.
				final String search = search_marking_easy_et.getText()
						.toString();
				// A key that UtilMethod.isNull rejects shows the papereasy_null toast and sends no
				// request.
				if (!UtilMethod.isNull(search)) {
					// The reply is handled by responseListener(1), where 1 selects the search
					// branch of its switch.
					executeRequest(
							new StringRequest(
									Request.Method.POST,
									addUrlCommonParams("http://api.papers.example/yjy/paper/search"),
									responseListener(1),
									errorListener()) {
								@Override
								protected Map<String, String> getParams() {
									// The key travels as the form field "key" in the POST body,
									// not in the URL.
									return new ApiParams().with("key", search);
								}
							}, true);
				} else {
					Toast.makeText(this, R.string.papereasy_null,
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	/**
	 * Returns true only when the reply is non-empty JSON whose "ok" field is true. An empty reply
	 * shows the server-failure toast. A false "ok" makes edit_error visible and runs its
	 * animation. A reply without "ok" makes getBoolean throw JSONException, which ends at the
	 * final return.
	 */
	protected boolean responseIs(String response) {
		Log.d("request", "通信请求返回：" + response);
		try {
			if (UtilMethod.isNull(response)) {
				ToastManager.getInstance(getApplicationContext()).show(
						R.string.toast_server_fail);
				return false;
			} else {
				JSONObject jso = new JSONObject(response);
				if (jso.getBoolean("ok")) {
					return true;
				} else {
					ErrorBean error = gson.fromJson(response, ErrorBean.class);
					if (!UtilMethod.isNull(error.errorMsg)) {
						edit_error.setVisibility(View.VISIBLE);
						setImageResource(edit_error);
						return false;
					} else {
						edit_error.setVisibility(View.VISIBLE);
						setImageResource(edit_error);
						return false;
					}
				}
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only when parsing threw, so the caller does not parse the reply as a result.
		return false;
	}

	/**
	 * Builds the Volley success callback. requestType picks how a good reply is handled; only 1
	 * has a case, so any other value just dismisses the dialog.
	 */
	private Response.Listener<String> responseListener(final int requestType) {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The dialog is closed before any check, so it also goes away when responseIs
				// rejects the reply.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (responseIs(response)) {
					switch (requestType) {
					case 1:
						MarkingEasySearchBean value = gson.fromJson(response,
								MarkingEasySearchBean.class);
						if (value != null) {
							// readState "0" opens the result preview. readState "1" with
							// completeState "0" opens MarkingActivity for paperID, and with
							// completeState "1" opens MarkingResultActivity for completeReportID.
							// Any other combination opens nothing.
							if (value.readState.equals("0")) { // 未批阅
								MarkingEasySearchResultActivity.launch(
										MarkingEasySearchActivity.this, value);
							} else if (value.readState.equals("1")) {
								if (value.completeState.equals("0")) {
									MarkingActivity.launchActivity(
											MarkingEasySearchActivity.this,
											null, value.paperID);
								} else if (value.completeState.equals("1")) {
									MarkingResultActivity.launchActivity(
											MarkingEasySearchActivity.this,
											null, value.completeReportID);
								}
							}
						}
						// This screen closes after every accepted type-1 reply, even when the bean
						// was null or no other screen was opened.
						MarkingEasySearchActivity.this.finish();
						break;
					}
				}
			}
		};
	}

	/**
	 * Loads the man_run animation with setFillAfter(true), so the icon keeps the animation's final
	 * state instead of snapping back.
	 */
	private void setImageResource(ImageView error_image) {
		Animation mAnimation = AnimationUtils.loadAnimation(this,
				R.anim.man_run);
		mAnimation.setFillAfter(true);
		error_image.startAnimation(mAnimation);

	}
}
