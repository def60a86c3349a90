/*
 * Shows a chapter tree as a flat RecyclerView list. Each row is a ChapterItemBean whose treeDepth
 * gives its level, and a row's children are inserted right after it when expanded and removed when
 * collapsed. mDataSet holds the rows on screen, while mOriginalData holds the full list including
 * rows without content, so hideNoContentView can filter mDataSet and showAllView can rebuild it
 * from that copy. Parent rows (chapterType 1 or 2) get imageClickListener, which expands and
 * collapses rows in both lists. addAll2 loads the top level and, when setJumpInfo gave a path,
 * expands each level along that path before notifying the view.
 */
package com.ralrinex.msx.tab_slw.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_slw.bean.ChapterItemBean;
import com.ralrinex.msx.tab_slw.bean.SerializableJumpInfo;
import com.ralrinex.msx.tab_slw.utils.ChapterItemClickListener;
import com.ralrinex.msx.util.UtilMethod;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ChapterListRecycleAdapter extends RecyclerView.Adapter<BaseViewHolder>{

	private Context mContext;
	/**
	 * Rows currently on screen; getItemCount and binding read from it.
	 */
	private ArrayList<ChapterItemBean> mDataSet;
	/**
	 * Full flattened list, including rows without content; its positions differ from mDataSet
	 * while empty rows are hidden.
	 */
	private ArrayList<ChapterItemBean> mOriginalData;
    
	
	public ChapterListRecycleAdapter(Context context) {
        mOriginalData = new ArrayList<>();
        mContext = context;
        mDataSet = new ArrayList<>();
	}

    public void setOnScrollToListener(OnScrollToListener onScrollToListener) {
        this.onScrollToListener = onScrollToListener;
    }

    public interface OnScrollToListener{
        public void scrollTo(int position);
    }

    /**
     * True while rows without content are hidden; it changes how addAll inserts and how collapse
     * counts rows.
     */
    private boolean mHide_NoContent = false;
    private OnScrollToListener onScrollToListener;



	/**
	 * Sets treeDepth on each bean itself to the parent's depth plus one, then returns the beans in
	 * a new list; null input gives null.
	 */
	public List<ChapterItemBean> getChildrenByPath(final List<ChapterItemBean> item, int treeDepth) {
		int i = treeDepth+1;
		if (item == null) {
			return null;
		}
        List<ChapterItemBean> list = new ArrayList<ChapterItemBean>();
        for (ChapterItemBean chapterBean : item) {
            chapterBean.treeDepth = i;
            list.add(chapterBean);
        }
        return list;
    }
	
	
    /**
     * Removes itemCount rows at the same index, since each removal shifts the next row into place;
     * no removal happens once position is past the end.
     */
    protected void removeAll(int position,int itemCount) {
        for (int i = 0; i < itemCount; i++) {
        	if (position < mDataSet.size()) {
        		mDataSet.remove(position);
        	}
        }
        notifyItemRangeRemoved(position, itemCount);
    }

    protected void removeAllOriginal(int position,int itemCount) {
        for (int i = 0; i < itemCount; i++) {
            if (position < mOriginalData.size()) {
                mOriginalData.remove(position);
            }
        }
    }
    
    /**
     * Linear search that returns the index of the first row with this chapterId, or -1.
     */
    protected int getCurrentPosition(int chapterId) {
        for (int i = 0; i < mDataSet.size(); i++) {
        	if (chapterId == mDataSet.get(i).chapterId) {
        		return i;
        	}
        }
        return -1;
    }

    protected int getCurrentPositionOriginalDate(int chapterId) {
        for (int i = 0; i < mOriginalData.size(); i++) {
            if (chapterId == mOriginalData.get(i).chapterId) {
                return i;
            }
        }
        return -1;
    }

    
	@Override
	public int getItemCount() {
		return mDataSet.size();
	}

	/**
	 * Counts the item plus its descendants as printChild collects them; callers subtract 1 for the
	 * item itself.
	 */
	private int getChildrenCount(ChapterItemBean item, boolean dateSetOrOriginalData) {
		List<ChapterItemBean> list = new ArrayList<>();
		printChild(item, list, dateSetOrOriginalData);
		return list.size();
	}

	/**
	 * With the flag true, expanded children recurse and collapsed children count only if
	 * hasContent, which matches mDataSet in hidden mode. With the flag false, every child counts
	 * and each child's isExpand is cleared. Example: a parent with A expanded (children A1 and A2,
	 * both collapsed with content) and B collapsed without content gives 4 with true and 5 with
	 * false.
	 */
	private void printChild(ChapterItemBean item, List<ChapterItemBean> list, boolean dateSetOrOriginalData) {
		list.add(item);
		if (item.chapterItemList != null) {
			for (int i = 0; i < item.chapterItemList.size(); i++) {
				if (dateSetOrOriginalData) {
					if (item.chapterItemList.get(i).isExpand) {
						printChild(item.chapterItemList.get(i), list, dateSetOrOriginalData);
					} else {
						if (item.chapterItemList.get(i).hasContent) {
							list.add(item.chapterItemList.get(i));
						}
					}
				} else {
					if (item.chapterItemList.get(i).isExpand) {
						printChild(item.chapterItemList.get(i), list, dateSetOrOriginalData);
					} else {
						list.add(item.chapterItemList.get(i));
					}
					item.chapterItemList.get(i).isExpand = false;
				}
			}
		}
	}
    
	public void add(ChapterItemBean item, int position) {
    	mDataSet.add(position, item);
    	notifyItemInserted(position);
    }
    
    /**
     * In hidden mode, only beans with content enter mDataSet, while all of them enter
     * mOriginalData at its own index. Otherwise, mOriginalData becomes a shallow copy of mDataSet.
     * The count passed to notify is the real growth of mDataSet.
     */
    public void addAll(List<ChapterItemBean> list ,int position, int position_OriginalDate) {
    	int oldSize = mDataSet.size();
    	if (mHide_NoContent) {
    		List<ChapterItemBean> tempList = new ArrayList<>();
	    	for (ChapterItemBean bean : list) {
				if (bean.hasContent) {
					tempList.add(bean);
				}
			}
	    	mDataSet.addAll(position, tempList);
			mOriginalData.addAll(position_OriginalDate, list);
    	} else {
    		mDataSet.addAll(position, list);
			mOriginalData = (ArrayList<ChapterItemBean>) mDataSet.clone();
    	}
    	notifyItemRangeInserted(position, mDataSet.size() - oldSize);
    }


	/***
	 * 根据扫码传过来的path字段进行章节展开操作
	 */
	private SerializableJumpInfo jumpInfo;
	/**
	 * chapterId for each tree level from nodePath, split on '|'; paths[0] matches depth 1.
	 */
	private String[] paths;
	/**
	 * Index where expandSweepCode starts scanning.
	 */
	private int insertPos;
	public void setJumpInfo(SerializableJumpInfo jumpInfo) {
		this.jumpInfo = jumpInfo;
	}

	/**
	 * Clears both lists first. With a jump path, it adds the level, expands along the path, copies
	 * the result to mOriginalData and notifies once for the whole list; without one, it uses
	 * addAll.
	 */
	public void addAll2(List<ChapterItemBean> list, int position) {

		//addAll前先清除之前的数据，防止数据重复添加
		int oldSize = mDataSet.size();
		mDataSet.clear();
		mOriginalData.clear();
		notifyItemRangeRemoved(0, oldSize);
		insertPos = 0;

		if(jumpInfo != null && !UtilMethod.isNull(jumpInfo.nodePath)) {

			//下面部分根据扫码传过来的path字段进行章节展开操作
			paths = jumpInfo.nodePath.split("\\|");
		}
		if(jumpInfo != null && paths != null && (jumpInfo.isFromSweepCode || paths.length > 0)) {

			//非完整章节树，先添加第1级，然后再根据第1级循环展开第2级，若有第3级循环展开第3级
			mDataSet.addAll(position,list);
			//循环展开node章节的下级数据
			loopeExpand(mDataSet);

				mOriginalData = (ArrayList<ChapterItemBean>)mDataSet.clone();
			notifyItemRangeInserted(position, mDataSet.size());

		} else {
			addAll(list, position,position);
		}
	}

	/**
	 * Expands each bean whose depth is within the path length, whose chapterId equals the path
	 * segment for its depth, and whose chapterType is 1 or 2; segments must be numeric for
	 * Integer.valueOf. Example: the path 12|34 expands the depth-1 row with id 12, then its
	 * depth-2 child with id 34. Since that child is the last level, the listener is asked to
	 * scroll to the child's index i in expandList.
	 */
	public void loopeExpand(List<ChapterItemBean> expandList) {

		//循环查找到符合扫码条件的章节，完成展开操作
		for (int i = 0; i < expandList.size(); i++) {
			if(expandList.get(i).treeDepth <= paths.length) {
				if (expandList.get(i).chapterId == Integer.valueOf(paths[expandList.get(i).treeDepth - 1])
						&& (expandList.get(i).chapterType.equals("1") || expandList.get(i).chapterType.equals("2"))) {
					expandList.get(i).isExpand = true;
					expandSweepCode();
					//判断是第几级
					if(expandList.get(i).treeDepth == paths.length) {
						//滑动到路径最后一级的位置
						if(onScrollToListener != null) {
							onScrollToListener.scrollTo(i);
						}
					}
				}
			}
		}
	}


	/**
	 * Inserts the children of each expanded row from insertPos onward without notifying, because
	 * addAll2 notifies afterwards. It stops at a row with no children or once the last level of
	 * the path is expanded. Otherwise it moves insertPos past the row and, if the next row is
	 * already expanded, recurses into the new children.
	 */
	private void expandSweepCode() {
		for (int i = insertPos; i < mDataSet.size(); i++) {
			if(mDataSet.get(i).isExpand) {
				int position = getCurrentPosition(mDataSet.get(i).chapterId);
				List<ChapterItemBean> children = getChildrenByPath(mDataSet.get(i).chapterItemList, mDataSet.get(i).treeDepth);
				if(children == null) {
					return;
				}
				mDataSet.addAll(position + 1, children);
				//如果展开的是路径最后一级的点，就不再继续循环
				if(mDataSet.get(i).treeDepth >= paths.length) {
					return;
				} else {//如果i+1还是expand的就继续展开
					insertPos = position + 1;
					if(insertPos < mDataSet.size() && mDataSet.get(insertPos).isExpand) {
						loopeExpand(children);
					}
				}
			}
		}
	}



	/**
	 * Removes rows without content and restarts the scan at 0 after each removal; mOriginalData is
	 * left whole for showAllView.
	 */
	public void hideNoContentView() {
		mHide_NoContent = true;
		int j = 0;
		while (j < mDataSet.size()) {
			if (!mDataSet.get(j).hasContent) {
				mDataSet.remove(j);
				notifyItemRemoved(j);
				j = 0;
				continue;
			}
			j++;
		}
	}
	
	/**
	 * Replaces the visible list with a shallow copy of mOriginalData, then notifies a full removal
	 * followed by a full insertion.
	 */
	public void showAllView() {
		mHide_NoContent = false;
		int oldSize = mDataSet.size();
    	mDataSet = (ArrayList<ChapterItemBean>) mOriginalData.clone();
    	notifyItemRangeRemoved(0, oldSize);
    	notifyItemRangeInserted(0, mDataSet.size());
	}

	/**
	 * chapterType parsed as an int: -1 is blank, 1 and 2 are parents, 3 is a child, matching
	 * onCreateViewHolder.
	 */
	@Override
	public int getItemViewType(int position) {
		return Integer.valueOf(mDataSet.get(position).chapterType);
	}

	/**
	 * Given to parent holders. Collapsing removes a row's descendants from both lists, and
	 * expanding inserts its children right after the row in both.
	 */
	private ChapterItemClickListener imageClickListener = new ChapterItemClickListener() {
		@Override
		public void onHideChildren(ChapterItemBean itemBean) {
			int position = getCurrentPosition(itemBean.chapterId);
			List<ChapterItemBean> children = itemBean.chapterItemList;
			if (children != null) {
				// The mHide_NoContent count must run before the false count, because the false
				// pass clears isExpand on the children.
				// With empty rows shown both lists hold the same rows, so that count serves both.
				int count = getChildrenCount(itemBean, mHide_NoContent) - 1;
				removeAll(position + 1, count);
				int position_OriginalDate = getCurrentPositionOriginalDate(itemBean.chapterId);
				removeAllOriginal(position_OriginalDate + 1, mHide_NoContent ? getChildrenCount(itemBean, false) - 1 : count);
			}
		}

		@Override
		public void onExpandChildren(ChapterItemBean itemBean) {
			int position = getCurrentPosition(itemBean.chapterId);
			if (itemBean.chapterItemList != null) {
				// Sets the children's depth before they are inserted at position+1 in mDataSet and
				// position_OriginalDate+1 in mOriginalData.
				List<ChapterItemBean> children = getChildrenByPath(itemBean.chapterItemList,itemBean.treeDepth);
				if (children != null) {
					int position_OriginalDate = getCurrentPositionOriginalDate(itemBean.chapterId);
					addAll(children, position + 1, position_OriginalDate + 1);
				}
			}
		}
	};


	/**
	 * Only types -1, 1, 2 and 3 get a holder here.
	 */
	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		BaseViewHolder holder = null;
		View view = null;
		switch (viewType){
			case -1:
				view = LayoutInflater.from(mContext).inflate(R.layout.booknet_chapter_list_blankview,parent,false);
				holder = new ChapterBlankViewHolder(view);
				break;
			case 1 :
			case 2:
				view = LayoutInflater.from(mContext).inflate(R.layout.booknet_chapter_list_parent,parent,false);
				holder = new ChapterParentViewHolder(view);
				break;
			case 3:
				view = LayoutInflater.from(mContext).inflate(R.layout.booknet_chapter_list_child,parent,false);
				holder = new ChapterChildViewHolder(view);
				break;
			default:
				break;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		switch (getItemViewType(position)) {
			case -1:
				break;
			case 1:
			case 2:
				ChapterParentViewHolder imageViewHolder = (ChapterParentViewHolder)holder;
				imageViewHolder.bindView(mDataSet.get(position),position,imageClickListener);
				break;
			case 3:
				ChapterChildViewHolder childViewHolderS = (ChapterChildViewHolder)holder;
				childViewHolderS.bindView(mContext,mDataSet.get(position),position);
				break;
			default:
				break;
		}
	}


}
