/*
 * Shows the user's collected videos as three swipeable lists under a row of three tab labels, with
 * an underline that slides beneath the selected tab. Tapping a tab and swiping a page both lead to
 * ScanCodeVideo, Jingjiang or priority. Each of those calls TranslateAnimation, which recolours
 * the labels and slides the underline from offset_start to that tab's x position. offset_start is
 * the shared state that remembers where the underline last stopped. The title-bar edit button
 * flips isEdit on the fragment of the current page and redraws its list, and onResume reloads that
 * same page.
 */
package com.ralrinex.msx.tab_set.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.util.UtilMethod;

import java.util.ArrayList;
import java.util.List;

//我的——收藏管理——收藏视频 Activity
public class TabMyCollectVideoTotalActivity extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener{

	private ImageView left_iv,right_iv;//后退按钮、编辑按钮
	private TextView  title_tv, v_ScanCodeVideo_tv, v_Jingjiang_tv,v_priority_tv;
	private ViewPager v_pager;
	private int v_underline_Width;
	private ImageView v_Underline;
	private ViewGroup.LayoutParams layoutParams;
	private TranslateAnimation translateAnimation;
	/**
	 * X offset in pixels where the underline came to rest after the last slide; every slide starts
	 * here and then overwrites it.
	 */
	private int offset_start=0;
	private Matrix matrix;
	/**
	 * The list index is the page and tab index: 0 is scan-code videos, 1 is teacher videos and 2
	 * is self-built course videos.
	 */
	private List<TabMyCollectVideoListFragment> views = new ArrayList<TabMyCollectVideoListFragment>();
	private myAdapter mAdapter;//ViewPager适配器
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_my_collectvideo);
		// The fragments are added before initUI because the adapter built there keeps a reference
		// to this same list rather than a filled copy.
		views.add(TabMyCollectVideoListFragment.newInstance("1"));
		views.add(TabMyCollectVideoListFragment.newInstance("2"));
		views.add(TabMyCollectVideoListFragment.newInstance("3"));
		initUI();
		initListener();
	}
	
	private void initUI(){
		left_iv = (ImageView) findViewById(R.id.v_title_left_IV);//后退
		title_tv = (TextView) findViewById(R.id.v_title_center_TV);//标题
		right_iv = (ImageView) findViewById(R.id.v_title_right_IV);//编辑按钮
		v_ScanCodeVideo_tv = (TextView) findViewById(R.id.v_ScanCodeVideo_tv);//扫码观看视频
		v_Jingjiang_tv = (TextView) findViewById(R.id.v_Jingjiang_tv);//名师视频
		v_priority_tv = (TextView) findViewById(R.id.v_priority_tv);//自建课视频
		v_Underline = (ImageView) findViewById(R.id.v_Underline);//下划线
		
		//获取下划线（滑块）控件的宽度   
        layoutParams = v_Underline.getLayoutParams();
        // Each tab gets a third of the screen width, so on a 1080 px wide display the underline is
        // 360 px wide and stops at x = 0, 360 or 720.
        v_underline_Width = this.getWindowManager().getDefaultDisplay().getWidth() / 3;// 获取分辨率宽度
        layoutParams.width = v_underline_Width;
        v_Underline.setLayoutParams(layoutParams);//设置滑块的宽度  
        matrix = new Matrix();
        matrix.postTranslate(offset_start, 0);
        v_Underline.setImageMatrix(matrix);
		
		title_tv.setText(R.string.str_mycollectionvideo);//设置标题
		right_iv.setImageResource(R.drawable.d_edit);//显示编辑按钮
		
		v_pager = (ViewPager) findViewById(R.id.v_pager);
		// With only three pages, a limit of 3 keeps every fragment alive, so each page's list and
		// isEdit flag survive switching pages.
		v_pager.setOffscreenPageLimit(3);
		mAdapter = new myAdapter(getSupportFragmentManager(),views);
		v_pager.setAdapter(mAdapter);
		
	}
	
	private void initListener(){
		left_iv.setOnClickListener(this);
		right_iv.setOnClickListener(this);
		v_ScanCodeVideo_tv.setOnClickListener(this);
		v_Jingjiang_tv.setOnClickListener(this);
		v_priority_tv.setOnClickListener(this);
		v_pager.setOnPageChangeListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The adapter check skips the first resume, when the fragment has not built its list yet,
		// so only later returns to this screen trigger a pull-down refresh.
		if(views!=null && views.size()>0){
			if(views.get(v_pager.getCurrentItem()).myCollectVideoAdapter!=null){
				views.get(v_pager.getCurrentItem()).getNetOnPullDownToRefresh();
			}
		}
	}
	
	//启动本Activity
	public static void launchActivity(Context context) {
		Intent intent = new Intent(context,TabMyCollectVideoTotalActivity.class);
		context.startActivity(intent);
	}
	
	//拦截返回按键，直接结束本Activity
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The back key is consumed on its first event, whether down or up, so the activity
		// finishes at once.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.v_title_left_IV://后退按钮
			onBackPressed();
			break;
		case R.id.v_title_right_IV://编辑按钮
			// Toggles edit mode on the visible page only; notifyDataSetChanged is needed so the
			// existing rows redraw in the new mode.
			if(!UtilMethod.isFastDoubleClick()){
				if(views.get(v_pager.getCurrentItem()).isEdit){
					views.get(v_pager.getCurrentItem()).isEdit = false;
					views.get(v_pager.getCurrentItem()).myCollectVideoAdapter.notifyDataSetChanged();
				}else{
					views.get(v_pager.getCurrentItem()).isEdit = true;
					views.get(v_pager.getCurrentItem()).myCollectVideoAdapter.notifyDataSetChanged();
				}
			}
			break;
		case R.id.v_ScanCodeVideo_tv:
			ScanCodeVideo();
			// The underline is moved before the page changes; setCurrentItem then fires
			// onPageSelected, which calls the same method again with start equal to end, so it
			// only recolours the labels.
			v_pager.setCurrentItem(0);
			break;
		case R.id.v_Jingjiang_tv:
			Jingjiang();
			v_pager.setCurrentItem(1);
			break;
		case R.id.v_priority_tv:
			priority();
			v_pager.setCurrentItem(2);
			break;

		default:
			break;
		}
	}
	
	public void ScanCodeVideo(){
		TranslateAnimation(offset_start, 0, 	0, 0, v_ScanCodeVideo_tv, v_Jingjiang_tv, v_priority_tv);
	}
	
	public void Jingjiang(){
		TranslateAnimation(offset_start, v_underline_Width, 0, 0, v_Jingjiang_tv, v_ScanCodeVideo_tv, v_priority_tv);
	}
	
	public void priority(){
		TranslateAnimation(offset_start, v_underline_Width*2 , 0, 0, v_priority_tv,v_Jingjiang_tv, v_ScanCodeVideo_tv);
	}
	
	private class myAdapter extends FragmentPagerAdapter{
		
		/**
		 * This is the activity's own views list, so the pages always match the fragments the
		 * activity edits.
		 */
		public List<TabMyCollectVideoListFragment> mFragments;
		
		public myAdapter(FragmentManager fm) {
			super(fm);
		}
		
		public myAdapter(FragmentManager fm,List<TabMyCollectVideoListFragment> mFragments) {
			super(fm);
			this.mFragments = mFragments;
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}
		
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	
	@Override
	public void onPageSelected(int arg0) {
		// Swipe path: a page settled by dragging moves the underline the same way a tab tap does.
		switch (arg0) {
		case 0:
			ScanCodeVideo();
			break;
		case 1:
			Jingjiang();
			break;
		case 2:
			priority();
			break;
		default:
			break;
		}
	}
	
	//横向起始位置，横向结束位置，纵向起始位置，纵向结束位置，选中的标签，另外两个标签
	public void TranslateAnimation(int start, int end, int x,int y, TextView colour,TextView colour1,TextView colour2) {
		
		colour.setTextColor(getResources().getColor(R.color.c1_main)); 
		colour1.setTextColor(getResources().getColor(R.color.c_black)); 
		colour2.setTextColor(getResources().getColor(R.color.c_black)); 
		if (start == end) {
			return; // already there: the slide a tab tap started keeps running
		}
		
        // The arguments are fromX, toX, fromY, toY, with both Y values 0, so the underline only
        // moves sideways.
        translateAnimation = new TranslateAnimation(start, end, x, y);
        // The animation does not move the view's layout position, so fill-after keeps the
        // underline drawn at its end point, and offset_start records that drawn position.
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(200);
        v_Underline.startAnimation(translateAnimation);
		
		// Example: going from tab 0 to tab 2 slides 0 → 720 and stores 720, so a following tap on
		// tab 1 slides 720 → 360.
		offset_start = end;
	}
}
