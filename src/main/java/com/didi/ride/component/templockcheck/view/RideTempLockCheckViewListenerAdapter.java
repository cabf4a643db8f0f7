package com.didi.ride.component.templockcheck.view;

/**
 * Clicks of the temporary-lock check dialog, with nothing to do by default.
 */
public class RideTempLockCheckViewListenerAdapter {

    public void onButtonClick(int buttonIndex) {
    }

    public void onCloseClick() {
    }

    public void onContentClick() {
    }
}
