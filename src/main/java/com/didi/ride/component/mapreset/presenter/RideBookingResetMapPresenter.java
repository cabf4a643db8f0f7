/*
 * Inherits all reset behavior unchanged and only passes the context and business scene up.
 */
package com.didi.ride.component.mapreset.presenter;

import android.content.Context;

/**
 * 行程-预约中，地图重置的Presenter
 */
public class RideBookingResetMapPresenter extends AbsRideResetMapPresenter {

    public RideBookingResetMapPresenter(Context context, String bizScene) {
        super(context, bizScene);
    }
}
