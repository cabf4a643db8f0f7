/*
 * Static helpers for the map screens. They convert map vendors and coordinate-system names to
 * codes, shift a LatLng by screen pixels, convert dp and px, render a View to a bitmap and test a
 * point against a fence polygon. Two padding methods share a screen size cached in static fields,
 * filled by whichever of them first runs with a non-null context. saveLastPosition writes the
 * camera target and zoom into the MFV_LAST_CENTER_POINT preferences as longs scaled by 1E6, and
 * restoreToLastPosition reads them back through getLastPosition and getLastZoom. A separate
 * preferences file counts how often each route-tip type has been allowed.
 */
package com.didi.map.flow.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.location.Location;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.Projection;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.common.map.util.CollectionUtil;
import com.didi.common.map.util.PolygonUtil;
import com.didi.map.sdk.proto.passenger.IconType;
import com.sdk.poibase.L;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.FenceLatLng;

import java.util.ArrayList;
import java.util.List;

public class MapUtil {

    private final static String TAG = "MapUtil";

    /**
     * Name of the SharedPreferences file holding one counter per route-tip marker type, read and
     * incremented by isBubblePageRouteTipsNumLegal.
     */
    private final static String MFV_BUBBLE_PAGE_ROUTE_TIPS_NUM = "MFV_BUBBLE_PAGE_ROUTE_TIPS_NUM";

    /**
     * SharedPreferences file shared by saveLastPosition and the two private readers, with the keys
     * "latitude", "longitude" and "zoom".
     */
    private final static String MFV_LAST_CENTER_POINT = "MFV_LAST_CENTER_POINT";

    /**
     * Screen size in pixels, zero until first read. Once both are non-zero they are never read
     * again, so a later change of display size or orientation is not picked up.
     */
    private static int screenHeight = 0;
    private static int screenWidth = 0;

    /**
     * Needs at least one argument: an empty call fails on params[0] with
     * ArrayIndexOutOfBoundsException. The same holds for min below.
     */
    public static double max(double... params) {
        double max = params[0];
        for (double param : params) {
            if (param > max) {
                max = param;
            }
        }
        return max;
    }

    public static double min(double... params) {
        double min = params[0];
        for (double param : params) {
            if (param < min) {
                min = param;
            }
        }
        return min;
    }

    public static String convert2MapType(MapVendor vendor) {
        String mapType = "";
        // Vendors without a case give an empty string, and a null vendor throws
        // NullPointerException at the switch.
        switch (vendor) {
            case AMAP:
                mapType = "amap";
                break;
            case DIDI:
                mapType = "dmap";
                break;
            case GOOGLE:
                mapType = "gmap";
                break;
            case TENCENT:
                mapType = "tmap";
                break;
            default:
                break;
        }
        return mapType;
    }

    public static int convert2Cotype(String coordinatetype) {
        // Null, empty and unknown names all fall back to 2, the same code as "gcj02". For example,
        // "wgs84" gives 3 and "utm" gives 2.
        if (TextUtils.isEmpty(coordinatetype)) return 2;
        int cotype = 0;
        switch (coordinatetype) {
            case "bd09":
                cotype = 1;
                break;
            case "gcj02":
                cotype = 2;
                break;
            case "wgs84":
                cotype = 3;
                break;
            default:
                cotype = 2;
                break;
        }
        return cotype;
    }

    public static String convert2Coordinatetype(int cotype) {
        String coordinatetype = "gcj02";
        // Inverse of convert2Cotype: codes 1 to 3 round-trip, and any other code stays "gcj02".
        switch (cotype) {
            case 1:
                coordinatetype = "bd09";
                break;
            case 2:
                coordinatetype = "gcj02";
                break;
            case 3:
                coordinatetype = "wgs84";
                break;
            default:
                break;
        }
        return coordinatetype;
    }


    public static LatLng getLatLngByOffset(Map map, LatLng latLng, float dx, float dy) {
        // Projects latLng to screen pixels, shifts the point by (dx, dy) and projects it back. If
        // there is no projection, latLng is null, or the projection fails, the input is returned
        // unchanged.
        Projection projection = map.getProjection();
        if (projection == null || latLng == null) {
            return latLng;
        }
        PointF p = null;
        try {
            p = projection.toScreenLocation(latLng);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (p == null) {
            return latLng;
        }
        p.offset(dx, dy);
        LatLng latLng1 = projection.fromScreenLocation(p);
        return latLng1;
    }

    public static String convert2CooradinateType(MapVendor vendor) {
        String cooradinateType = "gcj02";
        // Only Google maps get "wgs84"; every other vendor, including null, gets "gcj02".
        if (vendor == MapVendor.GOOGLE) {
            cooradinateType = "wgs84";
        }
        return cooradinateType;
    }

    /**
     * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 is 27.5
        // + 0.5, which gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dip
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // No rounding here, so the cast truncates: 28px at density 2.75 is about 10.18, which
        // gives 10.
        return (int) (pxValue / scale);
    }

    public static Bitmap getViewBitmap(View view) {
        try {
            // UNSPECIFIED specs let the view take its natural size. It is then laid out at the
            // origin, and its drawing cache is returned as the bitmap, or null if any step throws.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(w, h);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.buildDrawingCache();
            Bitmap bitmap = view.getDrawingCache();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取当前地图缩放的每pixel代表的实际距离
     *
     * @param d 地图缩放比例
     */
    public static double metersPerPixel(Map map, double d) {
        // Returns 0 when the map has no projection.
        if (map.getProjection() != null)
            return map.getProjection().metersPerPixel(d);
        return 0;
    }

    public static Padding getMainPageDefaultPadding(Context context) {
        // A null context gives a fixed 200px bottom padding. Otherwise the bottom is 22% of the
        // screen height, for example 528 on a 2400px-tall screen.
        if (context == null) {
            return new Padding(0, 0, 0, 200);
        }
        if (screenHeight == 0 || screenWidth == 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            screenHeight = dm.heightPixels;
            screenWidth = dm.widthPixels;
        }
        return new Padding(0, 0, 0, (int) (screenHeight * 0.22));
    }

    /**
     * Returns symmetric padding: left and right are 12% of the width left over after mapPadding,
     * top and bottom are 12% of the remaining height, and each is at least 30px. For example, a
     * 1080x2400 screen with a bottom mapPadding of 600 gives left 129 and top 216. A null context
     * gives 50 on every side, and a null mapPadding counts as zero.
     */
    public static Padding getBestPadding(Context context, Padding mapPadding) {
        if (context == null) {
            return new Padding(50, 50, 50, 50);
        }
        if (mapPadding == null) {
            mapPadding = new Padding(0, 0, 0, 0);
        }
        if (screenHeight == 0 || screenWidth == 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            screenHeight = dm.heightPixels;
            screenWidth = dm.widthPixels;
        }
        int width = screenWidth - mapPadding.left - mapPadding.right;
        int height = screenHeight - mapPadding.top - mapPadding.bottom;
        Padding p = new Padding();
        p.left = (int) (width * 0.12);
        p.left = p.left < 30 ? 30 : p.left;
        p.right = p.left;
        p.top = (int) (height * 0.12);
        p.top = p.top < 30 ? 30 : p.top;
        p.bottom = p.top;
        return p;
    }

    /**
     * Fixed-point scale for stored values. Latitude 39.5 is stored as 39500000 and zoom 15.5 as
     * 15500000.
     */
    private static final double UI_DATA_SCALE = 1E6;

    public static void saveLastPosition(MapView mapView) {
        try {
            CameraPosition cameraPosition = mapView.getMap().getCameraPosition();
            if (cameraPosition == null || cameraPosition.target == null) {
                return;
            }
            SharedPreferences sp = mapView.getContext().getSharedPreferences(MFV_LAST_CENTER_POINT, Context.MODE_PRIVATE);
            // The long casts truncate toward zero, so saved positions keep about six decimal
            // places. Any exception, such as a null map, is logged and swallowed.
            long latitude = (long) (cameraPosition.target.latitude * UI_DATA_SCALE);
            long longitude = (long) (cameraPosition.target.longitude * UI_DATA_SCALE);
            long zoom = (long) (cameraPosition.zoom * UI_DATA_SCALE);
            sp.edit().putLong("latitude", latitude).putLong("longitude", longitude).putLong("zoom", zoom).apply();
            L.i(TAG, "map save:%s zoom:%s", cameraPosition.target, cameraPosition.zoom);
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    /**
     * Returns true while the stored count for the marker type is below 3, and when needAddTimes is
     * set it also increments that count. With needAddTimes true, the first three calls for Jam
     * return true and the fourth returns false.
     */
    public static boolean isBubblePageRouteTipsNumLegal(Context context, IconType markerType, boolean needAddTimes) {
        if (context == null || markerType == null) return false;
        SharedPreferences sp = context.getSharedPreferences(MFV_BUBBLE_PAGE_ROUTE_TIPS_NUM, Context.MODE_PRIVATE);
        String routeTipsNumKey = "";
        switch (markerType) {
            case Close:
                routeTipsNumKey = "route_tips_num_close";
                break;
            case Restrict:
                routeTipsNumKey = "route_tips_num_restrict";
                break;
            case Jam:
                routeTipsNumKey = "route_tips_num_jam";
                break;
        }
        // Only Close, Restrict and Jam have counters; any other type leaves the key empty and is
        // refused.
        if (TextUtils.isEmpty(routeTipsNumKey)) return false;
        int routeTipsNum = sp.getInt(routeTipsNumKey, 0);
        if (routeTipsNum < 3) {
            if (needAddTimes) {
                sp.edit().putInt(routeTipsNumKey, routeTipsNum + 1).apply();
            }
            return true;
        } else {
            return false;
        }
    }

    public static void restoreToLastPosition(Context context, Map map, Padding mapPadding) {
        // The padding is applied before any camera move, and only when given.
        if (mapPadding != null) {
            L.i(TAG, "set map padding: left:%s top:%s right:%s bottom:%s", mapPadding.left, mapPadding.top, mapPadding.right, mapPadding.bottom);
            map.setPadding(mapPadding.left, mapPadding.top, mapPadding.right, mapPadding.bottom);
        }
        LatLng latLng = getLastPosition(context);
        // getLastPosition yields 0 for keys that were never saved, so a zero latitude or longitude
        // is treated as "nothing saved". In that case the camera moves to a fixed point at zoom
        // 4.5.
        if (latLng == null || Double.compare(latLng.latitude, 0) == 0 || Double.compare(latLng.longitude, 0) == 0) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(35.84367, 104.657185), 4.5f));
            return;
        }
        double zoom = getLastZoom(context);
        L.i(TAG, "restore map center:%s  zoom:%s", latLng.toString(), zoom);
        // A zoom of -1 only recenters the camera and keeps its current zoom.
        if (Double.compare(zoom, -1) != 0)
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, (float) zoom));
        else
            map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
    }

    /**
     * Rebuilds the saved target by dividing the stored longs by 1E6; missing keys give 0.0. A null
     * context gives null.
     */
    private static LatLng getLastPosition(Context context) {
        if (context == null) return null;
        SharedPreferences sp = context.getSharedPreferences(MFV_LAST_CENTER_POINT, Context.MODE_PRIVATE);
        long latitude = sp.getLong("latitude", 0);
        long longitude = sp.getLong("longitude", 0);
        return new LatLng(latitude / UI_DATA_SCALE, longitude / UI_DATA_SCALE);
    }

    private static double getLastZoom(Context context) {
        // A null context gives -1; otherwise the result is the stored long divided by 1E6.
        if (context == null) return -1;
        SharedPreferences sp = context.getSharedPreferences(MFV_LAST_CENTER_POINT, Context.MODE_PRIVATE);
        long zoom = sp.getLong("zoom", -1);
        return zoom / UI_DATA_SCALE;
    }


    /**
     * Distance in meters from Location.distanceBetween, widened from float. Either argument being
     * null throws NullPointerException.
     */
    public static double getLocDistance(LatLng loc1, LatLng loc2) {
        float[] results = new float[1];
        Location.distanceBetween(loc1.latitude, loc1.longitude, loc2.latitude, loc2.longitude, results);
        return results[0];
    }

    public static <T> T checkNotNull(T value, String msg) {
        if (value == null) {
            throw new NullPointerException(msg);
        } else {
            return value;
        }
    }

    public static String getVersionName(Context ctx) {
        PackageManager packageManager = ctx.getPackageManager();
        PackageInfo packageInfo;
        // The literal string "null" is returned when the package lookup fails.
        String versionName = "null";
        try {
            packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Copies the fence vertices into LatLngs and asks PolygonUtil whether latLng lies inside them.
     * Null arguments or an empty polygon give false.
     */
    public static boolean positionIsInFence(FenceInfo fenceInfo, LatLng latLng, Map mMap) {
        if (fenceInfo == null || latLng == null || mMap == null) return false;
        if (!CollectionUtil.isEmpty(fenceInfo.polygon) && mMap != null) {
            List<LatLng> poi = new ArrayList<>(fenceInfo.polygon.size());
            for (FenceLatLng fenceLatlng : fenceInfo.polygon) {
                poi.add(new LatLng(fenceLatlng.lat, fenceLatlng.lng));
            }
            if (PolygonUtil.contains(mMap, poi, latLng)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
}
