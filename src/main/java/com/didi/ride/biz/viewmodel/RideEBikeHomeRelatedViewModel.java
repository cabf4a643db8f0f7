/*
 * Ebike variant of the home view model, with the same 20-metre, 10-second skip and stale-response
 * checks as the bike variant. Unlike the bike variant, the bubble text is always computed locally
 * from the region returned by getOperationRegion, and server bubble content is not read.
 * getVehicleType returns "ebike", so configured texts come from the ebike config section.
 */
package com.didi.ride.biz.viewmodel;

import android.content.Context;
import android.os.SystemClock;

import com.didi.common.map.model.LatLng;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.callback.HomeRelatedCallback;
import com.didi.ride.biz.data.homerelated.RideHomeInfoResult;
import com.didi.ride.biz.manager.RideHomeRelatedManager;
import com.didi.ride.biz.manager.RideVehicleIconManager;
import com.didi.sdk.map.walknavi.walkhelper.GeoUtils;
import com.didi.sdk.util.HandlerUtils;

/**
 * <p>
 * 电单车相关
 */
public class RideEBikeHomeRelatedViewModel extends AbsRideHomeRelatedViewModel {

    /**
     * Returns without a request when the position moved under 20 metres, a result is cached, and
     * under 10 seconds have passed. In that case the cached value is re-posted after 1000 ms,
     * unless a newer request started in the meantime.
     */
    public void loadNearbyVehicles(final Context context, final double lat, final double lng, final int cityId, int bizType) {
        // 位置变化小于20米且10秒内已请求过时，延迟1秒复用上次的结果
        if (lastLocation != null
                && GeoUtils.calculateDistance(lastLocation, new LatLng(lat, lng)) < 20
                && homeData.getValue() != null
                && SystemClock.elapsedRealtime() - lastRequestTime < 10 * 1000) {
            final long now = SystemClock.elapsedRealtime();
            HandlerUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 这段时间内发起了新的请求，放弃本次结果
                    if (now < lastRequestTime) {
                        return;
                    }
                    homeData.postValue(homeData.getValue());
                }
            }, 1000);
            return;
        }
        this.lastLocation = new LatLng(lat, lng);
        lastRequestTime = SystemClock.elapsedRealtime();
        final long requestTime = lastRequestTime;
        RideHomeRelatedManager.getInstance().queryHomeRelated(context, lat, lng, cityId, bizType, new HomeRelatedCallback() {
            @Override
            public void onSuccess(final RideHomeInfoResult homeInfo) {
                // A response whose captured time is older than lastRequestTime belongs to a
                // superseded request and is discarded.
                if (requestTime < lastRequestTime) {
                    return;
                }
                // A null context drops the response without posting anything, leaving homeData
                // unchanged.
                if (context == null) {
                    return;
                }
                if (homeInfo != null) {
                    RideLatLng mLatest = new RideLatLng(lat, lng);
                    homeInfo.bannerText = resolveBubbleText(context, mLatest, homeInfo, RideHomeRelatedManager.getInstance().getOperationRegion(context, cityId));
                }
                // homeInfo is null when the server returns nothing.
                if (homeInfo == null) {
                    homeData.postValue(null);
                    return;
                }
                // The result is posted from the icons-loaded listener, after icons for
                // homeInfo.nearbyVehicle are preloaded.
                RideVehicleIconManager.getInstance().preloadIcons(context, homeInfo.nearbyVehicle, new RideVehicleIconManager.OnIconsLoadedListener() {
                    @Override
                    public void onIconsLoaded() {
                        homeData.postValue(homeInfo);
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failure posts null. Once that value is applied, the skip branch cannot reuse old
                // data.
                homeData.postValue(null);
            }
        });
    }

    @Override
    protected String getVehicleType() {
        return "ebike";
    }
}
