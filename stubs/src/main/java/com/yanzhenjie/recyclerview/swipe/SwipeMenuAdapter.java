/*
 * Small replacement for SwipeRecyclerView 1.0.x (com.yanzhenjie.recyclerview.swipe): an adapter
 * whose item views are wrapped with the menus the SwipeMenuRecyclerView's creator gives for the
 * view type. The view handed to onCompatCreateViewHolder is that wrapper (it holds the content
 * view, so lookups by id find the content's views).
 */
package com.yanzhenjie.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = onCreateContentView(parent, viewType);
        if (parent instanceof SwipeMenuRecyclerView) {
            SwipeMenuRecyclerView recyclerView = (SwipeMenuRecyclerView) parent;
            SwipeMenuCreator creator = recyclerView.getSwipeMenuCreator();
            if (creator != null) {
                SwipeMenu left = new SwipeMenu();
                SwipeMenu right = new SwipeMenu();
                creator.onCreateMenu(left, right, viewType);
                if (!left.getMenuItems().isEmpty() || !right.getMenuItems().isEmpty()) {
                    return onCompatCreateViewHolder(new SwipeMenuLayout(recyclerView, contentView, left, right), viewType);
                }
            }
        }
        return onCompatCreateViewHolder(contentView, viewType);
    }
}
