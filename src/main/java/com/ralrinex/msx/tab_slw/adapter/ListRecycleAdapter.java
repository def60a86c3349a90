/*
 * Shows a book-net tree as a flat RecyclerView list of NodeBean rows. Expanding a node splices its
 * children into mDataSet right after it, and collapsing removes them again. Row taps reach the
 * adapter through imageClickListener, which is handed to ParentViewHolder in onBindViewHolder.
 * addAll2 can instead pre-open the branch named by jumpInfo.nodePath: it splits the path into
 * paths, then loopeExpand and expandSweepCode walk down that branch, inserting children before a
 * single range insert is announced. insertPos and paths are state that those two methods share
 * across calls.
 */
package com.ralrinex.msx.tab_slw.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_slw.bean.NodeBean;
import com.ralrinex.msx.tab_slw.bean.SerializableJumpInfo;
import com.ralrinex.msx.util.UtilMethod;

import java.util.ArrayList;
import java.util.List;

public class ListRecycleAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Rows in display order, with a node's visible descendants placed directly after it; the
     * position arithmetic below depends on that layout.
     */
    private List<NodeBean> mDataSet;
    private Context mContext;
    private SerializableJumpInfo jumpInfo;
    /**
     * Segments of jumpInfo.nodePath, one node id per tree depth; assigned only in addAll2 and read
     * by loopeExpand and expandSweepCode.
     */
    private String[] paths;
    /**
     * Index from which expandSweepCode scans; it starts at 0 and moves to the first inserted child
     * each time a branch is opened.
     */
    private int insertPos;
    private OnScrollToListener onScrollToListener;
    public void setOnScrollToListener(OnScrollToListener onScrollToListener) {
        this.onScrollToListener = onScrollToListener;
    }

    public ListRecycleAdapter(Context context, SerializableJumpInfo jumpInfo) {
        mContext = context;
        mDataSet = new ArrayList<>();
        this.jumpInfo = jumpInfo;
    }

    private ItemDataClickListener imageClickListener = new ItemDataClickListener() {
        @Override
        public void onHideChildren(NodeBean node) {
            //如果是扫码过来,则在这里清空搜索条件
            if (jumpInfo.isFromSweepCode) {
                jumpInfo.isFromSweepCode = false;
                // Every row is rebound so holders that read jumpInfo see the cleared flag.
                notifyDataSetChanged();
            }
            // -1 when the node is not in mDataSet.
            int position = getCurrentPosition(node.nodeId);
            List<NodeBean> nodeList = node.nodeList;
            if (nodeList != null) {
                // getChildrenCount counts the node itself plus its expanded descendants, so
                // subtracting one leaves only the rows below it. For example, a node with two
                // collapsed children gives 3 - 1 = 2 rows removed from position + 1. That count
                // also marks those descendants collapsed.
                removeAll(position + 1, getChildrenCount(node) - 1);
                //滚到当前位置
                if (onScrollToListener != null) {
                    onScrollToListener.scrollTo(position);
                }
            }
        }

        @Override
        public void onExpandChildren(NodeBean node) {
            //如果是扫码过来,则在这里清空搜索条件
            if (jumpInfo.isFromSweepCode) {
                jumpInfo.isFromSweepCode = false;
                notifyDataSetChanged();
            }
            int position = getCurrentPosition(node.nodeId);
            // Children get a treeDepth one more than the parent before insertion; a node with a
            // null nodeList adds nothing.
            List<NodeBean> nodeList = getChildrenByPath(node.nodeList, node.treeDepth);
            if (nodeList != null) {
                addAll(nodeList, position + 1);
                //滚到当前位置
                if (onScrollToListener != null) {
                    // Scrolls to the first inserted child rather than to the parent.
                    onScrollToListener.scrollTo(position + 1);
                }
            }
        }
    };
    /**
     * 获取子节点列表，并将其层级设为父节点层级加一
     */
    public List<NodeBean> getChildrenByPath(List<NodeBean> item, int treeDepth) {
        // The same NodeBean objects are returned with their depth overwritten in place; a null
        // list yields null so callers can skip insertion.
        treeDepth = treeDepth + 1;
        if (item == null) {
            return null;
        }
        List<NodeBean> list = new ArrayList<>();
        for (NodeBean node :
                item) {
            node.treeDepth = treeDepth;
            list.add(node);
        }
        return list;
    }

    /**
     * Removes childrenCount rows all at the same index, since each removal shifts the next row
     * into it; a count of zero removes nothing but still notifies an empty range.
     */
    protected void removeAll(int position, int childrenCount) {
        for (int i = 0; i < childrenCount; i++) {
            mDataSet.remove(position);
        }
        notifyItemRangeRemoved(position, childrenCount);
    }

    /**
     * Linear search by nodeId returning the first match, or -1 if absent; with duplicate ids only
     * the first row is found.
     */
    protected int getCurrentPosition(int nodeId) {
        int mPosition = -1;
        for (int i = 0; i < mDataSet.size(); i++) {
            if (nodeId == mDataSet.get(i).nodeId) {
                mPosition = i;
                break;
            }
        }
        return mPosition;
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    private int getChildrenCount(NodeBean item) {
        List<NodeBean> nodeBeen = new ArrayList<>();
        printChild(item, nodeBeen);
        return nodeBeen.size();
    }

    /**
     * Depth-first collection of item and its visible subtree: expanded children are recursed into,
     * and collapsed ones are added alone. Each visited child is then reset to collapsed, so
     * collapsing a parent also collapses its whole subtree for the next expansion.
     */
    private void printChild(NodeBean item, List<NodeBean> nodeBeen) {
        nodeBeen.add(item);
        if (item.nodeList != null) {
            for (int i = 0; i < item.nodeList.size(); i++) {
                if (item.nodeList.get(i).isExpand) {
                    printChild(item.nodeList.get(i), nodeBeen);
                } else {
                    nodeBeen.add(item.nodeList.get(i));
                }
                item.nodeList.get(i).isExpand = false;
            }
        }
    }

    public void add(NodeBean item, int position) {
        mDataSet.add(position, item);
        notifyItemInserted(position);  // 通知演示插入动画
    }

    public void addAll(List<NodeBean> nodeBeanList, int position) {
        mDataSet.addAll(position, nodeBeanList);
        notifyItemRangeInserted(position, nodeBeanList.size());  // 通知演示插入动画
    }

    /**
     * When the request came from a code scan or nodePath has more than one segment, the inserted
     * nodes are auto-expanded along the path; otherwise this behaves like addAll. paths keeps its
     * previous value when nodePath is empty.
     */
    public void addAll2(List<NodeBean> nodes, int position) {
        if(!UtilMethod.isNull(jumpInfo.nodePath)){
            paths = jumpInfo.nodePath.split("\\|");
        }
        if(jumpInfo.isFromSweepCode ||  (paths != null && paths.length > 1)) {
            int oldSize = mDataSet.size();
            mDataSet.addAll(position, nodes);
            // Scans the whole list, not only the new nodes, for path matches.
            loopeExpand(mDataSet);
            // Uses the size difference so the notified range also covers children inserted during
            // expansion.
            notifyItemRangeInserted(position, mDataSet.size() - oldSize);  // 通知演示插入动画
        }else{
            addAll(nodes, position);
        }
    }

    public void loopeExpand(List<NodeBean> nodes) {
        for (int i = 0; i < nodes.size(); i++) {
            // A node matches when its depth indexes a path segment equal to its id. For example,
            // with nodePath "5|9", a depth-0 node with id 5 or a depth-1 node with id 9 matches. A
            // non-numeric segment makes Integer.valueOf throw NumberFormatException.
            if (nodes.get(i).treeDepth < paths.length&&nodes.get(i).nodeId == Integer.valueOf(paths[nodes.get(i).treeDepth])) {
                nodes.get(i).isExpand = true;
                expandSweepCode();
            }
        }
    }

    private void expandSweepCode() {
        // Scans from insertPos for expanded rows and splices their children in right after them.
        for (int j = insertPos; j < mDataSet.size(); j++) {
            if (mDataSet.get(j).isExpand) {
                int position = getCurrentPosition(mDataSet.get(j).nodeId);
                List<NodeBean> nodeList = getChildrenByPath(mDataSet.get(j).nodeList, mDataSet.get(j).treeDepth);
                if (nodeList == null) {
                    return;
                }
                mDataSet.addAll(position + 1, nodeList);
                // Stops descending once the node is at or past the last path depth.
                if (mDataSet.get(j).treeDepth >= paths.length) {
                    return;
                }
                insertPos = position + 1;
                // Continues one level deeper by matching the newly inserted children against the
                // path.
                if (insertPos < mDataSet.size() && mDataSet.get(insertPos).isExpand) {
                    loopeExpand(nodeList);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // nodeType is a numeric string; 2 selects parent rows and 3 child rows in
        // onCreateViewHolder.
        return Integer.valueOf(mDataSet.get(position).nodeType);
    }

    public int getItemViewResType(int position) {
        return (mDataSet.get(position).resType);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder childViewHolder = null;
        View view;
        switch (viewType) {
            case 2:
                view = LayoutInflater.from(mContext).inflate(R.layout.booknet_list_parent, parent, false);
                childViewHolder = new ParentViewHolder(view);
                break;
            case 3:
                view = LayoutInflater.from(mContext).inflate(R.layout.booknet_list_child, parent, false);
                childViewHolder = new ChildViewHolder(view, jumpInfo);
                break;
            // Any other view type yields a null holder.
            default:
                break;
        }
        return childViewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 2:
                ParentViewHolder imageViewHolder = (ParentViewHolder) holder;
                imageViewHolder.bindView(mDataSet.get(position), position, imageClickListener, jumpInfo);
                break;
            case 3:
                ChildViewHolder childViewHolderS = (ChildViewHolder) holder;
                childViewHolderS.bindView(mContext, mDataSet.get(position), position);
                break;
            default:
                break;
        }
    }
}
