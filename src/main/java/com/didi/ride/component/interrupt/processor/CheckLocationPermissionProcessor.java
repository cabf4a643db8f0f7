/*
 * Gates unlocking on device location: it reads the unlock response from the shared bundle, checks
 * that location services are on, and then checks that location permission is granted. Each check
 * runs when its remote feature switch allows it or when the response's bizType is 2. The first
 * failing check shows the "location_permission" view with type 1 (services) or 2 (permission) and
 * returns without calling doNext. If both checks pass or are switched off, or the bundle or
 * response is missing, control goes straight to the next processor.
 */
package com.didi.ride.component.interrupt.processor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.apollo.BikeApollo;
import com.didi.bike.base.intent.CommonIntent;
import com.didi.bike.htw.biz.apollo.HTWLocationPermissionApolloFeature;
import com.didi.bike.htw.biz.apollo.HTWLocationServiceApolloFeature;
import com.didi.bike.htw.biz.constant.BikeTrace;
import com.didi.bike.utils.LocationUtils;
import com.didi.ride.biz.data.resp.RideReadyUnlockResp;
import com.didi.ride.biz.unlock.processor.RideAbsUnlockProcessor;
import com.didi.ride.component.unlock.RideAbsUnlockHandler;

/**
 * 定位权限检查
 */
public class CheckLocationPermissionProcessor extends RideAbsUnlockProcessor {
    private static final String TAG = "CheckLocationPermissionProcessor";

    public CheckLocationPermissionProcessor(RideAbsUnlockHandler unlockHandler) {
        super(unlockHandler);
    }

    @Override
    public boolean processImmediately() {
        return true;
    }

    @Override
    public void startProcess() {
        final Bundle data = getData();
        // A missing bundle skips both checks rather than blocking the unlock, and the chain
        // continues with whatever getData returns, including null.
        if (data == null) {
            doNext(getData());
            return;
        }
        RideReadyUnlockResp readyUnlockResp = (RideReadyUnlockResp) data.getSerializable("key_unlock_combined_data");
        // The response carries bizType, which can force both checks below, so without it neither
        // check runs.
        if (readyUnlockResp == null) {
            doNext(getData());
            return;
        }
        int bizType = readyUnlockResp.bizType;
        HTWLocationServiceApolloFeature locationServiceApollo = BikeApollo.getFeature(HTWLocationServiceApolloFeature.class);

        // bizType 2 forces this check even when the switch is off. With the switch off and any
        // other bizType, the code only logs and falls through to the permission check.
        if (locationServiceApollo.allow() || bizType == 2) {

            if (LocationUtils.isLocationEnabled(mUnlockHandler.appContext)) {
                //已开启，继续
            } else {
                //弹框
                showView(mUnlockHandler.appContext, 1);
                // Returning here pauses the chain, because doNext is not called. The permission
                // check is not reached until services are enabled.
                return;
            }
        } else {
            AmmoxTechService.getLogService().logd(TAG, "Location service apollo is not allow.");
        }

        HTWLocationPermissionApolloFeature apolloFeature = BikeApollo.getFeature(HTWLocationPermissionApolloFeature.class);
        // Same rule as the service check: the switch or bizType 2 enables it, and a failure shows
        // the view with type 2.
        if (apolloFeature.allow() || bizType == 2) {
            if (AmmoxTechService.getPermissionService().hasPermission(1)) {
                //已开启，继续
            } else {
                //弹框
                showView(mUnlockHandler.appContext, 2);
                return;
            }
        } else {
            AmmoxTechService.getLogService().logd(TAG, "Location permission apollo is not allow.");
        }

        // Reached only when neither check showed a popup.
        doNext(getData());
    }

    @Override
    public int getId() {
        return 19;
    }

    private void showView(Context context, int locationType) {
        Bundle bundle = new Bundle();
        // The view reads key_location_type to tell the two cases apart. The exposure trace then
        // sends the same type value.
        bundle.putInt("key_location_type", locationType);
        mUnlockHandler.showView("location_permission", bundle);
        BikeTrace.Builder("bike_app_location_permission_off_sw")
                .addParams("type", locationType)
                .send();
    }

    private void startLocationServiceActivity() {
        // If launching the settings screen throws, the failure is traced and the chain continues
        // instead of waiting for a result that will never come.
        try {
            Intent intent = CommonIntent.locationServiceIntent();
            mUnlockHandler.startActivityForResult(intent, 2);
        } catch (Exception e) {
            e.printStackTrace();
            BikeTrace.trace("bike_exception_start_location_service_activity");
            doNext(getData());
        }
    }

    private void startLocationPermissionActivity(Context context) {
        // Same fallback as the service-settings launch: any exception is traced and the chain
        // moves on.
        try {
            Intent intent = CommonIntent.permissionSettingIntent(context);
            mUnlockHandler.startActivityForResult(intent, 3);
        } catch (Exception e) {
            e.printStackTrace();
            BikeTrace.trace("bike_exception_start_location_permission_activity");
            doNext(getData());
        }
    }
}
