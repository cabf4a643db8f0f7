/*
 * Holds process-wide static settings: the application, endpoint parts, credentials, channel id,
 * debug flag and URL handler. They are copied from a Build in init and read back through static
 * getters. Until init runs, the getters return null, 0 or false. It also offers factories for a
 * LegoView and for a LegoMaskLayer bound to a spot id.
 */
package com.didi.bike.cms;

import android.app.Application;
import android.content.Context;

public class Lego {

    private static final String VERSION = "2.6.0"; // SDK版本

    private static Application app;

    private static String envName;

    private static String host;

    private static int port;

    private static String path;

    private static String scheme;

    private static String appSecret;

    private static String appKey;

    private static String ttid;

    private static boolean isDebug;

    private static IURLHandler urlHandler;

    private Lego() {}

    /**
     * Every field is overwritten from the Build's package-private fields, so a later init replaces
     * all earlier values, including with nulls the new Build never set.
     */
    public static void init(Build build) {
        app = build.app;
        envName = build.envName;
        host = build.host;
        port = build.port;
        path = build.path;
        scheme = build.scheme;

        appSecret = build.appSecret;
        appKey = build.appKey;
        ttid = build.ttid;
        isDebug = build.isDebug;
        urlHandler = build.urlHandler;
    }

    public static LegoView generateView(Context context, String spotId) {
        return LegoView.newInstance(context, spotId);
    }

    /**
     * The returned layer creates its own LegoView for the spot id, bridged back to the layer.
     */
    public static LegoMaskLayer generateMarkLayer(Context context, String spotId) {
        return LegoMaskLayer.newInstance(context, spotId);
    }

    public static Application getApp() {
        return app;
    }

    /**
     * Returns a fixed literal that is kept separately from VERSION, which getSdkVersion returns.
     */
    public static String getAarVersion() {
        return "2.7.1";
    }

    public static String getSdkVersion() {
        return VERSION;
    }

    public static String getEnvName() {
        return envName;
    }

    public static String getHost() {
        return host;
    }

    public static int getPort() {
        return port;
    }

    public static String getPath() {
        return path;
    }

    public static String getScheme() {
        return scheme;
    }


    public static String getAppSecret() {
        return appSecret;
    }


    public static String getAppKey() {
        return appKey;
    }


    public static String getTtid() {
        return ttid;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static IURLHandler urlHandler() {
        return urlHandler;
    }

    public static class Build {

        /**
         * The only field with a default; every other field stays null, 0 or false unless its
         * setter is called.
         */
        String envName = "Online";

        String host;

        int port;

        String path;

        String scheme;

        String appSecret;

        String appKey;

        String ttid;

        boolean isDebug;

        IURLHandler urlHandler;

        Application app;

        public Build(Application app) {
            this.app = app;
        }

        public Build envName(String envName) {
            this.envName = envName;
            return this;
        }

        /**
         * The arguments run scheme, host, path, port, which is not the order they are stored in;
         * callers must pass them in the parameter order.
         */
        public Build url(String scheme, String host, String path, int port) {
            this.host = host;
            this.port = port;
            this.path = path;
            this.scheme = scheme;
            return this;
        }

        /**
         * 应用渠道
         */
        public Build ttid(String ttid) {
            this.ttid = ttid;
            return this;
        }

        public Build appSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Build appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        /**
         * 是否是debug
         */
        public Build isDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        public Build urlHandler(IURLHandler urlHandler) {
            this.urlHandler = urlHandler;
            return this;
        }

    }
}
