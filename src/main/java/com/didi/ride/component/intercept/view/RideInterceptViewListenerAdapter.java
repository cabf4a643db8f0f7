package com.didi.ride.component.intercept.view;

/**
 * Clicks of the intercept dialog, with nothing to do by default.
 */
public class RideInterceptViewListenerAdapter {

    public void onButtonClick(int index) {
    }

    public void onCloseClick() {
    }

    public void onContentClick() {
    }
}
