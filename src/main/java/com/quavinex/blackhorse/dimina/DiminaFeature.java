/*
 * Decides whether the Dimina container may be used and how its activity opens. init reads a remote
 * toggle, lets debug mode override it from preferences, and reads a webkit preference; isAvailable
 * combines that toggle with platform support. openActivity first tries the module route through
 * DynamicNavigator and DFMNavigateActivity. It falls back to the parent launch when splits are
 * off, when three failures are stored, when the config key is missing or when the start throws.
 * Failures are counted per module name in the storage that DynamicNavigator shares.
 */
package com.quavinex.blackhorse.dimina;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.config.ConfigService;
import com.didi.dimina.container.secondparty.DiminaSupport;
import com.didi.ride.dimina.DiminaServiceImpl;
import com.didi.ride.util.RideUtil;
import com.didi.sdk.util.PreferenceUtil;
import com.didichuxing.apollo.sdk.ToggleCenter;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.R;
import com.quavinex.blackhorse.dynamic.AppBundleCompat;
import com.quavinex.blackhorse.dynamic.DynamicNavigator;
import com.quavinex.blackhorse.dynamic.DynamicTrace;

@ServiceInfo(priority = 8)
public class DiminaFeature extends DiminaServiceImpl {
    /**
     * Set from preferences in init; false is passed as the fallback.
     */
    private boolean webkitEnabled;

    @Override
    public void init(Context context) {
        // Outside debug mode, the remote toggle result alone decides diminaEnabled.
        Boolean inHouse = ToggleCenter.getToggle("app_hm_dimina", true).allow();
        diminaEnabled = inHouse;
        // In debug mode a local preference replaces the toggle value entirely, with true passed as
        // its fallback.
        if (RideUtil.isDebugMode()) {
            diminaEnabled = (Boolean) PreferenceUtil.get(context, "minapp_enable", true);
        }
        webkitEnabled = (Boolean) PreferenceUtil.get(context, "d6_webkit_enable", false);
    }

    @Override
    public boolean isAvailable() {
        // The toggle, or its debug override, and DiminaSupport must both allow use; init must have
        // run for the toggle value to be in place.
        return diminaEnabled && DiminaSupport.isSupported();
    }

    @Override
    public void openActivity(Context context, Bundle bundle) {
        // A true result means DFMNavigateActivity was started, so the parent launch is skipped and
        // only one screen opens.
        if (tryLaunchModule(context, bundle)) {
            return;
        }
        super.openActivity(context, bundle);
    }

    private boolean tryLaunchModule(Context context, Bundle bundle) {
        // If the splits meta-data flag is not set, the normal parent launch path is used.
        if (!AppBundleCompat.isSplitsEnabled(context)) {
            return false;
        }
        // This resource string is the storage key for the fail count, while the traces use
        // DynamicTrace's name for diminaHostActivity.
        String moduleName = context.getString(R.string.title_dimina);

        // After three stored failures for this name, the module route is skipped for good and a
        // trace records the reason.
        if (!DynamicNavigator.isWithinRetryLimit(context, moduleName)) {
            DynamicTrace.traceLaunchSuccess(DynamicTrace.getModuleName(R.id.diminaHostActivity),
                    DiminaServiceImpl.class.getName(), "Too many failed times.");
            return false;
        }

        ConfigService storageService = ServiceManager.getInstance().getService(context, ConfigService.class);
        // Only the presence of the key matters, not its value. A missing ConfigService also
        // disables the route.
        boolean allowed = storageService != null && storageService.hasKey("app_bundle_compat");
        if (!allowed) { // disabled
            Log.i("DynamicFeature", "Android app bundle compat feature [" + moduleName + "] not allowed!");
            return false;
        }
        try {
            // Starts DFMNavigateActivity with diminaHostActivity as the destination and passes the
            // caller's bundle on as its arguments.
            DynamicNavigator.startNavigateActivity(context, R.id.diminaHostActivity, bundle);
            return true;
        } catch (Exception e) {
            DynamicTrace.traceLaunchSuccess(DynamicTrace.getModuleName(R.id.diminaHostActivity),
                    DiminaServiceImpl.class.getName(), "Before launch: " + e.getMessage());
            // Each failed start adds one. For example, stored counts 0, 1 and 2 still allow tries,
            // but at 3 the check 3 < 3 fails and the route is skipped from then on.
            DynamicNavigator.incrementFailCount(context, moduleName);
        }
        // Reached only after an exception, so the caller falls back to super.openActivity.
        return false;
    }
}
