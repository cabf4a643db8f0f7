/*
 * Holds SDK-wide configuration in static fields and creates pages and dialogs. init copies every
 * value from a Builder, replacing earlier ones, and when a server host is given it also
 * initializes Lego with settings derived from the builder. The getters expose these values to the
 * rest of the SDK; before init they return null, zero or false, except isEnabled, which starts
 * true.
 */
package com.didi.bike.cms;

import android.app.Application;
import android.content.Context;

/**
 * CMS SDK 入口类。
 */
public class CmsSdk {
    private static String environment;
    private static String cityCode;
    private static int versionCode;
    private static String channel;
    private static String appKey;
    private static String userId;
    private static String token;
    private static String deviceId;
    private static boolean debuggable;
    private static Application application;

    private static CmsExtension extension;
    private static String appName;
    private static String host;
    private static String appId;
    private static String appSecret;
    private static CmsListener listener;
    private static boolean enabled = true;

    /**
     * 获取sdk版本号。
     */
    public static String getVersion() {
        return "2.6.0";
    }

    private CmsSdk() {
    }

    /**
     * 创建CmsDialog对象，该对象可供调用者用于展示运营位浮层。
     * <p>
     * 例如，直接为某个活动节点展示浮层的场景可以这样使用：
     * <pre>
     *     CmsDialog cmsDialog = CmsSdk.createDialog(this, "event/bike_test3");
     *     cmsDialog.render(new RenderCallBack() {...}, eventListener);
     *     cmsDialog.show();
     * </pre>
     *
     * @param context 宿主环境
     * @param bizId   运营位id
     */
    public static CmsDialog createDialog(Context context, String bizId) {
        // Each call builds a new dialog with the business id passed through unchanged.
        return CmsDialog.create(context, bizId);
    }

    /**
     * 创建CmsPage对象，该对象可供调用者用于展示运营位view。
     * <p>
     * 例如，作为首页某个坑位显示的场景可以这样使用
     * <pre>
     *     CmsPage cmsPage = CmsSdk.createPage(this, "main/bike_test");
     *     cmsPage.render(new RenderCallBack() {...}, eventListener);
     *     ViewGroup bannerContainer = findViewById(R.id.banner);
     *     View cmsView = cmsPage.getView();
     *     bannerContainer.addView(cmsView);
     * </pre>
     *
     * @param context 宿主环境
     * @param bizId   运营位id
     */
    public static CmsPage createPage(Context context, String bizId) {
        // Each call builds a new page, with its own HummerView and dispatcher.
        return CmsPage.create(context, bizId);
    }

    /**
     * Calling init again overwrites all settings, including clearing any that the new builder
     * leaves unset.
     */
    public static void init(Builder builder) {
        application = builder.application;
        environment = builder.environment;
        cityCode = builder.cityCode;
        versionCode = builder.versionCode;
        channel = builder.channel;
        appKey = builder.appKey;
        userId = builder.userId;
        token = builder.token;
        deviceId = builder.deviceId;
        debuggable = builder.debuggable;
        extension = builder.extension;
        appName = builder.appName;
        host = builder.host;
        appId = builder.appId;
        appSecret = builder.appSecret;
        listener = builder.listener;
        enabled = builder.enabled;
        // Without a host Lego is left uninitialized, while the other values are still stored.
        if (builder.host != null) {
            // The server that the card requests go to (the "lego_cms" KOP product).
            Lego.init(builder.toLegoBuild());
        }
    }

    public static String getHost() {
        return host;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppSecret() {
        return appSecret;
    }

    public static String getAppName() {
        return appName;
    }

    public static CmsListener getListener() {
        return listener;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static Application getApplication() {
        return application;
    }

    public static String getEnvironment() {
        return environment;
    }

    public static String getCityCode() {
        return cityCode;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getToken() {
        return token;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static boolean isDebuggable() {
        return debuggable;
    }

    public static class Builder {
        Application application;
        /**
         * Stays Online unless setEnvironment or setEnv is called.
         */
        String environment = "Online";
        String cityCode;
        int versionCode;
        String channel;
        String appKey;
        String deviceId;
        String userId;
        String token;
        boolean debuggable;
        CmsExtension extension;

        /**
         * Only the application is required; every other field keeps its default until a setter
         * runs.
         */
        public Builder(Application application) {
            this.application = application;
        }

        public Builder setEnvironment(String environment) {
            this.environment = environment;
            return this;
        }

        /**
         * appKey is also written by setServerInfo, so whichever of the two runs last wins.
         */
        public Builder setAppInfo(String appKey, String cityCode, String channel, int versionCode) {
            this.cityCode = cityCode;
            this.versionCode = versionCode;
            this.channel = channel;
            this.appKey = appKey;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public Builder setExtension(CmsExtension extension) {
            this.extension = extension;
            return this;
        }

        String host;
        String appId;
        String appSecret;
        String appName;
        CmsListener listener;
        /**
         * The SDK counts as enabled unless setEnabled(false) is called.
         */
        boolean enabled = true;

        /**
         * Alias of setEnvironment.
         */
        public Builder setEnv(String environment) {
            return setEnvironment(environment);
        }

        /**
         * The CMS server: its host (a bare host name, or a URL with scheme, port and path), and the
         * app's id, key and secret there.
         */
        public Builder setServerInfo(String host, String appId, String appKey, String appSecret) {
            this.host = host;
            this.appId = appId;
            this.appKey = appKey;
            this.appSecret = appSecret;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setVersion(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder setListener(CmsListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * Called by init only when host is non-null, so host can be parsed here.
         */
        Lego.Build toLegoBuild() {
            android.net.Uri uri = android.net.Uri.parse(host.contains("://") ? host : "https://" + host);
            String path = uri.getPath() == null ? "" : uri.getPath().replaceFirst("^/", "");
            // The scheme is passed with :// appended, and the channel is used as the ttid.
            return new Lego.Build(application)
                    .envName(environment)
                    .url(uri.getScheme() + "://", uri.getHost(), path, uri.getPort())
                    .appKey(appKey)
                    .appSecret(appSecret)
                    .ttid(channel)
                    .isDebug(debuggable);
        }

    }
}
