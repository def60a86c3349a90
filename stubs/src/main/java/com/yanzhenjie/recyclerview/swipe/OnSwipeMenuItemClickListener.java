/*
 * Small replacement for SwipeRecyclerView 1.0.x (com.yanzhenjie.recyclerview.swipe): a tap on a
 * menu button; direction is SwipeMenuRecyclerView.LEFT_DIRECTION or RIGHT_DIRECTION.
 */
package com.yanzhenjie.recyclerview.swipe;

public interface OnSwipeMenuItemClickListener {

    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
