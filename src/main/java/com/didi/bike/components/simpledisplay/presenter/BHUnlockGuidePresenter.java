/*
 * Decides whether to show the unlock guide and runs its show and hide animations. On create, it
 * reads the city config and shows the guide if the guide text is complete and the user has not yet
 * seen it or its content changed. It then records that state and schedules an automatic hide. The
 * guide hides either when the timer fires or when the user clicks. Each path ends by setting the
 * unlock view model's loading flag: true after the timed hide, false after a click or when no
 * guide is shown.
 */
package com.didi.bike.components.simpledisplay.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.components.simpledisplay.model.UnlockGuideInfo;
import com.didi.bike.components.simpledisplay.view.SimpleDisplayComponent;
import com.didi.bike.ebike.biz.home.BikeConfigManager;
import com.didi.bike.ebike.biz.unlock.UnlockingViewModel;
import com.didi.bike.ebike.data.config.ConfigInfo;
import com.didi.bike.ui.animation.EnterAnimator;
import com.didi.bike.ui.animation.ExitAnimator;
import com.didi.ride.R;
import com.didi.sdk.util.HandlerUtils;
import com.didi.sdk.util.StringUtils;

public class BHUnlockGuidePresenter extends SimpleDisplayPresenter<UnlockGuideInfo> {
    private UnlockingViewModel unlockingViewModel;
    /**
     * Posted on the main handler with a delay and removed on any hide or on destroy, so it runs at
     * most once per display. A timed hide passes loading = true.
     */
    private Runnable hideGuideTask = new Runnable() {
        @Override
        public void run() {
            BHUnlockGuidePresenter.this.hideGuide(BHUnlockGuidePresenter.this.mView.getView(), true);
        }
    };

    public BHUnlockGuidePresenter(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The view model is scoped to the activity, so the loading flag set here is seen by other
        // users of that view model.
        this.unlockingViewModel = ViewModelHelper.getViewModel(getActivity(), UnlockingViewModel.class);
        ConfigInfo cityConfig = BikeConfigManager.getInstance().getCityConfig(this.mContext);
        // All three guide fields must be non-empty. After that, either the per-user flag is still
        // true (the default for a user never marked) or the stored content hash differs. A user
        // who has seen the guide sees it again once the title, text or URL changes.
        if (isGuideInfoComplete(cityConfig) && (isGuideNeeded(this.mContext) || isGuideInfoChanged(this.mContext, cityConfig))) {
            UnlockGuideInfo unlockGuideInfo = new UnlockGuideInfo();
            unlockGuideInfo.title = this.mContext.getString(R.string.ride_info_confirm_title);
            unlockGuideInfo.guideTitle = cityConfig.introduceUnlockTitle;
            unlockGuideInfo.guideDesc = cityConfig.introduceUnlockExplain;
            unlockGuideInfo.imageUrl = cityConfig.introduceUnlockUrl;
            this.mView.bind(unlockGuideInfo);
            // The hash and the flag are written before the guide appears, so a later create does
            // not show the same content again.
            saveGuideInfoHash(this.mContext, cityConfig);
            markGuideShown(this.mContext);
            showGuide(this.mView.getView());
            // The duration is in seconds; for example, 5 becomes a 5000 ms delay before the
            // auto-hide runs.
            HandlerUtils.getMainHandler().postDelayed(this.hideGuideTask, cityConfig.introduceUnlockDuration * 1000);
        } else {
            this.mView.getView().setVisibility(View.GONE);
            // Without a guide, loading goes straight to false.
            updateGuideState(false);
        }
        // The id is ignored; any click hides the guide and then sets loading to false.
        this.mView.setOnSimpleClickListener(new SimpleDisplayComponent.OnSimpleClickListener() {
            @Override
            public void onClick(int id) {
                BHUnlockGuidePresenter.this.hideGuide(BHUnlockGuidePresenter.this.mView.getView(), false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending auto-hide so it cannot animate the view after the presenter is
        // destroyed.
        HandlerUtils.getMainHandler().removeCallbacks(this.hideGuideTask);
    }

    /**
     * The view is made visible only when the enter animation starts.
     */
    public void showGuide(final View view) {
        EnterAnimator enterAnimator = new EnterAnimator();
        enterAnimator.attachTarget(view);
        enterAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                view.setVisibility(View.VISIBLE);
            }
        });
        enterAnimator.start();
    }

    public void hideGuide(final View view, final boolean loading) {
        // The pending timer is cancelled first, so a manual hide is not followed by a second timed
        // hide.
        HandlerUtils.getMainHandler().removeCallbacks(this.hideGuideTask);
        ExitAnimator exitAnimator = new ExitAnimator();
        exitAnimator.attachTargets(null, view);
        exitAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // Loading is updated only after the exit animation ends, not when the hide begins.
                view.setVisibility(View.GONE);
                BHUnlockGuidePresenter.this.updateGuideState(loading);
            }
        });
        exitAnimator.start();
    }

    private boolean isGuideNeeded(Context context) {
        // The key includes the user id, so each user on the device is tracked separately.
        return TechServices.getTraceService().getBoolean("bh_key_need_show_unlocking_guide_" + BizServices.getShare().getUserId(), true);
    }

    private void markGuideShown(Context context) {
        TechServices.getTraceService().putBoolean(("bh_key_need_show_unlocking_guide_" + BizServices.getShare().getUserId()), false);
    }

    // the guide is shown again whenever its content changes
    private boolean isGuideInfoChanged(Context context, ConfigInfo configInfo) {
        String guideContent = configInfo.introduceUnlockTitle + configInfo.introduceUnlockExplain + configInfo.introduceUnlockUrl;
        // The stored hash defaults to 0 when none has been saved.
        return guideContent.hashCode() != TechServices.getTraceService().getInt("bh_key_unlocking_guide_info_hash", 0);
    }

    private void saveGuideInfoHash(Context context, ConfigInfo configInfo) {
        String guideContent = configInfo.introduceUnlockTitle + configInfo.introduceUnlockExplain + configInfo.introduceUnlockUrl;
        TechServices.getTraceService().putInt("bh_key_unlocking_guide_info_hash", guideContent.hashCode());
    }

    private boolean isGuideInfoComplete(ConfigInfo configInfo) {
        // Returns false if any of the title, text or URL is empty.
        return (StringUtils.isEmpty(configInfo.introduceUnlockTitle) || StringUtils.isEmpty(configInfo.introduceUnlockExplain) || StringUtils.isEmpty(configInfo.introduceUnlockUrl)) ? false : true;
    }

    private void updateGuideState(boolean loading) {
        this.unlockingViewModel.setLoading(loading);
    }
}
