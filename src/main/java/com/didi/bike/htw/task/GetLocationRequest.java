/*
 * BLE task named "getLocation" that succeeds once a usable location is available. onStart reuses
 * the last known fix if it passes the checks; otherwise it asks for one update through the
 * listener. Both paths end in handleLocation, which calls success at once, or, when the POI
 * feature flag is on, only after a POI lookup for that fix succeeds. Location errors and POI
 * failures both interrupt with BleResponse code -1, and onDestroy unregisters the listener.
 */
package com.didi.bike.htw.task;

import androidx.annotation.NonNull;

import com.didi.bike.ammox.AmmoxDataCallback;
import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.location.LocationService;
import com.didi.bike.ammox.biz.location.POIInfo;
import com.didi.bike.apollo.BikeApollo;
import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.lockkit.task.AbsBleTask;
import com.didi.bike.htw.biz.apollo.HTWLocationOptimizeApollo;
import com.didi.onecar.base.GlobalContext;
import com.didi.ride.biz.RideLocationGetter;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

public class GetLocationRequest extends AbsBleTask {
    public static final String TASK_NAME = "getLocation";

    @NonNull
    private RideLocationGetter.RideLocationListener locationListener = new RideLocationGetter.RideLocationListener() {

        @Override
        public void onStatusUpdate(String name, int status, String desc) {

        }

        @Override
        public void onLocationChanged(DIDILocation location) {
            if (location != null) {
                handleLocation(location);
            }
        }

        @Override
        public void onLocationError(int errNo, ErrInfo errInfo) {
            // The same code -1 response a failed POI lookup produces, so callers cannot tell the
            // two failures apart by code.
            interrupt(new BleResponse(-1, "定位失败"));
        }
    };

    private void handleLocation(final DIDILocation location) {
        // With the POI feature on, the POIInfo result itself is not used; the lookup acts only as
        // a gate, with success on onSuccess and interrupt on onFail.
        if (BikeApollo.getFeature(HTWLocationOptimizeApollo.class).isPoiEnabled()) {
            LocationService.POIParam poiParam = new LocationService.POIParam();
            poiParam.apiKey = "YOUR_TENCENT_MAP_KEY"; //腾讯位置服务授权码
            poiParam.bizId = 363;
            poiParam.lat = location.getLatitude();
            poiParam.lng = location.getLongitude();
            AmmoxBizService.getLocService().requestPOI(GlobalContext.getContext(), poiParam, new AmmoxDataCallback<POIInfo>() {
                @Override
                public void onSuccess(POIInfo poiInfo) {
                    success();
                }

                @Override
                public void onFail(int code, String msg) {
                    interrupt(new BleResponse(-1, "定位失败"));
                }
            });
        } else {
            success();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the listener registered for the one-shot update, so it does not stay registered
        // after the task ends.
        RideLocationGetter.getInstance().removeLocationUpdates(GlobalContext.getContext(), locationListener);
    }

    @Override
    protected void onStart() {
        //获取缓存的定位
        DIDILocation location = DIDILocationManager.getInstance(GlobalContext.getContext()).getLastKnownLocation();
        //当前缓存中有可用的gps，那么直接使用，不需要去重新获取定位
        if (location != null && location.isEffective() && location.getLongitude() > 0 && location.getLatitude() > 0) {
            handleLocation(location);
        } else {
            RideLocationGetter.getInstance().requestLocationUpdateOnce(GlobalContext.getContext(), locationListener, "YOUR_LOCATION_KEY");
        }
    }

    protected void onRelease() {

    }

    @Override
    public String getName() {
        return TASK_NAME;
    }
}
