/*
 * Binds one parent row of a tree list: it indents the row by node depth, shows the node name,
 * flags rows that are not the chosen node when entry came from scanning a code, and toggles
 * expansion on click. The constructor finds the views and converts both margins from dp to pixels
 * once. bindView then applies a NodeBean and the jump info each time the row is bound.
 */
package com.ralrinex.msx.tab_slw.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_slw.bean.NodeBean;
import com.ralrinex.msx.tab_slw.bean.SerializableJumpInfo;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

public class ParentViewHolder extends BaseViewHolder {

    public MyTextViewForTypefaceZH parentName;

    public ImageView expandImg;

    public ImageView listWeaken;

    public RelativeLayout relativeLayout;

    public RelativeLayout root;

    /**
     * 列表每项的左边距
     */
    private int itemMargin;
    /**
     * 每层偏移距离
     */
    private int offsetMargin;

    public ParentViewHolder(View itemView) {
        super(itemView);
        parentName = (MyTextViewForTypefaceZH) itemView.findViewById(R.id.list_parent_name);
        expandImg = (ImageView) itemView.findViewById(R.id.expandImg);
        listWeaken = (ImageView) itemView.findViewById(R.id.list_weaken);
        relativeLayout = (RelativeLayout) itemView.findViewById(R.id.list_parent_name_rl);
        root = (RelativeLayout) itemView.findViewById(R.id.root);
        // 把整个xxdp值转为xx像素值，用于适配各种机型尺寸
        itemMargin = UtilMethod.dp2px(itemView.getContext(), 16);
        // Both margins are 16dp, so every extra depth level indents by the same amount as the base
        // margin.
        offsetMargin = UtilMethod.dp2px(itemView.getContext(), 16);
    }

    public void bindView(final NodeBean itemData, final int position, final ItemDataClickListener imageClickListener, final SerializableJumpInfo jumpInfo) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
        // 按表里节点树深度算出偏移量
        params.leftMargin = offsetMargin * (itemData.treeDepth - 1) + itemMargin;
        relativeLayout.setLayoutParams(params);

        parentName.setText(itemData.nodeName);

        // 从扫码进入时，非选定父节点显示弱化标记
        if (jumpInfo.isFromSweepCode) {
            // A path such as "3|7|12" splits into three parts, and "12" is compared with nodeId; a
            // last part that is not numeric makes Integer.valueOf throw NumberFormatException.
            String[] paths = jumpInfo.nodePath.split("\\|");
            // 路径最后一项是选定父节点，与之不等的节点显示弱化标记
            if (itemData.nodeId != Integer.valueOf(paths[paths.length - 1])) {
                listWeaken.setVisibility(View.VISIBLE);
            } else {
                listWeaken.setVisibility(View.GONE);
            }
        } else {
            // 非扫码进入时不显示标记
            listWeaken.setVisibility(View.GONE);
        }

        // 通知adapter，条目开关点击了
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageClickListener != null) {
                    // The listener runs before isExpand flips, so it sees the node's old state;
                    // with a null listener a click does nothing.
                    if (itemData.isExpand) {
                        imageClickListener.onHideChildren(itemData);
                        itemData.isExpand = false;
                        expandImg.setBackgroundResource(R.drawable.enter_close);
                    } else {
                        imageClickListener.onExpandChildren(itemData);
                        itemData.isExpand = true;
                        expandImg.setBackgroundResource(R.drawable.enter_open);
                    }
                }
            }
        });
        // This sets the arrow from the stored flag on every bind, not only after a click.
        if (itemData.isExpand) {
            expandImg.setBackgroundResource(R.drawable.enter_open);
        } else {
            expandImg.setBackgroundResource(R.drawable.enter_close);

        }
    }
}
