/*
 * Presenter for the unlock board. It holds a CmsLoader built in the constructor and a main-thread
 * Handler created in onCreate. onCreate picks a CMS popup element id from the app environment and
 * the biz type. One Runnable shows the CmsDialog and the other hides the board's root view, and
 * onDestroy removes both from the handler.
 */
package com.didi.ride.component.unlockboard;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.cms.CmsDialog;
import com.didi.bike.cms.CmsLoader;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;
import com.didi.ride.util.RideCmsConfig;
import com.didi.sdk.app.BusinessContext;

/**
 * Shared by RideUnlockBoardComponent (RideUnlockBoardView) and RideUnlockBoardContainerComponent
 * (RideUnlockHalfScreenBoardView): both views are the same inflated board, so it is hidden through
 * its root view.
 */
public class RideUnlockBoardContainerPresenter extends IPresenter<IView> {

    /**
     * Created in onCreate, so onDestroy depends on onCreate having run first; otherwise
     * removeCallbacks would be called on a null handler.
     */
    private Handler handler;
    private Runnable showBoardTask = new Runnable() {
        @Override
        public void run() {
            // Showing is skipped when no CmsDialog is set.
            if (popupManager != null) {
                popupManager.show();
            }
        }
    };
    private Runnable hideBoardTask = new Runnable() {
        @Override
        public void run() {
            // GONE, unlike INVISIBLE, also frees the board's layout space.
            view.getView().setVisibility(View.GONE);
        }
    };

    private CmsDialog popupManager;
    private CmsLoader cmsHelper;
    private String bizType;

    RideUnlockBoardContainerPresenter(BusinessContext businessContext, String bizType) {
        super(businessContext.getContext());
        this.bizType = bizType;
        cmsHelper = new CmsLoader(businessContext.getContext(), RideCmsConfig.get());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler(Looper.getMainLooper());

        String popupElementId = null;
        // The id depends on both the environment and the biz type. For example, INDEPENDENT_APP
        // with "ebike" gives "bh-ebike-unlocked-popup-widow". Any other environment or biz type
        // leaves it null.
        if (BizServices.getAppEnv().getAppEnv() == AppEnvService.AppEnv.DIDI_TAB) {
            if (TextUtils.equals("bike", bizType)) {
                popupElementId = "bike-unlocked-popup-widow";
            } else if (TextUtils.equals("ebike", bizType)) {
                popupElementId = "ebike-unlocked-popup-widow";
            }
        } else if (BizServices.getAppEnv().getAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP) {
            if (TextUtils.equals("bike", bizType)) {
                popupElementId = "bh-bike-unlocked-popup-widow";
            } else if (TextUtils.equals("ebike", bizType)) {
                popupElementId = "bh-ebike-unlocked-popup-widow";
            }
        }

        if (TextUtils.isEmpty(popupElementId)) {
            return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both pending tasks are removed, so neither runs against the view after the presenter is
        // destroyed.
        handler.removeCallbacks(hideBoardTask);
        handler.removeCallbacks(showBoardTask);
    }
}
