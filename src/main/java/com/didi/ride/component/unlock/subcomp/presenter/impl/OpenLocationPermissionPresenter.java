package com.didi.ride.component.unlock.subcomp.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.didi.bike.base.intent.IntentHelper;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.component.unlock.RideAbsUnlockHandler;
import com.didi.ride.component.unlock.UnlockHandler;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;

/**
 * The interrupt page shown while location is off: its button opens the system location settings
 * (location type 1) or the app's permission settings (type 2). The unlock handler gets the
 * settings page's result under request code 2 or 3.
 */
public class OpenLocationPermissionPresenter extends RideAbsInterruptPresenter {

    private int locationType = 2;

    public OpenLocationPermissionPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        if (savedInstanceState != null) {
            locationType = savedInstanceState.getInt("key_location_type", 2);
        }
    }

    @Override
    public void notifyComponent(int type, int action) {
        onButtonClicked(action);
        if (action != 1) {
            return;
        }
        if (locationType == 1) {
            startSettings(IntentHelper.locationSettingsIntent(), 2, "bike_exception_start_location_service_activity");
        } else if (locationType == 2) {
            startSettings(IntentHelper.appSettingsIntent(mContext), 3, "bike_exception_start_location_permission_activity");
        }
    }

    /**
     * A settings page that cannot be started is traced and ends the flow, so the user is not left
     * on this page.
     */
    private void startSettings(Intent intent, int requestCode, String failEvent) {
        UnlockHandler handler = getComponent();
        if (!(handler instanceof RideAbsUnlockHandler)) {
            return;
        }
        try {
            ((RideAbsUnlockHandler) handler).startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            RideTrace.trace(failEvent);
            ((RideAbsUnlockHandler) handler).finishFlow();
        }
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType type) {
        RideTrace.create("bike_comm_location_permission_off_return_ck").add("type", locationType).send();
        return super.onBackPressed(type);
    }
}
