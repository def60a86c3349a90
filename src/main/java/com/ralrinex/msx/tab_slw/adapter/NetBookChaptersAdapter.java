/*
 * Adapter that shows the net-book chapter tree as a flat RecyclerView list. mDataMap maps a parent
 * id string to that parent's child rows, with "0" as the root key. mDataList is the flattened
 * visible list: expanding a row splices its children right after it, and collapsing removes them.
 * Holder taps reach the adapter through mItemClickListener, and scroll requests go out through
 * OnScrollToListener; a request made before a listener exists is held in mPendingScrollPos. At
 * construction, a jump info's nodePath, split on '|', drives automatic expansion along that path.
 */
package com.ralrinex.msx.tab_slw.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_slw.bean.ChapterViewHolderBean;
import com.ralrinex.msx.tab_slw.bean.SerializableJumpInfo;
import com.ralrinex.msx.tab_slw.utils.ChapterItemClickListener;
import com.ralrinex.msx.util.UtilMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NetBookChaptersAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Position i here is adapter position i. Any change must be followed by a matching notify call
     * once views are attached.
     */
    private List<ChapterViewHolderBean> mDataList = new ArrayList<>();
    private Context mContext;
    private boolean mShowEmpty = false;
    private OnScrollToListener mOnScrollToListener;

    public HashMap<String, List<ChapterViewHolderBean>> mDataMap;
    /**
     * The index in mDataList where expandSweepCode starts scanning. It moves to the first inserted
     * child after each path level is expanded.
     */
    private int insertPos;
    /**
     * One chapter id per tree depth: paths[d-1] is the id expected for the row at depth d.
     */
    private String[] paths;
    /**
     * -1 means no scroll is waiting for a listener.
     */
    private int mPendingScrollPos = -1;

    //值为空的资源指的是"xx章、xx 节"这样的资源(还有可能表示其中有目录而无实际资源)
    private ChapterItemClickListener mItemClickListener = new ChapterItemClickListener() {

        /**
         * 点击章列表展开子目录
         * @param chapterViewHolderBean
         */
        @Override
        public void onExpandChildren(ChapterViewHolderBean chapterViewHolderBean) {
            // Children come from the one-element path [chapterId], are inserted at pos+1 and are
            // kept in chapterList. onHideChildren needs chapterList to know how many rows to
            // remove.
            int pos = getCurrentPosition(chapterViewHolderBean.chapterId + "");
            List<String> childPaths = new ArrayList<>();
            childPaths.add(chapterViewHolderBean.chapterId + "");
            List<ChapterViewHolderBean> list = getChildrenByPath(childPaths);
            if (list != null) {
                addAll(list, pos + 1);
                chapterViewHolderBean.chapterList = list;
                if (mOnScrollToListener != null) {
                    mOnScrollToListener.scrollTo(pos + 1);
                }
            }
        }

        /**
         * 点击章列表隐藏子目录
         * @param chapterViewHolderBean
         */
        @Override
        public void onHideChildren(ChapterViewHolderBean chapterViewHolderBean) {
            // getChildrenCount counts the row plus every descendant reachable through chapterList,
            // so subtracting 1 leaves the visible subtree. For example, a chapter with 2 sections,
            // one of them expanded with 3 items, gives 1+2+3 = 6, so 5 rows are removed from
            // pos+1.
            int pos = getCurrentPosition(chapterViewHolderBean.chapterId + "");
            if (chapterViewHolderBean.chapterList != null) {
                removeAll(pos + 1, getChildrenCount(chapterViewHolderBean) - 1);
                chapterViewHolderBean.chapterList = null;
                if (mOnScrollToListener != null) {
                    mOnScrollToListener.scrollTo(pos);
                }
            }
        }
    };

    /**
     * NetBookChaptersAdapter构造函数,初始化数据
     * @param context
     * @param dataMap 数据
     * @param isShow  显示\隐藏目录
     */
    public NetBookChaptersAdapter(Context context, HashMap<String, List<ChapterViewHolderBean>> dataMap, boolean isShow, SerializableJumpInfo jumpInfo) {
        super();
        this.mContext = context;
        this.mDataMap = dataMap;
        this.mShowEmpty = isShow;
        List<String> rootPaths = new ArrayList<>();
        rootPaths.add("0");//对应showRuleId=0的第一次数据(一般为章)
        // Null when key "0" is missing or empty, which is replaced by an empty list below.
        mDataList = getChildrenByPath(rootPaths);
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }

        //如果jumpInfo对象不为null,则获取到里面的属性值,从而递归遍历展开网书二维码目录
        getOpenFixedChapterData(jumpInfo);
    }


    /**
     * 指定的资源的章节路径
     * 如0|153|154|165:它的含义是:人教三年级下->人教三年级下每课一练->Starter Module->
     * Starter Module 综合试卷指的是网书资源这一定位节点的章id的路径为0-153-154-165)
     */
    private void getOpenFixedChapterData(SerializableJumpInfo jumpInfo) {

        if (jumpInfo != null && !UtilMethod.isNull(jumpInfo.nodePath)) {
            // split takes a regex, so the pipe is escaped. "0|44" becomes ["0","44"].
            paths = jumpInfo.nodePath.split("\\|");//44或0|44
        }
        if (jumpInfo != null && paths != null && (jumpInfo.isFromSweepCode || paths.length > 0)) {
            loopeExpand(mDataList);
        }
    }


    //判断遍历的章id与资源所在章id对应的章纳入(指向资源的)新的集合
    public void loopeExpand(List<ChapterViewHolderBean> mDataList) {
        // A row matches when its depth is within the path, its chapterId equals the path id for
        // that depth, and it is a chapter or section. For paths ["44","60"], the depth-1 row 44 is
        // expanded, then row 60 is matched among its children. The row at the last path depth is
        // the scroll target.
        for (int i = 0; i < mDataList.size(); i++) {
            //chapterType是1或2都可以展开,不足则递归
            if (mDataList.get(i).treeDepth <= paths.length &&
                    mDataList.get(i).chapterId == Integer.valueOf(paths[mDataList.get(i).treeDepth - 1]) &&
                    (mDataList.get(i).chapterType.equals("1") || mDataList.get(i).chapterType.equals("2"))) {
                mDataList.get(i).isExpand = true;
                expandSweepCode();//展开

                if (mDataList.get(i).treeDepth == paths.length) {//指向最后一层目录(有实际资源)
                    int target = getCurrentPosition(mDataList.get(i).chapterId + "");
                    if (mOnScrollToListener != null) {
                        mOnScrollToListener.scrollTo(target);//滚动到指定位置
                    } else {
                        mPendingScrollPos = target;
                    }
                }
            }
        }
    }

    //扫二维码展开
    private void expandSweepCode() {
        // Reached during construction, so it edits mDataList directly with no notify calls. It
        // splices children after each expanded row and stops when children are missing or the row
        // is at the deepest path level. Otherwise it moves insertPos to the first child and
        // continues matching through loopeExpand.
        for (int i = insertPos; i < mDataList.size(); i++) {
            if (mDataList.get(i).isExpand) {
                int pos = getCurrentPosition(mDataList.get(i).chapterId + "");
                List<String> childPaths = new ArrayList<>();
                childPaths.add(mDataList.get(i).chapterId + "");
                List<ChapterViewHolderBean> list = getChildrenByPath(childPaths);
                if (list == null) {
                    return;
                }
                mDataList.addAll(pos + 1, list);
                mDataList.get(i).chapterList = list;
                if (mDataList.get(i).treeDepth >= paths.length) {
                    return;
                }

                insertPos = pos + 1;

                if (insertPos < mDataList.size()) {
                    if (mDataList.get(insertPos).isExpand) {
                        loopeExpand(list);
                    }
                }
            }
        }
    }

    /**
     * A scroll queued during construction is delivered once, as soon as a listener is set, and
     * then cleared.
     */
    public void setOnScrollToListener(OnScrollToListener onScrollToListener) {
        this.mOnScrollToListener = onScrollToListener;
        if (onScrollToListener != null && mPendingScrollPos >= 0) {
            onScrollToListener.scrollTo(mPendingScrollPos);
            mPendingScrollPos = -1;
        }
    }

    public void showEmptyChapters(boolean isShow) {
        this.mShowEmpty = isShow;
        // A full rebind is needed because every row re-decides in bindView whether it is
        // collapsed.
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.netbook_chapter_item_layout, parent, false);
        return new NetBookChapterViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        NetBookChapterViewHolder chapterViewHolder = (NetBookChapterViewHolder) holder;
        // isEnd is true only for the last position, so that row hides its divider.
        chapterViewHolder.bindView(mDataList.get(position), mItemClickListener, mShowEmpty, position == (mDataList.size() - 1));
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /*
     * 根据Path [0,89,...]或[1,44,...]获取子目录
     */
    public List<ChapterViewHolderBean> getChildrenByPath(List<String> showRuleIdPaths) {
        // The first element is a mDataMap key. The returned list is a new list, but it holds the
        // same bean objects as mDataMap, so resetting isExpand and chapterList changes the beans
        // stored in the map too. Extra path elements name the child to descend into: for example,
        // ["0","44"] returns the root rows with map["44"] spliced after row 44, and row 44 is
        // marked expanded.
        if (showRuleIdPaths == null || showRuleIdPaths.size() == 0) {
            return null;
        }

        List<String> cPaths = new ArrayList<>();
        cPaths.addAll(showRuleIdPaths);

        //获取第一级,即第一层的目录,一般为章
        List<ChapterViewHolderBean> mListOnLine = null;
        mListOnLine = mDataMap.get(cPaths.get(0));
        if (mListOnLine == null || mListOnLine.size() == 0) {
            return null;
        }
        List<ChapterViewHolderBean> list = new ArrayList<>();//防止数据污染,进行地址分离
        list.addAll(mListOnLine);

        for (ChapterViewHolderBean chapterViewHolderBean : list) {
            chapterViewHolderBean.isExpand = false;
            chapterViewHolderBean.chapterList = null;//扫二维码字段
        }

        cPaths.remove(0);
        if (cPaths.size() == 0) {
            return list;
        } else {
            int i = 0;
            for (ChapterViewHolderBean chapterViewHolderBean : list) {
                if ((chapterViewHolderBean.chapterId + "").equals(cPaths.get(0))) {
                    List<ChapterViewHolderBean> children = getChildrenByPath(cPaths);
                    if (children != null && children.size() > 0) {
                        chapterViewHolderBean.isExpand = true;
                        chapterViewHolderBean.chapterList = children;//扫二维码字段
                        list.addAll(i + 1, children);
                    }
                    break;
                }
                i++;
            }
        }
        return list;
    }


    /**
     * Linear search comparing ids as strings. It returns -1 when the id is absent, and the
     * earliest row wins when ids repeat.
     */
    protected int getCurrentPosition(String chapterId) {
        int pos = -1;
        for (int i = 0; i < mDataList.size(); i++) {
            if (chapterId.equalsIgnoreCase(mDataList.get(i).chapterId + "")) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    private int getChildrenCount(ChapterViewHolderBean bean) {
        List<ChapterViewHolderBean> mAdapter = new ArrayList<>();
        printChild(bean, mAdapter);
        return mAdapter.size();
    }


    /**
     * Depth-first walk that appends the bean and then each descendant listed in chapterList.
     */
    private void printChild(ChapterViewHolderBean bean, List<ChapterViewHolderBean> child) {
        child.add(bean);
        if (bean.chapterList != null) {
            for (int i = 0; i < bean.chapterList.size(); i++) {
                printChild(bean.chapterList.get(i), child);
            }
        }
    }


    public void addAll(List<ChapterViewHolderBean> data, int position) {
        mDataList.addAll(position, data);
        // The range notify lets RecyclerView animate only the inserted rows.
        notifyItemRangeInserted(position, data.size());
    }

    /**
     * 从positionStart开始移除itemCount个连续项目
     *
     * @param positionStart positionStart,移除的第一个项目
     * @param itemCount     itemCount,要移除的项目数量
     */
    protected void removeAll(int positionStart, int itemCount) {
        for (int i = 0; i < itemCount; i++) {
            // Removing at the same index each time works because later rows shift down after each
            // removal.
            mDataList.remove(positionStart);
        }
        notifyItemRangeRemoved(positionStart, itemCount);
    }
}
