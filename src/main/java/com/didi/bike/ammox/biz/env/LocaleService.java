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
     * Whether the poor-experience reduction may be offered: the JS-bridge twins (ride's
     * SRDDefaultJsModule, shell's BikeModule.openPoorExperiencePage) open it on the order's
     * poorExpReduce alone.
     */
    default boolean isAvailable() {
        return true;
    }

    /**
     * Whether the operation panels run isolated (repair item left out, empty panel hidden): the
     * twin panels (bike's component/operation and components/operation presenters) always offer
     * the repair item.
     */
    default boolean isIsolated() {
        return false;
    }

    /**
     * Whether a riding order about to finish offers the fee-question item: shell's payment page
     * offers its fee question with no switch.
     */
    default boolean isFeeQuestionEnabled() {
        return true;
    }

    /**
     * Whether the end-service operation panel is hidden: bike's twin
     * (components/operation/presenter/impl/BikeEndServiceOperationPanelPresenter) always shows it.
     */
    default boolean isEnabled() {
        return false;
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
