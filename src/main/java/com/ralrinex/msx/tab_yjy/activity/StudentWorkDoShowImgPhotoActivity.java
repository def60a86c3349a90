/*
 * Shows a set of exam or answer photos one per page in a ViewPager, starts at the tapped image,
 * and can delete the current one. onCreate wraps each path from the Intent in an ImageBean that
 * carries its position in that list. initListViews turns every bean except the "AddAnswerImage"
 * placeholder into a full-screen ImageView tagged with that bean, and ImagePageAdapter serves
 * those views as pages. The delete button appears only when EXAM_OR_ANSWER is 1; it edits the
 * static StudentWorkDoActivity.mImgBmpPaths list and the local lists together, deletes the image
 * file, then rebuilds the pages or finishes when none remain.
 */
package com.ralrinex.msx.tab_yjy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.util.DisplayImgUtil;
import com.ralrinex.msx.util.bitmap.BitmapSaveUtil;

import java.util.ArrayList;

public class StudentWorkDoShowImgPhotoActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_workdo_show_img_photo);

		activity = this;

		pager = (ViewPager) findViewById(R.id.viewpager);
		Intent intent = getIntent();
		// Defaults to 1, the exam mode that removes entries outright, when the extra is absent.
		mDeleteType = intent.getIntExtra("REMOVE_TYPE", 1);// 1:删除考卷，2:删除答卷
		ArrayList<String> imagePathList = intent
				.getStringArrayListExtra("PATH_LIST"); // 拿到当前图片所在集合
		for (int i = 0; i < imagePathList.size(); i++) {
			// mIndex starts as the position in the path list, and the delete handler uses it as an
			// index into StudentWorkDoActivity.mImgBmpPaths.
			mImageBeenList.add(new ImageBean(i, imagePathList.get(i)));
		}

		initListViews();// 初始化所有图片对应的view集合
		// The adapter keeps a reference to mViewList itself, so views removed from mViewList later
		// change getCount without handing the adapter a new list.
		adapter = new ImagePageAdapter(mViewList);
		pager.setAdapter(adapter);
		int currentIndex = intent.getIntExtra("SHOW_WHICH_IMG", 0); // 拿到点击需要显示的图片
		// Placeholders get no page, so a page position can differ from the original list index,
		// and this loop maps one to the other. Example: paths [a, AddAnswerImage, b] with
		// SHOW_WHICH_IMG 2 give pages [a, b]; the loop matches b at i = 1 and the pager opens on
		// page 1. If no bean matches, the index is used unchanged.
		for (int i = 0; i < mViewList.size(); i++) {
			if (((ImageBean) mViewList.get(i).getTag()).mIndex == currentIndex) {
				currentIndex = i;
				break;
			}
		}
		pager.setCurrentItem(currentIndex); // 设置当前显示的图片是点击的哪一张
		
		// 0：无删除按钮 1：有删除按钮
		if (intent.getIntExtra("EXAM_OR_ANSWER", 0) == 1) {
			findViewById(R.id.photo_relativeLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.photo_bt_del).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							int curIndex = pager.getCurrentItem();
							// Guards against a pager position past the end of mViewList after
							// earlier removals.
							if (curIndex < mViewList.size()) {
								View view = mViewList.get(curIndex);
								if (view != null) {
									ImageBean imageBean = (ImageBean) view
											.getTag();
									if (imageBean != null) {
										if (mDeleteType == 1) {
											// 一次删除考卷一张图片
											// 删除图片
											if (imageBean.mIndex < StudentWorkDoActivity.mImgBmpPaths
													.size()) {
												StudentWorkDoActivity.mImgBmpPaths
														.remove(imageBean.mIndex);
											}
											// In exam mode the image leaves the list entirely, so
											// the loop that follows renumbers mIndex to match the
											// shrunken mImgBmpPaths: deleting index 1 of [a, b, c]
											// drops c's index from 2 to 1.
											mImageBeenList.remove(imageBean);

											// 调整对应其所在集合的索引
											for (int i = 0; i < mImageBeenList
													.size(); i++)
												mImageBeenList.get(i).mIndex = i;

											mViewList.remove(view);
											BitmapSaveUtil
													.deleteFile(imageBean.mImagePath);
											if (mViewList.size() == 0) {
												// 图片已经删除，关闭页面
												finish();
											} else {
												// Detaches the current page views before
												// notifyDataSetChanged; because getItemPosition
												// returns POSITION_NONE, the pager then rebuilds
												// every page from mViewList.
												pager.removeAllViews();
												adapter.notifyDataSetChanged();
											}
										} else {
											// 一次删除答卷的一张图片，该位置替换为添加图片项
											if (imageBean.mIndex < StudentWorkDoActivity.mImgBmpPaths
													.size()) {
												// In answer mode the shared list keeps its length:
												// the slot becomes the "AddAnswerImage" placeholder,
												// so no index shifts and the beans are not
												// renumbered.
												StudentWorkDoActivity.mImgBmpPaths
														.set(imageBean.mIndex,
																"AddAnswerImage");
											}
											BitmapSaveUtil
													.deleteFile(imageBean.mImagePath);
											// Marks the bean as a placeholder too, matching how
											// initListViews skips such entries.
											imageBean.mImagePath = "AddAnswerImage";
											mViewList.remove(view);

											if (mViewList.size() == 0) {
												// 图片已经删除，关闭页面
												finish();
											} else {
												pager.removeAllViews();
												adapter.notifyDataSetChanged();// 更新数据。
											}
										}
									}
								}// if(view!=null)
							}// if(curIndex < mViewList.size()
						}
					});
		}
	}

	/**
	 * 初始化所有图片对应的view集合
	 */
	private void initListViews() {
		// The list is only created on the first call; a later call would append to the views
		// already there.
		if (mViewList == null)
			mViewList = new ArrayList<View>();
		for (ImageBean imageBean : mImageBeenList) {
			// The "AddAnswerImage" placeholder never becomes a page.
			if (imageBean.mImagePath.equals("AddAnswerImage")) {
				// 不加添加图片这一项
				continue;
			} else {
				ImageView img = new ImageView(this);
					img.setBackgroundColor(0xff000000);

					img.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							activity.finish();
						}
					});
					
					if (imageBean.mImagePath.contains("http")) {
						DisplayImgUtil.displayImg(this, img, imageBean.mImagePath);
					} else {
						DisplayImgUtil.displayImg(this, img, "file://"+imageBean.mImagePath);
					}
					
					// The tag is how the delete handler finds which bean, and so which shared-list
					// index and file, belongs to the current page.
					img.setTag(imageBean);// 绑定实体类
					img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
					mViewList.add(img);
			}
		}
	}

	private ViewPager pager;
	private ImagePageAdapter adapter;
	private Activity activity;

	private ArrayList<View> mViewList = null;
	private int mDeleteType; // 1:删除考卷，2:删除答卷

	private ArrayList<ImageBean> mImageBeenList = new ArrayList<ImageBean>(); // 当前显示的所有图片的实体对象集合

	/**
	 * Pairs an image path with its index in StudentWorkDoActivity.mImgBmpPaths. mIndex is
	 * renumbered after exam deletions, and mImagePath becomes "AddAnswerImage" after answer
	 * deletions.
	 */
	public class ImageBean {

		ImageBean(int index, String imagePath) {
			mIndex = index;
			mImagePath = imagePath;
		}

		int mIndex = 0;
		String mImagePath = "";
	}

	/**
	 * 显示图片的分页适配器
	 */
	class ImagePageAdapter extends PagerAdapter {

		private ArrayList<View> listViews = new ArrayList<View>();

		public ImagePageAdapter(ArrayList<View> listViews) {
			this.listViews = listViews;
		}

		public void setListViews(ArrayList<View> listViews) {
			this.listViews = listViews;
		}

		@Override
		public int getCount() {
			return listViews.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE for every page makes notifyDataSetChanged discard and
			// recreate all pages, which the delete handler relies on after removing a view.
			return PagerAdapter.POSITION_NONE;
		}

		/**
		 * The position is taken modulo the list size, with 1 used when the list is empty so the
		 * modulo never divides by zero.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(listViews.get(position
					% (listViews.size() > 0 ? listViews.size() : 1)));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Each page object is the view itself, added at index 0 of the pager. An exception
			// from addView is swallowed, and the view is still returned.
			try {
				((ViewPager) container)
						.addView(
								listViews.get(position
										% (listViews.size() > 0 ? listViews
												.size() : 1)), 0);
			} catch (Exception e) {
			}
			return listViews.get(position
					% (listViews.size() > 0 ? listViews.size() : 1));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// An identity check is enough because instantiateItem returns the page view as its
			// object.
			return (view == object);
		}
	}

	/**
	 * 点击图片，启动本类
	 * 
	 * @param activity
	 * @param currentImgID
	 *            : 当前需要显示的加在集合中的位置 索引
	 * @param tempPathList
	 *            : 图片存放路径的集合
	 * @param examImgOrAnswerImg
	 *            : 1：显示删除按钮
	 * @param removeType
	 *            : 1:删除考卷，2:删除答卷
	 */
	public static void launch(Activity activity, int currentImgID,
			ArrayList<String> tempPathList, int examImgOrAnswerImg,
			int removeType) {
		// These extra keys must match the ones onCreate reads.
		Intent intent = new Intent(activity, StudentWorkDoShowImgPhotoActivity.class);
		intent.putExtra("SHOW_WHICH_IMG", currentImgID);
		intent.putExtra("PATH_LIST", tempPathList);
		intent.putExtra("EXAM_OR_ANSWER", examImgOrAnswerImg);
		intent.putExtra("REMOVE_TYPE", removeType);
		activity.startActivity(intent);
	}
}
