/*
 * Turns a RecyclerView into a list whose rows can be dragged and, optionally, slid open to show
 * buttons. The constructor attaches an ItemTouchHelper whose callback reads the flag and listener
 * fields at event time, so those setters work whenever they are called. setAdapter checks
 * swipeMenuCreator when it runs and, if it is set, wraps the adapter in MenuAdapter. MenuAdapter
 * builds each row as a SwipeMenuLayout holding the inner row plus buttons made from the creator's
 * SwipeMenuItems. Positions pass through the wrapper unchanged, so drags, dismissals and menu
 * clicks all report the inner adapter's positions.
 */
package com.ralrinex.msx.util.view_swiperecyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * RecyclerView with long-press drag of rows (ItemTouchHelper, asking OnItemMovementListener for
 * the allowed directions and OnItemMoveListener for each move) and, when a SwipeMenuCreator is set
 * before the adapter, a menu of buttons that a left swipe shows at the right of each row.
 */
public class SwipeRecyclerView extends RecyclerView {

    /**
     * Both flags are false by default, so drag and swipe stay off until enabled; ItemTouchHelper
     * reads them through TouchCallback.
     */
    private boolean longPressDragEnabled;
    private boolean itemViewSwipeEnabled;
    private OnItemMoveListener onItemMoveListener;
    private OnItemMovementListener onItemMovementListener;
    private SwipeMenuCreator swipeMenuCreator;
    private OnSwipeMenuItemClickListener swipeMenuItemClickListener;

    public SwipeRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // One helper serves the view's whole lifetime; later field changes still reach it because
        // TouchCallback is an inner class that reads them live.
        new ItemTouchHelper(new TouchCallback()).attachToRecyclerView(this);
    }

    public void setLongPressDragEnabled(boolean enabled) {
        this.longPressDragEnabled = enabled;
    }

    public void setItemViewSwipeEnabled(boolean enabled) {
        this.itemViewSwipeEnabled = enabled;
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        this.onItemMoveListener = listener;
    }

    public void setOnItemMovementListener(OnItemMovementListener listener) {
        this.onItemMovementListener = listener;
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        this.swipeMenuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(OnSwipeMenuItemClickListener listener) {
        this.swipeMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Wraps only when a creator is already set, and a null adapter is passed through as is. A
        // creator set later has no effect until setAdapter runs again.
        super.setAdapter(swipeMenuCreator != null && adapter != null ? new MenuAdapter(adapter) : adapter);
    }

    private class TouchCallback extends ItemTouchHelper.Callback {

        @Override
        public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
            // Without a movement listener, rows may be dragged in all four directions and the
            // swipe flags are 0, so swiping is off.
            if (onItemMovementListener != null) {
                return makeMovementFlags(onItemMovementListener.onDragFlags(recyclerView, viewHolder),
                        onItemMovementListener.onSwipeFlags(recyclerView, viewHolder));
            }
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, ViewHolder source, ViewHolder target) {
            // Returning false tells ItemTouchHelper the row did not move to the target. A move is
            // reported only when a listener exists and accepts it.
            return onItemMoveListener != null
                    && onItemMoveListener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        }

        @Override
        public void onSwiped(ViewHolder viewHolder, int direction) {
            if (onItemMoveListener != null) {
                // Reached only when swiping is enabled and the swipe flags allow some direction;
                // the direction itself is not passed on.
                onItemMoveListener.onItemDismiss(viewHolder.getAdapterPosition());
            }
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return longPressDragEnabled;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return itemViewSwipeEnabled;
        }
    }

    /** A row: the adapter's own view, as wide as the list, followed by the menu buttons. */
    static class SwipeMenuLayout extends HorizontalScrollView implements Closeable {
        final View content;
        final LinearLayout menu;

        SwipeMenuLayout(Context context, View content) {
            super(context);
            this.content = content;
            setHorizontalScrollBarEnabled(false);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            // Width 0 is a placeholder. onMeasure replaces it with the row width, so the content
            // fills the visible area and the menu starts just past the right edge.
            row.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));
            menu = new LinearLayout(context);
            menu.setOrientation(LinearLayout.HORIZONTAL);
            row.addView(menu, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(row, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Set before super measures, so the content is measured at the width this layout gets
            // (e.g. 1080 px), making the scrollable row 1080 px plus the menu's width.
            content.getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            boolean handled = super.onTouchEvent(ev);
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Snaps fully open or closed. With a 200 px menu, a release at scrollX 120 passes
                // the 100 px midpoint and opens to 200, while a release at 80 scrolls back to 0.
                smoothScrollTo(getScrollX() > menu.getWidth() / 2 ? menu.getWidth() : 0, 0);
                return true;
            }
            return handled;
        }

        @Override
        public void smoothCloseMenu() {
            smoothScrollTo(0, 0);
        }
    }

    /**
     * Its itemView is the SwipeMenuLayout; inner is the wrapped adapter's own holder, whose
     * itemView sits inside that layout as content.
     */
    static class MenuHolder extends ViewHolder {
        final ViewHolder inner;
        final SwipeMenuLayout layout;

        MenuHolder(SwipeMenuLayout layout, ViewHolder inner) {
            super(layout);
            this.layout = layout;
            this.inner = inner;
        }
    }

    /** Wraps the given adapter's rows into SwipeMenuLayouts; notifications pass through. */
    private class MenuAdapter extends Adapter<MenuHolder> {
        @SuppressWarnings("rawtypes")
        private final Adapter inner;

        @SuppressWarnings("rawtypes")
        MenuAdapter(Adapter inner) {
            this.inner = inner;
            // Copies the inner adapter's stable-id setting here, before any observer is
            // registered, because RecyclerView rejects that change once observers exist.
            setHasStableIds(inner.hasStableIds());
            // Forwards each change of the inner adapter at the same positions, since this wrapper
            // adds no rows.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyItemMoved(fromPosition, toPosition);
                }
            });
        }

        @Override
        public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The inner holder is created against the real parent. Its itemView is then moved into
            // a new SwipeMenuLayout, which becomes the list's row.
            ViewHolder innerHolder = inner.onCreateViewHolder(parent, viewType);
            final SwipeMenuLayout layout = new SwipeMenuLayout(parent.getContext(), innerHolder.itemView);
            layout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            final MenuHolder holder = new MenuHolder(layout, innerHolder);
            SwipeMenu swipeMenu = new SwipeMenu();
            // The menu is built once per created holder, not per bind, so the buttons depend only
            // on viewType.
            swipeMenuCreator.onCreateMenu(swipeMenu, viewType);
            List<SwipeMenuItem> items = swipeMenu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                TextView button = new TextView(parent.getContext());
                button.setText(item.text);
                button.setTextColor(item.textColor);
                button.setTextSize(item.textSize);
                button.setBackgroundColor(item.backgroundColor);
                button.setGravity(Gravity.CENTER);
                // Copied into a final local for the click listener; it is the button's index in
                // the creator's item list, counted from 0.
                final int menuPosition = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (swipeMenuItemClickListener != null) {
                            // The adapter position is read at click time, so it stays correct
                            // after rows are moved or inserted. The row's layout is passed along
                            // as the first argument.
                            swipeMenuItemClickListener.onItemClick(layout, holder.getAdapterPosition(), menuPosition);
                        }
                    }
                });
                layout.menu.addView(button, new LinearLayout.LayoutParams(item.width, item.height));
            }
            return holder;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(MenuHolder holder, int position) {
            // A recycled holder may still be scrolled open from the row it showed before;
            // resetting first makes each newly bound row appear closed.
            holder.layout.scrollTo(0, 0);
            inner.onBindViewHolder(holder.inner, position);
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }
    }
}
