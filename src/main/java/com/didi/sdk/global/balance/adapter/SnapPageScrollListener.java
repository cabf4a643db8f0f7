/*
 * Tells a paging list which page it settled on: each time scrolling comes to rest under a
 * LinearLayoutManager, the first fully visible item is taken as the page, and onPageSelected fires
 * only when that position differs from the last one reported.
 */
package com.didi.sdk.global.balance.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * For a paging list: when scrolling stops on another page than before, onPageSelected gets its
 * position.
 */
public abstract class SnapPageScrollListener extends RecyclerView.OnScrollListener {
    /**
     * The last position reported. It starts at 0, so coming to rest on item 0 before any other
     * page never fires onPageSelected.
     */
    private int currentPosition = 0;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Only a finished scroll counts, and only a linear layout can say which item is first
        // visible.
        if (newState != RecyclerView.SCROLL_STATE_IDLE
                || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int position = manager.findFirstCompletelyVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            // When no item is fully visible, for example a page wider than the list, the first
            // item that is even partly visible stands in.
            position = manager.findFirstVisibleItemPosition();
        }
        if (position != RecyclerView.NO_POSITION && position != currentPosition) {
            currentPosition = position;
            onPageSelected(position);
        }
    }

    public abstract void onPageSelected(int newPosition);
}
