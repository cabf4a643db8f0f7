package com.didi.map.poiconfirm.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.MapUtils;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.Padding;
import com.didi.map.poiconfirm.pinmarker.PinMarker;
import com.didi.map.poiconfirm.recommend.PoiConfirmTargetMarkerController;
import com.didi.map.poiconfirm.recommend.RecommendMarkerController;
import com.didi.map.poiconfirm.widget.PoiConfirmMarkerView;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.common.map.model.LatLng;
import com.didi.map.poiconfirm.recommend.entity.RecommendMarker;
import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the place confirmation page: sizes, distances, z-order, comparisons and the text of
 * recommended point labels.
 */
public final class PoiConfirmCommonUtil {

    private static final double SAME_EPSILON = 1e-6;
    private static final double EARTH_RADIUS_M = 6378137.0;
    private static final int Z_INDEX_BASE = 100;
    /** Characters on one line of a recommended point's label, and lines at most. */
    private static final int LABEL_LINE_LENGTH = 8;
    private static final int LABEL_MAX_LINES = 2;

    private PoiConfirmCommonUtil() {
    }

    public static int dip2px(Context context, float dp) {
        float density = context == null ? 1f : context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int dip2px(Context context, int dp) {
        return dip2px(context, (float) dp);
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

    /** Z-order of the page's elements: a higher level is drawn above a lower one. */
    public static int getZIndex(int level) {
        return Z_INDEX_BASE + level;
    }

    public static boolean isSameLatLng(LatLng a, LatLng b) {
        if (a == null || b == null) {
            return false;
        }
        return Math.abs(a.latitude - b.latitude) < SAME_EPSILON && Math.abs(a.longitude - b.longitude) < SAME_EPSILON;
    }

    /** Whether the list holds a place of the same name as poi. */
    public static boolean isContainsAddressByName(List<RpcPoi> list, RpcPoi poi) {
        if (list == null || poi == null || poi.base_info == null) {
            return false;
        }
        for (RpcPoi item : list) {
            if (item != null && item.base_info != null
                    && TextUtils.equals(item.base_info.displayname, poi.base_info.displayname)) {
                return true;
            }
        }
        return false;
    }

    /** Whether one of the markers stands for a place at the same point as poi. */
    public static boolean isContainsRecommendPoiConfirmMarker(List<RecommendMarker> markers, RpcPoi poi) {
        if (markers == null || poi == null || poi.base_info == null) {
            return false;
        }
        LatLng target = new LatLng(poi.base_info.lat, poi.base_info.lng);
        for (RecommendMarker marker : markers) {
            if (marker != null && isSameLatLng(new LatLng(marker.getLatitude(), marker.getLongitude()), target)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The label of a recommended point, broken into lines of a few characters, at most two, the
     * rest cut with an ellipsis; lineNum[0] is set to the number of lines.
     */
    public static String rule(String name, int[] lineNum) {
        if (TextUtils.isEmpty(name)) {
            if (lineNum != null && lineNum.length > 0) {
                lineNum[0] = 0;
            }
            return "";
        }
        StringBuilder builder = new StringBuilder();
        int lines = 0;
        int index = 0;
        while (index < name.length() && lines < LABEL_MAX_LINES) {
            int end = Math.min(name.length(), index + LABEL_LINE_LENGTH);
            if (lines > 0) {
                builder.append('\n');
            }
            if (lines == LABEL_MAX_LINES - 1 && end < name.length()) {
                builder.append(name, index, end - 1).append('\u2026');
            } else {
                builder.append(name, index, end);
            }
            index = end;
            lines++;
        }
        if (lineNum != null && lineNum.length > 0) {
            lineNum[0] = lines;
        }
        return builder.toString();
    }

    public static Bitmap convertViewToBitmap(View view) {
        if (view == null) {
            return null;
        }
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The highest zoom at which the best level still keeps a place in view. */
    private static final float MAX_BEST_LEVEL = 18f;

    /**
     * The zoom at which the shown recommended points and the confirmed place's marker stay in view
     * with target at the centre (their bounds made symmetric around it, inside padding). With none
     * of them to show, or no level to be had, it is the camera's zoom now.
     */
    public static float getBestLevel(LatLng target, RecommendMarkerController recommendController,
                                     PoiConfirmTargetMarkerController targetController, Map map, Padding padding) {
        if (map == null || target == null) {
            return -1f;
        }
        List<LatLng> points = new ArrayList<>();
        if (recommendController != null && recommendController.getRecommendMarkers() != null) {
            for (RecommendMarker marker : recommendController.getRecommendMarkers()) {
                RpcPoi poi = marker != null ? marker.getAddress() : null;
                if (poi != null && poi.base_info != null && marker.isShowMarker()) {
                    points.add(new LatLng(poi.base_info.lat, poi.base_info.lng));
                }
            }
        }
        RpcPoi confirmed = targetController != null ? targetController.getAddress() : null;
        if (confirmed != null && confirmed.base_info != null) {
            points.add(new LatLng(confirmed.base_info.lat, confirmed.base_info.lng));
        }
        return getBestLevel(map, target, points, padding);
    }

    /**
     * The zoom at which points stay in view with target at the centre (their bounds made symmetric
     * around it, inside padding); with no points, or no level to be had, the camera's zoom now.
     */
    static float getBestLevel(Map map, LatLng target, List<LatLng> points, Padding padding) {
        CameraPosition position = map.getCameraPosition();
        float current = position != null ? (float) position.zoom : -1f;
        if (points.isEmpty()) {
            return current;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(target);
        for (LatLng point : points) {
            builder.include(point);
        }
        if (padding == null) {
            padding = new Padding();
        }
        LatLngBounds bounds = MapUtils.recalculateBounds(builder.build(), target);
        LatLng leftUp = new LatLng(bounds.northeast.latitude, bounds.southwest.longitude);
        LatLng rightDown = new LatLng(bounds.southwest.latitude, bounds.northeast.longitude);
        float level = map.calculateZoomToSpanLevel(padding.left, padding.right, padding.top, padding.bottom, leftUp, rightDown);
        if (level <= 0) {
            return current;
        }
        return Math.min(level, MAX_BEST_LEVEL);
    }

    /**
     * Moves the camera to latLng, at zoom level when it is above 0 (else at the zoom it has), with
     * an animation when animate is set.
     */
    public static void animateCamera(Map map, LatLng latLng, boolean animate, float level) {
        if (map == null || latLng == null) {
            return;
        }
        map.stopAnimation();
        CameraUpdate update = level > 0 ? CameraUpdateFactory.newLatLngZoom(latLng, level) : CameraUpdateFactory.newLatLng(latLng);
        if (animate) {
            map.animateCamera(update, 150, null);
        } else {
            map.moveCamera(update);
        }
    }

    /**
     * After delay ms the pin jumps; when it lands and the map still rests on the recommended point,
     * the point's circles pulse once.
     */
    public static void startAdsorbRecommendAnimation(final Map map, final PinMarker pinMarker, final RecommendMarker rdMarker, long delay) {
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pinMarker == null) {
                    return;
                }
                pinMarker.startJumpAnimation(new PoiConfirmMarkerView.AnimationFinishListener() {
                    @Override
                    public void onFinish() {
                        RpcPoi poi = rdMarker != null ? rdMarker.getAddress() : null;
                        if (poi == null || poi.base_info == null || map == null || map.getCameraPosition() == null) {
                            return;
                        }
                        LatLng point = new LatLng(poi.base_info.lat, poi.base_info.lng);
                        if (isSameLatLng(point, map.getCameraPosition().target) && rdMarker.isShowMarker()) {
                            rdMarker.showTransientCircles();
                        }
                    }
                });
            }
        }, delay);
    }
}
