/*
 * Bike variant of the home view model. It queries home data for a location, attaches bubble text,
 * and posts the result to homeData once vehicle icons are preloaded. When a result is cached and
 * the new location is within 20 metres and 10 seconds of the last real request, it skips the
 * network and re-posts the cached value after one second. lastRequestTime acts as a generation
 * marker, so responses or delayed re-posts overtaken by a newer request are dropped.
 */
package com.didi.ride.biz.viewmodel;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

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
 * 单车相关
 */
public class RideBikeHomeRelatedViewModel extends AbsRideHomeRelatedViewModel {

    /**
     * Example: a call 5 seconds and 12 metres after the previous request, with data cached, only
     * schedules a re-post. A call 25 metres away, or 11 seconds later, issues a new query. bizType
     * is passed to the manager unchanged.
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
        // Captured so the callback can tell whether a newer request has since replaced this one.
        final long requestTime = lastRequestTime;
        RideHomeRelatedManager.getInstance().queryHomeRelated(context, lat, lng, cityId, bizType, new HomeRelatedCallback() {
            @Override
            public void onSuccess(final RideHomeInfoResult homeInfo) {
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
                    if (!TextUtils.isEmpty(homeInfo.getBubbleContent())) {
                        // 单车的文案总是优先服务器下发的
                        homeInfo.bannerText = homeInfo.getBubbleContent();
                    } else {
                        // No server text was sent, so the text is computed locally from the city's
                        // op region info held by the manager.
                        homeInfo.bannerText = resolveBubbleText(context, mLatest, homeInfo, RideHomeRelatedManager.getInstance().getOpRegionInfo(context, cityId));
                    }
                }
                // A null homeInfo is posted as-is, the same as a failure.
                if (homeInfo == null) {
                    homeData.postValue(null);
                    return;
                }
                // homeInfo is posted from the icons-loaded listener, not directly, after icons for
                // its nearby vehicles are preloaded.
                RideVehicleIconManager.getInstance().preloadIcons(context, homeInfo.nearbyVehicle, new RideVehicleIconManager.OnIconsLoadedListener() {
                    @Override
                    public void onIconsLoaded() {
                        homeData.postValue(homeInfo);
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failure clears homeData to null. Once that value is applied, the skip branch
                // cannot reuse stale data until a successful response arrives.
                homeData.postValue(null);
            }
        });
    }

    @Override
    protected String getVehicleType() {
        return "bike";
    }
}
