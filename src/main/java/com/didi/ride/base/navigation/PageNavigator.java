/*
 * Opens pages by registered name or by Fragment class, choosing among DiminaService, the
 * navigation service and the host's own page routing. Name-based calls first map the name through
 * RideRouter when its business is enabled, then resolve a Fragment class via ServiceUtils. A
 * missing router, context or class ends the call silently. Every Fragment launch takes its base
 * arguments from buildArguments and then merges the caller's extras, so the bizType set on this
 * instance tags each later page.
 */
package com.didi.ride.base.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.base.navigation.MapRequired;
import com.didi.bike.utils.ServiceUtils;
import com.didi.onecar.base.IPageSwitcher;
import com.didi.onecar.base.PageAnimations;
import com.didi.onecar.base.PageRouter;
import com.didi.ride.base.RideRouter;
import com.didi.ride.dimina.DiminaService;
import com.didi.ride.navigation.NavigationRequest;
import com.didi.ride.navigation.NavigationService;
import com.didi.ride.util.RideUtil;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.INavigation;

public class PageNavigator {
    private String bizType = "bike";

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getBizType() {
        return bizType;
    }

    public void navigateTo(PageRouter pageRouter, String pageName) {
        navigateTo(pageRouter, pageName, null);
    }

    public void navigateTo(PageRouter pageRouter, String pageName, Bundle extras) {
        navigateTo(pageRouter, pageName, extras, null);
    }

    /**
     * The caller's extras Bundle is changed in place: the map flag moves into args and a
     * soft-replace flag may be added. DiminaService sees extras after those changes but before
     * args absorb them.
     */
    public void navigateTo(PageRouter pageRouter, String pageName, Bundle extras, PageAnimations animatorAdapter) {
        String targetName = pageName;
        // The class lookup uses the mapped key, but DiminaService below still receives the
        // original pageName.
        if (RideRouter.isBizEnabled(pageName)) {
            targetName = RideRouter.toEnabledKey(pageName);
        }
        if (pageRouter == null) {
            return;
        }
        Class<? extends Fragment> pageX = ServiceUtils.findServiceClassByName(Fragment.class, targetName);
        if (pageX == null) {
            return;
        }
        Bundle args = buildArguments(pageX);

        if (extras == null) {
            extras = new Bundle();
        }
        // An explicit map flag in extras overrides the annotation value in args, and removing it
        // keeps it out of what DiminaService receives.
        if (extras.containsKey("BUNDLE_KEY_MAP_NEED")) {
            args.putBoolean("BUNDLE_KEY_MAP_NEED", extras.getBoolean("BUNDLE_KEY_MAP_NEED"));
            extras.remove("BUNDLE_KEY_MAP_NEED");
        }
        // Soft replace is requested only when the navigation service is enabled and ready and the
        // caller did not ask for an add transaction via BUNDLE_KEY_TRASACTION_ADD.
        if (RideUtil.isNavigationServiceEnabled() && RideRouter.isRideServiceReady() && !extras.containsKey("BUNDLE_KEY_TRASACTION_ADD")) {
            extras.putBoolean("bundle_key_transaction_soft_replace", true);
        }
        DiminaService diminaService = AmmoxServiceManager.getInstance().getService(DiminaService.class);
        // DiminaService is tried only when a host context exists; if it opens the page, the
        // Fragment is never started.
        if (pageRouter.getHost() != null && pageRouter.getHost().getContext() != null) {
            boolean opened = diminaService.openPage(pageRouter.getHost().getContext(), pageName, extras, null);
            if (opened) {
                return;
            }
        }

        args.putAll(extras);

        // With the navigation service available, the page goes out as an Intent carrying args,
        // with animations as an AnimConfig. Otherwise the PageRouter starts it directly.
        if (RideUtil.isNavigationServiceEnabled() && RideRouter.isRideServiceReady() && pageRouter.getHost() != null && pageRouter.getHost().getContext() != null) {
            NavigationRequest.Builder builder = new NavigationRequest.Builder();
            Intent intent = new Intent();
            intent.putExtras(args);
            intent.setClass(pageRouter.getHost().getContext(), pageX);
            builder.setIntent(intent);
            if (animatorAdapter != null) {
                builder.setCallback(new INavigation.AnimConfig(animatorAdapter.enterAnim(), animatorAdapter.exitAnim(), animatorAdapter.popEnterAnim(), animatorAdapter.popExitAnim()));
            }
            getNavigationService().navigate(builder.build());
        } else {
            pageRouter.startPage(pageX, args, animatorAdapter);
        }

    }


    public void navigateTo(BusinessContext context, String pageName) {
        navigateTo(context, pageName, null);
    }

    public void navigateTo(BusinessContext context, String pageName, Bundle extras) {
        String targetName = pageName;
        if (RideRouter.isBizEnabled(pageName)) {
            targetName = RideRouter.toEnabledKey(pageName);
        }
        if (context == null) {
            return;
        }
        if (context.getNavigation() == null) {
            return;
        }
        Class<? extends Fragment> pageX = ServiceUtils.findServiceClassByName(Fragment.class, targetName);
        if (pageX == null) {
            return;
        }
        // Here DiminaService gets the caller's extras untouched, possibly null, before any
        // argument building.
        boolean opened = AmmoxServiceManager.getInstance().getService(DiminaService.class).openPage(context.getContext(), pageName, extras, null);
        if (opened) {
            return;
        }
        startFragment(context, pageX, extras, null);
    }


    /**
     * Starts the page registered under pageName through the host's page switcher, with the same
     * arguments as the other paths; the caller's extras win.
     */
    public void navigateTo(IPageSwitcher pageSwitcher, String pageName, Bundle extras) {
        String targetName = pageName;
        if (RideRouter.isBizEnabled(pageName)) {
            targetName = RideRouter.toEnabledKey(pageName);
        }
        if (pageSwitcher == null) {
            return;
        }
        Class<? extends Fragment> pageX = ServiceUtils.findServiceClassByName(Fragment.class, targetName);
        if (pageX == null) {
            return;
        }
        // Unlike the other paths, neither DiminaService nor the navigation service is involved,
        // and no soft-replace flag is added.
        Bundle args = buildArguments(pageX);
        if (extras != null) {
            args.putAll(extras);
        }
        pageSwitcher.forward(pageX, args);
    }

    public void navigateTo(BusinessContext context, Class<? extends Fragment> pageX) {
        navigateTo(context, pageX, null, null);
    }

    /**
     * Skips the name lookup and DiminaService and goes straight to startFragment; a null context,
     * class or navigation ends the call silently.
     */
    public void navigateTo(BusinessContext context, Class<? extends Fragment> pageX, Bundle extras, PageAnimations animatorAdapter) {
        if (context == null || pageX == null) {
            return;
        }
        if (context.getNavigation() == null) {
            return;
        }
        startFragment(context, pageX, extras, animatorAdapter);
    }

    /**
     * Follows the same argument rules as the PageRouter path, including modifying the caller's
     * extras in place. Without the navigation service, the host navigation starts the Intent
     * instead.
     */
    private void startFragment(BusinessContext context, Class<? extends Fragment> pageX, Bundle extras, PageAnimations adapter) {
        Intent intent = new Intent();
        intent.setClass(context.getContext(), pageX);

        Bundle args = buildArguments(pageX);

        if (extras == null) {
            extras = new Bundle();
        }
        if (extras.containsKey("BUNDLE_KEY_MAP_NEED")) {
            args.putBoolean("BUNDLE_KEY_MAP_NEED", extras.getBoolean("BUNDLE_KEY_MAP_NEED"));
            extras.remove("BUNDLE_KEY_MAP_NEED");
        }

        if (RideUtil.isNavigationServiceEnabled() && RideRouter.isRideServiceReady() && !extras.containsKey("BUNDLE_KEY_TRASACTION_ADD")) {
            extras.putBoolean("bundle_key_transaction_soft_replace", true);
        }

        args.putAll(extras);
        intent.putExtras(args);
        INavigation.AnimConfig animConfig = null;
        if (adapter != null) {
            animConfig = new INavigation.AnimConfig(adapter.enterAnim(), adapter.exitAnim(), adapter.popEnterAnim(), adapter.popExitAnim());
        }

        if (RideUtil.isNavigationServiceEnabled() && RideRouter.isRideServiceReady()) {
            NavigationRequest startFragmentData = new NavigationRequest.Builder()
                    .setIntent(intent)
                    .setCallback(animConfig)
                    .build();
            getNavigationService().navigate(startFragmentData);
        } else {
            context.getNavigation().startBusinessPage(context, intent);
        }
    }

    /**
     * Base arguments for any page are bizType, key_current_biz and the MapRequired value.
     * key_current_biz is 2 for "ebike" and 1 for anything else, including null, and the map flag
     * is true when the class lacks the annotation. For example, "bike" on an unannotated page
     * gives 1 and true.
     */
    private Bundle buildArguments(Class<? extends Fragment> pageX) {
        Bundle args = new Bundle();
        args.putString("key_biz_type", bizType);
        args.putInt("key_current_biz", TextUtils.equals(bizType, "ebike") ? 2 : 1);
        MapRequired mapRequired = pageX.getAnnotation(MapRequired.class);
        if (mapRequired != null) {
            args.putBoolean("BUNDLE_KEY_MAP_NEED", mapRequired.needsMap());
        } else {
            args.putBoolean("BUNDLE_KEY_MAP_NEED", true);
        }
        return args;
    }

    /**
     * Looked up from AmmoxServiceManager on each call rather than cached.
     */
    private static NavigationService getNavigationService() {
        return AmmoxServiceManager.getInstance().getService(NavigationService.class);
    }
}
