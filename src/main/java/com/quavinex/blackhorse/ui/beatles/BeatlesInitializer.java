/*
 * Sets up the Beatles SDK for the "ride" namespace with the application and a debug flag. It then
 * registers two JS modules and PaidPageListener, and asks for an update of the ride end-of-travel
 * page. initialize must call BeatlesSdk.init before the registrations that follow it.
 * getEnvVersion is separate: it maps the base URL value of the "ofo" environment config to a
 * Beatles environment version.
 */
package com.quavinex.blackhorse.ui.beatles;

import android.app.Application;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.EnvConfig;
import com.didi.bike.beatles.container.BeatlesEnvVersion;
import com.didi.bike.beatles.container.BeatlesSdk;
import com.didi.bike.beatles.container.BeatlesOptions;
import com.didi.sdk.util.FastClickUtils;

/**
 * BeatlesSDK初始化
 */
public final class BeatlesInitializer {

    public static void initialize(Application app) {
        BeatlesOptions options = new BeatlesOptions();
        options.setApplication(app);
        // The debug flag comes from FastClickUtils.isDebug for this application.
        options.setDebug(FastClickUtils.isDebug(app));
        options.setNamespaces(new String[]{"ride"});
        BeatlesSdk.init(options);

        // 注册 Mina Service
        BeatlesSdk.registerJsModule(BeatlesAppEndServiceModule.EXPORT_NAME, BeatlesAppEndServiceModule.class);
        BeatlesSdk.registerJsModule(BeatlesAppCommonServiceModule.EXPORT_NAME, BeatlesAppCommonServiceModule.class);

        // 监听单车支付页面生命周期
        BeatlesSdk.registerPageListener(new PaidPageListener());
        // The page name requested here is the same one that BeatlesPageStack and PaidPageListener
        // match against.
        BeatlesSdk.requireUpdate("ride", "Beatles_Bike_Travel_End_CML");
    }

    /**
     * TextUtils.equals accepts null, so a missing config gives RELEASE. For example, "Stable" maps
     * to DEV, "PreOnline" maps to PRE, and any other value maps to RELEASE.
     */
    public static BeatlesEnvVersion getEnvVersion() {
        final EnvConfig config = BizServices.getConfig().getEnv("ofo");
        final String env = config != null ? config.getBaseUrl() : null;

        // BEatles环境变量：
        // BeatlesEnvVersion.RELEASE 正式版
        // BeatlesEnvVersion.DEV 开发版
        // BeatlesEnvVersion.PRE 预发版
        BeatlesEnvVersion version = BeatlesEnvVersion.RELEASE;
        if (TextUtils.equals(env, "Mock") || TextUtils.equals(env, "Stable") || TextUtils.equals(env, "Test")) {
            version = BeatlesEnvVersion.DEV;
        } else if (TextUtils.equals(env, "PreOnline")) {
            version = BeatlesEnvVersion.PRE;
        }
        return version;
    }
}
