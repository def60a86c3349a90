/*
 * Shows two entries for either a chapter (EbookChapterItemBean) or a section (EbookFestivalBean),
 * chosen by the "GroupOrChild" extra being "group" or "child": one for analyze_count items and one
 * for j1f3_count items. onCreate reads the matching bean from the Intent, then initView sets the
 * title to its name, shows each count only when above zero and hooks up both rows. Tapping a row
 * opens SyncTopicListActivity with the bean's id and type "1" for the analyze entry or "2" for the
 * j1f3 entry. If the count is zero or the id is empty, it shows a toast instead.
 */
package com.ralrinex.msx.activity.tab_syc_study;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.peldevo.msx.R;
import com.umeng.analytics.MobclickAgent;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.activity.tab_syc_study.bean.EbookChapterItemBean;
import com.ralrinex.msx.activity.tab_syc_study.bean.EbookFestivalBean;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.view.type_face.MyTextViewForTypefaceEN;

public class SyncMightRepeatedlyActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set only when mCurrentView is "child"; it stays null for "group".
	 */
	private EbookFestivalBean mEfbBean;
	private RelativeLayout mRl_sync_might;
	private RelativeLayout mRl_sync_repeated;
	private MyTextViewForTypefaceEN mMight_nums;
	private MyTextViewForTypefaceEN mRepeated_nums;
	/**
	 * Holds "group" or "child" and decides which bean every later step reads. It must be non-null,
	 * because equals is called on it.
	 */
	private String mCurrentView;
	/**
	 * Set only when mCurrentView is "group".
	 */
	private EbookChapterItemBean mEcibBean;
	private RelativeLayout mRl_sync_might_nums;
	private RelativeLayout mRl_sync_repeated_nums;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sync_might_repeated);
		
		mCurrentView = getIntent().getStringExtra("GroupOrChild");
		if(mCurrentView.equals("group")){
			mEcibBean = (EbookChapterItemBean) getIntent().getSerializableExtra("ECIB");
		}else if(mCurrentView.equals("child")){
			mEfbBean = (EbookFestivalBean) getIntent().getSerializableExtra("EFB");
		}
		initView();
	}

	private void initView() {
		if(mCurrentView.equals("group")){
			initFLTitleView(R.drawable.title_back, mEcibBean.name, -1, this);
		}else if(mCurrentView.equals("child")){
			initFLTitleView(R.drawable.title_back, mEfbBean.name, -1, this);
		}
		
		mRl_sync_might = (RelativeLayout) findViewById(R.id.rl_sync_might);
		mRl_sync_repeated = (RelativeLayout) findViewById(R.id.rl_sync_repeated);
		mRl_sync_might_nums = (RelativeLayout) findViewById(R.id.rl_sync_might_nums);
		mRl_sync_repeated_nums = (RelativeLayout) findViewById(R.id.rl_sync_repeated_nums);
		
		mMight_nums = (MyTextViewForTypefaceEN) findViewById(R.id.v_sync_might_nums);
		mRepeated_nums = (MyTextViewForTypefaceEN) findViewById(R.id.v_sync_repeated_nums);
		
		if(mCurrentView.equals("group")){
			// A count of 4 shows "4", while 0 hides the whole badge rather than showing zero.
			if(mEcibBean.analyze_count > 0){
				mMight_nums.setText(mEcibBean.analyze_count+"");
			}else{
				mRl_sync_might_nums.setVisibility(View.GONE);
			}
			
			if(mEcibBean.j1f3_count > 0){
				mRepeated_nums.setText(mEcibBean.j1f3_count+"");
			}else{
				mRl_sync_repeated_nums.setVisibility(View.GONE);
			}
		}else if(mCurrentView.equals("child")){
			if(mEfbBean.analyze_count > 0){
				mMight_nums.setText(mEfbBean.analyze_count+"");
			}else{
				mRl_sync_might_nums.setVisibility(View.GONE);
			}
			
			if(mEfbBean.j1f3_count > 0){
				mRepeated_nums.setText(mEfbBean.j1f3_count+"");
			}else{
				mRl_sync_repeated_nums.setVisibility(View.GONE);
			}
		}
		
		mRl_sync_might.setOnClickListener(this);
		mRl_sync_repeated.setOnClickListener(this);
		
	}

	/**
	 * Shorthand for opening a section: the same as the three-argument launch with "child".
	 */
	public static void launch(Activity activity, EbookFestivalBean efbBean) {
		Intent intent = new Intent(activity, SyncMightRepeatedlyActivity.class);
		intent.putExtra("GroupOrChild", "child");
		intent.putExtra("EFB", efbBean);
		activity.startActivity(intent);
	}
	
	/**
	 * obj must match GroupOrChild, or the cast throws ClassCastException. Any other string puts
	 * only the GroupOrChild extra.
	 */
	public static void launch(Activity activity, Object obj,String GroupOrChild) {
		Intent intent = new Intent(activity, SyncMightRepeatedlyActivity.class);
		intent.putExtra("GroupOrChild", GroupOrChild);
		if(GroupOrChild.equals("child")){
			intent.putExtra("EFB", (EbookFestivalBean)obj);
		}else if(GroupOrChild.equals("group")){
			intent.putExtra("ECIB", (EbookChapterItemBean)obj);
		}
		activity.startActivity(intent);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.v_title_left_IV://返回
			finish();
			break;
		case R.id.rl_sync_might:
			// Logged before the guard, so it counts taps even when no content opens.
			MobclickAgent.onEvent(this, "EBookDirectoryKnowledge");
			if(mCurrentView.equals("group")){
				// Opens the list only if there is at least one item and a usable id. For example,
				// analyze_count 0 gives the no-content toast.
				if(!(mEcibBean.analyze_count > 0) || UtilMethod.isNull(mEcibBean.id)){
					Toast.makeText(this, R.string.e_No_contentt, Toast.LENGTH_SHORT).show();
					return;
				}
				// The bean's name is sent as its own analytics event id, which happens only on
				// this entry.
				MobclickAgent.onEvent(this, mEcibBean.name);
				SyncTopicListActivity.launchActivity(this, mEcibBean.id,"1");
			}else if(mCurrentView.equals("child")){
				if(!(mEfbBean.analyze_count > 0) || UtilMethod.isNull(mEfbBean.id)){
					Toast.makeText(this, R.string.e_No_contentt, Toast.LENGTH_SHORT).show();
					return;
				}
				MobclickAgent.onEvent(this, mEfbBean.name);
				SyncTopicListActivity.launchActivity(this, mEfbBean.id,"1");
			}
			
				break;
		case R.id.rl_sync_repeated://题
			MobclickAgent.onEvent(this, "EBookDirectoryJ1F3");
			if(mCurrentView.equals("group")){
				if(!(mEcibBean.j1f3_count > 0) || UtilMethod.isNull(mEcibBean.id)){
					Toast.makeText(this, R.string.e_extrapolation_on_contentt, Toast.LENGTH_SHORT).show();
					return;
				}
				// Type "2" selects the j1f3 list; the might entry uses "1" with the same id.
				SyncTopicListActivity.launchActivity(this, mEcibBean.id,"2");
			}else if(mCurrentView.equals("child")){
				if(!(mEfbBean.j1f3_count > 0) || UtilMethod.isNull(mEfbBean.id)){
					Toast.makeText(this, R.string.e_extrapolation_on_contentt, Toast.LENGTH_SHORT).show();
					return;
				}
				SyncTopicListActivity.launchActivity(this, mEfbBean.id,"2");
			}
			
				break;
		default:
			break;
		}
		
	}

}
