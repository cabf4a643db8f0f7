/*
 * Moves the map camera to a point and plays the pin's snap-to-recommended-spot effect.
 * animateCamera first stops any running camera animation, then either jumps to the point or
 * animates there over 100 ms, optionally setting zoom 18. startAdsorbRecommendAnimation waits the
 * given delay on the UI thread and plays the departure pin's jump. When the jump ends, it shows
 * the recommended marker's transient circles only if the camera is still centered on the
 * recommended address.
 */
package com.didi.sdk.map.mappoiselect.util;

import com.didi.common.map.Map;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.mappoiselect.hpdeparturemarker.HpDepartureMarker;
import com.didi.sdk.map.mappoiselect.recommend.entity.RecommendDepartureMarker;
import com.didi.sdk.map.mappoiselect.widget.DepartureMarkerView;
import com.didi.sdk.util.UiThreadHandler;

public class PinActionUtil {

    private static final String TAG = PinActionUtil.class.getSimpleName();

    /**
     * 移动过程中是否需要动画以及移动后是否需要修改缩放等级，由外部传参控制
     *
     * @param latLng
     */
    public static void animateCamera(final Map map, LatLng latLng) {
        // Defaults to an animated move that keeps the current zoom.
        animateCamera(map, latLng, true, false);
    }

    /**
     * 移动过程中是否需要动画以及移动后是否需要修改缩放等级，由外部传参控制
     *
     * @param latLng
     * @param modifyZoomLevel
     */
    public static void animateCamera(final Map map, LatLng latLng, boolean isAnimation,
                                      boolean modifyZoomLevel) {
        // A null map or point is ignored silently, and a running animation is left alone.
        if (latLng == null || map == null) {
            return;
        }
        // Stopping first means an animation still in progress does not carry on past this move.
        map.stopAnimation();
        if (!isAnimation) {
            if (modifyZoomLevel) {
                // Example: modifyZoomLevel true jumps straight to the point at zoom 18, while
                // false keeps the current zoom.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
            } else {
                map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            }
            return;
        }
        Logger.t(TAG).d("animateCamera " + latLng);

        LatLng mapCenterBeforeMove = map.getCameraPosition().target;
        Logger.t(TAG).d("map center before moveCamera:" + mapCenterBeforeMove);
        
        if (modifyZoomLevel) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18), 100, null);
        } else {
            map.animateCamera(CameraUpdateFactory.newLatLng(latLng), 100, null);
        }

        // This is read right after the 100 ms animation starts, so the logged center is whatever
        // it is at that moment, which need not be latLng yet.
        LatLng mapCenterAfterMove = map.getCameraPosition().target;
        Logger.t(TAG).d("map center after moveCamera:" + mapCenterAfterMove);
    }

    /**
     * 开始 adsorb animation
     *
     * @param hpDepartureMarker
     */
    public static void startAdsorbRecommendAnimation(final Map map, final HpDepartureMarker hpDepartureMarker, final RecommendDepartureMarker rdMarker, long delayTime) {
        // Runs on the UI thread after delayTime. A null departure marker makes it do nothing.
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hpDepartureMarker != null) {
                    hpDepartureMarker.startJumpAnimation(new DepartureMarkerView.AnimationFinishListener() {

                        @Override
                        public void onFinish() {
                            LatLng adsorptionLatlng = new LatLng(rdMarker.getAddress().base_info.lat,
                                    rdMarker.getAddress().base_info.lng);
                            LatLng mapCenter = map.getCameraPosition().target;
                            // The camera may have moved during the delay and the jump. Circles
                            // appear only if the center still matches the recommended point, as
                            // judged by LatLngUtil.isSameLatLng, and only while that marker is
                            // shown.
                            if (mapCenter != null && LatLngUtil.
                                    isSameLatLng(adsorptionLatlng, mapCenter)) {
                                if (rdMarker.isShowMarker()) {
                                    rdMarker.showTransientCircles();
                                }
                            }
                        }
                    });
                }
            }
        }, delayTime);
    }
}
