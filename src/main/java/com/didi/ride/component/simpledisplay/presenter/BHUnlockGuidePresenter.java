/*
 * Shows an unlock introduction over the unlocking screen, then hands control back through
 * UnlockingViewModel's loading flag. onAdd decides from the city ConfigInfo whether to show it. If
 * it does, it binds the texts, records the content hash and a per-user shown flag, fades the view
 * in and schedules hideGuideRunnable, which fades the view out and sets loading to true. When the
 * guide is skipped, the view is hidden at once and loading is set to false.
 */
package com.didi.ride.component.simpledisplay.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.ebike.biz.home.BikeConfigManager;
import com.didi.bike.ebike.biz.unlock.UnlockingViewModel;
import com.didi.bike.ebike.data.config.ConfigInfo;
import com.didi.bike.ui.anim.onecar.FadeInAnimator;
import com.didi.bike.ui.anim.onecar.FadeOutAnimator;
import com.didi.ride.R;
import com.didi.ride.component.simpledisplay.model.UnlockGuideInfo;
import com.didi.ride.component.simpledisplay.view.SimpleDisplayView;
import com.didi.sdk.util.HandlerUtils;
import com.didi.sdk.util.StringUtils;

public class BHUnlockGuidePresenter extends SimpleDisplayPresenter<UnlockGuideInfo> {
    private UnlockingViewModel unlockingViewModel;

    public BHUnlockGuidePresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        unlockingViewModel = ViewModelHelper.getViewModel(getFragment(), UnlockingViewModel.class);
        // The guide is shown only when title, explanation and URL are all non-empty, and either
        // the per-user flag is still at its default of true or the stored content hash differs.
        ConfigInfo configInfo = BikeConfigManager.getInstance().getCityConfig(mContext);
        // Show the guide on first use or whenever its content has changed
        if(isGuideContentValid(configInfo) && (shouldShowGuide(mContext) || isGuideInfoChanged(mContext, configInfo))){
            UnlockGuideInfo guideInfo = new UnlockGuideInfo();
            guideInfo.confirmTitle = mContext.getString(R.string.ride_info_confirm_title);
            guideInfo.introduceTitle = configInfo.introduceUnlockTitle;
            guideInfo.introduceExplain = configInfo.introduceUnlockExplain;
            guideInfo.introduceUrl = configInfo.introduceUnlockUrl;
            mView.bind(guideInfo);
            // Both records are written as soon as the guide is shown, so the next onAdd skips it
            // unless the content changes.
            saveGuideInfoHash(mContext, configInfo);
            markGuideDismissed(mContext);
            fadeInGuide(mView.getView());
            // introduceUnlockDuration is in seconds: a value of 3 hides the guide after 3000 ms.
            HandlerUtils.getMainHandler().postDelayed(hideGuideRunnable, configInfo.introduceUnlockDuration * 1000);
        }else{
            mView.getView().setVisibility(View.GONE);
            updateUnlockingState(false);
        }
        mView.setCallback(new SimpleDisplayView.DisplayCallback() {
        });
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Without this, the runnable could start a fade-out and set the loading flag after the
        // presenter is gone.
        HandlerUtils.getMainHandler().removeCallbacks(hideGuideRunnable);
    }

    private Runnable hideGuideRunnable = new Runnable() {
        @Override
        public void run() {
            fadeOutGuide(mView.getView(), true);
        }
    };

    public void fadeInGuide(View view) {
        FadeInAnimator anim = new FadeInAnimator();
        anim.attachTarget(view);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Made visible at animation start because the guide is set to GONE whenever it is
                // hidden.
                view.setVisibility(View.VISIBLE);
            }
        });
        anim.start();
    }

    public void fadeOutGuide(View view, boolean bool) {
        // Cancelling first means an early call and the timer never start two fade-outs.
        HandlerUtils.getMainHandler().removeCallbacks(hideGuideRunnable);
        FadeOutAnimator fadeOutAnimator = new FadeOutAnimator();
        fadeOutAnimator.attachTargets(null, view);
        fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                // The loading flag changes only after the fade-out ends, using the value passed by
                // the caller.
                updateUnlockingState(bool);
            }
        });
        fadeOutAnimator.start();
    }

    private void updateUnlockingState(boolean bool){
        unlockingViewModel.setLoading(bool);
    }

    private boolean isGuideContentValid(ConfigInfo configInfo){
        return !StringUtils.isEmpty(configInfo.introduceUnlockTitle) && !StringUtils.isEmpty(configInfo.introduceUnlockExplain) && !StringUtils.isEmpty(configInfo.introduceUnlockUrl);
    }

    private boolean shouldShowGuide(Context context){
        // The shown flag is keyed by user id, so each account sees the guide once; a missing entry
        // reads as true.
        return TechServices.getTraceService().getBoolean("bh_key_need_show_unlocking_guide_" + BizServices.getShare().getUserId(), true);
    }

    private void markGuideDismissed(Context context){
        TechServices.getTraceService().putBoolean("bh_key_need_show_unlocking_guide_" + BizServices.getShare().getUserId(), false);
    }

    private boolean isGuideInfoChanged(Context context, ConfigInfo configInfo){
        String guideContent = configInfo.introduceUnlockTitle + configInfo.introduceUnlockExplain + configInfo.introduceUnlockUrl;
        int hash = guideContent.hashCode();
        // The hash key carries no user id, so one stored value serves every user; a missing entry
        // reads as 0.
        int origHash = TechServices.getTraceService().getInt("bh_key_unlocking_guide_info_hash", 0);
        return hash != origHash;
    }

    private void saveGuideInfoHash(Context context, ConfigInfo configInfo){
        String guideContent = configInfo.introduceUnlockTitle + configInfo.introduceUnlockExplain + configInfo.introduceUnlockUrl;
        int hash = guideContent.hashCode();
        TechServices.getTraceService().putInt("bh_key_unlocking_guide_info_hash", hash);
    }
}
