/*
 * Builds a horizontal strip of question markers inside a given LinearLayout and scrolls it to
 * follow a ViewPager, so the marker for the current page sits at mid-screen. The constructor
 * copies the big-item list from the activity's static bean and resolves, for each small item, the
 * chain of section headings it sits under. setupWithViewPager then inflates a divider between
 * consecutive big items and one circle view per small item, tags each circle with the divider
 * count before it, its headings and its big item's title, and registers the helper as page
 * listener. Each page scroll recomputes the strip's x offset and reports the current or pending
 * page to an optional OnPositionListerner.
 */
package com.ralrinex.msx.util.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_yjy.activity.HomeWorkMarkActivity;
import com.ralrinex.msx.tab_yjy.bean.ExerciseQuestionSectionHeader;
import com.ralrinex.msx.tab_yjy.bean.HomeWorkMarkItemListBean;
import com.ralrinex.msx.tab_yjy.bean.HomeWorkMarkItemListSamllItemBean;
import com.ralrinex.msx.util.UtilMethod;

import java.util.ArrayList;

public class SelfTestLinearLayoutHelper implements ViewPager.OnPageChangeListener{
    private static final String TAG = "selfLinearLayoutHelper";
    /**
     * Holds the same bean objects as the activity's list, so heading chains written by
     * addSmallTopicContents land on those shared beans.
     */
    ArrayList<HomeWorkMarkItemListBean> itemList = new ArrayList<>();
	private LinearLayout linearLayout;
	private Context mContext;
	/**
	 * Pixel space added to imgWH to give each circle slot its width; change it through
	 * setChildMargin before setup, since slot width is computed once there.
	 */
	private int childMargin = 16;
	/**
	 * Count of dividers added so far while building the strip; each circle's tag stores the value
	 * reached when that circle was added.
	 */
	private int lineNumber;

    /**
     * Only the circle views, in page order, so an index here equals a ViewPager position even
     * though the layout also holds dividers.
     */
    ArrayList<View> circleLlList = new ArrayList<>();
    private int circleLLW;

    /**
     * Pixel width of the divider drawable's bitmap, counted once per preceding divider in the
     * scroll offset; set only by the single-argument setupWithViewPager.
     */
    private int lineImagerW;
	/**
	 * Circle size in pixels (18dp); must be set before initView or initViewImager, which derive
	 * circleLLW from it.
	 */
	private int imgWH;
    private ImageView lineimageView;


    public SelfTestLinearLayoutHelper(LinearLayout linearLayout) {
        super();
        this.linearLayout = linearLayout;
        mContext = linearLayout.getContext();
        // Reads the activity's static bean, so it must be filled before this helper is created;
        // heading resolution then runs at once on the copied list.
        itemList.addAll(HomeWorkMarkActivity.homeWorkMarkBean.itemList);
        addSmallTopicContents();
    }

    private OnPositionListerner mPositionListerner;

    public void setOnPositionListener(OnPositionListerner mOnPositionListerner) {
        mPositionListerner = mOnPositionListerner;
    }

	public void setChildMargin(int margin) {
        childMargin = margin;
    }

    /**
     * Adds views in item order: a divider before every big item except the first, then one
     * fixed-width circle per small item. With three big items holding 2, 0 and 3 small items, the
     * children are c,c,d,d,c,c,c and the last three circles carry a divider count of 2.
     */
    public void initView() {
        /*一个选择题的界面宽度:圆点+边距*/
        circleLLW = childMargin + imgWH;

        if (itemList != null) {
            /*遍历所有具体题目*/
            for (int i = 0; i < itemList.size(); i++) {
                /*设置每个知识点分割线*/
                if (i >= 1) {
                    View viewImg = LayoutInflater.from(mContext).inflate(R.layout.catalogue_division_img_layout, null);
                    lineimageView = (ImageView) viewImg.findViewById(R.id.division_img);
                    lineimageView.setImageResource(R.drawable.ico_divisionthetopic);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UtilMethod.dp2px(mContext, 8), LinearLayout.LayoutParams.WRAP_CONTENT);
                    linearLayout.addView(viewImg, layoutParams);
                    /*已添加的分割线数量*/
                    lineNumber ++;
                }
                ArrayList<HomeWorkMarkItemListSamllItemBean> samllItems = itemList.get(i).samllItems;
                if (samllItems != null) {
                    for (int j = 0; j < samllItems.size(); j++) {
                        View view = LayoutInflater.from(mContext).inflate(R.layout.self_test_circle_item_layout, null);
                        LinearLayout linearLayout1 = (LinearLayout) view;
                        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(circleLLW, LinearLayout.LayoutParams.WRAP_CONTENT);
                        linearLayout1.setLayoutParams(layoutParams1);
                        linearLayout.addView(view);

                        // Tag layout read later by calculateScrollX and setPositionRes: index 0 is
                        // the divider count before this circle, 1 the resolved headings, 2 the big
                        // item's title.
                        Object[] data = new Object[]{lineNumber, samllItems.get(j).sectionHeaderList, itemList.get(i).bigItemTitle};
                        view.setTag(data);

                        circleLlList.add(view);
                    }
                }
            }
        }
    }

    /**
     * Resolves, per big item, a heading chain of bigItemDirLevel - 1 entries and stores it on its
     * small items, carrying the last chain in tempSectionHeaderList so items listing fewer
     * headings inherit the leading ones from earlier items. Items whose sectionHeaderList is null,
     * or that match no case, are left untouched.
     */
    private void addSmallTopicContents() {
        ArrayList<ExerciseQuestionSectionHeader> tempSectionHeaderList = null;
        for (int i = 0; i < itemList.size(); i++) {
            HomeWorkMarkItemListBean homeWorkMarkItemListBean = itemList.get(i);
            int bigItemDirLevel = homeWorkMarkItemListBean.bigItemDirLevel;
            ArrayList<ExerciseQuestionSectionHeader> sectionHeaderList1 = homeWorkMarkItemListBean.sectionHeaderList;
            if (sectionHeaderList1 != null) {
                int sectionHeaderListSize = sectionHeaderList1.size();
                if (bigItemDirLevel == 1) {//情况一：表示为一级目录
                    // Top-level items get a null chain.
                    ergodicAddContents(null, homeWorkMarkItemListBean);
                } else if (sectionHeaderListSize != 0 && (bigItemDirLevel - 1) == sectionHeaderListSize) {//情况二:具体有几个目录，就有几级目录
                    ergodicAddContents(sectionHeaderList1, homeWorkMarkItemListBean);
                    tempSectionHeaderList = sectionHeaderList1;
                } else if (sectionHeaderListSize == 0 && tempSectionHeaderList != null && (bigItemDirLevel - 1) == tempSectionHeaderList.size()) {//情况三：本级没有目录，沿用前一个的目录结构
                        ergodicAddContents(tempSectionHeaderList, homeWorkMarkItemListBean);
                    } else if (sectionHeaderListSize == 0 && tempSectionHeaderList != null && (bigItemDirLevel - 1) < tempSectionHeaderList.size()) {
                        ArrayList<ExerciseQuestionSectionHeader> exerciseQuestionSectionHeaders = new ArrayList<>();
                        for (int j = 0; j < bigItemDirLevel - 1; j++) {
                            exerciseQuestionSectionHeaders.add(tempSectionHeaderList.get(j));
                        }
                        tempSectionHeaderList = exerciseQuestionSectionHeaders;
                        ergodicAddContents(exerciseQuestionSectionHeaders, homeWorkMarkItemListBean);
                    } else if (sectionHeaderListSize != 0 && tempSectionHeaderList != null){
                        ArrayList<ExerciseQuestionSectionHeader> exerciseQuestionSectionHeaders = new ArrayList<>();
                        if ((bigItemDirLevel - 1) <= tempSectionHeaderList.size()) {
                            for (int j = 0; j < (bigItemDirLevel - 1 - sectionHeaderListSize); j++) {
                                exerciseQuestionSectionHeaders.add(tempSectionHeaderList.get(j));
                            }
                        } else {
                            for (int j = 0; j < tempSectionHeaderList.size(); j++) {
                                exerciseQuestionSectionHeaders.add(tempSectionHeaderList.get(j));
                            }
                        }

                        for (int j = 0; j < sectionHeaderListSize; j++) {
                            exerciseQuestionSectionHeaders.add(sectionHeaderList1.get(j));
                        }
                        tempSectionHeaderList = exerciseQuestionSectionHeaders;
                        ergodicAddContents(exerciseQuestionSectionHeaders, homeWorkMarkItemListBean);
                    } else if (tempSectionHeaderList != null && (bigItemDirLevel - 1) > tempSectionHeaderList.size()){
                        ArrayList<ExerciseQuestionSectionHeader> exerciseQuestionSectionHeaders = new ArrayList<>();
                        //拷贝上级目录
                        exerciseQuestionSectionHeaders.addAll(tempSectionHeaderList);
                        //添加本级目录
                        for (int j = 0; j < sectionHeaderListSize; j++) {
                            exerciseQuestionSectionHeaders.add(sectionHeaderList1.get(j));
                        }
                        tempSectionHeaderList = exerciseQuestionSectionHeaders;
                        ergodicAddContents(exerciseQuestionSectionHeaders, homeWorkMarkItemListBean);
                    }
            }
        }
    }

    /**
     * Assigns one and the same list object to every small item of the given big item; a null list
     * marks top-level items.
     */
    private void ergodicAddContents(ArrayList<ExerciseQuestionSectionHeader> sectionHeaderList, HomeWorkMarkItemListBean homeWorkMarkItemListBean) {
        ArrayList<HomeWorkMarkItemListSamllItemBean> samllItems = homeWorkMarkItemListBean.samllItems;
        if (samllItems != null) {
            /*遍历所有具体题目*/
            for (int j = 0; j < samllItems.size(); j++) {
                samllItems.get(j).sectionHeaderList = sectionHeaderList;
            }
        }
    }

	/**
	 * Builds circles from explicit drawable ids instead of the item list, with no dividers; tags
	 * carry the current divider count and null headings and title, so listeners receive nulls.
	 */
	public void initViewImager(int[] resIds) {
		circleLLW = childMargin + imgWH;
		if (resIds.length != 0) {
	        for (int i = 0; i < resIds.length; i++) {
	        	View view = LayoutInflater.from(mContext).inflate(R.layout.self_test_circle_item_layout, null);
	        	LinearLayout linearLayout1 = (LinearLayout) view;
	    		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(circleLLW, LinearLayout.LayoutParams.WRAP_CONTENT);
	    		linearLayout1.setLayoutParams(layoutParams1);
	    		ImageView imageView = (ImageView) view.findViewById(R.id.circle_Img);
	    		imageView.setImageResource(resIds[i]);
	            linearLayout.addView(view);
	            view.setTag(new Object[]{lineNumber, null, null});
	            circleLlList.add(view);
	        }
		}
	}

	private int dpToPx(int dps) {
        return Math.round(mContext.getResources().getDisplayMetrics().density * dps);
    }
	private int getScreenParameter() {
        /*屏幕宽度*/
		return UtilMethod.getScreenWH(mContext)[0];
	}

	/**
	 * Puts the centre of the circle for position, moved on by positionOffset of a slot, plus the
	 * dividers before it, at mid-screen. With circleLLW 52, lineImagerW 16, half screen 540,
	 * position 12, offset 0.5 and 2 dividers: 26 + 624 + (int)(26 + 32) - 540 = 168.
	 */
	private int calculateScrollX(int position, float positionOffset) {
        int scrollX = 0;
        if (linearLayout != null) {
    		Object[] data = (Object[]) circleLlList.get(position).getTag();
    		int lastLineNumber = (int) data[0];
    		ArrayList<ExerciseQuestionSectionHeader> sectionHeaderList = (ArrayList<ExerciseQuestionSectionHeader>) data[1];
    		String bigItemTitle = (String) data[2];

			int triggerTabPos = position;
			int halfScreenWidth = getScreenParameter() / 2;

		 scrollX = circleLLW / 2 + triggerTabPos * circleLLW + (int) (circleLLW * positionOffset + lastLineNumber * lineImagerW) - halfScreenWidth;
        if (mPositionListerner != null) {
            // An offset of exactly 0 means the pager rests on position, so headings and title are
            // reported; while moving only the position is passed.
            if (positionOffset == 0) {
                mPositionListerner.getCurrentPosition(position, sectionHeaderList, bigItemTitle);//获得当前页
            } else {
                mPositionListerner.getLastPostion(position);//获得即将去的页码
            }
        }
        }
        return scrollX;
    }

    public interface OnPositionListerner {
        void getCurrentPosition(int position, ArrayList<ExerciseQuestionSectionHeader> sectionHeaderList, String bigItemTitle);
        void getLastPostion(int lastPostionID);
    }

	/*添加了分割线*/
    public void setupWithViewPager(ViewPager viewPager) {
        // Decoded only to read its pixel width for the scroll offset.
        Bitmap bitmap= BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ico_divisionthetopic);
        lineImagerW = bitmap.getWidth();
        imgWH = UtilMethod.dp2px(mContext, 18);

        if (viewPager != null) {
            // Removes every listener registered on the pager, not just an earlier registration of
            // this helper.
            viewPager.clearOnPageChangeListeners();
        }
        // Must follow the size setup above, as initView computes slot width from imgWH.
        initView();
        viewPager.addOnPageChangeListener(this);
    }

	public void setupWithViewPager(ViewPager viewPager, int[] resIds) {
        if (viewPager != null) {
            viewPager.clearOnPageChangeListeners();
        }
        imgWH = UtilMethod.dp2px(mContext, 18);
        initViewImager(resIds);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Called repeatedly while paging; position is the page whose left part is showing and
        // positionOffset its fraction toward the next page.
        setScrollPosition(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {

    }
    @Override
    public void onPageScrollStateChanged(int state) {

    }



	public void setScrollPosition(int position, float positionOffset) {
        int scrollX = calculateScrollX(position, positionOffset);
		linearLayout.scrollTo(scrollX, 0);

	}

    /**
     * Converts a page position to a layout child index by adding the dividers placed before that
     * circle: position 5 with 2 earlier dividers is child 7. Expects the circle's ImageView to be
     * its first child.
     */
    public void setPositionRes(int position, int resId){
        Object[] data = (Object[]) circleLlList.get(position).getTag();
        int lastLineNumber = (int) data[0];

        if (lastLineNumber > 0) {
            position = position + lastLineNumber;
        }

        View view = linearLayout.getChildAt(position);
        LinearLayout linearLayout1 = (LinearLayout) view;

        final ImageView imageView = (ImageView) linearLayout1.getChildAt(0);
        imageView.setImageResource(resId);
    }

    public LinearLayout getLayout() {
        return linearLayout;
    }
}
