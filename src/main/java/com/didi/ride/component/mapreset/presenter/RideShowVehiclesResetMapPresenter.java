/*
 * Relies entirely on the base ride presenter and just forwards context and scene.
 */
package com.didi.ride.component.mapreset.presenter;

import android.content.Context;

public class RideShowVehiclesResetMapPresenter extends AbsRideResetMapPresenter {

    public RideShowVehiclesResetMapPresenter(Context context, String bizScene) {
        super(context, bizScene);
    }
}
