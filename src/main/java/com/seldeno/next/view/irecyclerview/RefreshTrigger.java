package com.seldeno.next.view.irecyclerview;

/**
 * The pull-to-refresh states a refresh header or loading view follows.
 */
public interface RefreshTrigger {

    void onStart(boolean automatic, int headerHeight, int finalHeight);

    void onMove(boolean finished, boolean automatic, int moved);

    void onRelease();

    void onRefresh();

    void onComplete();

    void onReset();
}
