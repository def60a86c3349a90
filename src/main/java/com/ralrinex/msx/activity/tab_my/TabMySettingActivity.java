/*
 * Settings screen for the "my" tab: one onClick sends taps on the feedback, help, about,
 * check-update and logout rows to their handlers. Check-update POSTs the installed version code
 * with Volley. The reply either shows a "latest version" toast or an update dialog whose confirm
 * button opens a horizontal progress dialog and starts an APK download. The download callback
 * drives that dialog through mProgress, so progressDialog must run before downNewVersionApk. On
 * success the file goes to the package installer; logout clears settings and stored user rows,
 * saves one empty user record and finishes.
 */
package com.ralrinex.msx.activity.tab_my;

import com.ralrinex.msx.tab_set.activity.TabMyAboutActivity;
import com.ralrinex.msx.tab_set.activity.TabMyHelpActivity;
import com.ralrinex.msx.tab_set.activity.TabMyResponseActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.start.bean.CheckUpdateBean;
import com.ralrinex.msx.activity.bean.UserDetailBean;
import com.ralrinex.msx.activity.tab_syc_study.SyncStudyActivity;
import com.ralrinex.msx.db.bean.EasyErrorBookReaded_DB;
import com.ralrinex.msx.db.bean.TabErrorTopicStr_DB;
import com.ralrinex.msx.db.bean.TabSyncStudyEBookStr_DB;
import com.ralrinex.msx.db.bean.UserDetailStr_DB;
import com.ralrinex.msx.util.SharedPreferencesUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;
import com.ralrinex.msx.view.dialog.DialogUtil;
import com.ralrinex.msx.volley.ApiParams;

import java.io.File;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * tab-我的设置界面
 * 
 */
public class TabMySettingActivity extends BaseActivity implements OnClickListener {
	private RelativeLayout v_feedback_RL, v_help_RL, v_aboutmsx_RL,
			v_chectupdate_RL;
	private Button v_btn_logout;
	private TextView v_version_tv;
	/**
	 * Assigned only in progressDialog, when the user confirms an update, and read by the download
	 * callback; it stays null until the first confirmed update.
	 */
	private ProgressDialog mProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_my_setting);

		this.initTitle_1(R.drawable.d_back, R.string.str_setting, 0, this);
		initUI();
	}

	private void initUI() {
		v_feedback_RL = (RelativeLayout) findViewById(R.id.v_feedback_RL);
		v_help_RL = (RelativeLayout) findViewById(R.id.v_help_RL);
		v_aboutmsx_RL = (RelativeLayout) findViewById(R.id.v_aboutmsx_RL);
		v_chectupdate_RL = (RelativeLayout) findViewById(R.id.v_chectupdate_RL);
		v_btn_logout = (Button) findViewById(R.id.v_btn_logout);
		v_version_tv = (TextView) findViewById(R.id.v_version_tv);

		v_feedback_RL.setOnClickListener(this);
		v_help_RL.setOnClickListener(this);
		v_aboutmsx_RL.setOnClickListener(this);
		v_chectupdate_RL.setOnClickListener(this);
		v_btn_logout.setOnClickListener(this);
		// getVersionMsg returns an array: element 1 is shown here as the version name, while
		// element 0 is sent as versionCode in the update request.
		v_version_tv.setText("V " + UtilMethod.getVersionMsg(getApplication())[1]);

		// The logout button is shown only when the stored "s_is_login" setting is not "0"; a
		// missing setting falls back to "0", so the button stays hidden.
		v_btn_logout.setVisibility(SharedPreferencesUtil.getSetting(
				getApplication(), "s_is_login",
				"0").equals("0") ? View.GONE
				: View.VISIBLE);
	}

	public static void launchActivity(Activity activity) {
		Intent intent = new Intent(activity, TabMySettingActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.v_feedback_RL:
			TabMyResponseActivity.launchActivity(this);
			break;
		case R.id.v_help_RL:
			TabMyHelpActivity.launchActivity(this);
			break;
		case R.id.v_aboutmsx_RL:
			TabMyAboutActivity.launchActivity(this);
			break;
		case R.id.v_chectupdate_RL:
			// The anonymous subclass overrides getParams so Volley sends versionCode as a form
			// field of the POST body; the reply is handled by responseListener.
			StringRequest req_null = new StringRequest(Request.Method.POST,
					addUrlCommonParams("https://api.sample.example/checkupdate"),
					responseListener(), errorListener()) {
				@Override
				protected Map<String, String> getParams() {
					return new ApiParams()
							.with("versionCode",
									UtilMethod.getVersionMsg(getApplication())[0] + "");
				};
			};
			executeRequest(req_null, true);
			break;
		case R.id.v_btn_logout:
			// The first listener goes with the cancel label and only closes the dialog; the second
			// goes with the confirm label and runs the logout.
			DialogUtil.showTipExitDialog(this, getResources().getString(R.string.str_islogout), new OnClickListener() {	
				@Override
				public void onClick(View v) {
					DialogUtil.dismissDialogWithoutLimit();	
				}
			}, getResources().getString(R.string.str_cancel), new OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogUtil.dismissDialog();
					SharedPreferencesUtil.clearSetting(activity);
					AppMsgSharedpreferences.getInstance().clearSetting();

					//	退出时删除数据库用户数据
					fd.deleteAll(UserDetailStr_DB.class);
					fd.deleteAll(EasyErrorBookReaded_DB.class);
					fd.deleteAll(TabErrorTopicStr_DB.class);
					fd.deleteAll(TabSyncStudyEBookStr_DB.class);
					//同步学习中第一次进来为true
					SyncStudyActivity.mFirstIn = true;

					//	退出后删除数据库用户信息
					UserDetailBean bean = new UserDetailBean();    	
					// The user rows are deleted before this record is saved, so the record written
					// here holds a default UserDetailBean serialized to JSON.
					UserDetailStr_DB bean_db = new UserDetailStr_DB();
					bean_db.setStr(gson.toJson(bean));
					fd.save(bean_db);	//	保存到数据库

					// All three removals share one try, so an exception from any of them is
					// swallowed and skips the ones after it, but finish() below still runs.
					try{
						platFromSina.removeAccount();
						platFromWeiChat.removeAccount();
						mTencent.logout(activity);
					}catch(Exception e ){}
					finish();
				}
			}, getResources().getString(R.string.str_pwd_ok));
			break;
		case R.id.v_title_left_IV:
			onBackPressed();
			break;
		}
	}

	private Response.Listener<String> responseListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// This is the shared progressDialog, not mProgress; it is closed before parsing so
				// it also goes away when responseIsTrue rejects the body.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (responseIsTrue(response)) {
					CheckUpdateBean info = gson.fromJson(response,
							CheckUpdateBean.class);
					// updatetype 0 gives a dialog with a cancel button and 1 gives a confirm-only
					// dialog; any other value, e.g. isUpdate true with updatetype 2, shows neither
					// a dialog nor a toast.
					if (info.isUpdate) {
						if (info.updatetype == 0) {
							dialog("可选版本" + info.versionName, info.content,
									true, info.updateUrl);
						} else if (info.updatetype == 1) {
							dialog("强制版本" + info.versionName, info.content,
									false, info.updateUrl);
						}
					} else {
						Toast.makeText(
								TabMySettingActivity.this,
								"当前版本为V" + UtilMethod.getVersionMsg(getApplication())[1]
										+ ",已是最新版本", Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
	}

	/**
	 * 版本更新dialog
	 */
	private void dialog(String dialogTitle, String dialogMsg,
			boolean isCancle, final String updateDownloadUrl) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(dialogMsg);
		builder.setTitle(dialogTitle);
		// Back presses and outside taps cannot close the dialog, so when isCancle is false the
		// only way out is confirm, which starts the download.
		builder.setCancelable(false);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The progress dialog is built before the download starts so mProgress is already
				// set when the callback's onLoading first fires.
				progressDialog(TabMySettingActivity.this);
				downNewVersionApk(updateDownloadUrl);
				dialog.dismiss();
			}
		});
		if (isCancle) {
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		}
		builder.create().show();
	}

	/**
	 * 进度条dialog
	 */
	private void progressDialog(Context mContext) {
		mProgress = new ProgressDialog(mContext);
		mProgress.setIcon(R.drawable.logodown);
		mProgress.setTitle("正在下载更新，请稍候...");
		mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgress.setCancelable(false);
		mProgress.show();
	}

	/**
	 * APK文件下载
	 */
	private void downNewVersionApk(String apkUrlPath) {
		// The file is written to the external storage root as msx.apk, and callback receives the
		// progress and the outcome.
		fh.download(apkUrlPath, Environment.getExternalStorageDirectory()
				.toString() + "/msx.apk", callback);
	}

	/**
	 * 下载APK进度条
	 */
	AjaxCallBack<File> callback = new AjaxCallBack<File>() {

		@Override
		public void onLoading(long count, long current) {
			// The percentage is computed in long before the cast, e.g. 512 of 2048 bytes gives
			// 51200 / 2048 = 25.
			mProgress.setProgress((int) (current * 100 / count));
		}

		@Override
		public void onSuccess(final File file) {
			mProgress.setProgress(100);
			// ACTION_VIEW with the package-archive MIME type hands the file to the system
			// installer, and then finish() closes the settings screen.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			startActivity(intent);
			finish();

		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			// The dialog is only dismissed if it is showing; after the toast the user can try
			// again from the check-update row.
			if (mProgress != null && mProgress.isShowing()) {
				mProgress.dismiss();
			}
			Toast.makeText(TabMySettingActivity.this, "下载失败，请稍后重试",
					Toast.LENGTH_SHORT).show();
		}
	};
}
