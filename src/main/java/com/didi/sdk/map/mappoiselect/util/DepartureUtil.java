/*
 * Stateless helpers used around pick-up point selection: address equality and list-membership
 * checks, unit conversions, a requester type derived from the package name, a language check
 * against the store, screen density, the absorb rate lookup, gated debug logging, a JSON summary
 * of the connected Wi-Fi, and rendering a view to a bitmap. The address checks are layered:
 * isSameAddress compares exact lat/lng, and the contains methods scan a list with it, the name
 * variant also requiring equal non-empty display names. getNearestRate ties
 * DepartureLocationStore's drag count to DepartureApollo's experiment rate.
 */
package com.didi.sdk.map.mappoiselect.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.model.Location;
import com.didi.sdk.map.mappoiselect.recommend.entity.RecommendDepartureMarker;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocBusinessHelper;
import com.didichuxing.bigdata.dp.locsdk.LocDataDef;
import com.sdk.poibase.model.RpcPoi;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DepartureUtil {
    /**
     * Gates log(); while false, log() writes nothing.
     */
    private static boolean SHOW_LOG = false;
    public static boolean isSameAddress(RpcPoi address1,RpcPoi address2){
        boolean result = false;
        // Exact == on doubles, so any tiny coordinate difference counts as a different address; a
        // missing base_info on either side gives false.
        if (address1 != null && address2 != null && address1.base_info != null && address2.base_info != null) {
            result = address1.base_info.lat == address2.base_info.lat && address1.base_info.lng == address2.base_info.lng;
        }
        return result;
    }
    public static boolean isContainsAddress(List<RpcPoi> addresses, RpcPoi address){
        if(CollectionUtil.isEmpty(addresses) || address == null){
            return false;
        }
        // Returns on the first match; null list elements reach isSameAddress, which gives false
        // for them.
        for (RpcPoi compareAddress : addresses){
            if(isSameAddress(compareAddress,address)){
                return true;
            }

        }
        return false;
    }
    public static boolean isContainsAddressByName(List<RpcPoi> addresses, RpcPoi address){
        if(CollectionUtil.isEmpty(addresses) || address == null){
            return false;
        }
        for (RpcPoi compareAddress : addresses){
            // Both coordinates and names must match, and empty names never match, so two unnamed
            // points at the same coordinates are not counted as contained.
            if(isSameAddress(compareAddress,address)&&isSameAddressByName(compareAddress,address)){
                return true;
            }

        }
        return false;
    }

    private static boolean isSameAddressByName(RpcPoi compareAddress, RpcPoi address) {
        return compareAddress != null&&compareAddress.base_info!=null&&
                address != null&&address.base_info!=null&&
                !TextUtils.isEmpty(compareAddress.base_info.displayname)&&
                !TextUtils.isEmpty(address.base_info.displayname)&&
                compareAddress.base_info.displayname.equals(address.base_info.displayname);
    }

    public static boolean isContainsRecommendDepartureMarker(List<RecommendDepartureMarker> markers, RpcPoi address){
        if(CollectionUtil.isEmpty(markers) || address == null){
            return false;
        }
        for (RecommendDepartureMarker compareMarker : markers){
            // Null markers are skipped, and each marker is compared through its getAddress()
            // result.
            if (compareMarker!=null&&isSameAddress(compareMarker.getAddress(),address)){
                return true;
            }
        }
        return false;
    }

    /**
     * Null in gives null out; altitude is carried into the LatLng along with latitude and
     * longitude.
     */
    public static LatLng Location2LatLng(Location l) {
        if (l == null) {
            return null;
        }
        return new LatLng(l.latitude, l.longtitude, l.altitude);
    }


    /**
     * Maps the app's package name to a requester type string: two specific packages give "2" and
     * "3", and any other gives "1"; context must be non-null.
     */
    public static String getRequesterType(Context context) {
        String type;
        String pkg = context.getPackageName();
        switch (pkg) {
            case "com.sdu.didi.gsui":
                type = "2";
                break;
            case "com.didi.es.psngr":
                type = "3";
                break;
            default:
                type = "1";
                break;
        }
        return type;
    }

    public static boolean isSameLanguage() {

        String appLanguage = LocaleCodeHolder.getInstance().getCurrentLang();
        String storeLanguage = DepartureLocationStore.getInstance().getCurrentStoreLang();
        boolean isSameLanguage = false;
        // equals is called on the app language, so it must not be null; a null store language
        // simply yields false.
        if (appLanguage.equals(storeLanguage)){
            isSameLanguage = true;
        }else {
            isSameLanguage = false;
        }
        return isSameLanguage;
    }
    public static float getDensity(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.density;
    }

    /**
     * For example, a stored drag count of 1 returns the middle_range experiment value, or 0.05
     * when the toggle is off.
     */
    public static float getNearestRate(){
        int mapDragTimes = DepartureLocationStore.getInstance().getMapDragtimes();
        return DepartureApollo.getAdosorbRate(mapDragTimes);
    }

    public static void log(String TAG, String message) {
        if (SHOW_LOG) {
            Log.d(TAG,"---dev2019---"+message);
        }
    }

    public static String getConnectWifi() {
        List<LocDataDef.LocWifiInfo> wifis = DIDILocBusinessHelper.getInstance().getCurrentWifiList();
        // The list must be non-null; the result is the JSON of the first connected entry, or ""
        // when none is connected or the list is empty.
        Iterator<LocDataDef.LocWifiInfo> wifiInforIterator = wifis.iterator();
        String connectWifi = "";
        while (wifiInforIterator.hasNext()) {
            LocDataDef.LocWifiInfo wifi = wifiInforIterator.next();
            if (wifi != null && wifi.connect) {
                connectWifi = getJsonString(wifi);
                break;
            }
        }
        return connectWifi;
    }
    /**
     * Maps mac to "bssid" along with ssid, level and time_diff; if a put throws, the fields
     * already added stay and the partial object is still returned.
     */
    private static String getJsonString(LocDataDef.LocWifiInfo wifi) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("bssid", wifi.mac);
            obj.put("ssid", wifi.ssid);
            obj.put("level", wifi.level);
            obj.put("time_diff", wifi.time_diff);
        } catch (JSONException e) {
        }
        return obj.toString();
    }


    /**
     * Changes the view as a side effect: it enables the drawing cache, replaces the layout params
     * with wrap-content RelativeLayout params, measures and lays it out, then returns whatever
     * getDrawingCache gives.
     */
    public static Bitmap convertViewToBitmap(View view) {
        if (view == null) {
            return null;
        }
        view.setDrawingCacheEnabled(true);
        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // UNSPECIFIED on both axes lets the view take its natural size; measuring must come before
        // layout so the measured width and height used on the next line exist.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }
}
