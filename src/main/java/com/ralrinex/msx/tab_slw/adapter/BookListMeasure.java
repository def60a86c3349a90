/*
 * Computes on-screen sizes for a set of images from their width:height ratios and, for the
 * shelf-book list, packs them into rows that fit the screen width. Each constructor fills measList
 * with raw sizes. switchMeasure then scales every entry toward a fixed target area within width
 * and height caps and stores the pixel results in measSwitchList. The shelf constructor also runs
 * lineNumObtain, which stores per-row counts in rollNumArrays. The row methods below all read
 * those counts, so they need an instance built from the book list. The recommend constructor
 * instead inflates one sized image view per URL into picLists.
 */
package com.ralrinex.msx.tab_slw.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.ralrinex.msx.MsxApplication;
import com.ralrinex.msx.tab_slw.bean.BookBaseInfoBean;
import com.ralrinex.msx.tab_slw.bean.ShelfBookBean;
import com.ralrinex.msx.tab_slw.view.BookView;
import com.ralrinex.msx.util.DisplayImgUtil;
import com.ralrinex.msx.util.ItemMeasure;
import com.ralrinex.msx.util.LogUtil;
import com.ralrinex.msx.util.UtilMethod;

import java.util.ArrayList;
import java.util.List;

public class BookListMeasure {
	private List<ShelfBookBean> shelfBookList;// 全部的集合
	/**
	 * Raw width/height pairs in input order, one per image; index i here matches index i in
	 * measSwitchList.
	 */
	ArrayList<ItemMeasure> measList = new ArrayList<>(); // 像素点
	private int screenWidth; // 手机屏幕宽度
	private int dp24;
	/**
	 * Target area, in dp squared, that switchMeasure aims for before clamping: 8100 for recommend
	 * images and 6900 for shelf books.
	 */
	private int PRE_AREAMAX;
	private int hMax, wMax;// 切割图片大小各种
	public ArrayList<ItemMeasure> measSwitchList;
	private final static String TAG = "BookListMeasure";
	/**
	 * Number of items in each row, in row order; a prefix sum over it turns a row index into the
	 * flat index of that row's first item.
	 */
	public ArrayList<Integer> rollNumArrays;
	private int dp25;
	private BookBaseInfoBean baseInfoBean;
	public int numObtain; // 行数
	private Context mContext;
	private LayoutInflater inflater;
	public List<View> picLists;
	private int dp12;
	public String[] descriptionsImgs;

	/**
	 * 宝贝推荐部分
	 * 
	 * @param mContext
	 * @param baseInfoBean
	 */
	public BookListMeasure(Context mContext, BookBaseInfoBean baseInfoBean) {
		this.mContext = mContext;
		this.baseInfoBean = baseInfoBean;
		PRE_AREAMAX = 9000 - 900;
		intConstant();
		// When descriptionsImg is empty, nothing is built, and picLists, descriptionsImgs and
		// measSwitchList stay null.
		if (!UtilMethod.isNull(baseInfoBean.descriptionsImg)) {
			initRecommendPic();
		}
	}

	/**
	 * 网络课本
	 * 
	 * @param mContext
	 * @param shelfBookList
	 */
	public BookListMeasure(Context mContext, List<ShelfBookBean> shelfBookList) {
		this.shelfBookList = shelfBookList;
		this.mContext = mContext;
		PRE_AREAMAX = 9000 - 2100;
		inflater = LayoutInflater.from(mContext);
		// Must run before initParams, because its row packing reads screenWidth, dp24 and dp25.
		intConstant();
		initParams();
	}

	/**
	 * 加载推荐图片
	 */
	private void initRecommendPic() {
		// 几个参数取决于图片大小的展示
		hMax = 90;
		wMax = 180;
		// URLs and size strings are two comma-separated lists paired by position; addRecommendPic
		// uses entry i of each.
		descriptionsImgs = baseInfoBean.descriptionsImg.split(",");
		String[] descriptionsImgSizes = baseInfoBean.descriptionsImgSize
				.split(",");
		for (int i = 0; i < descriptionsImgSizes.length; i++) {
			ItemMeasure split = UtilMethod.sizeSplit(descriptionsImgSizes[i]);
			measList.add(split);
		}
		switchMeasure(measList);
		picLists = addRecommendPic();

	}

	/**
	 * 宝贝推荐部分的图片
	 * 
	 * @return
	 */
	private List<View> addRecommendPic() {
		List<View> picList = new ArrayList<>();
		for (int i = 0; i < descriptionsImgs.length; i++) {
			View mRecommendPic = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.sync_bookdetail_recommend_pic, null);
			ImageView imgView = (ImageView) mRecommendPic
					.findViewById(R.id.v_sync_recommend_pic);
			ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(measSwitchList.get(i).itemW,
					measSwitchList.get(i).itemH);
			mRecommendPic.setLayoutParams(lp);
			DisplayImgUtil.displayImg(mContext, imgView, descriptionsImgs[i]);
			picList.add(mRecommendPic);
		}
		return picList;
	}

	/**
	 * 一些平常的初始化
	 */
	private void intConstant() {
		screenWidth = MsxApplication.getInstance().getScreenW();
		dp24 = UtilMethod.dp2px(mContext, 24);
		dp25 = UtilMethod.dp2px(mContext, 25);
		dp12 = UtilMethod.dp2px(mContext, 12);
	}

	/**
	 * 初始化参数
	 */
	private void initParams() {
		// 几个参数取决于图片大小的展示
		hMax = 100;
		wMax = 108;
		for (int i = 0; i < shelfBookList.size(); i++) {
			ShelfBookBean shelfBookBean = shelfBookList.get(i);
			if (!UtilMethod.isNull(shelfBookBean.coverImgSize)) {
				ItemMeasure split = UtilMethod.sizeSplit(shelfBookBean.coverImgSize);
				measList.add(split);
			} else {
				// Books without a cover size fall back to a 272:396 ratio, so every book gets an
				// entry and indexes stay aligned with shelfBookList.
				ItemMeasure split = UtilMethod.sizeSplit("272:396");
				measList.add(split);
			}
		}
		
		switchMeasure(measList);
		if (measSwitchList != null) {
			// rollNumArrays is filled as a side effect of counting the rows.
			numObtain = lineNumObtain(measSwitchList);
			LogUtil.i(TAG, "几行数据 : " + numObtain);
		}
	}

	/**
	 * 按照比例求图片位于区间中合适的长和高
	 * 
	 * @param measList
	 */
	private void switchMeasure(ArrayList<ItemMeasure> measList) {
		measSwitchList = new ArrayList<ItemMeasure>();
		for (int i = 0; i < measList.size(); i++) {
			float wOrg = measList.get(i).itemW;
			float hOrg = measList.get(i).itemH;
			// Width over height as a float, so portrait covers give a ratio below 1 instead of 0.
			float r = wOrg / hOrg;

			/** 根据比例节省的原始图片高宽 */
			int hOut = (int) Math.sqrt(PRE_AREAMAX / r);
			int wOut = PRE_AREAMAX / hOut;

			// Each cap shrinks the other side by the same factor to keep the ratio; height is
			// capped first, then width.
			if (hOut > hMax) {
				wOut = wOut * hMax / hOut;
				hOut = hMax;
			}
			if (wOut > wMax) {
				hOut = hOut * wMax / wOut;
				wOut = wMax;
			}
			// Sizes are worked out in dp and only converted here, so every later width comparison
			// is in pixels.
			wOut = UtilMethod.dp2px(mContext, wOut);
			hOut = UtilMethod.dp2px(mContext, hOut);
			ItemMeasure itemMeasure = new ItemMeasure(wOut, hOut);

			measSwitchList.add(itemMeasure);
		}

	}

	/**
	 * 按屏幕宽度把图片分行，记录每行的数量
	 * 
	 * @param list
	 * @return 行数
	 */
	private int lineNumObtain(ArrayList<ItemMeasure> list) {
		// Greedy row packing: each item costs its width plus dp25, and each row starts with dp24
		// used. When item i overflows, the items from the row start to i-1 form a row and i is
		// decremented so item i is retried. Example: screen 1080 px, dp24 72, dp25 75, items 207
		// px. The running total goes 354, 636, 918, then 1200 > 1080 at i = 3, so row one holds 3
		// items.
		rollNumArrays = new ArrayList<>();
		int lineNum = 1;
		int totalWidth = dp24; // 总像素要计算进去
		int lastCellNum = 0;
		for (int i = 0; i < list.size(); i++) {// 判断每一列图片的数量
			int mItemW = list.get(i).itemW;
			mItemW = mItemW + dp25;
			totalWidth = totalWidth + mItemW;
			if (totalWidth > screenWidth) {
				lastCellNum = i - lastCellNum;
				rollNumArrays.add(lastCellNum);
				lastCellNum = i;
				lineNum = lineNum + 1;
				totalWidth = dp24;
				i = i - 1;
			}
		}
		// The last row is never closed inside the loop, so its count is added here; an empty list
		// gives 1 row holding 0 items.
		lastCellNum = list.size() - lastCellNum;
		rollNumArrays.add(lastCellNum);
		return lineNum;
	}

	/**
	 * 加载下面的课本
	 * 
	 * @param position
	 * @return
	 */
	@SuppressLint("NewApi")
	public View addCaseBook(int position) {

		RelativeLayout rolLayout = (RelativeLayout) LayoutInflater.from(
				mContext).inflate(R.layout.adapter_booklist_item, null, false);
		// sWidth is the equal gap between the books of this row.
		int sWidth = setBookPostion(rollNumArrays.get(position),
				getFirstRowPosition(position));
		int sizePosition = 0;
		for (int i = 0; i < rollNumArrays.get(position); i++) {
			int realPosition = getRelPosition(position, i);
			ItemMeasure itemMeasure = measSwitchList.get(realPosition);
			BookView itemView = new BookView(mContext);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Left margin is the gaps before this book plus the widths of the books already
			// placed. With three 207 px books and a 96 px gap the margins are 96, 399 and 702.
			lp.setMargins((i + 1) * sWidth + sizePosition, 0, 0, 0);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			sizePosition = sizePosition + itemMeasure.itemW;
			rolLayout.addView(itemView, lp);
		}
		return rolLayout;
	}

	/**
	 * 设置注释的位置
	 * 
	 * @param rolNum
	 * @param firstRowPosition
	 *            : 加载到哪一行了
	 * @return
	 */
	public int setBookPostion(Integer rolNum, int firstRowPosition) {
		LogUtil.i(TAG, "firstRowPosition: " + firstRowPosition);
		int rolBookWidth = 0;
		for (int i = firstRowPosition; i < (rolNum + firstRowPosition); i++) {
			ItemMeasure measure = measSwitchList.get(i);
			rolBookWidth = rolBookWidth + measure.itemW;
		}
		// Width left after the dp24 inset and the books is split into rolNum + 1 equal gaps, and
		// integer division drops the remainder. Example: (1080 - 72 - 621) / 4 = 96.
		int smallWidth = (screenWidth - dp24 - rolBookWidth) / (rolNum + 1); // 针对行中的宽度分配
		return smallWidth;
	}

	/**
	 * 求出进入本行中填充元素开始的位置
	 * 
	 * @return
	 */
	private int getFirstRowPosition(int verPosition) {
		LogUtil.i(TAG, "verPosition; " + verPosition);
		// Sum of the counts of all earlier rows, which is the flat index of this row's first item.
		int firstRowPosition = 0;
		for (int i = 0; i < verPosition; i++) {
			firstRowPosition = firstRowPosition + rollNumArrays.get(i);
		}
		return firstRowPosition;
	}

	/**
	 * 求出总的位置
	 * 
	 * @param position
	 * @param verticalPosition
	 * @return
	 */
	public int getRelPosition(int position, int verticalPosition) {
		int realPosition = 0;
		// Same prefix sum as getFirstRowPosition plus the column, giving the index into
		// measSwitchList and shelfBookList.
		for (int i = 0; i < position; i++) {
			realPosition = realPosition + rollNumArrays.get(i);
		}
		realPosition = realPosition + verticalPosition;
		return realPosition;
	}

	/**
	 * 取出某一行中的书籍信息
	 * 
	 * @param position
	 */
	public List<ShelfBookBean> getShelfBookBeans(int position) {
		List<ShelfBookBean> beans = new ArrayList<ShelfBookBean>();
		int temps = 0;
		for (int i = 0; i < position; i++) {
			temps = temps + rollNumArrays.get(i);
		}
		int tempsLast = temps + rollNumArrays.get(position);
		// Copies the books with flat indexes temps through tempsLast - 1, which are the items of
		// this row.
		for (int i = temps; i <= tempsLast - 1; i++) {
			ShelfBookBean shelfBookBean = shelfBookList.get(i);
			beans.add(shelfBookBean);
		}
		return beans;
	}

	/**
	 * Inverse of getRelPosition: counts items row by row until it reaches flat index position and
	 * returns {row, column}. Returns null when position is negative or not below the total item
	 * count.
	 */
	public int[] getVerHorPosition(int position) {
		int i, j;
		int count = 0;
		j = rollNumArrays.size();

		for (i = 0; i < j; i++) {
			int m = rollNumArrays.get(i);
			for (int k = 0; k < m; k++) {
				count = count + 1;

				if (count == position + 1) {
					return new int[] { i, k };
				}
			}
		}
		return null;
	}

	/**
	 * 获取真正的图片大小
	 */
	public int[] getLargMeasure(ShelfBookBean shelfBookBean) {
		// Same scale-to-area method as switchMeasure, but with area 10080 and caps of 130 by 140
		// dp. Returns {width, height} in pixels and leaves the shared fields untouched.
		ItemMeasure itemMeasure = splitImgWidth(shelfBookBean);
		return measureClickItem(itemMeasure);
	}

	/**
	 * 获取图片的长和高
	 */
	private ItemMeasure splitImgWidth(ShelfBookBean shelfBookBean) {
		// 截取图片大小
		ItemMeasure split;
		if (!UtilMethod.isNull(shelfBookBean.coverImgSize)) {
			split = UtilMethod.sizeSplit(shelfBookBean.coverImgSize);
		} else {
			split = UtilMethod.sizeSplit("272:396");
		}
		return split;
	}

	private int[] measureClickItem(ItemMeasure itemMeasure) {
		int PRE_AREAMAX = 12000 - 1920;
		float wOrg = itemMeasure.itemW;
		float hOrg = itemMeasure.itemH;
		int hMax = 130;
		int wMax = 140;
		float r = wOrg / hOrg;
		// 根据比例节省的原始图片高宽
		int hOut = (int) Math.sqrt(PRE_AREAMAX / r);
		int wOut = PRE_AREAMAX / hOut;
		if (hOut > hMax) {
			wOut = wOut * hMax / hOut;
			hOut = hMax;
		}
		if (wOut > wMax) {
			hOut = hOut * wMax / wOut;
			wOut = wMax;
		}

		wOut = UtilMethod.dp2px(mContext, wOut);
		hOut = UtilMethod.dp2px(mContext, hOut);

		return new int[] { wOut, hOut };

	}

}
