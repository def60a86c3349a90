/*
 * Binds one parent row of a chapter tree: it indents the row by tree depth, colours it by whether
 * it has content, shows a badge with the number of content-bearing chapters of type "3" beneath
 * it, and toggles expansion on tap. A tap notifies the listener, flips the item's isExpand and
 * plays a rotation animation, and a main-thread handler swaps in the still arrow 300 ms later.
 * getCount adds into the static count, so bindView resets it before each walk.
 */
package com.ralrinex.msx.tab_slw.adapter;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_slw.bean.ChapterItemBean;
import com.ralrinex.msx.tab_slw.utils.ChapterItemClickListener;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceHNLTPT;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.util.List;

public class ChapterParentViewHolder extends BaseViewHolder{

	private MyTextViewForTypefaceZH parentName;
	private ImageView expandImg;
	private RelativeLayout rl_booknet_chapter_parent_number;
	private  MyTextViewForTypefaceHNLTPT v_booknet_chapter_parent_number;
	/**
	 * Running total filled by getCount; being static, it is shared by every holder of this class
	 * and is read right after bindView resets and fills it.
	 */
	static int count =0;
	private RelativeLayout relativeLayout;
	private RelativeLayout root;
	private int itemMargin;
	private int offsetMargin;
	public ChapterParentViewHolder(View itemView){
		super(itemView);
		parentName = (MyTextViewForTypefaceZH) itemView.findViewById(R.id.v_booknetchapter_list_parent_name);
		expandImg = (ImageView) itemView.findViewById(R.id.v_booknetchapter_expandImg);
		rl_booknet_chapter_parent_number = (RelativeLayout)itemView.findViewById(R.id.rl_booknet_chapter_parent_number);
		v_booknet_chapter_parent_number = (MyTextViewForTypefaceHNLTPT)itemView.findViewById(R.id.v_booknet_chapter_parent_number);
		relativeLayout = (RelativeLayout) itemView.findViewById(R.id.v_booknetchapter_list_parent_name_rl);
		root=(RelativeLayout) itemView.findViewById(R.id.root);
		// Both margins are 12 dp converted to pixels; bindView combines them into the row's
		// indent.
		itemMargin = UtilMethod.dp2px(itemView.getContext(), 12);
		offsetMargin = UtilMethod.dp2px(itemView.getContext(), 12);
	}

	private AnimationDrawable animationDrawable;
	private static final int MSG_ACTION_EXPAND = 0x1a;
	private static final int MSG_ACTION_HIDE = 0x1b;

	/**
	 * Bound to the main looper so the delayed arrow swap touches views on the UI thread; each
	 * message replaces the rotating animation with the still arrow for the state just entered.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_ACTION_EXPAND:
					expandImg.setImageResource(R.drawable.list_point_arrow0);
					break;
				case MSG_ACTION_HIDE:
					expandImg.setImageResource(R.drawable.list_point_arrow6);
					break;
			}
		}
	};
	
	public void bindView(final ChapterItemBean itemData, final int position, final ChapterItemClickListener imageClickListener){

		if(itemData!=null){
			//父节点分级
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
			// Depth 1 gives 12 dp and each extra level adds 12 dp, e.g. depth 3 gives 12 + 12×2 =
			// 36 dp.
			params.leftMargin = itemMargin+offsetMargin*(itemData.treeDepth-1);
			relativeLayout.setLayoutParams(params);
			if(itemData.hasContent){
				expandImg.setVisibility(View.VISIBLE);
				parentName.setTextColor(Color.parseColor("#808080"));
				rl_booknet_chapter_parent_number.setVisibility(View.VISIBLE);
				// Needed because count is static and still holds the total from the previously
				// bound row.
				count = 0;
				getCount(itemData.chapterItemList);
				v_booknet_chapter_parent_number.setText(String.valueOf(count));
			}else{
				expandImg.setVisibility(View.INVISIBLE);
				parentName.setTextColor(Color.parseColor("#d0d0d0"));
				rl_booknet_chapter_parent_number.setVisibility(View.GONE);
			}
			parentName.setText(itemData.chapterName);
			// The listener captures this call's itemData, so each rebind replaces it with one for
			// the new item; taps do nothing for rows without content or when no listener was
			// passed.
			root.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemData.hasContent && imageClickListener != null) {
						if (itemData.isExpand) {
							// The listener is called before isExpand flips, so it sees the item
							// still in its old state.
							imageClickListener.onHideChildren(itemData);
							rl_booknet_chapter_parent_number.setVisibility(View.VISIBLE);
							itemData.isExpand = false;
							expandImg.setImageResource(R.drawable.booknet_rotate_expand_btn);
							// The cast relies on the rotate resource being an animation drawable;
							// the animation is started after the drawable is set so it plays on
							// the image just shown.
							animationDrawable = (AnimationDrawable) expandImg.getDrawable();
							animationDrawable.start();
							// After 300 ms the handler shows list_point_arrow0, the same still
							// arrow used for collapsed rows at bind time.
							mHandler.sendEmptyMessageDelayed(MSG_ACTION_EXPAND, 300);

						} else {
							imageClickListener.onExpandChildren(itemData);
							rl_booknet_chapter_parent_number.setVisibility(View.GONE);
							itemData.isExpand = true;
							expandImg.setImageResource(R.drawable.booknet_rotate_no_expand_btn);
							animationDrawable = (AnimationDrawable) expandImg.getDrawable();
							animationDrawable.start();
							mHandler.sendEmptyMessageDelayed(MSG_ACTION_HIDE, 300);
						}
					}
				}
			});
			// Restores the still arrow and badge from the stored state without animation; an
			// expanded row hides the badge even when hasContent made it visible above.
			if (itemData.isExpand) {
				rl_booknet_chapter_parent_number.setVisibility(View.GONE);
				expandImg.setImageResource(R.drawable.list_point_arrow6);
			} else {
				if (itemData.hasContent) {
					rl_booknet_chapter_parent_number.setVisibility(View.VISIBLE);
				}
				expandImg.setImageResource(R.drawable.list_point_arrow0);
			}
		}

	}
	/**
	 * Depth-first walk that adds one to count for each item with content whose chapterType is "3",
	 * descending only into items that have content and a non-empty child list. Example: a type "3"
	 * child with content plus a content-bearing group holding two more such items adds 3.
	 */
	private static void getCount(List<ChapterItemBean> itemData){
		for(int j=0;j<itemData.size();j++){
			if(itemData.get(j).hasContent && itemData.get(j).chapterType.equals("3")){
				count++;
			}
			if(itemData.get(j).hasContent && itemData.get(j).chapterItemList.size()>0){
				getCount(itemData.get(j).chapterItemList);
			}
		}
	}

}
