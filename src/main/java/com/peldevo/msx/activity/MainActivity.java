/*
 * Hosts four tab activities in a TabActivity and shows the more_hint marker when the four counts
 * from CheckNewService add up to more than zero. The counts are read from the static bean on each
 * resume and from MSX.ACTION.CHECKNEW broadcasts while the activity lives. The running instance is
 * exposed through the static mcontext. The options menu offers an exit item that, once confirmed,
 * opens LoginActivity and ends the process.
 */
package com.peldevo.msx.activity;

import android.app.Activity;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.peldevo.msx.bean.ChackNewBean;
import com.peldevo.msx.dialog.ActionSheetDialog;
import com.peldevo.msx.service.CheckNewService;

import java.lang.reflect.Field;

public class MainActivity extends TabActivity {

	public static final String	CROP_IMAGE_URI	= "crop_image_uri";
	private final int ONE_K=1024;
	private final int ONE_M=1024*1024;
	/**
	 * Set in onCreate. It is cleared in onDestroy only while it still points to the instance being
	 * destroyed, so a newer instance is not cleared.
	 */
	public static MainActivity mcontext=null;
	
	private TextView circle_hint;
	private  TextView circle;
	private TextView gengduo_new;
	private TextView more_hint;
	private MsgBroadCastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_old);
		mcontext=this;
		init();
		if (receiver == null) {
			receiver = new MsgBroadCastReceiver();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("MSX.ACTION.CHECKNEW");
		// NOT_EXPORTED, and below API 33 the app's own signature permission, keep broadcasts from other apps out.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter, "com.peldevo.msx.permission.OWN_BROADCAST", null);
		}
		
	}

	private void init() {
		
		circle_hint = (TextView) findViewById(R.id.circle_hint);
		circle = (TextView) findViewById(R.id.circle);
		more_hint=(TextView) findViewById(R.id.more_hint);
		gengduo_new=(TextView) findViewById(R.id.gengduo_new);
		// Tab indexes follow this order, 0 to 3, and each addTab call ends with setCurrentTab(2).
		addTab(TabCodeStudyActivity.class, R.drawable.selector_tab_code);
		addTab(TabEBookActivity.class, R.drawable.selector_tab_ebook);
		addTab(TabEircleActivity.class, R.drawable.selector_tab_eircle);
		addTab(TabMyActivity.class, R.drawable.tab_my);

	}
	
	/**
	 * Returns true so the menu can open; its items are rebuilt in onPrepareOptionsMenu every time.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    return true;
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Cleared first so item 1 is not added again each time the menu opens.
		menu.clear();
		menu.add(0, 1, 0, R.string.toast_exit);
		return super.onPrepareOptionsMenu(menu);
	}

	protected void addTab(Class<?> liClass, int tabIconId) {
		TabHost tabhost = getTabHost();
		// Setting mCurrentTab to 0 stops TabHost.addTab from selecting tab 0 itself, which it does
		// when mCurrentTab is -1. Any reflection failure is only logged.
		try {
			Field currentTab = tabhost.getClass().getDeclaredField(
					"mCurrentTab");
			currentTab.setAccessible(true);
			currentTab.setInt(tabhost, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		TabHost.TabSpec tab = tabhost.newTabSpec(liClass.getName());

		ImageView iView = (ImageView) LayoutInflater.from(this).inflate(
				R.layout.imageview_tab, null);
		if (tabIconId != 0) {
			iView.setImageResource(tabIconId);
		} else {
			iView.setVisibility(View.GONE);
		}

		Intent intent = new Intent(this, liClass);
		Intent it = getIntent();
		// Copies this activity's launch extras into each tab's intent, so every tab receives the
		// same arguments.
		Bundle b = it.getExtras();
		if (b != null)
			intent.putExtras(b);

		tab.setIndicator(iView).setContent(intent);
		tabhost.addTab(tab);
		// Resetting mCurrentTab to -1 stops setCurrentTab(2) from returning early. That call is
		// ignored while fewer than three tabs exist and selects TabEircleActivity from the third
		// addTab onward.
		try {
			Field currentTab = tabhost.getClass().getDeclaredField(
					"mCurrentTab");
			currentTab.setAccessible(true);
			currentTab.set(tabhost, -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		tabhost.setCurrentTab(2);
	}
	

	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		
		// Id 1 is the exit item added in onPrepareOptionsMenu.
		if (item.getItemId()==1) {
			new ActionSheetDialog(MainActivity.this).builder().setCancelable(true)
			.setCanceledOnTouchOutside(true).addSheetItem(getResources().getString(R.string.sure),
					ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							LoginActivity.launch(MainActivity.this);
							System.exit(0);
							finish();
						}
					}).show();
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Example: counts of 1, 0, 2 and 0 sum to 3, so the hint is shown. A null bean gives 0 and
		// INVISIBLE, which keeps the hint's layout space.
		int num=0;
		if (CheckNewService.chackNewBean!=null) {
		int noticeNum=CheckNewService.chackNewBean.notice_count;
		int homeworkNum=CheckNewService.chackNewBean.homework_count;
		int answerNum=CheckNewService.chackNewBean.answer_count;
		int askNum=CheckNewService.chackNewBean.ask_count;
		 num=noticeNum+homeworkNum+answerNum+askNum;
		}else {
	    	 num=0;
	     }
		
		 if (num>0) {
			 more_hint.setVisibility(View.VISIBLE);
		}else {
			 more_hint.setVisibility(View.INVISIBLE);
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mcontext == this) {
			mcontext = null;
		}
		// Unregistered and nulled so the receiver registered in onCreate is released with the
		// activity.
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
	}

	private class MsgBroadCastReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			Bundle bundle=intent.getExtras();
			int num;

			// Checks the action, a non-null bundle and the extra's type. A missing extra fails
			// instanceof, so other or malformed intents are ignored.
			if (action.equals("MSX.ACTION.CHECKNEW") && bundle != null
					&& bundle.getSerializable("CHECKNEW_KEY") instanceof ChackNewBean) {
				ChackNewBean chackNewBean = (ChackNewBean) bundle.getSerializable("CHECKNEW_KEY");
				int noticeNum=chackNewBean.notice_count;
				
				int homeworkNum=chackNewBean.homework_count;
				int answerNum=chackNewBean.answer_count;
				int askNum=chackNewBean.ask_count;
				
				num=noticeNum+homeworkNum+answerNum+askNum;
				if (num>0) {
					 more_hint.setVisibility(View.VISIBLE);
				}else {
					 more_hint.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	
}
