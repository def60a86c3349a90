/*
 * Shows the text from the "msgText" extra in a title-less window with one button that closes it.
 * It is started from the application context, so the launcher adds FLAG_ACTIVITY_NEW_TASK, which
 * Android requires when an activity is started from outside an activity.
 */
package com.ralrinex.msx.tab_set.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.MsxApplication;

public class TextDialogActivity extends Activity {

	private TextView textMsg;
	private Button finish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_text_dialog);
		
		initViews();
		initEvent();
		// Runs after initViews, because it writes into textMsg.
		initDialog();
	}
	private void initViews() {
		textMsg=(TextView) findViewById(R.id.text_msg);
		finish=(Button) findViewById(R.id.finish);
	}
	private void initEvent() {
		finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initDialog(){
		textMsg.setText(getIntent().getStringExtra("msgText"));
	}

	public static void launchActivity(MsxApplication msxApplication, String msgText) {
		Intent intent = new Intent(msxApplication, TextDialogActivity.class);
		intent.putExtra("msgText", msgText);
		// Required because the start comes from the application context rather than from an
		// activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		msxApplication.startActivity(intent);
	}
}
