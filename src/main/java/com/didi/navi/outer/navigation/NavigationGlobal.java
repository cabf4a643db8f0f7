/*
 * Process-wide navigation settings and tracking ids, kept in static fields, with most setter calls
 * logged through HWLog. Feature flags, order id, driver ticket and navigation status are plain
 * get/set pairs, while the navigation version lives in NavigationWrapperUtil and is only
 * forwarded. A shared queue collects recent GPS descriptors for later dumping to the log. Trace
 * and session ids are built by hashing the fingerprint from MapUtil.getDDFP, the current time and
 * a random number. GlobalOmega repeats this for its own trace id and attaches it, with the driver,
 * travel and order ids saved at navigation start, to each of its map_nav events.
 */
package com.didi.navi.outer.navigation;

import android.content.Context;
import android.net.Uri;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.log.HWLogCallback;
import com.didi.hawaii.log.LoggerInit;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawaii.utils.LoopQueue;
import com.didi.hawaii.utils.Md5Util;
import com.didi.hawaii.utils.StringUtil;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.wrapper.NavigationWrapperUtil;
import com.didi.util.CrashTryCatcher;
import com.didichuxing.omega.sdk.Omega;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class NavigationGlobal {
    public static final String MAP_NAV_START = "map_nav_start";
    public static final String MAP_NAV_SUCCESS = "map_nav_success";
    public static final String MAP_NAV_EXIT = "map_nav_exit";
    public static final String MAP_NAV_ROUTE_REQUEST = "map_nav_route_request";
    public static final String MAP_NAV_ROUTE_SUCCESS = "map_nav_route_success";
    public static final String MAP_NAV_ROUTE_FAIL = "map_nav_route_fail";

    /**
     * Public and static, so any caller can set or read it; nothing in this class reads it.
     */
    public static Context context = null;

    /**
     * Written by setPhoneNumber, but not returned by getPhoneNumber, which yields an empty string.
     */
    private static String mPhoneNum;
    private static boolean mDynamicRouteOpen = false;//是否开启动态路线
    private static boolean mIsGangAoTai = false;//是否港澳台
    private static boolean mIsGuideLineOpen = true;//是否开启诱导线
    private static boolean mShowLaneHovGray = true;//是否以车道方式显示HOV车道
    private static String orderId = "";

    /**
     * Returns an empty string on every call.
     */
    public static String getImei() {
        return "";
    }

    public static String getSDKVersion() {
        return "0.1.8";
    }

    /**
     * @deprecated 弃用
     */
    @Deprecated
    public static void setIsSctx(boolean isSctx) {
        HWLog.i("hw", "NavigationGlobal: setIsSctx (" + isSctx + ")");
    }

    /**
     * @deprecated 弃用
     */
    @Deprecated
    public static boolean isNavArrivedDest() {
        // Reads the arrival flag kept in NavigationWrapperUtil; this class never writes it.
        return NavigationWrapperUtil.boArrivedDestination;
    }

    private static String driverTicket = "YOUR_DRIVER_TICKET";
    /**
     * Capacity 20 is passed to LoopQueue. addPointToLooperQueue, getNowGpsLooperQueue and
     * clearLooperQueue are its only users here.
     */
    private static final LoopQueue<NavigationGpsDescriptor> gpsLooperQueue = new LoopQueue(20);

    private static String traceId = "";

    /**
     * Empty until setTraceId succeeds once; a failed setTraceId leaves the previous value in
     * place.
     */
    public static String getTraceId() {
        return traceId;
    }

    private static String sessionId = "";

    /**
     * Stores the version in NavigationWrapperUtil rather than here, so getNavVersion and any other
     * reader of that field see the same value.
     */
    public static void setNavVersion(int navVersion) {
        HWLog.i("hw", "NavigationGlobal: setNavVersion (" + navVersion + ")");
        NavigationWrapperUtil.navVersion = navVersion;
    }

    public static int getNavVersion() {
        return NavigationWrapperUtil.navVersion;
    }

    /**
     * Public static and mutable, so callers may replace carpos or carindex directly. getCarPos
     * returns this same LatLng object; the two start at (0, 0) and 0.
     */
    public static LatLng carpos = new LatLng(0, 0);
    public static int carindex;

    public static long routeId;

    public static long carBindPhoneTime = 0;
    public static long carBindGpsTime = 0;
    public static long lastGpsTime = 0;
    public static LatLng lastBindPos = new LatLng(0,0);


    public static LatLng getCarPos() {
        return carpos;
    }

    public static int getCarindex() {
        return carindex;
    }


    public static boolean isDynamicRouteOpen() {
        return mDynamicRouteOpen;
    }

    /**
     * 设置开启动态路线
     * @param flag true表示开启动态算路
     */
    public static void setDynamicRouteOpen(boolean flag) {
        HWLog.i("hw", "NavigationGlobal: setDynamicRouteOpen (" + flag + ")");
        mDynamicRouteOpen = flag;
    }

    /**
     * Unlike the other setters, the argument is not logged. It goes to mPhoneNum and to
     * LoggerInit.
     */
    public static void setPhoneNumber(String phoneNum) {
        mPhoneNum = phoneNum;
        LoggerInit.setPhoneNumber(phoneNum);
    }

    public static void setLogPath(String logPath) {
        HWLog.i("hw", "NavigationGlobal: setLogPath (" + logPath + ")");
        LoggerInit.setPath(logPath);
    }

    public static String getPhoneNumber() {
        return "";
    }

    public static boolean iSGangAoTai() {
        return mIsGangAoTai;
    }

    /**
     * 设置是否是港澳台
     */
    public static void setGangAoTai(boolean flag) {
        HWLog.i("hw", "NavigationGlobal: setGangAoTai (" + flag + ")");
        mIsGangAoTai = flag;
    }


    public static boolean iSGuideLineOpen() {
        return mIsGuideLineOpen;
    }

    /**
     * 是否开启诱导线功能
     */
    public static void setGuideLineOpen(boolean flag) {
        HWLog.i("hw", "NavigationGlobal: setGuideLineOpen (" + flag + ")");
        mIsGuideLineOpen = flag;
    }

    /**
     * 设置订单号
     */
    public static void setOrderId(String orderStr) {
        HWLog.i("hw", "NavigationGlobal: setOrderId (" + orderStr + ")");
        orderId = orderStr;
    }

    /**
     * 获取订单号
     */
    public static String getOrderId() {
        return orderId;
    }

    /**
     * 设置司机的ticket，null时存为空字符串
     */
    public static void setDriverTicket(String strDriverTicket) {
        // Only the method name is logged, so the ticket value stays out of the log.
        HWLog.i("hw", "NavigationGlobal: setDriverTicket ()");
        driverTicket = (strDriverTicket == null ? "" : strDriverTicket);
    }


    /**
     * 获取司机的driver_ticket.
     * @return driver_ticket
     */
    public static String getDriverTicket() {
        return driverTicket;
    }


    /**
     * 向缓存队列内添加一个点
     */
    public static void addPointToLooperQueue(final NavigationGpsDescriptor obj) {
        gpsLooperQueue.add(obj);
    }

    /**
     * 返回缓存队列内元素，最多返回20个
     */
    public static List<NavigationGpsDescriptor> getNowGpsLooperQueue() {
        // Logs every cached point's toString joined with commas, leaving a trailing comma, then
        // returns the list from getNowQueue unchanged. An empty queue logs just the message
        // prefix.
        List<NavigationGpsDescriptor> nowQueue =  gpsLooperQueue.getNowQueue();
        StringBuilder sb = new StringBuilder();
        for (NavigationGpsDescriptor obj : nowQueue) {
            sb.append(obj.toString()).append(",");
        }
        HWLog.i("navsdk", "20 gps points navsdk cache : " + sb.toString());
        return nowQueue;
    }

    /**
     * 清空缓存队列
     */
    public static void clearLooperQueue (){
        gpsLooperQueue.clear();
    }

    /**
     * md5(ddfp + 时间戳后6位 + 随机数)
     */
    public static String gengerateSessionId() {
        // Builds a fresh hash on each call and stores nothing, unlike setSessionId. The buffer is
        // sized for the fingerprint plus 12 characters: six time digits and six random digits.
        // length() is called on the fingerprint, so getDDFP must not return null here.
        String bundleId = MapUtil.getDDFP();
        StringBuffer sb = new StringBuffer(bundleId.length() + 12);
        sb.append(bundleId);
        String tim = Long.toString(HWSystem.currentTime());
        int len = tim.length();
        // Keeps the last six characters of the time string, e.g. "98765432" gives "765432". A time
        // string shorter than six characters would make substring throw.
        String lastSixDigits = tim.substring(len - 6, len);
        sb.append(lastSixDigits);
        // Math.random() lies in [0, 1), so (x * 9 + 1) lies in [1, 10), and times 100000 gives
        // 100000 to 999999 after the cast, always six digits. For example, 0.5 gives 5.5 * 100000
        // = 550000.
        int foo = (int) ((Math.random() * 9 + 1) * 100000);
        sb.append(foo);
        return Md5Util.getMD5(sb.toString());
    }


    public static String appendCommonParam(String url) {
        // When StringUtil.isEmpty reports the url empty, null is returned and no ids are made.
        if (StringUtil.isEmpty(url)) {
            return null;
        }

        Uri tmvUriBase = Uri.parse(url);
        // span_id gets one hash and log_id the concatenation of two more, so each url costs three
        // gengerateSessionId calls, each with its own random part.
        String span_id = gengerateSessionId();
        String rootKey = gengerateSessionId();
        rootKey += gengerateSessionId();
        // buildUpon keeps the url's existing parts. appendQueryParameter adds caller_id, span_id
        // and log_id after any query already present, encoding their values.
        Uri tmvUri = tmvUriBase.buildUpon().appendQueryParameter("caller_id", "android.sdk")
                .appendQueryParameter("span_id", span_id).appendQueryParameter("log_id", rootKey).build();
        String tmvRet = tmvUri.toString();
        return tmvRet;
    }

    public static void setTraceId() {
        HWLog.i("hw", "NavigationGlobal: setTraceId ()");
        String ddfp = MapUtil.getDDFP();
        String timeStamp = String.valueOf(HWSystem.currentTime());
        Random random = new Random();
        // Math.abs of Integer.MIN_VALUE stays negative, so that single value is replaced with 1;
        // every other result is already 0 or more.
        int intRand = Math.abs(random.nextInt());
        if (intRand < 0) {
            intRand = 1;
        }

        // md5(ddfp+时间戳+随机数)
        String srcString = ddfp + timeStamp + intRand;
        MessageDigest messageDigest = null;

        try {
            messageDigest = MessageDigest.getInstance("MD5");
            byte[] input = srcString.getBytes("UTF-8");
            byte[] output = messageDigest.digest(input);

            StringBuilder trace_sb = new StringBuilder();
            for (int i = 0; i < output.length; i++) {
                // Turns each signed byte into two hex digits: -1 becomes 255 and prints ff, while
                // 10 prints a after the padding 0, giving 0a. The 16 MD5 bytes thus give 32
                // characters.
                int val = output[i];
                if (val < 0) {
                    val += 256;
                }

                if (val < 16) {
                    trace_sb.append("0");
                }

                trace_sb.append(Integer.toHexString(val));
            }

            // Uppercased, so the id is 32 hex characters using A-F. On any exception the catch
            // logs it through CrashTryCatcher, and traceId keeps its old value.
            traceId = trace_sb.toString().toUpperCase();
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
        }
    }

    /**
     * Same MD5 recipe as setTraceId, stored in sessionId. Here a negative random value, possible
     * only for Integer.MIN_VALUE, is kept and just adds a minus sign to the hashed text.
     */
    public static void setSessionId() {
        HWLog.i("hw", "NavigationGlobal: setSessionId ()");
        String ddfp = MapUtil.getDDFP();
        String timeStamp = String.valueOf(HWSystem.currentTime());
        Random random = new Random();
        int intRand = Math.abs(random.nextInt());

        // md5(ddfp+时间戳+随机数)
        String srcString = ddfp + timeStamp + intRand;
        MessageDigest messageDigest = null;

        try {
            messageDigest = MessageDigest.getInstance("MD5");
            byte[] input = srcString.getBytes("UTF-8");
            byte[] output = messageDigest.digest(input);

            StringBuilder trace_sb = new StringBuilder();
            for (int i = 0; i < output.length; i++) {
                int val = output[i];
                if (val < 0) {
                    val += 256;
                }

                if (val < 16) {
                    trace_sb.append("0");
                }

                trace_sb.append(Integer.toHexString(val));
            }

            // On failure sessionId keeps its previous value, which is empty before the first
            // success.
            sessionId = trace_sb.toString().toUpperCase();
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
        }
    }

    public static String getSessionId() {
        return sessionId;
    }

    /**
     * Protected, so only this package or subclasses can change it; within this class it is only
     * read.
     */
    protected static String routeEventId = "";

    public static String getRouteEventId() {
        return routeEventId;
    }

    /**
     * Starts at 0; setNavigationStatus stores any int without checking it.
     */
    private static int navigationStatus = 0;

    /**
     * 获取当前的导航模式
     */
    public static int getNavigationStatus() {
        return navigationStatus;
    }

    /**
     * 设置当前的导航模式
     */
    public static void setNavigationStatus(int navigationMode) {
        HWLog.i("hw", "NavigationGlobal: setNavigationStatus (" + navigationMode + ")");
        NavigationGlobal.navigationStatus = navigationMode;
    }

    /**
     * The log line is written before HWLog.setCallback installs the new logger.
     */
    public static void setNavigationLogger(HWLogCallback logger) {
        HWLog.i("hw", "NavigationGlobal: setNavigationLogger (" + logger + ")");
        HWLog.setCallback(logger);
    }

    private static Map<String, Object> omegaMap = new HashMap<>();

    /**
     * Keeps the caller's map object itself, null included, and getOmegaMap returns that same
     * object.
     */
    public static void setOmegaMap(Map<String, Object> mHashMap){
        HWLog.i("hw", "NavigationGlobal: setOmegaMap (" + mHashMap + ")");
        omegaMap = mHashMap;
    }

    public static Map<String, Object> getOmegaMap(){
        return omegaMap;
    }

    public static boolean isShowLaneHovGray() {
        return mShowLaneHovGray;
    }

    /**
     * 设置是否需要以车道方式显示HOV车道，灰色虚化，默认显示
     *
     * @param isShowLaneHovGray 是否显示
     */
    public static void setShowLaneHovGray(boolean isShowLaneHovGray) {
        HWLog.i("hw", "NavigationGlobal: setShowLaneHovGray (" + isShowLaneHovGray + ")");
        mShowLaneHovGray = isShowLaneHovGray;
    }

    /**
     * Keeps the driver, travel and order ids, scene and trip id from the last trackMapNavStart, so
     * later events repeat them. Before any start call they are empty strings. traceid and tripId
     * are public and can also be set directly.
     */
    public static final class GlobalOmega {
        private static String driver_id = "";
        private static String travel_id = "";
        private static String order_id = "";
        private static String scene = "";
        public static String traceid = "";
        public static String tripId = "";

        public static void trackEvent(String key) {
            Omega.trackEvent(key);
        }

        public static void trackEvent(String key, Map<String, Object> map) {
            Omega.trackEvent(key, map);
        }

        /**
         * Delegates with a null scene. That null is saved, so later events report a null scene
         * unless they pass their own.
         */
        public static void trackMapNavStart(String driverId, String travel_id, String orderId) {
            trackMapNavStart(driverId, travel_id, orderId, null);
        }

        /**
         * Does not touch tripId or add a tripid key. Success and exit events after this call reuse
         * the trip id from an earlier five-argument start, or an empty string.
         */
        public static void trackMapNavStart(String driverId, String travel_id, String orderId, String newScene) {
            driver_id = driverId;
            GlobalOmega.travel_id = travel_id;
            order_id = orderId;
            scene = newScene;
            // Runs before the map is built, so the start event already carries the new trace id;
            // every start call replaces traceid.
            setFirstTraceId();

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("driver_id", driverId);
            map.put("travel_id", travel_id);
            map.put("order_id", orderId);
            map.put("scene", newScene);
            map.put("traceid", traceid);
            GlobalOmega.trackEvent(MAP_NAV_START, map);
        }

        public static void trackMapNavStart(String driverId, String travel_id, String orderId, String newScene, String newTripId) {
            driver_id = driverId;
            GlobalOmega.travel_id = travel_id;
            order_id = orderId;
            tripId = newTripId;
            scene = newScene;
            setFirstTraceId();

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("driver_id", driverId);
            map.put("travel_id", travel_id);
            map.put("order_id", orderId);
            map.put("tripid", newTripId);
            map.put("scene", newScene);
            map.put("traceid", traceid);
            GlobalOmega.trackEvent(MAP_NAV_START, map);
        }

        public static void trackMapNavSuccess() {
            trackMapNavSuccess(null);
        }

        /**
         * A non-null newScene is used for this event only and is not saved; null falls back to the
         * scene saved at start.
         */
        public static void trackMapNavSuccess(String newScene) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("driver_id", driver_id);
            map.put("travel_id", travel_id);
            map.put("order_id", order_id);
            map.put("tripid", tripId);
            if (newScene != null) {
                map.put("scene", newScene);
            } else {
                map.put("scene", scene);
            }
            map.put("traceid", traceid);
            GlobalOmega.trackEvent(MAP_NAV_SUCCESS, map);
        }

        public static void trackMapNavExit() {
            trackMapNavExit(null);
        }

        public static void trackMapNavExit(String newScene) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("driver_id", driver_id);
            map.put("travel_id", travel_id);
            map.put("order_id", order_id);
            map.put("tripid", tripId);
            if (newScene != null) {
                map.put("scene", newScene);
            } else {
                map.put("scene", scene);
            }
            map.put("traceid", traceid);
            GlobalOmega.trackEvent(MAP_NAV_EXIT, map);
        }

        /**
         * Unlike the success and exit events, the three route events carry no tripid key.
         */
        public static void trackFirstRouteRequest(String newScene) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("driver_id", driver_id);
            map.put("travel_id", travel_id);
            map.put("order_id", order_id);
            if (newScene != null) {
                map.put("scene", newScene);
            } else {
                map.put("scene", scene);
            }
            map.put("traceid", traceid);
            GlobalOmega.trackEvent(MAP_NAV_ROUTE_REQUEST, map);
        }

        /**
         * ret_code and errorCode go into the map as given; HashMap accepts null values, so a null
         * code is sent as null.
         */
        public static void trackFirstRouteRequestSuccess(String ret_code, String newScene) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("ret_code", ret_code);
            map.put("driver_id", driver_id);
            map.put("travel_id", travel_id);
            map.put("order_id", order_id);
            if (newScene != null) {
                map.put("scene", newScene);
            } else {
                map.put("scene", scene);
            }
            map.put("traceid", traceid);
            GlobalOmega.trackEvent(MAP_NAV_ROUTE_SUCCESS, map);
        }

        public static void trackFirstRouteRequestFailed(String newScene, String errorCode) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("driver_id", driver_id);
            map.put("travel_id", travel_id);
            map.put("order_id", order_id);
            map.put("error_code", errorCode);
            if (newScene != null) {
                map.put("scene", newScene);
            } else {
                map.put("scene", scene);
            }
            map.put("traceid", traceid);
            GlobalOmega.trackEvent(MAP_NAV_ROUTE_FAIL, map);
        }

        /**
         * Same hashing as NavigationGlobal.setTraceId, but it writes GlobalOmega.traceid, so the
         * two trace ids are independent. On an exception the old traceid stays and the crash is
         * logged.
         */
        public static void setFirstTraceId() {
            String ddfp = MapUtil.getDDFP();
            String timeStamp = String.valueOf(HWSystem.currentTime());
            Random random = new Random();
            int intRand = Math.abs(random.nextInt());

            // md5(ddfp+时间戳+随机数)
            String srcString = ddfp + timeStamp + intRand;
            MessageDigest messageDigest = null;

            try {
                messageDigest = MessageDigest.getInstance("MD5");
                byte[] input = srcString.getBytes("UTF-8");
                byte[] output = messageDigest.digest(input);

                StringBuilder trace_sb = new StringBuilder();
                for (int i = 0; i < output.length; i++) {
                    int val = output[i];
                    if (val < 0) {
                        val += 256;
                    }

                    if (val < 16) {
                        trace_sb.append("0");
                    }

                    trace_sb.append(Integer.toHexString(val));
                }

                traceid = trace_sb.toString().toUpperCase();
            } catch (Exception e) {
                CrashTryCatcher.logCrash(e);
            }
        }
    }
}
