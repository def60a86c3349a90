/*
 * Small replacement for the load-more fork of Ultra-Pull-To-Refresh (in.srain.cube.views.ptr):
 * a layout with a header above its content and a footer below it. Pulling down reveals the
 * header and starts a refresh, pulling up reveals the footer and starts loading more, as the
 * Mode allows (NOMORE pulls both ways like BOTH; the handler tells it apart). Releasing past
 * ratio * header (footer) height starts the work; refreshComplete closes the frame again.
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PtrFrameLayout extends ViewGroup {

    public enum Mode {
        NONE, REFRESH, LOAD_MORE, BOTH, NOMORE
    }

    public final static byte PTR_STATUS_INIT = 1;
    public final static byte PTR_STATUS_PREPARE = 2;
    public final static byte PTR_STATUS_LOADING = 3;
    public final static byte PTR_STATUS_COMPLETE = 4;

    private static final int FRAME_DELAY = 16;

    private View mHeaderView;
    private View mFooterView;
    private View mContent;
    private int mHeaderFixedHeight = -1;
    private int mFooterFixedHeight = -1;
    private PtrHandler mPtrHandler;
    private final List<PtrUIHandler> mUIHandlers = new ArrayList<>();
    private final PtrIndicator mIndicator = new PtrIndicator();
    private Mode mMode = Mode.REFRESH;
    private byte mStatus = PTR_STATUS_INIT;

    private float mResistance = 1.7f;
    private float mRatioOfHeaderHeightToRefresh = 1.2f;
    private int mDurationToClose = 200;
    private int mDurationToCloseHeader = 1000;
    private boolean mKeepHeaderWhenRefresh = true;
    private boolean mPullToRefresh = false;

    /** Positive: header shown by that many pixels; negative: footer shown. */
    private int mOffset;
    /** Whether the current pull (or loading) is a pull up. */
    private boolean mLoadingMore;
    private boolean mUnderTouch;
    private boolean mDragging;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    private final int mTouchSlop;
    private ScrollTask mScrollTask;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        // Unlike the library, which reads ptr_* XML attributes here (ptr_header, ptr_content,
        // ptr_resistance, ptr_duration_to_close and the like), this stub only passes attrs on to
        // the superclass, so the header and every setting must be set in code.
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ---- set up

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (handler != null && !mUIHandlers.contains(handler)) {
            mUIHandlers.add(handler);
        }
    }

    public void removePtrUIHandler(PtrUIHandler handler) {
        mUIHandlers.remove(handler);
    }

    public void setHeaderView(View header) {
        setHeaderView(header, -1);
    }

    /** height: the header's height in pixels, or -1 to measure it. */
    public void setHeaderView(View header, int height) {
        if (mHeaderView != null && mHeaderView != header) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        mHeaderFixedHeight = height;
        if (header.getParent() != this) {
            addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, height >= 0 ? height : LayoutParams.WRAP_CONTENT));
        }
    }

    public void setFooterView(View footer) {
        setFooterView(footer, -1);
    }

    /** height: the footer's height in pixels, or -1 to measure it. */
    public void setFooterView(View footer, int height) {
        if (mFooterView != null && mFooterView != footer) {
            removeView(mFooterView);
        }
        mFooterView = footer;
        mFooterFixedHeight = height;
        if (footer.getParent() != this) {
            addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, height >= 0 ? height : LayoutParams.WRAP_CONTENT));
        }
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public View getFooterView() {
        return mFooterView;
    }

    public View getContentView() {
        return findContent();
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public Mode getMode() {
        return mMode;
    }

    public void setResistance(float resistance) {
        mResistance = resistance;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mRatioOfHeaderHeightToRefresh = ratio;
    }

    public void setDurationToClose(int duration) {
        mDurationToClose = duration;
    }

    public void setDurationToCloseHeader(int duration) {
        mDurationToCloseHeader = duration;
    }

    public void setKeepHeaderWhenRefresh(boolean keepOrNot) {
        mKeepHeaderWhenRefresh = keepOrNot;
    }

    /** true: the work starts as soon as the pull passes the threshold, not on release. */
    public void setPullToRefresh(boolean pullToRefresh) {
        mPullToRefresh = pullToRefresh;
    }

    public boolean isRefreshing() {
        return mStatus == PTR_STATUS_LOADING;
    }

    // ---- work

    /** Starts a refresh as if the header had been pulled and released. */
    public void autoRefresh() {
        if (mStatus != PTR_STATUS_INIT) {
            return;
        }
        mLoadingMore = false;
        mStatus = PTR_STATUS_PREPARE;
        for (PtrUIHandler handler : new ArrayList<>(mUIHandlers)) {
            handler.onUIRefreshPrepare(this);
        }
        performRefresh();
    }

    /** Ends a refresh or load-more and closes the header or footer. */
    public void refreshComplete() {
        if (mStatus != PTR_STATUS_LOADING) {
            return;
        }
        // The library holds completion back until a minimum loading time (setLoadingMinTime, 500
        // ms by default) has passed since the refresh began; this stub completes at once, however
        // short the load was.
        mStatus = PTR_STATUS_COMPLETE;
        for (PtrUIHandler handler : new ArrayList<>(mUIHandlers)) {
            handler.onUIRefreshComplete(this);
        }
        if (!mUnderTouch) {
            animateTo(0, mDurationToCloseHeader);
        }
    }

    public void loadMoreComplete() {
        refreshComplete();
    }

    private void performRefresh() {
        mStatus = PTR_STATUS_LOADING;
        int keep = mLoadingMore ? -sizeOf(mFooterView, mFooterFixedHeight) : sizeOf(mHeaderView, mHeaderFixedHeight);
        if (!mUnderTouch) {
            animateTo(mKeepHeaderWhenRefresh ? keep : 0, mDurationToClose);
        }
        for (PtrUIHandler handler : new ArrayList<>(mUIHandlers)) {
            handler.onUIRefreshBegin(this);
        }
        if (mPtrHandler != null) {
            if (!mLoadingMore) {
                mPtrHandler.onRefreshBegin(this);
            } else if (mPtrHandler instanceof PtrHandler2) {
                ((PtrHandler2) mPtrHandler).onLoadMoreBegin(this);
            }
        }
    }

    private boolean canRefresh() {
        return (mMode == Mode.REFRESH || mMode == Mode.BOTH || mMode == Mode.NOMORE) && mPtrHandler != null
                && mPtrHandler.checkCanDoRefresh(this, findContent(), mHeaderView);
    }

    private boolean canLoadMore() {
        return (mMode == Mode.LOAD_MORE || mMode == Mode.BOTH || mMode == Mode.NOMORE) && mPtrHandler instanceof PtrHandler2
                && ((PtrHandler2) mPtrHandler).checkCanDoLoadMore(this, findContent(), mFooterView);
    }

    private int threshold() {
        int size = mLoadingMore ? sizeOf(mFooterView, mFooterFixedHeight) : sizeOf(mHeaderView, mHeaderFixedHeight);
        return (int) (size * mRatioOfHeaderHeightToRefresh);
    }

    // ---- touch

    /** Hands the event to the children only, without pull handling. */
    public boolean dispatchTouchEventSupper(MotionEvent e) {
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!isEnabled() || findContent() == null) {
            return dispatchTouchEventSupper(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mUnderTouch = true;
                mDragging = false;
                mDownX = e.getX();
                mDownY = mLastY = e.getY();
                if (mScrollTask != null && mOffset != 0 && mStatus != PTR_STATUS_LOADING) {
                    // Catch a header that is closing.
                    stopScroll();
                    mDragging = true;
                }
                dispatchTouchEventSupper(e);
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = e.getY();
                if (!mDragging) {
                    float dy = y - mDownY;
                    // Moves that are mostly sideways always go to the children here, while the
                    // library lets them through this way only after
                    // setDisableWhenHorizontalMove(true).
                    if (mStatus == PTR_STATUS_LOADING || Math.abs(dy) <= mTouchSlop
                            || Math.abs(dy) <= Math.abs(e.getX() - mDownX)) {
                        mLastY = y;
                        return dispatchTouchEventSupper(e);
                    }
                    if (mOffset == 0) {
                        if (dy > 0 && canRefresh()) {
                            mLoadingMore = false;
                        } else if (dy < 0 && canLoadMore()) {
                            mLoadingMore = true;
                        } else {
                            mLastY = y;
                            return dispatchTouchEventSupper(e);
                        }
                    }
                    mDragging = true;
                    sendCancelToChildren(e);
                }
                int target = mOffset + (int) ((y - mLastY) / mResistance);
                mLastY = y;
                moveTo(mLoadingMore ? Math.min(0, target) : Math.max(0, target));
                if (mPullToRefresh && mStatus == PTR_STATUS_PREPARE && Math.abs(mOffset) >= threshold()) {
                    performRefresh();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mUnderTouch = false;
                if (mDragging) {
                    mDragging = false;
                    onRelease();
                    return true;
                }
                if (mOffset != 0 && mStatus == PTR_STATUS_COMPLETE) {
                    animateTo(0, mDurationToCloseHeader);
                }
                return dispatchTouchEventSupper(e);
            default:
                return dispatchTouchEventSupper(e);
        }
    }

    private void sendCancelToChildren(MotionEvent e) {
        MotionEvent cancel = MotionEvent.obtain(e);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        dispatchTouchEventSupper(cancel);
        cancel.recycle();
    }

    private void onRelease() {
        if (mStatus == PTR_STATUS_PREPARE && mOffset != 0 && Math.abs(mOffset) >= threshold()) {
            performRefresh();
        } else if (mStatus == PTR_STATUS_LOADING && mKeepHeaderWhenRefresh) {
            int keep = mLoadingMore ? -sizeOf(mFooterView, mFooterFixedHeight) : sizeOf(mHeaderView, mHeaderFixedHeight);
            animateTo(Math.abs(mOffset) > Math.abs(keep) ? keep : mOffset, mDurationToClose);
        } else {
            animateTo(0, mStatus == PTR_STATUS_LOADING ? mDurationToClose : mDurationToCloseHeader);
        }
    }

    // ---- moving

    private void moveTo(int offset) {
        if (offset == mOffset) {
            return;
        }
        if (mOffset == 0 && mStatus == PTR_STATUS_INIT) {
            mStatus = PTR_STATUS_PREPARE;
            for (PtrUIHandler handler : new ArrayList<>(mUIHandlers)) {
                handler.onUIRefreshPrepare(this);
            }
        }
        int delta = offset - mOffset;
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetTopAndBottom(delta);
        }
        invalidate();
        int size = offset < 0 ? sizeOf(mFooterView, mFooterFixedHeight) : sizeOf(mHeaderView, mHeaderFixedHeight);
        mIndicator.update(Math.abs(offset), size, mUnderTouch);
        for (PtrUIHandler handler : new ArrayList<>(mUIHandlers)) {
            handler.onUIPositionChange(this, mUnderTouch, mStatus, mIndicator);
        }
        resetIfClosed();
    }

    /** Back to rest once the frame is closed after a completed or abandoned pull. */
    private void resetIfClosed() {
        if (mOffset != 0 || mUnderTouch || (mStatus != PTR_STATUS_COMPLETE && mStatus != PTR_STATUS_PREPARE)) {
            return;
        }
        mStatus = PTR_STATUS_INIT;
        mLoadingMore = false;
        for (PtrUIHandler handler : new ArrayList<>(mUIHandlers)) {
            handler.onUIReset(this);
        }
    }

    private void animateTo(int to, int duration) {
        stopScroll();
        if (to == mOffset || duration <= 0 || getWindowToken() == null) {
            moveTo(to);
            resetIfClosed();
            return;
        }
        mScrollTask = new ScrollTask(mOffset, to, duration);
        postDelayed(mScrollTask, FRAME_DELAY);
    }

    private void stopScroll() {
        if (mScrollTask != null) {
            removeCallbacks(mScrollTask);
            mScrollTask = null;
        }
    }

    private class ScrollTask implements Runnable {
        private final int mFrom;
        private final int mTo;
        private final int mDuration;
        private final long mStart = SystemClock.uptimeMillis();

        ScrollTask(int from, int to, int duration) {
            mFrom = from;
            mTo = to;
            mDuration = duration;
        }

        @Override
        public void run() {
            float t = Math.min(1f, (SystemClock.uptimeMillis() - mStart) / (float) mDuration);
            float eased = 1 - (1 - t) * (1 - t);
            boolean done = t >= 1f;
            if (done) {
                mScrollTask = null;
            }
            moveTo(done ? mTo : mFrom + Math.round((mTo - mFrom) * eased));
            if (done) {
                resetIfClosed();
            } else {
                postDelayed(this, FRAME_DELAY);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopScroll();
    }

    // ---- layout

    private View findContent() {
        if (mContent == null || mContent.getParent() != this) {
            mContent = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mHeaderView && child != mFooterView) {
                    mContent = child;
                    break;
                }
            }
        }
        return mContent;
    }

    private static int sizeOf(View view, int fixed) {
        if (view == null) {
            return 0;
        }
        return fixed >= 0 ? fixed : view.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View content = findContent();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = getChildMeasureSpec(widthMeasureSpec,
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
            int childHeight;
            if (child == content) {
                childHeight = getChildMeasureSpec(heightMeasureSpec,
                        getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height);
            } else {
                int fixed = child == mHeaderView ? mHeaderFixedHeight : child == mFooterView ? mFooterFixedHeight : -1;
                childHeight = fixed >= 0 ? MeasureSpec.makeMeasureSpec(fixed, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            child.measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + mOffset;
        int bottom = getMeasuredHeight() - getPaddingBottom() + mOffset;
        View content = findContent();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childLeft = left + lp.leftMargin;
            int height = child.getMeasuredHeight();
            int childTop;
            if (child == mHeaderView) {
                childTop = top - height - lp.bottomMargin;
            } else if (child == mFooterView) {
                childTop = bottom + lp.topMargin;
            } else if (child == content) {
                childTop = top + lp.topMargin;
            } else {
                // Any further child stays at rest behind the content.
                childTop = getPaddingTop() + lp.topMargin;
            }
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + height);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends MarginLayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
