/*
 * Adds pull-to-refresh, automatic load-more and sticky group headers to a RecyclerView. setAdapter
 * wraps the adapter in WrapAdapter, which puts the single RefreshHeader at position 0 and a
 * per-adapter LoadingMoreFooter at the end. onTouchEvent resizes the header while the list is at
 * its top and fires onRefresh on a release past the threshold. onScrollStateChanged fires
 * onLoadMore when scrolling stops near the end. The caller ends each request with refreshComplete,
 * loadMoreComplete or setNoMore, which clear the busy flags that block further requests.
 */
package com.ralrinex.msx.util.view_xrecyclerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * RecyclerView with pull-down refresh, load-more at the end and sticky date headers.
 * The adapter set is wrapped: position 0 is the refresh header, the last position the
 * LoadingMoreFooter, so the adapter's item i sits at position i + 1 and the header ids of a
 * BaseHeadDecorImpl adapter are asked for these wrapped positions (negative = no header).
 */
public class XRecyclerView extends RecyclerView {

    /**
     * View types for the two added rows, taken from the bottom of the int range. The inner adapter
     * must not use either value, or its rows would be taken for the header or footer.
     */
    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    /**
     * isLoadingData blocks load-more until loadMoreComplete, setNoMore or refreshComplete.
     * isNoMore blocks it until setNoMore(false) or refreshComplete. refreshing blocks both pulling
     * and load-more until refreshComplete.
     */
    private boolean isLoadingData;
    private boolean isNoMore;
    private boolean refreshing;
    private int footViewType;
    private LoadingMoreFooter footView;
    private RefreshHeader refreshHeader;
    private WrapAdapter wrapAdapter;
    private Adapter innerAdapter;
    private View semester;
    /**
     * Raw Y of the previous touch event; -1 means no gesture is in progress, and the next event
     * seeds it.
     */
    private float lastY = -1;
    private HeadDecoration headDecoration;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeader = new RefreshHeader(context);
    }

    /** The footer's type (see LoadingMoreFooter); call before setAdapter. */
    public void setFootViewType(int type) {
        this.footViewType = type;
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        this.loadingMoreEnabled = enabled;
        // Turning load-more off also returns an existing footer to its complete state.
        if (!enabled && footView != null) {
            footView.setState(LoadingMoreFooter.STATE_COMPLETE);
        }
    }

    /** The floating semester bar: hidden whenever the list is back at its top. */
    public void setSemester(View semester) {
        this.semester = semester;
    }

    public void refreshComplete() {
        refreshing = false;
        // Collapses the header to 0. Through setNoMore(false) it also clears isLoadingData and
        // isNoMore, so load-more can start again.
        refreshHeader.setPullHeight(0);
        setNoMore(false);
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        if (footView != null) {
            footView.setState(LoadingMoreFooter.STATE_COMPLETE);
        }
    }

    public void setNoMore(boolean noMore) {
        isLoadingData = false;
        isNoMore = noMore;
        if (footView != null) {
            footView.setState(noMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
        }
    }

    /** Adds the sticky header decoration for a BaseHeadDecorImpl adapter (after setAdapter). */
    public void addHeadDecorDecoration() {
        if (headDecoration == null && innerAdapter instanceof BaseHeadDecorImpl) {
            headDecoration = new HeadDecoration();
            addItemDecoration(headDecoration);
        }
    }

    /** Drops the cached headers after the data changed. */
    public void upDateDecor() {
        if (headDecoration != null) {
            headDecoration.headers.clear();
            invalidateItemDecorations();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        innerAdapter = adapter;
        if (adapter == null) {
            super.setAdapter(null);
            return;
        }
        // Each adapter gets a new footer, built with whatever footViewType is set at this moment.
        // footView stays null while no adapter is set, hence the null checks elsewhere.
        footView = new LoadingMoreFooter(getContext(), footViewType);
        footView.setState(LoadingMoreFooter.STATE_COMPLETE);
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || isLoadingData || !loadingMoreEnabled
                || refreshing || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        int last = manager.findLastVisibleItemPosition();
        // Fires when the last visible position reaches the last data row or the footer. With 10
        // items the wrapped count is 12, so last must be at least 10. The count must also exceed
        // the visible children, so a list that already fits on screen does not ask for more.
        if (manager.getChildCount() > 0 && last >= wrapAdapter.getItemCount() - 2 && !isNoMore
                && wrapAdapter.getItemCount() > manager.getChildCount()) {
            isLoadingData = true;
            footView.setState(LoadingMoreFooter.STATE_LOADING);
            loadingListener.onLoadMore();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Once the list cannot scroll further up, the semester bar is hidden; nothing here shows
        // it again.
        if (semester != null && !canScrollVertically(-1)) {
            semester.setVisibility(GONE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds lastY if no ACTION_DOWN reached this view, so the first move gives a delta of 0
        // rather than a jump.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Pulling needs the header attached and the list at its top. deltaY > 0 starts a
                // pull, while height > 0 lets an upward move shrink a header that is already open.
                if (pullRefreshEnabled && !refreshing && refreshHeader.getParent() != null && !canScrollVertically(-1)
                        && (deltaY > 0 || refreshHeader.height > 0)) {
                    // The header grows by half the finger's travel: a 100 px move down adds 50 px.
                    // setPullHeight clamps the result at 0.
                    refreshHeader.setPullHeight(refreshHeader.height + (int) (deltaY / 2));
                    if (refreshHeader.height > 0) {
                        // While the header is open the event skips super, so the list does not
                        // also scroll.
                        return false;
                    }
                }
                break;
            // Any other action, such as up or cancel, ends the gesture: lastY returns to -1, and
            // an open header either starts a refresh or collapses.
            default:
                lastY = -1;
                if (pullRefreshEnabled && !refreshing && refreshHeader.height > 0) {
                    // At density 3 the threshold is 180 px. A header released at 200 px snaps back
                    // to 180 and refreshes; one at 150 px collapses. Without a listener it always
                    // collapses.
                    if (refreshHeader.height >= refreshHeader.threshold() && loadingListener != null) {
                        refreshing = true;
                        refreshHeader.setPullHeight(refreshHeader.threshold());
                        refreshHeader.setText("正在刷新…");
                        loadingListener.onRefresh();
                    } else {
                        refreshHeader.setPullHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** The pull-down header: a line of text whose height follows the finger. */
    private static class RefreshHeader extends TextView {
        int height;

        RefreshHeader(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }

        int threshold() {
            return (int) (60 * getResources().getDisplayMetrics().density);
        }

        void setPullHeight(int h) {
            // Clamped at 0 so an upward drag cannot give a negative height. The text switches at
            // the threshold, and the layout height follows, hiding the row at 0.
            height = Math.max(0, h);
            setText(height >= threshold() ? "松开刷新" : "下拉刷新");
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = height;
            setLayoutParams(lp);
        }
    }

    private static class SimpleHolder extends ViewHolder {
        SimpleHolder(View itemView) {
            super(itemView);
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        @SuppressWarnings("rawtypes")
        private final Adapter adapter;

        @SuppressWarnings("rawtypes")
        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyItemMoved(fromPosition + 1, toPosition + 1);
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            // With 3 items the count is 5: positions 1 to 3 map to items 0 to 2, and 4 is the
            // footer. An empty adapter gives only header 0 and footer 1.
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                // Header and footer are single views, each wrapped in a fresh SimpleHolder
                // whenever RecyclerView asks for that type.
                return new SimpleHolder(refreshHeader);
            }
            if (viewType == TYPE_FOOTER) {
                footView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new SimpleHolder(footView);
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header and footer need no binding; every other row is bound with its position
            // shifted back by 1.
            if (position > 0 && position < getItemCount() - 1) {
                adapter.onBindViewHolder(holder, position - 1);
            }
        }

        @Override
        public int getItemCount() {
            return adapter.getItemCount() + 2;
        }
    }

    /** Draws the header of each date group above its first row, and the current one pinned on top. */
    private class HeadDecoration extends ItemDecoration {
        /**
         * Header holders keyed by the header id cast to int and reused across rows sharing that
         * id. upDateDecor clears the cache so stale headers are rebuilt.
         */
        final SparseArray<ViewHolder> headers = new SparseArray<ViewHolder>();

        @SuppressWarnings("unchecked")
        private View header(int position) {
            BaseHeadDecorImpl<ViewHolder, ViewHolder> adapter = (BaseHeadDecorImpl<ViewHolder, ViewHolder>) innerAdapter;
            long id = adapter.getHeaderId(position);
            // A holder is created only the first time an id is seen, but it is bound and measured
            // on every call, so it shows this position's data at the list's full width.
            ViewHolder holder = headers.get((int) id);
            if (holder == null) {
                holder = adapter.onCreateHeaderViewHolder(XRecyclerView.this);
                headers.put((int) id, holder);
            }
            adapter.onBindHeaderViewHolder(holder, position);
            View v = holder.itemView;
            if (v.getLayoutParams() == null) {
                v.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            int widthSpec = View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            v.measure(widthSpec, heightSpec);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            return v;
        }

        private boolean hasHeader(int position) {
            return position != NO_POSITION && ((BaseHeadDecorImpl<?, ?>) innerAdapter).getHeaderId(position) >= 0;
        }

        private boolean startsGroup(int position) {
            BaseHeadDecorImpl<?, ?> adapter = (BaseHeadDecorImpl<?, ?>) innerAdapter;
            // A row starts a group when its id differs from the previous position's id, or when it
            // is position 0.
            return hasHeader(position) && (position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            int position = parent.getChildAdapterPosition(view);
            // Reserves room above each group's first row, so the header drawn over the list does
            // not hide that row.
            outRect.set(0, startsGroup(position) ? header(position).getMeasuredHeight() : 0, 0, 0);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
            int pinnedBottom = 0;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                if (!hasHeader(position)) {
                    continue;
                }
                // pinnedBottom == 0 means no header has been pinned yet. After one is placed,
                // later children draw a header only if they start a group.
                boolean first = pinnedBottom == 0;
                if (!first && !startsGroup(position)) {
                    continue;
                }
                View header = header(position);
                int top = startsGroup(position) ? child.getTop() - header.getHeight() : child.getTop();
                if (first) {
                    // Clamping to 0 keeps the current group's header pinned at the top while its
                    // rows scroll beneath it.
                    top = Math.max(0, top);
                    View next = i + 1 < parent.getChildCount() ? parent.getChildAt(i + 1) : null;
                    int nextPos = next == null ? NO_POSITION : parent.getChildAdapterPosition(next);
                    if (next != null && startsGroup(nextPos)) {
                        // The next group's header pushes the pinned one up. Pinned at 0, with both
                        // headers 40 px tall and the next row at top 60, top becomes min(0, 60 -
                        // 40 - 40) = -20.
                        top = Math.min(top, next.getTop() - header(nextPos).getHeight() - header.getHeight());
                        // Binds the pinned header again, because header(nextPos) may have rebound
                        // the same cached holder, which is keyed by the int-cast id.
                        header = header(position);
                    }
                    pinnedBottom = top + header.getHeight();
                }
                // Drawn through a translated canvas because header() lays the view out at 0,0.
                c.save();
                c.translate(0, top);
                header.draw(c);
                c.restore();
            }
        }
    }
}
