package com.didi.bike.ammox.biz.env;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.didi.bike.ammox.AmmoxService;
import com.didi.bike.ammox.AmmoxServiceManager;

/**
 * Reports the locale and region flags for the app.
 */
public interface LocaleService extends AmmoxService {

    String getLocale();

    boolean isOverseas();

    boolean isLocalized();

    /**
     * The application context the service was started with.
     */
    Context getContext();

    /**
     * The language sent with requests and traces: the locale tag.
     */
    default String getLanguage() {
        return getLocale();
    }

    /**
     * Whether the code runs inside a host app's tab rather than as the stand-alone app
     * (AppEnvService's DIDI_TAB).
     */
    default boolean isHostMode() {
        AppEnvService appEnv = AmmoxServiceManager.getInstance().getService(AppEnvService.class);
        return appEnv != null && appEnv.getAppEnv() == AppEnvService.AppEnv.DIDI_TAB;
    }

    /**
     * Whether the app is a debuggable build.
     */
    default boolean isDebug() {
        Context context = getContext();
        return context != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
