/*
 * Collects static helpers for the POI selector. They read remotely configured limits and switches
 * through Apollo toggles, convert between coordinate-type names and numeric codes, and measure
 * distances. Others describe the connected Wi-Fi as JSON, hide the keyboard and compare cities.
 * Toggle-backed getters return a built-in default when their toggle is not allowed. The only
 * mutable shared state is lastClickTime, which isNotFastClick uses to debounce taps for every
 * caller in the process.
 */
package com.sdk.address.util;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.bigdata.dp.locsdk.DIDILocBusinessHelper;
import com.didichuxing.bigdata.dp.locsdk.LocDataDef;
import com.sdk.poibase.model.city.RpcCity;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PoiSelectorCommonUtil {

      private static long lastClickTime;
      private static final int MIN_CLICK_DELAY_TIME = 1000;
      private static final int DEFAULT_EFFECITIVE_DISTANCE = 30;
      private static final String EFFECITIVE_DISTANCE = "effective_distance";
      private static final String STARTPOINT_EFFECTIVE_DISTANCE_LIMIT = "android_startpoint_effective_distance";

      private static final int DEFAULT_EFFECITIVE_TIME = 5 * 60 * 1000; //5分钟
      private static final String EFFECITIVE_TIME = "effective_time";
      private static final String STARTPOINT_EFFECTIVE_TIME_LIMIT = "android_startpoint_effective_time_limit";

      private static final String MAP_FIRSTPAGE_ANDROID_VIEWLEVEL = "android_map_firstpage_viewlevel";
      private static final String DEFAULT_LEVEL = "default_level";
      private static final float DEFAULT_LEVEL_VAL = 17f;

      /**
       * Location.distanceBetween writes the distance in meters into result[0]. Both points must be
       * non-null.
       */
      public static double getLocDistance(LatLng fromLatLng, LatLng toLatLng) {
            float result[] = new float[1];
            Location.distanceBetween(fromLatLng.latitude, fromLatLng.longitude, toLatLng.latitude, toLatLng.longitude, result);
            return result[0];
      }

      /**
       * Returns 30 meters unless the toggle is on. In that case the experiment's
       * effective_distance param is returned, with 30 passed as that param's default.
       */
      public static double getStartPointEffectiveDistanceLimit() {
            IToggle toggle = Apollo.getToggle(STARTPOINT_EFFECTIVE_DISTANCE_LIMIT);
            if (toggle.allow()) {
                  return toggle.getExperiment().getParam(EFFECITIVE_DISTANCE, DEFAULT_EFFECITIVE_DISTANCE);
            }
            return DEFAULT_EFFECITIVE_DISTANCE;
      }

      /**
       * Same pattern in milliseconds. The default is 5 * 60 * 1000 = 300000 ms unless the
       * experiment's effective_time param supplies another value.
       */
      public static int getStartPointEffectiveTimeLimit() {
            IToggle toggle = Apollo.getToggle(STARTPOINT_EFFECTIVE_TIME_LIMIT);
            if (toggle.allow()) {
                  return toggle.getExperiment().getParam(EFFECITIVE_TIME, DEFAULT_EFFECITIVE_TIME);
            }
            return DEFAULT_EFFECITIVE_TIME;
      }

      /**
       * Returns true only when the application's package name equals the literal below and that
       * toggle is allowed. Any other package, or a null context, gives false.
       */
      public static boolean isHaWaiiShowGoogleTileOpen(Context context) {
            if (context == null) {//这里是为了预防空指针
                  return false;
            }
            String mPackage = "";

            if (context != null && context.getApplicationContext() != null) {
                  mPackage =  context.getApplicationContext().getPackageName();
            }

            if ("com.sdu.didi.psnger".equals(mPackage)) {

                  IToggle toggle = Apollo.getToggle("hawaii_show_google_tile_toggle", true);
                  boolean isOpen = toggle.allow();

            return isOpen;
            } else {

            return false;
            }
      }

      /**
       * 17 is the fallback zoom level. The experiment's default_level param replaces it only when
       * the toggle is on.
       */
      public static float getMapDefaultLevel() {
            float defaultLevel = DEFAULT_LEVEL_VAL;
            IToggle toggle = Apollo.getToggle(MAP_FIRSTPAGE_ANDROID_VIEWLEVEL);
            if (toggle.allow()) {
                  defaultLevel = toggle.getExperiment().getParam(DEFAULT_LEVEL, DEFAULT_LEVEL_VAL);
            }
            return defaultLevel;
      }


      /**
       * True only if three conditions hold: the toggle is allowed, the experiment param named by
       * experimentParam equals 1 (0 is its fallback), and isNeedDispaly is true.
       */
      public static boolean isDispalyDestinationMapEntrance(String experimentParam, boolean isNeedDispaly) {
            boolean isDisplayMapEntrance = false;
            IToggle toggle = Apollo.getToggle("native_map_end_drag_map");
            if (toggle.allow()) {
                  isDisplayMapEntrance = (toggle.getExperiment().getParam(experimentParam, 0) == 1);
            }
            return (isDisplayMapEntrance && isNeedDispaly);
      }

      /**
       * Maps bd09 to 1, gcj02 to 2 and wgs84 to 3. Null, empty or any other name maps to 2. The
       * switch is case-sensitive, so "WGS84" also yields 2.
       */
      public static int convert2Cotype(String coordinatetype) {
            if (TextUtils.isEmpty(coordinatetype)) {
                  return 2;
            }
            switch (coordinatetype) {
                  case "bd09":
                        return 1;
                  case "gcj02":
                        return 2;
                  case "wgs84":
                        return 3;
                  default:
                        return 2;
            }
      }

      /**
       * Inverse of convert2Cotype. Any code outside 1 to 3, such as 0, yields gcj02.
       */
      public static String convert2Coordinatetype(int cotype) {
            switch (cotype) {
                  case 1:
                        return "bd09";
                  case 2:
                        return "gcj02";
                  case 3:
                        return "wgs84";
                  default:
                        return "gcj02";
            }
      }

      /**
       * MapVendor.GOOGLE gets wgs84; every other vendor, including null, gets gcj02.
       */
      public static String convert2CooradinateType(MapVendor mapVendor) {
            String coordinate_gcj02 = "gcj02";
            if (mapVendor == MapVendor.GOOGLE) {
                  coordinate_gcj02 = "wgs84";
            }
            return coordinate_gcj02;
      }

      /**
       * Walks the current Wi-Fi list, skipping null entries, and returns the JSON of the first
       * entry flagged connect. An empty string means no entry is connected. The list from the
       * location helper must not be null, since iterator() is called on it directly.
       */
      public static String getConnectWifi() {
            List<LocDataDef.LocWifiInfo> wifis = DIDILocBusinessHelper.getInstance().getCurrentWifiList();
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
       * The key bssid carries the mac field. If a put throws, the exception is swallowed and the
       * object keeps only the keys added before the failure.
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
       * 隐藏输入
       *
       * @param context
       */
      public static void hideInputWindow(Context context, View view) {
            // A null context or view makes this a no-op. Flag 0 passes no extra conditions to the
            // hide request.
            if (context == null || view == null) {
                  return;
            }
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
      }

      /**
       * 判断是否需要显示新页面的tab
       *
       * @return
       */
      public static boolean isDispalyCityTopTab() {
            // Plain toggle check; a toggle that is not allowed simply gives false, with no
            // fallback value.
            IToggle toggle = Apollo.getToggle("map_new_city_list_page");
            return toggle.allow();
      }

      /**
       * 判断两个选择城市的结果是否为同一个城市
       * 目前根据城市id确定
       *
       * @param firstCity
       * @param secondCity
       * @return
       */
      public static boolean isSameCity(RpcCity firstCity, RpcCity secondCity) {
            // Two null cities count as the same city; exactly one null counts as different.
            if (firstCity == null || secondCity == null) {
                  if (firstCity == null && secondCity == null) {
                        return true;
                  } else {
                        return false;
                  }
            }

            // Names and coordinates are ignored, so two cities with cityId 1 but different names
            // compare equal.
            return firstCity.cityId == secondCity.cityId;
      }

      public static boolean isDisableInitialWithAppStart() {
            IToggle toggle = Apollo.getToggle("isDisableInitialWithAppStart");
            return toggle.allow();
      }

      /**
       * Gates whether ParamUtil.addCommonParams adds the suuid entry.
       */
      public static boolean isUseUuidParam() {
            IToggle toggle = Apollo.getToggle("is_use_uuid_param_in_sug");
            return toggle.allow();
      }

      /**
       * Returns true when at least 1000 ms have passed since the previous call. Every call resets
       * the timer, so rapid repeated calls keep returning false.
       */
      public static boolean isNotFastClick() {
            boolean flag = false;
            long curClickTime = System.currentTimeMillis();
            if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
                  flag = true;
            }
            // lastClickTime is updated even when a call is rejected, so the gap is measured from
            // the previous call rather than the last accepted one. Taps every 600 ms therefore
            // stay blocked. The field is static and shared, so a tap on one screen can block a tap
            // on another within 1000 ms.
            lastClickTime = curClickTime;
            return flag;
      }

}
