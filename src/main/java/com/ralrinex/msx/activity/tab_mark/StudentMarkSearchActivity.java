/*
 * Searches for a paper by a typed or scanned key and opens the matching screen. An editor action
 * on the field, or a scanner result, posts the key to the search endpoint. The listener parses a
 * StudentMarkSearchBean and uses its readState and completeState to open the search result page,
 * the answer screen or the marking result, then closes this screen. A rejected response instead
 * shows the edit_error icon, which the text watcher hides again on the next edit.
 */
package com.ralrinex.msx.activity.tab_mark;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.activity.tab_mark.bean.StudentMarkSearchBean;
import com.ralrinex.msx.activity.tab_my.TabMySweepActivity;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.volley.ApiParams;

import java.util.Map;

public class StudentMarkSearchActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView search_bt;//扫描
	private  EditText search_marking_easy_et;//编号
	/**
	 * Error icon; shown when a search is rejected and hidden on any text change.
	 */
	private ImageView edit_error;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_mark_search);
		initTitle(R.drawable.title_back,
				R.string.str_search_paper
				, -1, this);
		search_marking_easy_et = (EditText) findViewById(R.id.search_marking_easy_et);
		search_bt = (ImageView) findViewById(R.id.search_bt);
		
		edit_error = (ImageView) findViewById(R.id.edit_error);
		
		search_bt.setOnClickListener(this);
		search_marking_easy_et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Hiding the error on each change keeps it from lingering over a corrected key.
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
		search_marking_easy_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
				// The key is read when the action fires and captured as final for getParams; an
				// empty key sends nothing.
				final String  search = search_marking_easy_et.getText().toString();
				if(!UtilMethod.isNull(search)){
					executeRequest(
							new StringRequest(Request.Method.POST,
									addUrlCommonParams("https://api.paper-app.example/yjy/paper/search"),
									responseListener(1), errorListener()) {
								@Override
								protected Map<String, String> getParams() {
									return new ApiParams().with("key", search);
								}
							}, true);
				}
				// Returning false leaves the action unconsumed, so the keyboard's default handling
				// still runs.
				return false;
			}
		});
	}

	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, StudentMarkSearchActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_bt://扫描
			// Opens the scanner with request code 1, the code onActivityResult handles.
			TabMySweepActivity.launch(activity, "from", 1);
			break;
		case R.id.v_title_left_IV:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// When no Intent comes back, nothing happens.
			if(null != data){
				final String  search = data.getStringExtra("result");
				// The scanned text is put into the field before searching, so the user sees the
				// key used; an empty result gives a toast instead of a request.
				search_marking_easy_et.setText(search);
				if(!UtilMethod.isNull(search)){
					executeRequest(
							new StringRequest(Request.Method.POST,
									addUrlCommonParams("https://api.paper-app.example/yjy/paper/search"),
									responseListener(1), errorListener()) {
								@Override
								protected Map<String, String> getParams() {
									return new ApiParams().with("key", search);
								}
							}, true);
				}else{
					Toast.makeText(this, R.string.str_papereasy_null, Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}

	private Response.Listener<String> responseListener(final int i) {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// i selects the handler; both search paths pass 1.
				switch (i) {
				case 1:
					if (responseIsTrue(response, false)) {
						StudentMarkSearchBean searchBean = gson.fromJson(response, StudentMarkSearchBean.class);
						if(null != searchBean){
							// readState "0" opens the search result page with "1". readState "1"
							// opens the answer screen by paperID when completeState is "0", or the
							// stored report by completeReportID when it is "1".
							if(searchBean.readState.equals("0")){
								StudentMarkSearchResultActivity.launch(StudentMarkSearchActivity.this, searchBean, "1");
							}else if(searchBean.readState.equals("1")){
								if(searchBean.completeState.equals("0")){
									//进入答题界面
									StudentMarkActivity.launchActivity(StudentMarkSearchActivity.this,null,searchBean.paperID);
								}else if(searchBean.completeState.equals("1")){
									//进入批改结果界面
									StudentMarkResultActivity.launchActivity(StudentMarkSearchActivity.this,null,searchBean.completeReportID);
								}
							}
						}
						// Any accepted response closes this screen, including states that match no
						// branch.
						finish();
					} else {
						edit_error.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}
			}
		};
	}
	
	private void setImageResource(ImageView error_image) {
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.man_run);
		anim.setFillAfter(true);// 动画结束后保持最后的状态，否则会回到初始状态。
		error_image.startAnimation(anim);
	}
	
}
