/*
 * Static helpers for the destination pin: dp-to-pixel conversion, coordinate and POI comparisons,
 * great-circle distance, camera moves and the delayed absorb animation. Coordinates are compared
 * in two ways: isSameLatLng allows a small tolerance, while isCompletedSameLatLng and
 * isSameAddress need exact equality. The list lookups build on isSameAddress.
 * startAdsorbRecommendAnimation ties the pin's jump animation to the map center and shows the
 * recommend marker's circles only if the camera is on that marker when the jump ends.
 */
package com.didi.map.destinationselector.util;

import android.content.Context;
import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.map.destinationselector.DestinationPinLocationStore;
import com.didi.map.destinationselector.marker.DestinationPinMarker;
import com.didi.map.destinationselector.model.Location;
import com.didi.map.destinationselector.recommend.entity.DestinationRecommendMarker;
import com.didi.map.destinationselector.widget.DestinationPinMarkerView;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.model.RpcPoi;

import java.util.List;

public class DestinationPoiSelectUtil {
    private static final String TAG = DestinationPoiSelectUtil.class.getSimpleName();
    /**
     * Degrees-to-radians factor (π/180) used by getDistance.
     */
    private static double DEF_PI180 = 0.01745329252;
    /**
     * Sphere radius used by getDistance, which is why its result is in metres.
     */
    private static double DEF_R = 6370693.5;


    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Returns false when either argument is null, even when both are.
     */
    public static boolean isSameLatLng(LatLng latlng1, LatLng latlng2) {
        if (latlng1 == null || latlng2 == null) {
            return false;
        } else {
            return isSameLatLngValue(latlng1.latitude, latlng2.latitude)
                    && isSameLatLngValue(latlng1.longitude, latlng2.longitude);
        }
    }

    public static boolean isCompletedSameLatLng(LatLng latlng1, LatLng latlng2) {
        if (latlng1 == null || latlng2 == null) {
            return false;
        } else {
            return latlng1.latitude == latlng2.latitude && latlng1.longitude == latlng2.longitude;
        }

    }

    private static boolean isSameLatLngValue(double value1, double value2) {
        // The tolerance is inclusive; for example, latitudes 39.900000 and 39.900008 differ by
        // 0.000008 and count as the same.
        if (Math.abs(value1 - value2) <= 0.00001f) {
            return true;
        }
        return false;
    }

    /**
     * 得到两经纬度之间的距离
     *
     * @param lon1 第一点的经度
     * @param lat1 第一点的纬度
     * @param lon2 第二点的经度
     * @param lat2 第二点的纬度
     * @return 返回的距离，单位m
     */
    public static double getDistance(double lon1, double lat1, double lon2, double lat2) {
        // Spherical law of cosines: the central angle is acos(sin·sin + cos·cos·cos(Δlon)), scaled
        // by DEF_R. For example, (0,0) to (1,0) gives an angle of about 0.01745 rad, or roughly
        // 111,190 m.
        double ew1, ns1, ew2, ns2;
        double distance;
        // 角度转换为弧度
        ew1 = lon1 * DEF_PI180;
        ns1 = lat1 * DEF_PI180;
        ew2 = lon2 * DEF_PI180;
        ns2 = lat2 * DEF_PI180;
        // 求大圆劣弧与球心所夹的角(弧度)
        distance = Math.sin(ns1) * Math.sin(ns2) + Math.cos(ns1) * Math.cos(ns2) * Math.cos(ew1 - ew2);
        // 调整到[-1..1]范围内，避免溢出
        if (distance > 1.0) {
            // Rounding can push the cosine just past ±1 for identical or opposite points, where
            // acos would return NaN; clamping yields 0 or half the circumference instead.
            distance = 1.0;
        } else if (distance < -1.0) {
            distance = -1.0;
        }
        // 求大圆劣弧长度
        distance = DEF_R * Math.acos(distance);
        return distance;
    }

    public static void animateCamera(Map map, LatLng latLng) {
        animateCamera(map, latLng, true, false);
    }

    /**
     * @param withAnimation      true yes false no
     * @param resetDefaultZoomLv false no
     */
    public static void animateCamera(Map map, LatLng latLng, boolean withAnimation, boolean resetDefaultZoomLv) {
        if (latLng == null || map == null) {
            return;
        }
        map.stopAnimation();
        if (!withAnimation) {
            if (resetDefaultZoomLv) {
                // Zoom 18 is used only when resetDefaultZoomLv is true; the other branches pass
                // only the target.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18.0f));
            } else {
                map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            }
            return;
        }
        Logger.t(TAG).d("animateCamera " + latLng);
        LatLng mapCenter = map.getCameraPosition().target;
        Logger.t(TAG).d("map center before moveCamera:" + mapCenter);
        if (resetDefaultZoomLv) {
            // Passes 100 and no completion callback, so this method returns without waiting for
            // the move.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18.0f), 100, null);
        } else {
            map.animateCamera(CameraUpdateFactory.newLatLng(latLng), 100, null);
        }

        mapCenter = map.getCameraPosition().target;
        Logger.t(TAG).d("map center after moveCamera:" + mapCenter);
    }

    /**
     * 开始吸附动画和显示水波纹
     *
     * @param map        地图对象
     * @param pinMarker  中心点的图钉
     * @param rdMarker   吸附实体marker
     * @param delayTime  延时时间
     */
    public static void startAdsorbRecommendAnimation(final Map map, final DestinationPinMarker pinMarker, final DestinationRecommendMarker rdMarker, long delayTime) {
        // Runs on the UI thread after delayTime; nothing happens if pinMarker is null.
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pinMarker != null) {
                    pinMarker.startJumpAnimation(new DestinationPinMarkerView.AnimationFinishListener() {
                        @Override
                        public void onFinish() {
                            LatLng adsorptionLatlng = new LatLng(rdMarker.getAddress().base_info.lat, rdMarker.getAddress().base_info.lng);
                            LatLng mapCenter = map.getCameraPosition().target;
                            // Circles appear only if, when the jump ends, the map center is within
                            // isSameLatLng tolerance of the marker's coordinates and the marker is
                            // shown; if the camera has moved away in the meantime, no circles are
                            // shown.
                            if (mapCenter != null
                                    && isSameLatLng(adsorptionLatlng, mapCenter)) {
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

    public static boolean isSameAddress(RpcPoi add1, RpcPoi add2) {
        // Uses exact double equality on lat and lng and ignores names; a missing base_info gives
        // false.
        if (add1 == null || add2 == null || add1.base_info == null || add2.base_info == null) {
            return false;
        } else {
            return (add1.base_info.lat == add2.base_info.lat)
                    && (add1.base_info.lng == add2.base_info.lng);
        }
    }

    /**
     * Linear scan that returns true on the first exact coordinate match; an empty list or a null
     * poi gives false.
     */
    public static boolean isContainsAddress(List<RpcPoi> pois, RpcPoi poi) {
        if (CollectionUtil.isEmpty(pois) || poi == null) {
            return false;
        } else {
            for (RpcPoi temp : pois) {
                if (isSameAddress(temp, poi)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isContainsAddressByName(List<RpcPoi> pois, RpcPoi poi) {
        if (CollectionUtil.isEmpty(pois) || poi == null) {
            return false;
        } else {
            for (RpcPoi temp : pois) {
                // A match needs both equal coordinates and an equal, non-empty displayname.
                if (isSameAddress(temp, poi) && isSameAddressByName(temp, poi)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Empty or missing display names never match, even when both are empty.
     */
    private static boolean isSameAddressByName(RpcPoi add1, RpcPoi add2) {
        if (add1 == null || add1.base_info == null || add2 == null || add2.base_info == null
                || TextUtils.isEmpty(add1.base_info.displayname) || TextUtils.isEmpty(add2.base_info.displayname)) {
            return false;
        } else {
            return add1.base_info.displayname.equals(add2.base_info.displayname);
        }
    }

    public static boolean isContainsRecommendDepartureMarker(List<DestinationRecommendMarker> markers, RpcPoi address) {
        if (CollectionUtil.isEmpty(markers) || address == null) {
            return false;
        } else {
            for (DestinationRecommendMarker marker : markers) {
                // Null entries in the list are skipped rather than failing the lookup.
                if (marker != null && isSameAddress(marker.getAddress(), address)) {
                    return true;
                }
            }

        }
        return false;
    }

    public static LatLng Location2LatLng(Location l) {
        // A null location gives null; altitude is carried over along with latitude and longitude.
        if (l == null) return null;
        return new LatLng(l.latitude, l.longtitude, l.altitude);
    }

    public static String getRequesterType(Context context) {
        String type;

        // Two known package names map to "3" and "2"; every other package gets "1".
        switch (context.getPackageName()) {
            case "com.didi.es.psngr":
                type = "3";
                break;
            case "com.sdu.didi.gsui":
                type = "2";
                break;
            default:
                type = "1";
                break;
        }
        return type;
    }

    /**
     * 判断当前App的语言是否与本地存储中选择的语言一致
     */
    public static boolean isSameLanguage() {
        String currentLang = LocaleCodeHolder.getInstance().getCurrentLang();
        String storedLang = DestinationPinLocationStore.getInstance().getCurrentStoreLang();
        // equals is called on the current language, so a null stored value is simply unequal and
        // gives false.
        if (currentLang.equals(storedLang)) {
            return true;
        } else {
            return false;
        }
    }

}
