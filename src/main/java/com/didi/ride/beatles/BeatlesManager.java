/*
 * Sets up the Beatles container once at app start and maps the current ofo network environment to
 * a bundle environment. init builds a config in the "ride" namespace, with debug mode taken from
 * the app's debug flag, and starts the container. It then exports two bridge modules, registers
 * the page lifecycle callback and asks for updates of both bundles. getEnvVersion is a separate
 * static lookup that shares no state with init.
 */
package com.didi.ride.beatles;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.beatles.container.Beatles;
import com.didi.bike.beatles.container.BeatlesConfig;
import com.didi.bike.beatles.container.BeatlesEnvVersion;
import com.didi.sdk.util.Utils;

import java.io.IOException;

/**
 * Beatles统一管理类
 */
public final class BeatlesManager {

    /**
     * BeatlesNavigator and BeatlesPageLifecycleCallback compare against these names to find the
     * end-service bundle, so renaming one changes routing and tracing there too.
     */
    public final static String BEATLES_END_SERVICE   = "Beatles_Bike_Travel_End_CML";
    public final static String BEATLES_HK_AUTH      = "Beatles_Bike_OverSea_Cert";

    public final static String NAME_SPACE_RIDE    = "ride";


    /**
     * 初始化 Beatles
     */
    public static void init(Application application) {
        BeatlesConfig beatlesConfig = new BeatlesConfig();
        beatlesConfig.setApp(application);
        beatlesConfig.setIsDebug(Utils.isDebug(application));
        beatlesConfig.setNameSpace(NAME_SPACE_RIDE);
        Beatles.init(beatlesConfig);

        Beatles.exportBridge(BeatlesEndServiceModule.EXPORT_NAME, BeatlesEndServiceModule.class);
        Beatles.exportBridge(BeatlesCommonServiceModule.EXPORT_NAME, BeatlesCommonServiceModule.class);
        Beatles.registerPageLifecycleCallback(new BeatlesPageLifecycleCallback());
        // 更新bundle
        Beatles.requireUpdate(NAME_SPACE_RIDE,
                BEATLES_END_SERVICE,
                BEATLES_HK_AUTH
        );

    }

    @Deprecated
    public void redline(Context context) {
        try {
            // Opens both packaged zip assets. If the first is missing, its IOException is only
            // printed and the second open is skipped.
            context.getResources().getAssets().open("beatles/ride/Beatles_Bike_OverSea_Cert.zip");

            context.getResources().getAssets().open("beatles/ride/Beatles_Bike_Travel_End_CML.zip");

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前Beatles包的环境
     */
    public static BeatlesEnvVersion getEnvVersion() {
        String envName = AmmoxBizService.getNetworkEnvService().getEnvName("ofo");
        // RELEASE is the fallback for any name not listed below, including null, since
        // TextUtils.equals is null-safe. Example: "Test" maps to DEV, "PreOnline" to PRE and
        // "Online" to RELEASE.
        BeatlesEnvVersion envVersion = BeatlesEnvVersion.RELEASE;

        if (TextUtils.equals(envName, "Mock")
                || TextUtils.equals(envName, "Stable")
                || TextUtils.equals(envName, "OSim")
                || TextUtils.equals(envName, "Test")) {
            envVersion = BeatlesEnvVersion.DEV;
        } else if (TextUtils.equals(envName, "PreOnline")) {
            envVersion = BeatlesEnvVersion.PRE;
        }

        return envVersion;
    }
}
