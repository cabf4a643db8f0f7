package com.didi.bike.ammox.biz.env;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.didi.bike.ammox.AmmoxService;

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
     * Whether a ride keeps its free-riding time on the unlock page: shell's twin router always
     * waits for the order's freeRidingOver, as it does when this is on.
     */
    default boolean isFreeRidingEnabled() {
        return true;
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
