/*
 * Routes a page id to a fragment class and opens it through either an IPageSwitcher or a
 * BusinessContext navigation, and offers static helpers for going home and for broadcasting biz
 * switches or QR results. Each showPage resolves the target with PageLoader using the subclass's
 * getSID(). It then builds a bundle seeded from the target's PageParam annotation and merges the
 * caller's bundle into it. When the tab-app check and RideRouter.isNewViewStack() both hold, the
 * intent goes to the INavigationService fetched from AmmoxServiceManager; otherwise the switcher
 * or the context navigation handles it.
 */
package com.didi.bike.base.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.onecar.base.IPageSwitcher;
import com.didi.ride.base.RideRouter;
import com.didi.ride.navigation.INavigationService;
import com.didi.ride.util.AppUtil;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.INavigation;

public abstract class BaseRouter implements IRouter {

    private static INavigationService getNavigationService() {
        return AmmoxServiceManager.getInstance().getService(INavigationService.class);
    }

    /**
     * Prefix that PageLoader joins to each page id, so a SID of "bike" with page "riding" is
     * looked up as "bike/riding" first.
     */
    protected abstract String getSID();

    @Override
    public void showPage(IPageSwitcher pageSwitcher, String pageId) {
        showPage(pageSwitcher, pageId, null);
    }

    @Override
    public void showPage(IPageSwitcher pageSwitcher, String pageId, Bundle bundle) {
        // A null switcher, or a page id with no registered fragment, ends the call silently and
        // nothing is shown.
        if (pageSwitcher == null) {
            return;
        }
        Class<? extends Fragment> target = PageLoader.getTargetPage(getSID(), pageId);
        if (target == null) {
            return;
        }

        Bundle targetBundle = createBundleFromAnnotation(target);

        if (bundle == null) {
            bundle = new Bundle();
        }
        // The caller's map flag overrides the annotation default: for a class annotated
        // showMap=false and a caller bundle holding true, the final bundle carries true. The key
        // is removed from the caller's bundle, so the Bundle passed in is mutated.
        if (bundle.containsKey("BUNDLE_KEY_MAP_NEED")) {
            targetBundle.putBoolean("BUNDLE_KEY_MAP_NEED", bundle.getBoolean("BUNDLE_KEY_MAP_NEED"));
            bundle.remove("BUNDLE_KEY_MAP_NEED");
        }

        final boolean isNewViewStack = RideRouter.isNewViewStack();
        // Soft replace is requested only on the new view stack inside the tab app, and only when
        // the caller has not asked for an add transaction; this flag is also written into the
        // caller's bundle.
        if (AppUtil.isDidiTabApp() && isNewViewStack && !bundle.containsKey(
                "BUNDLE_KEY_TRASACTION_ADD")) {
            bundle.putBoolean("bundle_key_transaction_soft_replace", true);
        }
        targetBundle.putAll(bundle);

        // Falls back to pageSwitcher.forward when the host or its context is missing, because the
        // intent needs a context to name its target class.
        if (isNewViewStack && AppUtil.isDidiTabApp() && pageSwitcher.getHost() != null
                && pageSwitcher.getHost().getContext() != null) {
            Intent intent = new Intent();
            intent.setClass(pageSwitcher.getHost().getContext(), target);
            intent.putExtras(targetBundle);
            getNavigationService().navigate(intent);
        } else {
            pageSwitcher.forward(target, targetBundle);
        }
    }

    @Override
    public void showPage(BusinessContext context, String pageId) {
        showPage(context, pageId, null);
    }

    @Override
    public void showPage(BusinessContext context, String pageId, Bundle bundle) {
        if (context == null) {
            return;
        }
        INavigation navigation = context.getNavigation();
        if (navigation == null) {
            return;
        }
        Class<? extends Fragment> target = PageLoader.getTargetPage(getSID(), pageId);
        if (target == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context.getContext(), target);

        Bundle targetBundle = createBundleFromAnnotation(target);

        if (bundle == null) {
            bundle = new Bundle();
        }
        if (bundle.containsKey("BUNDLE_KEY_MAP_NEED")) {
            targetBundle.putBoolean("BUNDLE_KEY_MAP_NEED", bundle.getBoolean("BUNDLE_KEY_MAP_NEED"));
            bundle.remove("BUNDLE_KEY_MAP_NEED");
        }

        final boolean isNewViewStack = RideRouter.isNewViewStack();
        if (AppUtil.isDidiTabApp() && isNewViewStack && !bundle.containsKey(
                "BUNDLE_KEY_TRASACTION_ADD")) {
            bundle.putBoolean("bundle_key_transaction_soft_replace", true);
        }
        targetBundle.putAll(bundle);

        intent.putExtras(targetBundle);
        // Unlike the switcher overload, this path checks no host; the intent built from
        // context.getContext() goes to the navigation service whenever both conditions hold.
        if (isNewViewStack && AppUtil.isDidiTabApp()) {
            getNavigationService().navigate(intent);
        } else {
            navigation.transition(context, intent);
        }
    }

    private Bundle createBundleFromAnnotation(Class<? extends Fragment> target) {
        PageParam pageParam = target.getAnnotation(PageParam.class);
        Bundle bundle = new Bundle();
        if (pageParam != null) {
            bundle.putBoolean("BUNDLE_KEY_MAP_NEED", pageParam.showMap());
        } else {
            bundle.putBoolean("BUNDLE_KEY_MAP_NEED", true);
        }

        return bundle;
    }

    public static void goHome(BusinessContext context) {
        goHome(context, null);
    }

    public static void goHome(BusinessContext context, Bundle bundle) {
        if (context == null) {
            return;
        }
        INavigation navigation = context.getNavigation();
        if (navigation == null) {
            return;
        }

        // The independent app pops one entry from the back stack. Otherwise two are popped,
        // through the navigation service on the new view stack or through the context's navigation
        // on the old one.
        if (AmmoxBizService.getAppEnvService().getCurAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP) {
            navigation.popBackStack(1, bundle);
        } else if (RideRouter.isNewViewStack()) {
            getNavigationService().popBackStack(2, bundle);
        } else {
            navigation.popBackStack(2, bundle);
        }
    }

    public static void switchBiz(Context context, String biz) {
        // Builds a per-biz entrance URI and hands it to the navigation service as a compat
        // broadcast.
        Intent intent = new Intent("com.garmetro.action.SWITCH_CONTEXT");
        intent.setData(Uri.parse("OneTravel://" + biz + "/entrance"));
        getNavigationService().navigateCompatBroadcast(intent);
    }

    public static void dispatchQrResult(Context context, String biz, String qrResult) {
        Intent intent = new Intent();
        // Uses the same entrance URI as switchBiz, but with the notification action and the
        // scanned text under the "qrcode" extra.
        intent.setAction("com.garmetro.action.X_NOTIFICATION");
        intent.setData(Uri.parse("OneTravel://" + biz + "/entrance"));
        intent.putExtra("qrcode", qrResult);
        getNavigationService().navigateCompatBroadcast(intent);
    }
}
