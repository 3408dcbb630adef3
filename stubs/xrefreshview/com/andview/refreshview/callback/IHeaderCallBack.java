/*
 * Stand-in for the XRefreshView fork's header callback (no registry serves that fork).
 */
package com.andview.refreshview.callback;

import com.andview.refreshview.listener.RecyclerHeaderMoveListener;

public interface IHeaderCallBack {
    void onStateNormal();

    void onStateReady();

    void onStateRefreshing();

    void onStateFinish(boolean hideHeader);

    void onHeaderMove(double headerMovePercent, int offsetY, int deltaY);

    void setRefreshTime(long lastRefreshTime);

    void hide();

    void show();

    int getHeaderHeight();

    void setHeaderMoveListener(RecyclerHeaderMoveListener listener);
}
