/*
 * Gates unlock on the device's location state. It checks the location service first (GPS or
 * network provider) and then the app's location permission. A failed check navigates to
 * "location_permission" with type 1 (service off) or 2 (permission missing) and sends a trace
 * event instead of proceeding. A missing bundle or missing RideReadyUnlockResp skips both checks.
 * Two helpers open the system location settings and the app settings screens with request codes 2
 * and 3, and they proceed if the screen cannot be started.
 */
package com.didi.bike.readyunlock.processor;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;

import com.didi.bike.readyunlock.CommonIntent;
import com.didi.bike.readyunlock.RideAbsUnlockHandler;
import com.didi.bike.readyunlock.apollo.HTWLocationPermissionApolloFeature;
import com.didi.bike.readyunlock.apollo.HTWLocationServiceApolloFeature;
import com.didi.bike.readyunlock.data.RideReadyUnlockResp;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.helper.LogHelper;
import com.quavinex.blackhorse.baseservice.permission.PermissionService;
import com.quavinex.blackhorse.biz.common.apollo.BikeApollo;
import com.quavinex.blackhorse.biz.constant.htw.BikeTrace;

public class CheckLocationPermissionProcessor extends RideAbsUnlockProcessor {

    private static final String TAG = "CheckLocationPermissionProcessor";

    public CheckLocationPermissionProcessor(RideAbsUnlockHandler processorHandler) {
        super(processorHandler);
    }

    @Override
    public void start() {
        Bundle bundle = getBundle();
        // Without a bundle or an unlock response there is no bizType to decide on, so the step
        // passes.
        if (bundle == null) {
            proceed(getBundle());
            return;
        }

        RideReadyUnlockResp readyUnlockResp = (RideReadyUnlockResp) bundle.getSerializable("key_unlock_combined_data");

        if (readyUnlockResp == null) {
            proceed(getBundle());
            return;
        }

        // bizType 2 forces both checks whatever the Apollo switches say. For any other bizType, a
        // switched-off feature skips its check and only logs. For example, feature off with
        // bizType 2 still runs the check.
        int bizType = readyUnlockResp.bizType;

        // check location service
        if (!BikeApollo.getFeature(HTWLocationServiceApolloFeature.class).allow() && bizType != 2) {
            LogHelper.info(TAG, "Location service apollo is not allow.");
        } else {
            if (!isLocationEnabled(handler.context)) {
                // The service is checked before the permission, so a device with both off reports
                // type 1.
                notifyPermissionOff(handler.context, 1);
                return;
            }
        }

        // check location permission
        if (!BikeApollo.getFeature(HTWLocationPermissionApolloFeature.class).allow() && bizType != 2) {
            LogHelper.info(TAG, "Location permission apollo is not allow.");
        } else {
            PermissionService permissionService = ServiceManager.getInstance().getService(handler.context, PermissionService.class);
            if (!permissionService.hasPermission(1)) {
                notifyPermissionOff(handler.context, 2);
                return;
            }
        }

        proceed(getBundle());
    }

    /**
     * Navigates first and then sends the trace with the same type, so the event records which
     * check failed. This method does not call proceed.
     */
    private void notifyPermissionOff(Context context, int type) {
        Bundle locationBundle = new Bundle();
        locationBundle.putInt("key_location_type", type);
        handler.navigate("location_permission", locationBundle);

        BikeTrace.newBuilder("bike_app_location_permission_off_sw")
                .put("type", type)
                .send();
    }

    private void openLocationServiceSetting() {
        try {
            Intent intent = CommonIntent.locationSettingsIntent();
            // Request code 2 marks the location-service settings screen when its result comes back
            // to the handler.
            handler.startActivityForResult(intent, 2);
        } catch (Exception e) {
            e.printStackTrace();

            BikeTrace.track("bike_exception_start_location_service_activity");

            // 找不到位置服务界面，直接忽略，继续后面的判断
            proceed(getBundle());
        }
    }

    private void openLocationPermissionSetting(Context context) {
        try {
            Intent intent = CommonIntent.appSettingsIntent(context);
            // Request code 3 marks the app settings screen, as distinct from code 2 above.
            handler.startActivityForResult(intent, 3);
        } catch (Exception e) {
            e.printStackTrace();

            BikeTrace.track("bike_exception_start_location_permission_activity");

            // 找不到 APP 设置界面，直接忽略，继续后面的判断
            proceed(getBundle());
        }
    }

    /**
     * Returns true when either the GPS or the network provider is enabled. For example, with only
     * the network provider on, the service counts as enabled.
     */
    public boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        return gpsEnabled || networkEnabled;

    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public int getStepCode() {
        return 19;
    }

}
