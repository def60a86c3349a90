/*
 * Abstract RecyclerView adapter that adds a header contract: subclasses map each position to a
 * header id, create a header holder of type H, and bind that holder for a position.
 */
package com.ralrinex.msx.util.view_xrecyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class BaseHeadDecorImpl<M extends RecyclerView.ViewHolder, H> extends RecyclerView.Adapter<M> {
    /**
     * 用于获取headerid
     * @param position
     * @return header的id（必须>=0)
     */
    public abstract long getHeaderId(int position);

    /**
     * 用于返回一个HeaderViewHolder
     * @param parent
     */
    public abstract H onCreateHeaderViewHolder(ViewGroup parent);

    public abstract void onBindHeaderViewHolder(H holder, int position);
}
