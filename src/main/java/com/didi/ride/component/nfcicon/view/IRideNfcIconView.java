/*
 * Lets a presenter show or hide the NFC icon and its tip bubble, set the bubble text, and receive
 * icon and close-button taps through one listener.
 */
package com.didi.ride.component.nfcicon.view;

import com.didi.onecar.base.IView;

public interface IRideNfcIconView extends IView {

    void setVisible(boolean visible);

    void setBubbleTipsVisible(boolean visible);

    void setBubbleTips(String text);

    void setRideNfcIconViewListener(RideNfcIconViewListener rideNfcIconViewListener);

    interface RideNfcIconViewListener {
        void onClickNfcIcon();

        void onClickCloseBubble();
    }
}
