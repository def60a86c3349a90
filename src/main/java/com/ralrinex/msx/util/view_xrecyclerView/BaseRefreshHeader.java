package com.ralrinex.msx.util.view_xrecyclerView;

/**
 * Contract for a pull-to-refresh header that moves through the four STATE_ values below.
 */
interface BaseRefreshHeader {
    /**
     * normal status
     */
    int STATE_NORMAL = 0;
    /**
     * Release To Refresh status
     */
    int STATE_RELEASE_TO_REFRESH = 1;
    /**
     * refreshing status
     */
    int STATE_REFRESHING = 2;
    /**
     * refresh done
     */
    int STATE_DONE = 3;


    void onMove(float delta);

    boolean releaseAction();

    void refreshComplete();

}
