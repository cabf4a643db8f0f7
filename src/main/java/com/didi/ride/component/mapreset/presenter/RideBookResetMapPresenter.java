/*
 * Adds nothing to AbsRideResetMapPresenter; it only forwards the context and business scene.
 */
package com.didi.ride.component.mapreset.presenter;

import android.content.Context;

/**
 * 行程预约详情页，地图重置的Presenter
 */
public class RideBookResetMapPresenter extends AbsRideResetMapPresenter {

    public RideBookResetMapPresenter(Context context, String bizScene) {
        super(context, bizScene);
    }
}
