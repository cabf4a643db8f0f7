/*
 * Map reset presenter for the in-service stage; its reset hook does nothing, so all behavior comes
 * from AbsRideResetMapPresenter.
 */
package com.didi.bike.component.resetmapview.presenter;

import android.content.Context;

/**
 * 计费时的地图重置UI展示
 *
 * @see AbsRideResetMapPresenter
 */
public class RideOnServiceResetMapPresenter extends AbsRideResetMapPresenter {

    @Override
    protected void onMapReset() {

    }

    public RideOnServiceResetMapPresenter(Context context, String stage) {
        super(context, stage);
    }
}
