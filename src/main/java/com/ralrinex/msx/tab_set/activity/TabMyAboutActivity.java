/*
 * Shows the About screen: a title bar whose left icon acts as back, the about-us title, and a
 * device-token text view that is filled from the application instance and then hidden.
 */
package com.ralrinex.msx.tab_set.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.MsxApplication;
import com.ralrinex.msx.start.activity.BaseActivity;

/**
 * 设置版权声明界面
 */
public class TabMyAboutActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView mTVDeviceToken;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_my_about);
		
		mTVDeviceToken = (TextView) findViewById(R.id.tv_device_token);
		
		ImageView v_title_left_IV = (ImageView) findViewById(R.id.v_title_left_IV);
		TextView v_title_center_TV = (TextView) findViewById(R.id.v_title_center_TV);
		TextView v_title_right_TV = (TextView) findViewById(R.id.v_title_right_TV);

		v_title_left_IV.setVisibility(View.VISIBLE);
		v_title_center_TV.setVisibility(View.VISIBLE);
		v_title_center_TV.setText(getString(R.string.str_aboutus));
		v_title_right_TV.setVisibility(View.GONE);

		v_title_left_IV.setOnClickListener(this);
		
		mTVDeviceToken.setText(MsxApplication.getInstance().getDeviceToken());
		// The token text stays in the view but is not displayed, because the view is set to GONE.
		mTVDeviceToken.setVisibility(View.GONE);
	}

	
	/**
	 * 跳转至此界面
	 * @param activity
	 */
	public static void launchActivity(Activity activity) {
		Intent intent = new Intent(activity, TabMyAboutActivity.class);
		activity.startActivity(intent);
	}
	


	@Override
	public void onClick(View v) {
		// Only the back icon is registered with this listener; any other id falls through to
		// default.
		switch (v.getId()) {
			
		case R.id.v_title_left_IV:
			onBackPressed();
			break;

		default:
			break;
		}
	}
	
}
