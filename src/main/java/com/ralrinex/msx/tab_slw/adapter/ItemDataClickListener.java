/*
 * Callback for showing or hiding a node's children in a tree list.
 */
package com.ralrinex.msx.tab_slw.adapter;

import com.ralrinex.msx.tab_slw.bean.NodeBean;

public interface ItemDataClickListener {
    void onExpandChildren(NodeBean sortBean);//显示子节点

    void onHideChildren(NodeBean sortBean);//隐藏子节点
}
