/*
 * Singleton that fetches the bikes near a point from the Kop service, drops those outside the
 * allowed areas, keeps the filtered result and passes it to a listener. Filtering reads
 * BikeConfigManager's in-memory region caches, so its outcome depends on what they hold when the
 * reply arrives. A failed request clears the kept result before the listener is told.
 */
package com.didi.bike.ebike.biz.home;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.ebike.biz.config.OutPoweroffConfig;
import com.didi.bike.ebike.biz.config.OutRegionScanConfig;
import com.didi.bike.ebike.data.home.NearbyBikes;
import com.didi.bike.ebike.data.home.NearbyBikesReq;
import com.didi.ride.biz.data.bike.BikeInfo;

import java.util.ArrayList;

public class NearbyBikesManager {

    private final static String TAG = "b";

    /**
     * Last successful reply, already filtered; null after a failure or clearNearbyBikes.
     */
    private NearbyBikes nearbyBikes;

    private NearbyBikesManager() {
    }

    public static NearbyBikesManager getInstance() {
        return NearbyBikesManager.InstanceHolder.instance;
    }

    private static class InstanceHolder {
        static NearbyBikesManager instance = new NearbyBikesManager();
    }

    public void requestNearbyBikes(double lat, double lng, int cityId, final NearbyBikesListener listener) {

        NearbyBikesReq req = new NearbyBikesReq();
        req.lat = lat;
        req.lng = lng;
        req.cityId = cityId;

        BizServices.getKop().request(req, new KopCallback<NearbyBikes>() {
            @Override
            public void onSuccess(NearbyBikes bikes) {
                // Filtering edits the reply in place before it is stored or handed to the
                // listener, so both see only the kept bikes.
                filterBikes(bikes);
                nearbyBikes = bikes;
                if (listener != null) {
                    listener.onLoaded(bikes);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                clearNearbyBikes();
                if (listener != null) {
                    listener.onFailed();
                }
            }
        });
    }

    private void filterBikes(NearbyBikes nearbyBikes) {
        OutPoweroffConfig outPoweroffConfig = ApolloFeatureLoader.loadFeature(OutPoweroffConfig.class);
        // With the OutPoweroffConfig feature on, the list is returned unfiltered.
        if (outPoweroffConfig != null && outPoweroffConfig.isEnabled()) {
            return;
        }

        boolean isOpenScan = false;
        OutRegionScanConfig outRegionScanConfig = ApolloFeatureLoader.loadFeature(OutRegionScanConfig.class);
        if (outRegionScanConfig != null && outRegionScanConfig.isEnabled()) {
            isOpenScan = true;
        }

        final ArrayList<BikeInfo> list = new ArrayList<>();
        if (nearbyBikes.getBikeList() != null && nearbyBikes.getBikeList().size() > 0) {
            for (BikeInfo bikeInfo : nearbyBikes.getBikeList()) {
                // A bike inside an operating region is always kept; passing a null callback means
                // no onPrepared fires here.
                if (BikeConfigManager.getInstance().isInOpRegion(bikeInfo.getLat(), bikeInfo.getLng(), null)) {
                    list.add(bikeInfo);
                } else {
                    // Outside the operating regions, a bike survives only if OutRegionScanConfig
                    // is on and the bike lies in a power-off region. With that feature off, every
                    // such bike is dropped.
                    if (!isOpenScan) {
                        continue;
                    }

                    if (BikeConfigManager.getInstance().isInPowerOffCircle(bikeInfo.getLat(), bikeInfo.getLng())) {
                        list.add(bikeInfo);
                    }
                }
            }
            // The list is replaced only when the reply had bikes; a null or empty list is left as
            // received.
            nearbyBikes.bikeList = list;
        }
    }

    public void clearNearbyBikes() {
        nearbyBikes = null;
    }

    public interface NearbyBikesListener {
        void onLoaded(NearbyBikes nearbyBikes);

        void onFailed();
    }
}
