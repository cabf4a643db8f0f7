/*
 * Static lookups that fetch each business service from the AmmoxServiceManager singleton by its
 * interface class. Every getter asks the manager again on each call and keeps nothing itself, so
 * the result is whatever the manager has registered for that class at that moment. Several getters
 * only call another getter, and some method names do not match the type they return, so pick a
 * getter by its return type.
 */
package com.didi.bike.ammox.biz;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.ammox.biz.analytics.AnalyticsService;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.biz.env.EnvStore;
import com.didi.bike.ammox.biz.env.LocaleService;
import com.didi.bike.ammox.biz.experiment.ExperimentService;
import com.didi.bike.ammox.biz.face.FaceService;
import com.didi.bike.ammox.biz.kop.KopClient;
import com.didi.bike.ammox.biz.listener.ValueRegistry;
import com.didi.bike.ammox.biz.location.LocationService;
import com.didi.bike.ammox.biz.map.MapComponent;
import com.didi.bike.ammox.biz.userinfo.UserInfoService;
import com.didi.bike.ammox.biz.webparams.WebParamsService;
import com.didi.bike.ammox.biz.webview.WebViewService2;

/**
 * 业务托管的统一入口
 */
public class BizServices {
    /**
     * 获取统计服务
     */
    public static AnalyticsService getAnalytics() {
        return AmmoxServiceManager.getInstance().getService(AnalyticsService.class);
    }

    /**
     * 获取环境服务
     */
    public static LocaleService getEnv() {
        return AmmoxServiceManager.getInstance().getService(LocaleService.class);
    }

    /**
     * 获取配置服务
     */
    public static EnvStore getConfig() {
        return AmmoxServiceManager.getInstance().getService(EnvStore.class);
    }

    /**
     * Returns the registered ExperimentService, used for switches, parameters and FeatureFlag
     * lookups.
     */
    public static ExperimentService getExperiment() {
        return AmmoxServiceManager.getInstance().getService(ExperimentService.class);
    }

    /**
     * 获取KOP客户端服务
     */
    public static KopClient getKop() {
        return AmmoxServiceManager.getInstance().getService(KopClient.class);
    }

    /**
     * 获取内部地图组件服务
     */
    public static MapComponent getUser() {
        return AmmoxServiceManager.getInstance().getService(MapComponent.class);
    }

    /**
     * 获取位置服务
     */
    public static LocationService getLocation() {
        return AmmoxServiceManager.getInstance().getService(LocationService.class);
    }

    /**
     * Calls getLocation, so both names give the same LocationService.
     */
    public static LocationService getLocationService() {
        return getLocation();
    }

    /**
     * Calls getKop, so both names give the same KopClient.
     */
    public static KopClient getKopService() {
        return getKop();
    }

    /**
     * Looks up the ValueRegistry service.
     */
    public static ValueRegistry getOrder() {
        return AmmoxServiceManager.getInstance().getService(ValueRegistry.class);
    }

    /**
     * 获取用户信息服务
     */
    public static UserInfoService getShare() {
        // Returns the UserInfoService; FaceVerifierImpl reads the user id through this getter.
        return AmmoxServiceManager.getInstance().getService(UserInfoService.class);
    }

    /**
     * 获取WebView服务
     */
    public static WebViewService2 getWebView() {
        return AmmoxServiceManager.getInstance().getService(WebViewService2.class);
    }

    /**
     * 获取应用环境服务
     */
    public static AppEnvService getAppEnv() {
        return AmmoxServiceManager.getInstance().getService(AppEnvService.class);
    }

    /**
     * Calls getAppEnv, so both names give the same result.
     */
    public static AppEnvService getAppEnvService() {
        return getAppEnv();
    }

    /**
     * 获取FaceService服务
     */
    public static FaceService getFace() {
        return AmmoxServiceManager.getInstance().getService(FaceService.class);
    }

    /**
     * 获取WebParamsService服务
     */
    public static WebParamsService getPayment() {
        return AmmoxServiceManager.getInstance().getService(WebParamsService.class);
    }
}
