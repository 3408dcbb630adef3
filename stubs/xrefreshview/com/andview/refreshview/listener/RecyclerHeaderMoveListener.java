/*
 * Stand-in for the XRefreshView fork's header-move listener (no registry serves that fork).
 */
package com.andview.refreshview.listener;

public interface RecyclerHeaderMoveListener {
    void onHeaderMove(double headerMovePercent, int offsetY, int deltaY);

    void onStateFinish();
}
