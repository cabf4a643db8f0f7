package com.didi.map.poiconfirm.util;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.map.poiconfirm.PoiConfirmConfig;
import com.didi.map.poiconfirm.marker.PinMarker;
import com.didi.map.poiconfirm.overlay.PoiMarkerManager;
import com.didi.map.poiconfirm.overlay.PoiPinOverlay;
import com.didi.map.poiconfirm.overlay.item.PoiOverlayItem;
import com.didi.map.poiconfirm.widget.PoiConfirmMarkerView;
import com.didi.sdk.util.UiThreadHandler;
import com.sdk.poibase.model.RpcPoi;
import com.didi.map.poiconfirm.model.LocationInfo;
import com.didi.map.poiconfirm.model.LocationSnapshot;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.dropoff.DropOffPointParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Sizes, distances, z-order and camera moves for the place confirmation page.
 */
public final class DensityUtil {

    private static final double EARTH_RADIUS_M = 6378137.0;
    private static final int Z_INDEX_BASE = 100;

    private DensityUtil() {
    }

    public static int dip2px(Context context, float dp) {
        float density = context == null ? 1f : context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int dip2px(Context context, int dp) {
        return dip2px(context, (float) dp);
    }

    /**
     * The padding the confirm page keeps clear around the pin: what the map already keeps clear,
     * plus the page's header on top (72 dp) and its bottom card (220 dp), and 50 pixels at the sides,
     * as the destination page lays out the same header and card. The mode (1 = drop-off, as in
     * poiConfirmType) picks no other layout: both confirm pages have the header and the card.
     */
    public static com.didi.common.map.model.ScreenOffset getMapPadding(Context context, Map map, int mode) {
        Padding base = map == null ? new Padding() : map.getPadding();
        return new com.didi.common.map.model.ScreenOffset(base.left + 50, base.top + dip2px(context, 72f),
                base.right + 50, base.bottom + dip2px(context, 220f));
    }

    public static int getScreenWidth(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Great-circle distance in metres between (lat1, lng1) and (lat2, lng2). */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double dLat = radLat1 - radLat2;
        double dLng = Math.toRadians(lng1) - Math.toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(dLng / 2), 2)));
        return s * EARTH_RADIUS_M;
    }

    public static boolean isSamePosition(LatLng a, LatLng b) {
        if (a == null || b == null) {
            return false;
        }
        return PoiConfirmCommonUtil.isSameLatLng(a, b);
    }

    public static boolean isSamePoint(LatLng a, LatLng b) {
        return isSamePosition(a, b);
    }

    /** Z-order of the page's elements: a higher level is drawn above a lower one. */
    public static int getZIndexLevel(int level) {
        return Z_INDEX_BASE + level;
    }

    /** Centres the map on the point, at the zoom when it is above 0, animated or not. */
    public static void moveCamera(Map map, LatLng target, boolean animate, float zoom) {
        if (map == null || target == null) {
            return;
        }
        if (zoom > 0) {
            if (animate) {
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(target, zoom), 250, null);
            } else {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(target, zoom));
            }
        } else if (animate) {
            map.animateCamera(CameraUpdateFactory.newLatLng(target), 250, null);
        } else {
            map.moveCamera(CameraUpdateFactory.newLatLng(target));
        }
    }

    /**
     * The drop-off point request for the pin: its point with the coordinate type it is given in,
     * the user's last fix, the trip's start and end, and what moved the pin (source).
     */
    public static DropOffPointParam buildDropOffParam(PoiConfirmConfig config, LocationInfo info,
                                                      LocationSnapshot snapshot, String source) {
        DropOffPointParam param = new DropOffPointParam();
        if (info != null && info.latLng != null) {
            RpcPoiBaseInfo target = new RpcPoiBaseInfo();
            target.lat = info.latLng.latitude;
            target.lng = info.latLng.longitude;
            param.searchTargetAddress = target;
            if (info.address != null && !info.address.isEmpty()) {
                param.coordinateType = info.address;
            }
        }
        if (snapshot != null) {
            RpcPoiBaseInfo user = new RpcPoiBaseInfo();
            user.lat = snapshot.latitude;
            user.lng = snapshot.longitude;
            param.currentAddress = user;
            param.userLocAccuracy = snapshot.accuracy;
            param.userLocProvider = snapshot.provider;
        }
        if (config != null) {
            param.preChooseStartPoi = config.startInfo;
            param.preChooseDestationPoi = config.endInfo;
        }
        param.requestSourceType = source;
        return param;
    }

    public static int getScreenHeight(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Whether the list holds a place at the same point as poi. */
    public static boolean containsPoi(List<RpcPoi> pois, RpcPoi poi) {
        if (pois == null || poi == null || poi.base_info == null) {
            return false;
        }
        LatLng point = new LatLng(poi.base_info.lat, poi.base_info.lng);
        for (RpcPoi item : pois) {
            if (item != null && item.base_info != null
                    && isSamePosition(point, new LatLng(item.base_info.lat, item.base_info.lng))) {
                return true;
            }
        }
        return false;
    }

    /** Whether one of the items already stands at poi's point. */
    public static boolean containsItemForPoi(List<PoiOverlayItem> items, RpcPoi poi) {
        if (items == null || poi == null || poi.base_info == null) {
            return false;
        }
        LatLng point = new LatLng(poi.base_info.lat, poi.base_info.lng);
        for (PoiOverlayItem item : items) {
            if (item != null && isSamePosition(point, new LatLng(item.getLatitude(), item.getLongitude()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The zoom at which the shown recommended points and the confirmed place stay in view with
     * target at the centre (their bounds made symmetric around it, inside padding). With none of
     * them to show, or no level to be had, it is the camera's zoom now (-1 without a map).
     */
    public static float calculateZoom(LatLng target, PoiMarkerManager markerManager, PoiPinOverlay pinOverlay,
                                      Map map, Padding padding) {
        if (map == null || target == null) {
            return -1f;
        }
        List<LatLng> points = new ArrayList<>();
        if (markerManager != null && markerManager.getItems() != null) {
            for (PoiOverlayItem item : markerManager.getItems()) {
                if (item != null && item.isShowing()) {
                    points.add(new LatLng(item.getLatitude(), item.getLongitude()));
                }
            }
        }
        RpcPoi confirmed = pinOverlay != null ? pinOverlay.getPoi() : null;
        if (confirmed != null && confirmed.base_info != null) {
            points.add(new LatLng(confirmed.base_info.lat, confirmed.base_info.lng));
        }
        return PoiConfirmCommonUtil.getBestLevel(map, target, points, padding);
    }

    /**
     * After delay ms the pin jumps; when it lands and the map still rests on the tapped point, the
     * point's circles pulse once.
     */
    public static void animatePin(final Map map, final PinMarker pin, final PoiOverlayItem item, long delay) {
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pin == null || pin.getMarkerOverlay() == null) {
                    return;
                }
                pin.getMarkerOverlay().startJump(new PoiConfirmMarkerView.AnimationFinishListener() {
                    @Override
                    public void onFinish() {
                        CameraPosition position = map != null ? map.getCameraPosition() : null;
                        if (item == null || position == null || !item.isShowing()) {
                            return;
                        }
                        if (isSamePosition(position.target, new LatLng(item.getLatitude(), item.getLongitude()))) {
                            item.showTransientCircles();
                        }
                    }
                });
            }
        }, delay);
    }
}
