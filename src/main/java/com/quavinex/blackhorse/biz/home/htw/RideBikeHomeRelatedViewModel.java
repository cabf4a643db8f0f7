/*
 * Throttles home-related requests by distance and time and publishes each result with its bubble
 * text resolved. A refresh near the last position, within REFRESH_INTERVAL_MS and with a value
 * already published, only re-posts that value a second later. Otherwise it records position and
 * time and sends a new request, whose response is dropped if a newer request has started.
 */
package com.quavinex.blackhorse.biz.home.htw;

import android.content.Context;
import android.os.SystemClock;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.util.UiThreadHandler;
import com.quavinex.blackhorse.baseservice.impl.map.MapUtil;
import com.didi.bike.services.map.base.BHLatLng;
import com.quavinex.blackhorse.data.home.RideHomeRelated;
import com.didi.ride.biz.data.homerelated.RideOperationRegion;

public class RideBikeHomeRelatedViewModel extends AbsRideHomeRelatedViewModel {

    // 位置变化小于该距离时复用上次的结果
    private static final int FIRST_REQUEST_DISTANCE = 20;

    @Override
    public void refresh(final Context context, final double lat, final double lng, final int cityId) {

        if (lastLatLng != null) {
            double distance = MapUtil.distance(lastLatLng.latitude, lastLatLng.longitude, lat, lng);
            //距离小于FIRST_REQUEST_DISTANCE，并且在10秒之内，不再查询
            if (distance < FIRST_REQUEST_DISTANCE && relatedLiveData.getValue() != null && SystemClock.elapsedRealtime() - lastRequestTime < REFRESH_INTERVAL_MS) {
                // 延迟重新发布已有的结果
                final long now = SystemClock.elapsedRealtime();
                UiThreadHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skipped when a new request started after this refresh, so that request's
                        // result is not overtaken by the old value.
                        if (now < lastRequestTime) {
                            return;
                        }
                        relatedLiveData.postValue(relatedLiveData.getValue());
                    }
                }, 1000);
                return;
            }
        }

        // Recorded before the request so a later refresh can both throttle against this position
        // and mark this callback stale.
        lastLatLng = new LatLng(lat, lng);
        lastRequestTime = SystemClock.elapsedRealtime();
        final long now = lastRequestTime;

        RideBikeHomeRelatedManager.getInstance().requestHomeRelated(context, lat, lng, cityId, new RideHomeRelatedCallback() {

            @Override
            public void onSuccess(RideHomeRelated related) {
                // 之后已发起新的请求，丢弃旧结果
                if (now < lastRequestTime) {
                    return;
                }
                if (related != null) {
                    BHLatLng bhLatLng = new BHLatLng(lat, lng);
                    // Reads the cache after the manager's onSuccess has saved the response's
                    // regions, so the bubble uses the newest data.
                    RideOperationRegion operationRegion = RideBikeHomeRelatedManager.getInstance().getOperationRegion(context, cityId);
                    // The bubble text is stored in traceId, replacing whatever the response held
                    // there. A null response is still posted.
                    related.traceId = resolveBubbleText(context, bhLatLng, related, operationRegion);
                }
                relatedLiveData.postValue(related);
            }

            // Errors post nothing. lastLatLng and lastRequestTime have already moved, so a nearby
            // refresh within ten seconds re-posts the previous value if there is one.
            @Override
            public void onError(int errno, String msg) {

            }
        });
    }

}
