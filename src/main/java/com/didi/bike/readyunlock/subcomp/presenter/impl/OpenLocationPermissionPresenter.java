/*
 * Runs the location interrupt page. locationType picks the target: 1 opens system location
 * settings and 2 opens this app's settings; the constructor and the bundle both default to 2. Only
 * result 1 launches a screen. If the launch throws, it is traced, and a NewRideUnlockHandler
 * finishes with its output. Back presses are traced along with the type.
 */
package com.didi.bike.readyunlock.subcomp.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.didi.bike.readyunlock.CommonIntent;
import com.didi.bike.readyunlock.RideAbsUnlockHandler;
import com.didi.bike.readyunlock.handler.NewRideUnlockHandler;
import com.didi.bike.readyunlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.onecar.base.IPresenter;
import com.quavinex.blackhorse.biz.constant.htw.BikeTrace;

/**
 * 打开定位权限的中断页
 */

public class OpenLocationPermissionPresenter extends RideAbsInterruptPresenter {

    private int locationType;

    public OpenLocationPermissionPresenter(Context context) {
        super(context);
        locationType = 2;
    }

    @Override
    public void onBundleReceived(Bundle bundle) {
        if (bundle != null) {
            // A missing key gives 2; a null bundle keeps the current value.
            locationType = bundle.getInt("key_location_type", 2);
        }
    }

    @Override
    public void handleResult(int requestCode, int resultCode) {
        // Results other than 1, and types other than 1 or 2, do nothing.
        if (resultCode == 1) {
            if (locationType == 1) {
                startLocationSettings();
            } else if (locationType == 2) {
                startLocationPermissionSettings(mContext);
            }
        }
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType type) {
        BikeTrace.newBuilder("bike_comm_location_permission_off_return_ck").put("type", locationType).send();
        return super.onBackPressed(type);
    }

    private void startLocationSettings() {
        try {
            // Request code 2 marks the return from location settings, as opposed to 3 for app
            // settings.
            Intent intent = CommonIntent.locationSettingsIntent();
            ((RideAbsUnlockHandler) handler).startActivityForResult(intent, 2);
        } catch (Exception e) {
            e.printStackTrace();
            BikeTrace.track("bike_exception_start_location_service_activity");
            if (handler instanceof NewRideUnlockHandler) {
                ((NewRideUnlockHandler) handler).finishWithOutput();
            }
        }
    }

    private void startLocationPermissionSettings(Context context) {
        try {
            // Request code 3 marks the return from the app settings screen.
            Intent intent = CommonIntent.appSettingsIntent(context);
            ((RideAbsUnlockHandler) handler).startActivityForResult(intent, 3);
        } catch (Exception e) {
            e.printStackTrace();
            BikeTrace.track("bike_exception_start_location_permission_activity");
            if (handler instanceof NewRideUnlockHandler) {
                ((NewRideUnlockHandler) handler).finishWithOutput();
            }
        }
    }
}
