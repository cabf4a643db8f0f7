package com.didi.ride.component.styleview.view;

/**
 * Clicks inside a style view's check list, with nothing to do by default.
 */
public class RideStyleViewListenerAdapter {

    /**
     * The highlighted text of the item at position was clicked.
     */
    public void onClickContentList(int position) {
    }
}
