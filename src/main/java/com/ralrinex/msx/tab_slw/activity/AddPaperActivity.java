/*
 * Lets the user type a paper number and, on the keyboard's send action or Enter, asks the
 * exercise-info service about that paper, then picks one of several outcomes from the reply. A
 * parsed reply opens HomeWorkExerciseActivity when the paper is unlocked. If the user is not
 * logged in, it shows a locked-resource toast. Otherwise it asks the collection service whether
 * the paper is collected; an uncollected paper gets a dialog whose confirm button collects it. The
 * field mPaperId carries the paper id from the first reply to that later confirm button, so the
 * info request must finish before collecting.
 */
package com.ralrinex.msx.tab_slw.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_slw.fragment.BooksModuleFragment;
import com.ralrinex.msx.tab_yjy.activity.HomeWorkExerciseActivity;
import com.ralrinex.msx.tab_yjy.bean.ExerciseBean;
import com.ralrinex.msx.util.Bean.BaseBean;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.DialogUtil;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;
import com.ralrinex.msx.util.view_for_myfont.MyEditTextForTypefaceZH;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.util.HashMap;

/**
 * 添加试卷
 */
public class AddPaperActivity extends BaseActivity implements View.OnClickListener{

	private MyEditTextForTypefaceZH search_marking_easy_et;
	private MyTextViewForTypefaceZH v_title_center_TV;
	private ImageView v_title_left_IV;
	/**
	 * One request helper, shared by the info, collection-check and collect calls.
	 */
	NoHttpRequest noHttpRequest=new NoHttpRequest();
	/**
	 * Set on every info reply: the paper id when parsing gives a bean, null when it does not; read
	 * later by the collect confirm button.
	 */
	String mPaperId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addpaper);
		// initListen attaches listeners to views found here, so initView must run first.
		initView();
		initListen();
	}

	private void initView() {
		search_marking_easy_et = (MyEditTextForTypefaceZH)findViewById(R.id.search_marking_easy_et);
		v_title_left_IV=(ImageView)findViewById(R.id.v_title_left_IV);
		v_title_center_TV=(MyTextViewForTypefaceZH)findViewById(R.id.v_title_center_TV);
		v_title_center_TV.setText("添加试卷");
	}

	private void initListen() {
		v_title_left_IV.setOnClickListener(this);
		// 输入框键盘动作键或回车键的点击事件
		search_marking_easy_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId,KeyEvent event) {
				boolean handled = false;
				// The soft-keyboard send action arrives with a null event, while a hardware Enter
				// arrives as key events with IME_ACTION_UNSPECIFIED, so both cases are accepted.
				if (actionId == EditorInfo.IME_ACTION_SEND|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					// 软键盘动作键没有按键事件时按抬起处理
					switch (event != null ? event.getAction() : KeyEvent.ACTION_UP) {
					case KeyEvent.ACTION_UP: // 按键抬起时开始搜索
						String mCode = search_marking_easy_et.getText().toString();
						// Only the exact empty string is skipped; text made only of spaces is
						// still sent as the paper number.
						if (!"".equals(mCode)) {
							requestAddPaperHttp(mCode);
						}
						break;
					case KeyEvent.ACTION_DOWN: // 按下未抬起时不处理
						break;
					default:
						break;
					}
					// Returns true for down and up alike, so the editor does not handle the Enter
					// key itself; other actions return false.
					handled = true;
				}
				return handled;
			}
		});
		
	}
	
	
	/**
	 * 请求网络获取试卷信息
	 */
	private void requestAddPaperHttp(final String mCode){
		HashMap<String, String> hashRequest = new HashMap<>();
		// The same "3" is passed as the first argument to HomeWorkExerciseActivity.launchActivity
		// below.
		hashRequest.put("datatype", "3");
		hashRequest.put("paperNumber", mCode);
		noHttpRequest.postStringRequest("https://api.booknet.example/booknet/exercise/get-exercise-info",hashRequest,
				HttpProgressDialog.createDialog(this),new NoHttpRequest.HttpResult() {
			@Override
			public void responseSuccess(String renponseStr) {
				ExerciseBean exerciseBean=gson.fromJson(renponseStr, ExerciseBean.class);
				if(exerciseBean!=null){
					// Stored before any branch, so the dialog in checkIsCollect can later collect
					// this paper.
					mPaperId=exerciseBean.paperId;
					//判断登录
					boolean isLogin =!UtilMethod.isNull(AppMsgSharedpreferences.getInstance().getUserID());
					if (!isLogin) {// 未登录时给出提示
						// A logged-out user gets the same locked message as the other failure
						// paths, without any request to the collection service.
						ToastUtil.showToast(getApplicationContext(), "该资源已被老师锁定，当前不能查看");
					}else{
						//判断是否可以使用
						if(exerciseBean.isUnlocked){
							//已解锁，跳转
							HomeWorkExerciseActivity.launchActivity(AddPaperActivity.this, "3", mCode,exerciseBean);
						}else{
							// A locked paper does not open; whether it is collected decides which
							// message the user sees.
							checkIsCollect(exerciseBean.paperId);
						}
					}
				}else{
					// Cleared so an earlier paper's id can't be collected by mistake.
					mPaperId=null;
					ToastUtil.showToast(getApplicationContext(), "不支持此试卷编号搜索，请输入正确的试卷编号");
				}
			}

			@Override
			public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
				// Request failures show the server's error text instead of the locked message.
				ToastUtil.showToast(AddPaperActivity.this, errorBean.errorMsg);
			}
		});
	}
	
	/**
	 * 判断该试卷是否被收藏
	 */
	private void checkIsCollect(String exerID){
		HashMap<String, Object> hashRequest = new HashMap<>();
		hashRequest.put("exerciseId", exerID);
		noHttpRequest.postFileOrStringRequest("https://api.booknet.example/booknet/exercise/check-exercise-collected",hashRequest,
				HttpProgressDialog.createDialog(this),new NoHttpRequest.HttpResult() {
			@Override
			public void responseSuccess(String renponseStr) {
				IsCollectBean collectBean=gson.fromJson(renponseStr, IsCollectBean.class);
				// Only "0" and "1" lead anywhere; any other value does nothing.
				if(collectBean.collected.equals("0")){
					// The first listener is paired with the cancel label and only closes the
					// dialog; the second is paired with the OK label and also collects.
					DialogUtil.showTipExitDialog(AddPaperActivity.this, getResources()
							.getString(R.string.str_resources_locked_iscollect), 
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									DialogUtil.dismissDialog();
								}
							},
							getResources().getString(R.string.str_cancel), 
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									DialogUtil.dismissDialog();
									// Uses the field set by the info reply, not exerID, though the
									// flow from requestAddPaperHttp gives both the same value.
									setCollectState(mPaperId, "1");//收藏
								}
							},
							getResources().getString(R.string.str_pwd_ok));
				}else if(collectBean.collected.equals("1")){
					// Already collected but still locked, so there is nothing to open.
					ToastUtil.showToast(getApplicationContext(), "该资源已被老师锁定，当前不能查看");
				}
			}

			@Override
			public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
				ToastUtil.showToast(getApplicationContext(),"该资源已被老师锁定，当前不能查看");
			}
		});
	}
	/**
	 * 设置是否收藏该试卷
	 */
	private void setCollectState(String exerID,String state){
		HashMap<String, Object> hashRequest = new HashMap<>();
		hashRequest.put("exerciseId", exerID);
		hashRequest.put("collectType", state);
		noHttpRequest.postFileOrStringRequest("https://api.booknet.example/booknet/exercise/collect-exercise",hashRequest,
				HttpProgressDialog.createDialog(this),new NoHttpRequest.HttpResult() {
			@Override
			public void responseSuccess(String renponseStr) {
				// Static flag shared with BooksModuleFragment; only set to true here, never reset.
				BooksModuleFragment.mCollectedState=true;
				ToastDialog.getInstance(AddPaperActivity.this).show("收藏成功");
			}

			@Override
			public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
				// A failed collect shows the locked message, not a collect-specific error.
				ToastUtil.showToast(getApplicationContext(), "该资源已被老师锁定，当前不能查看");
			}
		});
	}

	
	/**
	 * 跳转到该界面
	 */
	public static void launchActivity(Context mContext){
		// No extras are added; the activity reads nothing from its intent.
		Intent mIntent = new Intent(mContext, AddPaperActivity.class);
		mContext.startActivity(mIntent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.v_title_left_IV:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 判断资源是否收藏
	 */
	private class IsCollectBean extends BaseBean{
		public String systemExercise;
		/**
		 * Compared against "0" (not collected) and "1" (collected) in checkIsCollect.
		 */
		public String collected;
	}
}
