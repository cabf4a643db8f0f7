package com.didi.ride.component.endservice.newview;

/**
 * A listener of the end-service check views with nothing to do by default; the view calls it under
 * both the onClickX and the onXClick names, which lead to the same callbacks.
 */
public class RideNewEndServiceCheckViewListenerAdapter extends IRideNewEndServiceCheckView.RideNewEndServiceCheckViewListener {

    @Override
    public void onClickClose() {
    }

    @Override
    public void onClickContent() {
    }

    @Override
    public void onClickButton(int index) {
    }

    public void onCloseClick() {
        onClickClose();
    }

    public void onContentClick() {
        onClickContent();
    }

    public void onButtonClick(int index) {
        onClickButton(index);
    }

    /**
     * True when the click is handled here and the button's own action must not run.
     */
    public boolean interceptButtonClick(int index) {
        return onInterceptClickButton(index);
    }
}
