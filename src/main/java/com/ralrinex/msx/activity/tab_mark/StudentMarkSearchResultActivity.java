/*
 * Shows a searched paper's number, name, course and page images in a swiping pager, then either
 * opens the finished report or lets the user go on to upload images. onCreate reads the "from" and
 * "value" extras and sets the title. inti then binds the views, attaches the pager adapter and, if
 * a bean arrived, fills the views through setValue. The adapter reads the same value field for its
 * page count and image addresses. When the bean's read and complete states are both "1", setValue
 * opens the result screen at once and finishes this one.
 */
package com.ralrinex.msx.activity.tab_mark;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.tab_ctb.activity.ZoomPageTransformer;
import com.ralrinex.msx.activity.tab_mark.bean.StudentMarkSearchBean;
import com.ralrinex.msx.util.NetUtil;
import com.ralrinex.msx.view.ViewPagerEx;
import com.ralrinex.msx.view.type_face.MyTextViewForTypefaceZH;

/**
 * 搜题结果页
 *
 * */
public class StudentMarkSearchResultActivity extends BaseActivity implements View.OnClickListener{

	private TextView coding_tv;//编码
	private MyTextViewForTypefaceZH chapter_tv;//篇章
	private TextView name_tv;//姓名
	private TextView subjects;//科目(数学,语文,英语等)
	private TextView readState_tv;//阅读状态标题
	private TextView readState_button_tv;//阅读状态按钮
	private RelativeLayout readState_rl;//阅读状态
	private ViewPagerEx viewpager_pv;//图片展示区
	private MarkingEasySearchAdapter adapter;
	private StudentMarkSearchBean value;
	private String from;//从哪里跳至本页, "1" 时显示搜题结果标题
	//==========================================================================================  生命周期方法

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_mark_search_result);
		from = getIntent().getStringExtra("from");
		// The "from" extra must be present, since equals is called on it; "1" picks the
		// search-result title and any other string picks the paper-info title.
		if(from.equals("1")){
			initTitle(R.drawable.title_back, R.string.str_marking_Search_end, R.drawable.title_ok_selector, this);
		}else{
			initTitle(R.drawable.title_back, R.string.str_marking_paper_msg, R.drawable.title_ok_selector, this);
		}
		// May be null. Then no view is filled and the submit button does nothing.
		value = (StudentMarkSearchBean) getIntent().getSerializableExtra("value");
		// Runs after value is read, because inti hands value to setValue and the adapter built
		// inside reads it for its page count.
		inti();
	}

	//==========================================================================================  自定义方法

	//---------------------------------------------------------------------------------------- inti

	private void inti(){


		coding_tv = (TextView) findViewById(R.id.coding_tv);
		chapter_tv = (MyTextViewForTypefaceZH) findViewById(R.id.chapter_tv);
		name_tv = (TextView) findViewById(R.id.name_tv);
		subjects = (TextView) findViewById(R.id.subjects);
		readState_tv = (TextView) findViewById(R.id.readState_tv);
		readState_button_tv = (TextView) findViewById(R.id.readState_button_tv);
		viewpager_pv = (ViewPagerEx) findViewById(R.id.viewpager_pv);
		readState_rl = (RelativeLayout) findViewById(R.id.readState_rl);

		adapter = new MarkingEasySearchAdapter();
		// Passing true draws pages in reverse order, so the zoom transformer's scaled pages
		// overlap in the expected order.
		viewpager_pv.setPageTransformer(true, new ZoomPageTransformer());
		viewpager_pv.setAdapter(adapter);


		// The clicked view's tag carries the bean that setValue stored, so onClick reads the data
		// from the view and not from a field.
		readState_button_tv.setOnClickListener(this);

		if(value!=null){
			setValue(value);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on each focus change, after the window has been laid out, passing the two sizes to
		// the custom text view.
		chapter_tv.setTextSizeForLeng(12, 16);
	}

	//---------------------------------------------------------------------------------------- 触发事件处理
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.readState_button_tv://阅卷进度按钮
				// The tag is null when no bean arrived, because setValue never ran.
				StudentMarkSearchBean bean = (StudentMarkSearchBean) v.getTag();
				// The report opens only when both states equal "1"; otherwise no screen is opened.
				if(bean!=null&&bean.readState.equals("1")&&bean.completeState.equals("1")){//完成阅卷
					String id = bean.completeReportID;
					StudentMarkResultActivity.launchActivity(StudentMarkSearchResultActivity.this, null, id);
				}
				// finish runs in both cases, so the button always closes this page.
				finish();
				break;
			case R.id.v_title_left_IV:// 后退按钮
				onBackPressed();
				break;
			case R.id.v_title_right_IV://提交
				// A result of zero or more counts as a network being available; value is also
				// needed because its paperID is passed to the upload screen.
				if(NetUtil.netIsAble(this)>=0&&value!=null){
					StudentMarkSearchResultUploadImgActivity.launch(this, value.paperID);
					finish();
				}
				break;
		}
	}

	/**数据显示*/
	private void setValue(StudentMarkSearchBean bean){
		// Storing the bean on the button lets the click handler reach it later.
		readState_button_tv.setTag(bean);
		coding_tv.setText(bean.paperNumber);
		chapter_tv.setText(bean.paperName);
		subjects.setText(bean.paperCourse);
		//如果做完阅卷不用进行图片加载,直接跳转到成绩详情页
		if(bean.readState.equals("1")&&bean.completeState.equals("1")){
			StudentMarkResultActivity.launchActivity(activity, null, bean.completeReportID);
			finish();
		}
		
	}

	//---------------------------------------------------------------------------------------- 对外部开放的静态方法
	public static void launch(Activity activity,StudentMarkSearchBean value,String from) {
		// The extra keys must match the ones onCreate reads.
		Intent intent = new Intent(activity,StudentMarkSearchResultActivity.class	);
		intent.putExtra("value", value);
		intent.putExtra("from", from);
		activity.startActivity(intent);
	}

	//==========================================================================================  内部类ViewPagerAdapter
	private class MarkingEasySearchAdapter extends PagerAdapter{

		/**
		 * Caches page views by position, so a page is inflated once and reused until destroyItem
		 * drops it.
		 */
		public SparseArray<View> pagerView;

		public MarkingEasySearchAdapter() {
			pagerView = new SparseArray<View>();
		}

		@Override
		public int getCount() {
			if(value!=null&&value.paperImages!=null&&value.paperImages.length>0){
				return value.paperImages.length;
			}else{
				return 0;
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every page be rebuilt when the data set changes.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
			// Dropping the cached view means the next instantiateItem for this position inflates a
			// fresh one.
			pagerView.remove(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// For example, swiping back to page 2 after it was destroyed finds no cached view, so
			// getView inflates it again and caches it.
			View v = pagerView.get(position);
			if(v == null)
			{
				v = getView(position);
				pagerView.put(position, v);
			}
			((ViewPager) container).addView(v);
			return v;
		}

		public View getView(int position){
			View v = LayoutInflater.from(StudentMarkSearchResultActivity.this).inflate(R.layout.adapter_student_mark_search_result_item, null);
			ImageView iamge_pic = (ImageView) v.findViewById(R.id.iamge_pic);
			TextView number_tv = (TextView) v.findViewById(R.id.number_tv);
			TextView number_total_tv = (TextView) v.findViewById(R.id.number_total_tv);
			if(value.paperImages!=null&&value.paperImages.length>0){
				// Pages are shown counting from one: position 0 of three images shows "1" and
				// "/3".
				number_tv.setText(String.valueOf(position+1));
				number_total_tv.setText("/"+String.valueOf(value.paperImages.length));
				displayImg(iamge_pic, value.paperImages[position].toString(), R.drawable.image_loaddefault,R.drawable.image_loadfail);
			}
			return v;
		}
	}
}
