/*
 * Abstract base for the parking-spot info view. Subclasses render the loading state, title,
 * address, message and button state, and a listener set from outside receives the user's confirm
 * or cancel.
 */
package com.didi.ride.component.parkingspotinfo.view;

import com.didi.onecar.base.IView;

/**
 * 停车点信息View基类
 */
public abstract class AbsParkingSpotInfoView implements IView {

    /**
     * Stays null until setListener is called; subclasses use it to report confirm and cancel.
     */
    protected ParkingSpotInfoViewListener listener;

    public void setListener(ParkingSpotInfoViewListener listener) {
        this.listener = listener;
    }

    public abstract void showLoading();

    public abstract void showTitle(String title);

    public abstract void setButtonEnabled(boolean enabled);

    public abstract void hideContent();

    public abstract void showMessage(String message);

    public abstract void dismiss();

    public abstract void showAddress(String address);

    public interface ParkingSpotInfoViewListener {
        void onConfirm();

        void onCancel();
    }
}
