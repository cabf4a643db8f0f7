/*
 * Only forwards its constructor arguments; all reset logic comes from the base ride presenter.
 */
package com.didi.ride.component.mapreset.presenter;

import android.content.Context;

/**
 * 行程-行程中，地图重置的Presenter
 */
public class RideParkingCancelResetMapPresenter extends AbsRideResetMapPresenter {

    public RideParkingCancelResetMapPresenter(Context context, String bizScene) {
        super(context, bizScene);
    }
}
