/*
 * Shows a book's details in one of two header views, chosen by the runtime type of the
 * "detailBean" extra; the other view is hidden. The two LaunchActivity overloads put either a
 * BookDetailBean or a BookInfoBean under that one key, together with the book name.
 */
package com.ralrinex.msx.tab_slw.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_slw.bean.BookDetailBean;
import com.ralrinex.msx.tab_slw.bean.BookInfoBean;
import com.ralrinex.msx.tab_slw.view.BookDetailHeaderView;
import com.ralrinex.msx.tab_slw.view.ScanPageBookDetailHeaderView;

/**
 * <p>功能描述：书籍详情页</p>
 */
public class BookSynopsisActivity extends BaseActivity implements View.OnClickListener{

	private ImageView closeBtn;
	private BookDetailHeaderView newDetails;
	/**
	 * Shows BookDetailBean extras; newDetails shows BookInfoBean extras.
	 */
	private ScanPageBookDetailHeaderView msxDetails;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_synopsis);
		// initView has to run first so both header views are found before getIntentData fills one.
		initView();
		getIntentData();
	}
	
	private void initView(){
		closeBtn = (ImageView) findViewById(R.id.close_iv);
		closeBtn.setOnClickListener(this);
		newDetails = (BookDetailHeaderView) findViewById(R.id.new_details);
		msxDetails = (ScanPageBookDetailHeaderView) findViewById(R.id.msx_details);
	}
	
	private void getIntentData(){
		Intent intent = getIntent();
		// Any other extra, including a missing one, goes to the BookInfoBean branch.
		if(intent.getSerializableExtra("detailBean") instanceof BookDetailBean){
			BookDetailBean detailBean = (BookDetailBean) intent.getSerializableExtra("detailBean");
			msxDetails.initParams(this, intent.getStringExtra("bookName"), detailBean);
			newDetails.setVisibility(View.GONE);
		}else{
			BookInfoBean detailBean = (BookInfoBean) intent.getSerializableExtra("detailBean");
			newDetails.initParams(this, intent.getStringExtra("bookName"), detailBean);
			msxDetails.setVisibility(View.GONE);
		}
	}
	
	public static void LaunchActivity(Activity activity,String bookName,BookDetailBean bookDetailBean){
		Intent intent = new Intent(activity, BookSynopsisActivity.class);
		intent.putExtra("bookName", bookName);
		intent.putExtra("detailBean", bookDetailBean);
		activity.startActivity(intent);
	}
	
	public static void LaunchActivity(Activity activity,String bookName,BookInfoBean bookInfoBean){
		Intent intent = new Intent(activity, BookSynopsisActivity.class);
		intent.putExtra("bookName", bookName);
		intent.putExtra("detailBean", bookInfoBean);
		activity.startActivity(intent);
	}
	
	/**
	 * Only the close button registers this listener, so any click here closes the screen.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}
}
