/*
 * Opens fragment pages found by module name and page name, sending the launch arguments either
 * through the ride router service or through the page host. Subclasses supply only getModuleName.
 * The arguments start with a map flag from the page's MapRequired annotation, which caller params
 * may override. In activity mode they may also gain a soft-replace flag. The static open methods
 * start a page for result through the business context's navigation or through the router.
 */
package com.didi.bike.base.navigation;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.onecar.base.PageHost;
import com.didi.ride.base.RideRouter;
import com.didi.ride.router.RideRouterService;
import com.didi.ride.util.RideUtil;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.INavigation;

public abstract class PageNavigator {

    public void navigate(PageHost host, String page, Bundle params) {
        if (host == null) return;

        Class<? extends androidx.fragment.app.Fragment> clazz = FragmentFinder.findFragmentClass(getModuleName(), page);
        // A null host or an unknown page makes navigate return without doing anything.
        if (clazz == null) {
            return;
        }

        Bundle args = buildArgs(clazz);
        Bundle destParams = params != null ? params : new Bundle();
        // A map flag in the caller's params overrides the annotation. The key is then removed from
        // that bundle, so a non-null params object is changed by this call.
        if (destParams.containsKey("BUNDLE_KEY_MAP_NEED")) {
            args.putBoolean("BUNDLE_KEY_MAP_NEED", destParams.getBoolean("BUNDLE_KEY_MAP_NEED"));
            destParams.remove("BUNDLE_KEY_MAP_NEED");
        }

        boolean serviceReady = RideRouter.isRideServiceReady();
        // The soft-replace flag is added only when the caller has not set
        // BUNDLE_KEY_TRASACTION_ADD.
        if (RideUtil.isActivityMode() && serviceReady && !destParams.containsKey("BUNDLE_KEY_TRASACTION_ADD")) {
            destParams.putBoolean("bundle_key_transaction_soft_replace", true);
        }

        args.putAll(destParams);

        // Open the page through the ride router when it is available
        if (serviceReady && RideUtil.isActivityMode() && host.getPage() != null && host.getPage().getContext() != null) {
            Intent intent = new Intent();
            intent.setClass(host.getPage().getContext(), clazz);
            intent.putExtras(args);
            routerService().startPage(intent);
        } else {
            host.navigateTo(clazz, args);
        }
    }

    private Bundle buildArgs(Class<? extends Fragment> clazz) {
        MapRequired annotation = clazz.getAnnotation(MapRequired.class);
        Bundle args = new Bundle();

        if (annotation == null) {
            // A page with no MapRequired annotation is treated as needing the map.
            args.putBoolean("BUNDLE_KEY_MAP_NEED", true);
        } else {
            args.putBoolean("BUNDLE_KEY_MAP_NEED", annotation.needsMap());
        }

        return args;
    }

    protected abstract String getModuleName();

    public static void open(BusinessContext businessContext) {
        open(businessContext, null);
    }

    public static void open(BusinessContext businessContext, Bundle args) {
        if (businessContext == null) return;

        INavigation navigation = businessContext.getNavigation();
        if (navigation == null) return;

        // Independent app builds pass 1 to navigation. Other builds pass 2, to the router when it
        // is ready and otherwise to navigation.
        if (BizServices.getAppEnv().getAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP) {
            navigation.startPageForResult(1, args);
        } else if (RideRouter.isRideServiceReady()) {
            routerService().startPageForResult(2, args);
        } else {
            navigation.startPageForResult(2, args);
        }
    }

    private static RideRouterService routerService() {
        return AmmoxServiceManager.getInstance().getService(RideRouterService.class);
    }

}
