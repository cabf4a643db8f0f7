/*
 * Decides whether mini-program pages run in the Dimina container, and launches them. attachContext
 * must run first. It sets the inherited mMinAppEnable from an Apollo toggle, which a stored
 * preference replaces in debug builds, and it caches the D6 webkit preference. shouldUseMinApp
 * combines that flag with container initialisation. launchMinApp first tries to open the dimina
 * dynamic feature through DFMNavigateHelper and falls back to the parent launch. showNativePage
 * resolves a Fragment class by SPI and shows it.
 */
package com.quavinex.blackhorse.dimina;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.experiment.ExperimentService;
import com.didi.bike.utils.SpiUtil;
import com.didi.dimina.container.secondparty.Dimina4Di;
import com.didi.ride.dimina.DMServiceImpl;
import com.didi.ride.dimina.IDMService;
import com.didi.ride.util.AppUtil;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.SPUtils;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.R;
import com.quavinex.blackhorse.dynamic.AppBundleCompat;
import com.quavinex.blackhorse.dynamic.DFMNavigateHelper;
import com.quavinex.blackhorse.dynamic.DFMTrace;
import com.quavinex.blackhorse.ui.base.NavigationManager;

@ServiceProvider(value = {IDMService.class}, priority = 8)
public class BlackHorseDMServiceImpl extends DMServiceImpl {

    // The toggle defaults to true, so if the configuration is missing the mini-program path stays
    // on.
    public static final String APOLLO_FEATURE_NAME = "app_hm_dimina";

    // This is a preference key read once in attachContext, with a default of false.
    public static final String SP_D6_WEBKIT_ENABLE = "d6_webkit_enable";

    // This stays false until attachContext has run.
    private boolean mD6WebkitEnable;

    @Override
    public void attachContext(Context context) {
        mMinAppEnable = Apollo.getToggle(APOLLO_FEATURE_NAME, true).allow();
        if (AppUtil.isDebug()) {
            // In debug builds the Apollo result is discarded completely. The stored
            // "minapp_enable" value wins, and it defaults to true.
            mMinAppEnable = (boolean) SPUtils.get(context, "minapp_enable", true);
        }

        mD6WebkitEnable = (boolean) SPUtils.get(context, SP_D6_WEBKIT_ENABLE, false);
    }

    /**
     * Whether mini-program pages use the D6 web view: InitManager's "d6_webkit_enable" flag as read
     * in attachContext.
     */
    public boolean isD6WebViewEnabled() {
        return mD6WebkitEnable;
    }

    @Override
    public boolean shouldUseMinApp() {
        // Both conditions must hold. For example, with the toggle on but Dimina4Di not
        // initialised, this returns false.
        return mMinAppEnable && Dimina4Di.isInit();
    }

    @Override
    public void launchMinApp(Context context, Bundle bundle) {
        // Returning here when feature navigation has started keeps the parent from launching a
        // second page.
        if (tryLoadDiminaActivityFromFeature(context, bundle)) {
            return;
        }
        super.launchMinApp(context, bundle);
    }

    // Returns true only when DFMNavigateHelper.navigate ran without throwing. Any earlier gate
    // returns false so the caller falls back to the default launch: splits disabled, a failure
    // count that shouldNavigate rejects, or no ExperimentService or no "app_bundle_compat"
    // experiment.
    private boolean tryLoadDiminaActivityFromFeature(Context context, Bundle bundle) {
        if (!AppBundleCompat.isSplitsEnabled(context)) {
            return false;
        }
        String featureName = context.getString(R.string.title_dimina);
        // Determine whether launch the dimina activity?
        if (!DFMNavigateHelper.shouldNavigate(context, featureName)) {
            // The module name comes from DFMTrace's destination table, which gives "dimina" for
            // this id.
            DFMTrace.traceDFMLaunched(DFMTrace.dynamicFeatureName(R.id.diminaHostActivity),
                    DMServiceImpl.class.getName(), "Too many failed times.");
            return false;
        }
        // Judge the android app bundle compat feature is allowed?
        ExperimentService experimentService = ServiceManager.getInstance().getService(context, ExperimentService.class);
        boolean compatAllowed = experimentService != null && experimentService.hasExperiment("app_bundle_compat");
        if (!compatAllowed) {
            Log.i("DynamicFeature", "Android app bundle compat feature [" + featureName + "] not allowed!");
            return false;
        }
        try {
            DFMNavigateHelper.navigate(context, R.id.diminaHostActivity, bundle);
            return true;
        } catch (Exception e) {
            DFMTrace.traceDFMLaunched(DFMTrace.dynamicFeatureName(R.id.diminaHostActivity),
                    DMServiceImpl.class.getName(), "Before launch: " + e.getMessage());
            // The failure counter is keyed by the localized feature title. After three counted
            // failures, shouldNavigate refuses and this path is skipped on later launches.
            DFMNavigateHelper.accFailedCount(context, featureName);
        }
        // Navigation failed, fall back to the default launch.
        return false;
    }

    @Override
    public void showNativePage(FragmentActivity activity, String clsName, Bundle bundle) {
        // 判断activity是否正常
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        // If the name resolves to no Fragment type, the call quietly shows nothing.
        Class<? extends Fragment> clazz = SpiUtil.loadFirstType(Fragment.class, clsName);
        if (clazz == null) {
            return;
        }
        DMNativePage.show(activity, clazz, bundle);
    }
}
