/*
 * Checks location access before unlock in two ordered checks: the system location switch, then the
 * app's location permission. Each check applies when its feature flag is enabled or the
 * ready-unlock response has bizType 2; otherwise it is only logged. The first failing check sends
 * a location_permission bundle with type 1 for the switch or 2 for the permission and stops
 * without proceeding. When both pass, or the bundle or response is missing, the step proceeds.
 */
package com.didi.ride.component.interrupt.helmet;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.htw.biz.config.ForceLocationConfig;
import com.didi.bike.htw.biz.config.ForceLocationServiceConfig;
import com.didi.bike.htw.biz.trace.Trace;
import com.didi.bike.utils.LocationProviderUtils;
import com.didi.ride.biz.data.resp.RideReadyUnlockResp;
import com.didi.ride.biz.unlock.process.UnlockProcessor;
import com.didi.ride.component.unlock.RideAbsUnlockHandler;

public class LocationPermissionProcessor extends UnlockProcessor {

    public LocationPermissionProcessor(RideAbsUnlockHandler unlockProvider) {
        super(unlockProvider);
    }

    @Override
    public boolean shouldProcess() {
        return true;
    }

    @Override
    public int getStepType() {
        // Returns 19, where the other processors here return 0.
        return 19;
    }

    @Override
    public void process() {
        Bundle bundle = getBundle();
        if (null == bundle) {
            proceed(getBundle());
            return;
        }

        RideReadyUnlockResp readyUnlockResp = (RideReadyUnlockResp) bundle.getSerializable("key_unlock_combined_data");
        if (null == readyUnlockResp) {
            proceed(getBundle());
            return;
        }

        int onlineBizType = readyUnlockResp.bizType;
        boolean needOpenLocationSwitch = false;
        // With the flag off and bizType 1 the switch is only logged; with the flag off and bizType
        // 2 it is still checked.
        if (ApolloFeatureLoader.loadFeature(ForceLocationServiceConfig.class).isEnabled()
                || onlineBizType == 2) { // 服务开关开启 或者是电单车业务
            if (!LocationProviderUtils.isLocationProviderEnabled(unlockComponent.appContext)) {
                needOpenLocationSwitch = true;
            }
        } else {
            TechServices.getLocationService().log("CheckLocationPermissionProcessor", "Location service apollo is not allow.");
        }

        // The switch is checked first, so with the switch off and permission missing only type 1
        // is reported.
        if (needOpenLocationSwitch) {
            // 1: 定位开关未开启
            notifyLocationPermission(unlockComponent.appContext, 1);
            return;
        }

        boolean needOpenLocationPermission = false;
        if (ApolloFeatureLoader.loadFeature(ForceLocationConfig.class).isEnabled()
                || onlineBizType == 2) {
            if (!TechServices.getPermissionService().hasPermission(1)) {
                needOpenLocationPermission = true;
            }
        } else {
            TechServices.getLocationService().log("CheckLocationPermissionProcessor", "Location permission apollo is not allow.");
        }

        if (needOpenLocationPermission) {
            // 2: 定位权限未授予
            notifyLocationPermission(unlockComponent.appContext, 2);
            return;
        }

        proceed(getBundle());
    }

    /**
     * A new bundle carrying only the type is sent, not the shared one, and the same type goes into
     * the trace event.
     */
    private void notifyLocationPermission(Context context, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_location_type", type);
        unlockComponent.sendBundle("location_permission", bundle);

        Trace.create("bike_app_location_permission_off_sw").put("type", type).send();
    }

}
