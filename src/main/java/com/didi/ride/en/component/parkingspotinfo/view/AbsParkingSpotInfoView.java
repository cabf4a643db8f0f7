/*
 * Base for the parking spot info view: holds the listener that receives the details and
 * return-bike taps and declares the display operations that presenters call.
 */
package com.didi.ride.en.component.parkingspotinfo.view;

import com.didi.onecar.base.IView;

public abstract class AbsParkingSpotInfoView implements IView {
    /**
     * Protected so subclasses can call it from their own click handlers; may be null.
     */
    protected ParkingSpotInfoViewListener mListener;

    public void setParkingSpotInfoViewListener(ParkingSpotInfoViewListener listener) {
        this.mListener = listener;
    }

    public abstract void setName(String name);

    public abstract void setAddress(String address);

    public abstract void setImage(String img);

    public abstract void showView();

    public abstract void dismissView();

    public abstract void setParkingSpotDetailsButtonVisible(boolean visible);

    /**
     * 隐藏还车按钮
     */
    public abstract void hideButton();

    /**
     * The two user actions on the card, both set up by one call to setParkingSpotInfoViewListener.
     */
    public interface ParkingSpotInfoViewListener {
        void onClickParkingSpotDetails();

        void onClickReturnBike();
    }
}
