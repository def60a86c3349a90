package com.ralrinex.msx.tab_yjy.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The school tab's scrolling column: banner, tab bar and the page pager. It scrolls itself until
 * the tab bar reaches the top (llTitleBottomY); then the shown page's SchoolScrollViewChild
 * scrolls, and a pull down on a page at its top scrolls the column back.
 * isTop: the tab bar is pinned; refresh: the column may be pulled to refresh; load: the shown page
 * can still scroll down (set by the host after a page change, cleared here when the page is at its
 * end), which keeps load-more off.
 */
public class SchoolScrollViewParent extends LinearLayout {

    public interface OnScrollYListener {
        void onScrollY(int y);
    }

    private OnScrollYListener onScrollYListener;
    private boolean isTop = false;
    private boolean load = false;
    private boolean refresh = true;
    private int llTitleBottomY = 0;
    private float lastY;
    private int touchSlop;

    public SchoolScrollViewParent(Context context) {
        this(context, null);
    }

    public SchoolScrollViewParent(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean getIsTop() {
        return isTop;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public boolean getLoad() {
        return load;
    }

    public void setLoad(boolean load) {
        this.load = load;
    }

    public boolean getRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void setLlTitleBottomY(int llTitleBottomY) {
        this.llTitleBottomY = llTitleBottomY;
    }

    public void setOnScrollYListener(OnScrollYListener onScrollYListener) {
        this.onScrollYListener = onScrollYListener;
    }

    private int getMaxScrollY() {
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) contentHeight = Math.max(contentHeight, child.getBottom());
        }
        int max = Math.max(0, contentHeight - getHeight());
        return llTitleBottomY > 0 ? Math.min(max, llTitleBottomY) : max;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.max(0, Math.min(y, getMaxScrollY())));
    }

    @Override
    protected int computeVerticalScrollRange() {
        return getHeight() + getMaxScrollY();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (t == 0) refresh = true;
        if (onScrollYListener != null) onScrollYListener.onScrollY(t);
    }

    /** The shown page's scroll view, or null. */
    private SchoolScrollViewChild findShownChild(View view) {
        if (view instanceof SchoolScrollViewChild) {
            return view.isShown() && view.getGlobalVisibleRect(new android.graphics.Rect()) ? (SchoolScrollViewChild) view : null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SchoolScrollViewChild child = findShownChild(group.getChildAt(i));
                if (child != null) return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                SchoolScrollViewChild shown = findShownChild(this);
                if (shown != null && !shown.canScrollVertically(1)) load = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                if (Math.abs(dy) > touchSlop) {
                    SchoolScrollViewChild child = findShownChild(this);
                    boolean childAtTop = child == null || !child.canScrollVertically(-1);
                    if ((!isTop && (dy < 0 || getScrollY() > 0)) || (isTop && dy > 0 && childAtTop)) {
                        lastY = ev.getY();
                        return true;
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollBy(0, (int) (lastY - ev.getY()));
                lastY = ev.getY();
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
