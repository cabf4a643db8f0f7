/*
 * Registers fourteen service interface classes with AmmoxServiceCollection from a static
 * initializer. The registration therefore runs once, when the JVM initializes this class, and not
 * on any later call. The class has no other members, so it does its work only if something loads
 * and initializes it, for example through reflection or a static reference.
 */
package com.didi.bike.ammox.biz;

import com.didi.bike.ammox.biz.analysis.AnalysisService;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.biz.env.LanguageEnvService;
import com.didi.bike.ammox.biz.env.NetworkEnvService;
import com.didi.bike.ammox.biz.experiment.ExperimentService;
import com.didi.bike.ammox.biz.face.FaceService;
import com.didi.bike.ammox.biz.kop.KopService;
import com.didi.bike.ammox.biz.map.MapService;
import com.didi.bike.ammox.biz.notification.NotificationService;
import com.didi.bike.ammox.biz.push.PushService;
import com.didi.bike.ammox.biz.share.ShareService;
import com.didi.bike.ammox.biz.user.UserInfoService;
import com.didi.bike.ammox.biz.webview.WebViewService;
import com.didi.bike.ammox.biz.xpsid.IWebxService;
import com.didi.bike.ammox.collect.AmmoxServiceCollection;

/**
 * Final and without instance members; its only effect is the static block below.
 */
public final class Ammox$ServiceCollector {

    static {
        // AmmoxBizService asks AmmoxServiceManager.getService for these same interface classes.
        AmmoxServiceCollection.addServiceClass(AnalysisService.class);
        AmmoxServiceCollection.addServiceClass(IWebxService.class);
        AmmoxServiceCollection.addServiceClass(FaceService.class);
        AmmoxServiceCollection.addServiceClass(NotificationService.class);
        AmmoxServiceCollection.addServiceClass(WebViewService.class);
        AmmoxServiceCollection.addServiceClass(UserInfoService.class);
        AmmoxServiceCollection.addServiceClass(KopService.class);
        AmmoxServiceCollection.addServiceClass(LanguageEnvService.class);
        AmmoxServiceCollection.addServiceClass(AppEnvService.class);
        AmmoxServiceCollection.addServiceClass(NetworkEnvService.class);
        AmmoxServiceCollection.addServiceClass(PushService.class);
        AmmoxServiceCollection.addServiceClass(MapService.class);
        AmmoxServiceCollection.addServiceClass(ExperimentService.class);
        AmmoxServiceCollection.addServiceClass(ShareService.class);
    }
}
