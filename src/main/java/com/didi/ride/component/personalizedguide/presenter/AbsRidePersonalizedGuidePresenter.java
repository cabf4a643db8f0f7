package com.didi.ride.component.personalizedguide.presenter;

import android.content.Context;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.ride.base.BaseComponentPresenter;
import com.didi.ride.biz.config.GuidePopupConfig;
import com.didi.ride.component.personalizedguide.view.GuideView;

/**
 * Base presenter of the personalized guide component.
 */
public abstract class AbsRidePersonalizedGuidePresenter extends BaseComponentPresenter<GuideView> {

    public AbsRidePersonalizedGuidePresenter(Context context) {
        super(context);
    }

    /**
     * Keys are per user token and switch id, so each account keeps its own last-shown time for
     * each guide.
     */
    private String buildKey(int switchId) {
        return "ride_key_" + BizServices.getShare().getUserToken() + "_" + switchId;
    }

    /**
     * Check whether this guide was shown recently or not.
     */
    protected boolean wasShownRecently(int switchId) {
        // A stored 0 means never shown, so the guide is treated as not recent.
        final long time = TechServices.getStorageService().getLong(buildKey(switchId), 0L);
        if (time == 0) {
            return false;
        }

        // Configured interval in days between two shows of the same guide.
        final long interval = ApolloFeatureLoader.loadFeature(GuidePopupConfig.class).getGuidePopupCount(switchId);
        // Interval is in days; for example 3 days gives 3 * 24 * 3600 * 1000 = 259,200,000 ms. The
        // 1000L literal makes the product long, so large day counts do not overflow int.
        return System.currentTimeMillis() - time < (interval * 24 * 3600 * 1000L);
    }

    /**
     * Record the switch is shown.
     */
    protected void recordShown(int switchId) {
        // Stores the current time, which starts the interval wasShownRecently checks against.
        TechServices.getStorageService().putLong(buildKey(switchId), System.currentTimeMillis());
    }
}
