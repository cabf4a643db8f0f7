/*
 * Requests nearby ebikes around a position and, before handing them to the caller, drops vehicles
 * outside the operating regions held by OpRegionManager unless a stored flag says otherwise. The
 * last filtered result is kept in nearbyVehicle, and a failed request clears it.
 */
package com.quavinex.blackhorse.biz.home.bh;

import android.content.Context;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.didi.ride.biz.data.homerelated.RideNearbyVehicle;
import com.didi.ride.biz.data.homerelated.RideNearbyVehiclePosInfo;
import com.didi.ride.biz.data.homerelated.RideNearbyVehicleReq;

import java.util.ArrayList;

public class NearbyVehicleManager {

    private static final String TAG = "e";

    private RideNearbyVehicle nearbyVehicle;

    private NearbyVehicleManager() {

    }

    public static NearbyVehicleManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Asks for bizType 2 within 1000 metres of lat/lng. The filter runs before the result is
     * stored, so nearbyVehicle and the callback both see the filtered list.
     */
    public void loadNearbyVehicles(Context context, double lat, double lng, int cityId, final NearbyVehicleCallback callback) {
        RideNearbyVehicleReq request = new RideNearbyVehicleReq();
        request.bizType = 2;

        request.cityId = cityId;

        request.lat = lat;
        request.lng = lng;

        //查询半径1000米
        request.queryRadius = 1000;
        BizServices.getKop().send(request, new KopCallback<RideNearbyVehicle>() {
            @Override
            public void onSuccess(RideNearbyVehicle rideNearbyVehicle) {
                filterPosInfos(context, rideNearbyVehicle);
                nearbyVehicle = rideNearbyVehicle;
                if (callback != null) {
                    callback.onSuccess(nearbyVehicle);
                }
            }

            @Override
            public void onFailure(int errno, String msg) {
                // Drops the previous result, so after a failure the manager holds nothing.
                clearNearbyVehicle();
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Rewrites vehiclePosInfoList in place, and only the presence of the storage keys counts, not
     * their values. With the power-off key present nothing is filtered. Otherwise vehicles inside
     * a region are kept, and vehicles outside are kept only when the region-popup key is present.
     * A null or empty list is left untouched.
     */
    private void filterPosInfos(Context context, RideNearbyVehicle nearbyVehicle) {
        StorageService service = ServiceManager.getInstance().getService(context, StorageService.class);
        if (service != null && service.hasKey("hm_out_poweroff_show_ebike")) {
            return;
        }

        //看下是否需要显示非围栏里的车
        boolean popupRegion = false;
        if (service != null && service.hasKey("hm_out_region_scan_popup")) {
            popupRegion = true;
        }

        final ArrayList<RideNearbyVehiclePosInfo> posInfos = new ArrayList<>();
        if (nearbyVehicle.vehiclePosInfoList != null && nearbyVehicle.vehiclePosInfoList.size() > 0) {
            for (RideNearbyVehiclePosInfo posInfo : nearbyVehicle.vehiclePosInfoList) {
                //在围栏内的车需要添加
                boolean inRegion = OpRegionManager.getInstance().isInRegion(posInfo.getLat(), posInfo.getLng(), null);
                if (inRegion) {
                    posInfos.add(posInfo);
                } else {
                    if (popupRegion) {
                        posInfos.add(posInfo);
                    }
                }
            }
            nearbyVehicle.vehiclePosInfoList = posInfos;
        }
    }

    public void clearNearbyVehicle() {
        nearbyVehicle = null;
    }


    private static class InstanceHolder {
        static NearbyVehicleManager instance = new NearbyVehicleManager();
    }

    public interface NearbyVehicleCallback {

        void onSuccess(RideNearbyVehicle nearbyVehicle);

        void onFailure();

    }
}
