/*
 * Gives a pull-to-refresh frame the load-more and refresh-more checks by testing whether the
 * content view can still scroll. checkCanDoLoadMore allows loading when the content cannot scroll
 * further down. checkCanDoRefreshMore allows a refresh when the content is at its top. A
 * LinearLayout content view is read as a SchoolScrollViewParent, whose own flags decide both
 * answers.
 */
package com.ralrinex.msx.tab_yjy.activity;

import android.os.Build;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler3;

public abstract class PtrDefaultHandler3 extends PtrDefaultHandler implements PtrHandler3 {

    /**
     * 判断控件内容能否继续滚动
     * API 14之前判断ScrollView和AbsListView
     * API 14之后判断SchoolScrollViewParent或使用API提供的判断
     */
    private boolean canChildScrollDown(View view) {
        boolean isLoad;
        if (Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                // True when the list has children and either the last item is not visible yet or
                // the last child reaches below the bottom padding.
                isLoad = absListView.getChildCount() > 0
                        && (absListView.getLastVisiblePosition() < absListView.getCount() - 1
                        || absListView.getChildAt(absListView.getChildCount() - 1).getBottom() > absListView.getHeight() - absListView.getPaddingBottom());
            } else if (view instanceof ScrollView) {
                final ScrollView scrollView = (ScrollView) view;
                // True while scrollY is still less than the child's height minus the viewport
                // height.
                if (scrollView.getChildCount() == 0)
                    isLoad = false;
                else if (scrollView.getScrollY() < scrollView.getChildAt(0).getHeight() - scrollView.getHeight())
                    isLoad = true;
                else
                    isLoad = false;
            } else {
                isLoad = false;
            }
        } else if (view instanceof LinearLayout) {
            SchoolScrollViewParent scrollViewParent = (SchoolScrollViewParent) view;
            // When the parent reports it is at the top, its getLoad flag decides; otherwise
            // loading is treated as possible.
            if (scrollViewParent.getIsTop())
                isLoad = scrollViewParent.getLoad();
            else
                isLoad = true;
        } else {
            // Positive direction: true while the view can still scroll toward its bottom.
            isLoad = view.canScrollVertically(1);
        }

        return isLoad;
    }

    /**
     * Returns true when a refresh pull is allowed, which means the content cannot scroll further
     * up.
     */
    private boolean canChildScrollUP(View view) {
        boolean isRefresh;
        if (view instanceof LinearLayout) {
            SchoolScrollViewParent scrollViewParent = (SchoolScrollViewParent) view;
            if (scrollViewParent.getIsTop())
                isRefresh = false;
            else
                isRefresh = scrollViewParent.getRefresh();
        } else {
            isRefresh = !view.canScrollVertically(-1);
        }

        return isRefresh;
    }

    /**
     * Check whether the content can be pulled up to load more
     */
    public boolean checkContentCanBePulledUp(PtrFrameLayout frame, View content, View header) {
        // Inverted, so a load is allowed only once the content has reached its bottom.
        return !canChildScrollDown(content);
    }

    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        return checkContentCanBePulledUp(frame, content, footer);
    }

    @Override
    public boolean checkCanDoRefreshMore(PtrFrameLayout frame, View content, View footer) {
        return canChildScrollUP(content);
    }
}
