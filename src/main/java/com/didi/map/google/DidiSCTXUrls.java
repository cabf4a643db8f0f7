/*
 * Holds order-route and route-plan endpoint strings and picks the order-route endpoint for a
 * business category, role and debug flag. Most constants are built by joining a host with a path
 * when the class is initialized. getOrderRouteUrl maps the category to a pair of driver and
 * passenger constants, picks one by role and, for some categories, by the debug flag, then logs
 * and returns it.
 */
package com.didi.map.google;

import android.util.Log;

public class DidiSCTXUrls {
    public static final String routePlanUrl = "https://nav-classic.example/navi/v1/routeplan/";

    public static final String driverOrderRouteUrlDefault = "https://nav-classic.example/navi/v1/driver/orderroute/";
    public static final String passengerOrderRouteUrlDefault = "https://nav-classic.example/navi/v1/passenger/orderroute/";
    public static final String passengerOrderRouteUrlRelease = "https://nav-world.example/navi/v1/passenger/orderroute/";
    public static final String driverOrderRouteUrlRelease = "https://nav-world.example/navi/v1/driver/orderroute/";

    private static final String internalHost = "http://10.96.76.141:9080";
    public static final String passengerOrderRouteUrlInternal = internalHost + "/navi/v1/passenger/orderroute/";
    public static final String driverOrderRouteUrlInternal = internalHost + "/navi/v1/driver/orderroute/";


    private static String currentHost = "https://nav-staging.example";

    private static final String releaseHost = "https://nav-world.example";
    private static final String testAltHost ="http://nav-staging.example/100.90.163.21:10000";
    private static final String onlineHost = "https://nav-world.example";
    private static final String testCloudHost = "http://nav-staging.example/100.90.163.21:10000";

    /**
     * Concatenated once at class initialization, so a later change to currentHost would not change
     * these strings.
     */
    public static final String driverGlobalOrderRouteUrl = currentHost + "/navi/v1/driver/orderroute/global/";
    public static final String passengerGlobalOrderRouteUrl = currentHost + "/navi/v1/passenger/orderroute/global/";

    public static final String passengerOrderRouteUrlOnline = onlineHost + "/navi/v1/passenger/orderroute/";
    public static final String driverOrderRouteUrlOnline = onlineHost + "/navi/v1/driver/orderroute/";

    public static final String passengerOrderRouteUrlTestCloud = testCloudHost + "/navi/v1/passenger/orderroute/";
    public static final String driverOrderRouteUrlTestCloud = testCloudHost + "/navi/v1/driver/orderroute/";

    /**
     * These share onlineHost with the Online pair, so both pairs hold equal strings.
     */
    public static final String passengerOrderRouteUrlAlt = onlineHost + "/navi/v1/passenger/orderroute/";
    public static final String driverOrderRouteUrlAlt = onlineHost + "/navi/v1/driver/orderroute/";
    public static final String passengerOrderRouteUrlTestAlt = testAltHost + "/navi/v1/passenger/orderroute/";
    public static final String driverOrderRouteUrlTestAlt = testAltHost + "/navi/v1/driver/orderroute/";

    private  static final String domesticHost = "https://nav-home.example";
    /**
     * Read from Global once, when the class loads.
     */
    public  static final String defaultBaseUrl = Global.getServerUrl();

    private static final String testHost = "https://nav-staging.example";

    public static final boolean debugEnabled = false;

    /**
     * Where the driver's own route fetch posts: the driver order-route URL of the default branch of
     * getOrderRouteUrl.
     */
    public static final String ORDER_ROUTE_URL = driverOrderRouteUrlDefault;

    private static final String classicHost = "https://nav-classic.example";
    private static final String passengerOrderRoutePath = "/navi/v1/passenger/orderroute/";
    private static final String driverOrderRoutePath = "/navi/v1/driver/orderroute/";

    private static final String worldHost = "https://nav-world.example";

    /**
     * JAPAN and AUSTRALIA share the Alt pair, and GLOBAL uses the Internal or Release pair. Any
     * other category gets the Default pair, with isEnvDebug ignored. Example: GLOBAL, passenger,
     * isEnvDebug false gives passengerOrderRouteUrlRelease.
     */
    public static String getOrderRouteUrl(BizCategory bizCategory, boolean isDriver,
                                          boolean isEnvDebug) {
        String url = "";
        // Switching on a null enum throws NullPointerException, so a null category skips the
        // switch and returns "".
        if (bizCategory != null) {
            switch (bizCategory) {
                case JAPAN:
                    if (isDriver) {
                        url = isEnvDebug ? driverOrderRouteUrlTestAlt : driverOrderRouteUrlAlt;
                    } else {
                        url = isEnvDebug ? passengerOrderRouteUrlTestAlt : passengerOrderRouteUrlAlt;
                    }
                    break;
                case AUSTRALIA:
                    if (isDriver) {
                        url = isEnvDebug ? driverOrderRouteUrlTestAlt : driverOrderRouteUrlAlt;
                    } else {
                        url = isEnvDebug ? passengerOrderRouteUrlTestAlt : passengerOrderRouteUrlAlt;
                    }
                    break;
                case GLOBAL:
                    if (isDriver) {
                        url = isEnvDebug ? driverOrderRouteUrlInternal : driverOrderRouteUrlRelease;
                    } else {
                        url = isEnvDebug ? passengerOrderRouteUrlInternal : passengerOrderRouteUrlRelease;
                    }
                    break;
                default:
                    if (isDriver) {
                        url = driverOrderRouteUrlDefault;
                    } else {
                        url = passengerOrderRouteUrlDefault;
                    }
                    break;
            }
        }

        Log.d("gsctx", "getOrderRouteUrl bizCategory=" + bizCategory + " isDriver=" + isDriver
                + " isEnvDebug="+ isEnvDebug +" url=" + url);
        return url;

    }


}
