/*
 * Builds a book detail header from a name, a filtered description, a horizontal strip of preview
 * views and rows of tag labels. initParams is the entry point: it rebinds the child views, fills
 * the text, gets picture views from BookListMeasure and passes them to addRecommendPic.
 * addRecommendPic clears both containers and creates one label per non-empty base-info field.
 * setLabelView then wraps those labels into rows that fit the screen width. addRecommendPic
 * returns the pixel height that the pictures and label rows need. The dp sizes from initViewParams
 * and the labelViews list are shared between these steps.
 */
package com.ralrinex.msx.tab_slw.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.MsxApplication;
import com.ralrinex.msx.tab_slw.adapter.BookListMeasure;
import com.ralrinex.msx.tab_slw.bean.BookBaseInfoBean;
import com.ralrinex.msx.tab_slw.bean.BookInfoBean;
import com.ralrinex.msx.util.LogUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.util.ArrayList;
import java.util.List;

public class BookDetailHeaderView extends LinearLayout {

	private int dp16;
	private int dp12;
	private int dp90;
	private int dp10;
	// 上下文
	private Context mContext;
	// 推荐书籍截图
	public LinearLayout v_sync_bookdetail_picture;
	private ImageView v_sync_bookdetail_fill;
	
	public MyTextViewForTypefaceZH v_sync_bookdetail_description;
	
	private CenterTextView bookName;
	
	private HorizontalScrollView v_sync_bookdetail_scroll_pic;
	
	@SuppressLint("NewApi")
	public BookDetailHeaderView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}

	@SuppressLint("NewApi")
	public BookDetailHeaderView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public BookDetailHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public BookDetailHeaderView(Context context) {
		super(context);
		initView(context);
	}
	
	@SuppressLint("NewApi")
	public void initParams(Context context,String bookName,BookInfoBean bookInfoBean){
		// Calling initView again is harmless because inflation is skipped when children already
		// exist; the lookups just rebind the same views.
		initView(context);
		this.bookName.setText(bookName);
		BookListMeasure bookListMeasure = new BookListMeasure(context, bookInfoBean.baseInfo);
		String descriptions = UtilMethod.stringFilter(bookInfoBean.baseInfo.descriptions);
		v_sync_bookdetail_description.setText(descriptions);
		addRecommendPic(bookListMeasure.picLists, bookInfoBean.baseInfo);
	}

	private void initView(Context context) {
		mContext = context;
		// Inflates only into an empty layout, so repeated initView calls never stack a second copy
		// of the header.
		if (getChildCount() == 0) {
			View.inflate(mContext, R.layout.sync_bookdetail_header, this);
		}
		requestDisallowInterceptTouchEvent(true);
		setClipChildren(false);
		v_sync_bookdetail_description = (MyTextViewForTypefaceZH) findViewById(R.id.v_sync_bookdetail_description);
		bookName = (CenterTextView) findViewById(R.id.book_name_tv);
		v_sync_bookdetail_scroll_pic = (HorizontalScrollView) findViewById(R.id.v_sync_bookdetail_scroll_pic);
		v_sync_bookdetail_scroll_pic.requestDisallowInterceptTouchEvent(true);
		v_sync_bookdetail_picture = (LinearLayout) findViewById(R.id.v_sync_bookdetail_picture);
		v_sync_bookdetail_fill = (ImageView) findViewById(R.id.v_sync_bookdetail_fill);
		v_sync_bookdetail_label = (LinearLayout) findViewById(R.id.v_sync_bookdetail_label);
		initViewParams();
	}
	
	@SuppressLint("NewApi")
	private void initViewParams() {
		dp16 = UtilMethod.dp2px(mContext, 16);
		dp12 = UtilMethod.dp2px(mContext, 12);
		dp90 = UtilMethod.dp2px(mContext, 90);
		dp10 = UtilMethod.dp2px(mContext, 10);
	}
	
	public LinearLayout v_sync_bookdetail_label;

	private ArrayList<TextView> labelViews;
	/** 添加标签 */
	private int setLabelView(ArrayList<String> labelInfos,
			ArrayList<TextView> labelViews) {
		LinearLayout ll_label = null;

		int toalColWidth = 0;

		int linenum = 0;
		// Returns the number of rows created. Each label costs dp10 + text width + dp16, and a row
		// may hold up to the screen width minus 32dp. At 1080px and density 3 the limit is 984px,
		// so 200px labels cost 278px each: three fill 834px, and a fourth would reach 1112px and
		// starts a new row.
		for (int i = 0; i < labelInfos.size(); i++) {
			if (UtilMethod.isNull(labelInfos.get(i))) {
				continue;
			}

			// A zero running width means a row has just begun, either at the start or after a
			// wrap, so a new row layout is inflated, attached and counted.
			if (toalColWidth == 0) {
				ll_label = (LinearLayout) LayoutInflater.from(mContext).inflate(
						R.layout.booknet_item_detail_label, null);

				v_sync_bookdetail_label.addView(ll_label);
				linenum++;
			}

			String labelText = labelInfos.get(i);
			// labelViews was filled in the same order as labelInfos, so index i refers to the same
			// label in both lists.
			TextView tv = labelViews.get(i);

			Paint pt = tv.getPaint();
			// The view's own paint already carries the 11dip text size, so the measured width
			// matches what is drawn.
			int w = (int) pt.measureText(labelText);
			LogUtil.e("labelStrWitdh   " + w);

			toalColWidth += dp10 + w + dp16;

			// 超出一行宽度时换行重排当前标签；行内为空时直接放入，避免死循环
			if (toalColWidth > (MsxApplication.getInstance().getScreenW() - dp16 * 2)
					&& ll_label.getChildCount() > 0) {
				toalColWidth = 0;
				// Undoing the loop's increment retries the same label in the fresh row that the
				// next pass inflates.
				i--;
			} else {
				ll_label.addView(tv);
			}

		}

		return linenum;

	}
	
	/** 添加绑定书籍头部布局的推荐View */
	@SuppressLint("ResourceAsColor")
	public int addRecommendPic(List<View> picLists,BookBaseInfoBean baseInfo) {
		// 绑定书籍头部布局需要的高度
		int iconHeight = 0;
		// Both containers and the label list are reset so that calling this again replaces the
		// content instead of appending to it.
		v_sync_bookdetail_picture.removeAllViews();
		v_sync_bookdetail_label.removeAllViews();
		labelViews = new ArrayList<TextView>();
		if (picLists != null) {
			v_sync_bookdetail_picture.setVisibility(View.VISIBLE);
			v_sync_bookdetail_fill.setVisibility(View.VISIBLE);
			for (int i = 0; i < picLists.size(); i++) {
				v_sync_bookdetail_picture.addView(picLists.get(i));
			}
			// Any non-null list adds 90dp for the strip plus a 16dp gap, even when the list is
			// empty.
			iconHeight = iconHeight + dp90 + dp16;
		} else {
			v_sync_bookdetail_picture.setVisibility(View.GONE);
		}
		ArrayList<String> labelInfos = new ArrayList<String>();
		if (!TextUtils.isEmpty(baseInfo.bookShortName)) {
			labelInfos.add(baseInfo.bookShortName);
		}
		
		if (!TextUtils.isEmpty(baseInfo.series)) {
			labelInfos.add(baseInfo.series);
		}
		if (!TextUtils.isEmpty(baseInfo.eduSection)) {
			labelInfos.add(baseInfo.eduSection);
		}
		if (!TextUtils.isEmpty(baseInfo.grade)) {
			labelInfos.add(baseInfo.grade);
		}
		if (!TextUtils.isEmpty(baseInfo.edition)) {
			labelInfos.add(baseInfo.edition);
		}
		if (!TextUtils.isEmpty(baseInfo.subject)) {
			labelInfos.add(baseInfo.subject);
		}
		if (!TextUtils.isEmpty(baseInfo.region)) {
			labelInfos.add(baseInfo.region);
		}
		for (int i = 0; i < labelInfos.size(); i++) {
			if (UtilMethod.isNull(labelInfos.get(i))) {
				continue;
			}
			MyTextViewForTypefaceZH labelView=new MyTextViewForTypefaceZH(mContext);
			// The 16dp label height is the per-row height used in the final height sum.
			labelView.setHeight(dp16);
			labelView.setText(labelInfos.get(i));
			labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
			labelView.setGravity(Gravity.CENTER);
	        labelView.setBackgroundResource(R.drawable.selected);
	        labelView.setTextColor(Color.WHITE);
			labelViews.add(labelView);
		}
		int lineNum = setLabelView(labelInfos, labelViews);
		// Rows are 16dp tall with 12dp between them. Two rows add 32 + 12 = 44dp, which together
		// with pictures gives 150dp; no labels add nothing.
		iconHeight = iconHeight + dp16 * lineNum + Math.max(lineNum - 1, 0) * dp12;
		LogUtil.e("iconHeight   " + iconHeight);
		return iconHeight;
	}
}
