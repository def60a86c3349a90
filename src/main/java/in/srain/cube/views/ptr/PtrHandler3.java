package in.srain.cube.views.ptr;

import android.view.View;

/**
 * Do refresh detection with your customize implementation
 *
 * 下拉刷新和加载更多
 */
public interface PtrHandler3 extends PtrHandler2 {
    /**
     * New in this interface. The two load-more methods below are redeclared from PtrHandler2.
     */
    boolean checkCanDoRefreshMore(PtrFrameLayout frame, View content, View header);

    @Override
    boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer);

    @Override
    void onLoadMoreBegin(PtrFrameLayout frame);
}
