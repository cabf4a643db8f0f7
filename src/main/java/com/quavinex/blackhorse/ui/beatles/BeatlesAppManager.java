/*
 * Sets up the Beatles mini-app container for the ride namespace at application start, and maps the
 * network environment to a Beatles environment. init builds the config from the application and
 * its debug flag, starts the container, exports the end-service and common-service bridge modules,
 * registers the page lifecycle callback, and requests an update of the end-service bundle ahead of
 * use.
 */
package com.quavinex.blackhorse.ui.beatles;

import android.app.Application;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.beatles.container.Beatles;
import com.didi.bike.beatles.container.BeatlesConfig;
import com.didi.bike.beatles.container.BeatlesEnvVersion;
import com.didi.sdk.util.Utils;

public final class BeatlesAppManager {

    public static final String NAME_SPACE_RIDE = "ride";
    public static final String BEATLES_END_SERVICE = "Beatles_Bike_Travel_End_CML";

    public static void init(Application application) {
        BeatlesConfig config = new BeatlesConfig();
        config.setApp(application);
        config.setIsDebug(Utils.isDebug(application));
        config.setNameSpace(NAME_SPACE_RIDE);
        Beatles.init(config);
        Beatles.exportBridge(BeatlesAppEndServiceModule.EXPORT_NAME, BeatlesAppEndServiceModule.class);
        Beatles.exportBridge(BeatlesAppCommonServiceModule.EXPORT_NAME, BeatlesAppCommonServiceModule.class);
        Beatles.registerPageLifecycleCallback(new BeatlesAppPageLifecycleCallback());

        //预下载end服务
        Beatles.requireUpdate(NAME_SPACE_RIDE, BEATLES_END_SERVICE);
    }

    /**
     * Maps the environment name: Mock, Stable or Test give DEV, PreOnline gives PRE, and anything
     * else, null included, gives RELEASE.
     */
    public static BeatlesEnvVersion getEnvVersion() {
        String logLevel = AmmoxBizService.getNetworkEnvService().getEnvName("ofo");
        BeatlesEnvVersion env = BeatlesEnvVersion.RELEASE;
        if (TextUtils.equals(logLevel, "Mock")
                || TextUtils.equals(logLevel, "Stable")
                || TextUtils.equals(logLevel, "Test")) {
            env = BeatlesEnvVersion.DEV;
        } else if (TextUtils.equals(logLevel, "PreOnline")) {
            env = BeatlesEnvVersion.PRE;
        }
        return env;
    }
}
