package com.didi.bike.ammox.biz;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.ammox.biz.analysis.AnalysisService;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.biz.env.LanguageEnvService;
import com.didi.bike.ammox.biz.env.NetworkEnvService;
import com.didi.bike.ammox.biz.experiment.ExperimentService;
import com.didi.bike.ammox.biz.face.FaceService;
import com.didi.bike.ammox.biz.kop.KopService;
import com.didi.bike.ammox.biz.location.LocationService;
import com.didi.bike.ammox.biz.map.MapService;
import com.didi.bike.ammox.biz.notification.NotificationService;
import com.didi.bike.ammox.biz.push.PushService;
import com.didi.bike.ammox.biz.share.ShareService;
import com.didi.bike.ammox.biz.user.UserInfoService;
import com.didi.bike.ammox.biz.webview.WebViewService;
import com.didi.bike.ammox.biz.xpsid.IWebxService;

/**
 * Static shortcuts to the shared manager; each returns the cached instance, so repeated calls give
 * the same object until it is cleared.
 */
public class AmmoxBizService {

    /**
     * 获取网络打点service service
     *
     * @return 返回 service 唯一实例化对象
     */
    public static AnalysisService getAnalysisService() {
        // Throws IllegalStateException on first use if the manager has no Application yet, and
        // RuntimeException if no implementation exists.
        return AmmoxServiceManager.getInstance().getService(AnalysisService.class);
    }

    /**
     * 获取国际化service service
     *
     * @return 返回 service 唯一实例化对象
     */
    public static LanguageEnvService getLanguageEnvService() {
        return AmmoxServiceManager.getInstance().getService(LanguageEnvService.class);
    }

    /**
     * 获取网络环境 service
     *
     * @return 返回 service 唯一实例化对象
     */
    public static NetworkEnvService getNetworkEnvService() {
        return AmmoxServiceManager.getInstance().getService(NetworkEnvService.class);
    }

    /**
     * 获取实验service service
     *
     * @return 返回 service 唯一实例化对象
     */
    public static ExperimentService getExperimentService() {
        return AmmoxServiceManager.getInstance().getService(ExperimentService.class);
    }

    /**
     * 获取KOP service
     *
     * @return 返回 service 唯一实例化对象
     */
    public static KopService getKopService() {
        return AmmoxServiceManager.getInstance().getService(KopService.class);
    }

    /**
     * The KOP service under the name that request senders use.
     */
    public static KopService getHttpService() {
        return getKopService();
    }

    /**
     * 获取Map service
     *
     * @return 返回 service 唯一实例化对象
     */
    public static MapService getMapService() {
        return AmmoxServiceManager.getInstance().getService(MapService.class);
    }

    /**
     * 获取定位 service
     *
     * @return 返回 service 唯一实例化对象
     */
    public static LocationService getLocService() {
        // LocationService is not registered in Ammox$ServiceCollector, so the startup security
        // check does not cover it and a missing implementation only shows up here.
        return AmmoxServiceManager.getInstance().getService(LocationService.class);
    }

    public static LocationService getLocationService() {
        return getLocService();
    }

    /**
     * The location service, which also gives the current city.
     */
    public static LocationService getCityService() {
        return getLocService();
    }

    /**
     * 获取Notification service
     *
     * @return 返回 service 唯一实例化对象
     */
    public static NotificationService getNotificationService() {
        return AmmoxServiceManager.getInstance().getService(NotificationService.class);
    }

    /**
     * 获取Push service
     *
     * @return 返回 service 唯一实例化对象
     */
    public static PushService getPushService() {
        return AmmoxServiceManager.getInstance().getService(PushService.class);
    }

    /**
     * 获取分享service
     *
     * @return 返回 service 唯一实例化对象
     */
    public static ShareService getShareService() {
        return AmmoxServiceManager.getInstance().getService(ShareService.class);
    }

    /**
     * 获取用户Info service
     *
     * @return 返回 service 唯一实例化对象
     */
    public static UserInfoService getUserInfoService() {
        return AmmoxServiceManager.getInstance().getService(UserInfoService.class);
    }

    /**
     * 获取WebView service
     *
     * @return 返回 service 唯一实例化对象
     */
    public static WebViewService getWebViewService() {
        return AmmoxServiceManager.getInstance().getService(WebViewService.class);
    }

    /**
     * AppEnv service

     * @return 返回 service 唯一实例化对象
     */
    public static AppEnvService getAppEnvService() {
        return AmmoxServiceManager.getInstance().getService(AppEnvService.class);
    }

    /**
     * FaceDetector service

     * @return 返回 service 唯一实例化对象
     */
    public static FaceService getFaceService() {
        return AmmoxServiceManager.getInstance().getService(FaceService.class);
    }

    /**
     * 获取WebX service
     *
     * @return 返回 service 唯一实例化对象
     */
    public static IWebxService getWebxService() {
        return AmmoxServiceManager.getInstance().getService(IWebxService.class);
    }
}
