/*
 * Extends the base ride reset with a tracking event on refresh resets. The event is chosen by
 * whether the order is in the pre-finish riding state.
 */
package com.didi.ride.component.mapreset.presenter;

import android.content.Context;

import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.order.RideOrderManager;

/**
 * 行程-行程中，地图重置的Presenter
 */
public class RideOnServiceResetMapPresenter extends AbsRideResetMapPresenter {

    public RideOnServiceResetMapPresenter(Context context, String bizScene) {
        super(context, bizScene);
    }

    @Override
    protected void onBeforeReset() {
        // A riding order sends an event tagged with the business scene. A pre-finish order sends a
        // plain tracked event that carries no scene.
        if (!RideOrderManager.getInstance().isPreFinishRiding()) {
            // 行程中业务，地图回正点击
            RideTrace.createEvent("ride_riding_homing_ck")
                    .setBizType(bizScene)
                    .setLockTypeForBike(bizScene)
                    .send();
        } else {
            // 行程结束页，地图回正点击
            RideTrace.track("ride_waitting_location_homing_ck");
        }
    }
}
