/*
 * Loads the marketing full-screen board once the personalized guide is done, using two
 * activity-scoped view models. onCreate starts observing the board data, registers a login
 * listener and requests the board for the "all-page-mask-window" content, and a login success
 * requests it again. If the guide is not done yet, a one-shot observer waits on the guide state
 * and loads only when it reports true. The login listener is removed in onDestroy.
 */
package com.didi.ride.component.fullscreenboard.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.biz.data.marketing.MarketingBundle;
import com.didi.ride.biz.data.marketing.MarketingConfig;
import com.didi.ride.biz.viewmodel.RideMarketingFullScreenBoardViewModel;
import com.didi.ride.biz.viewmodel.RidePersonalizedGuideViewModel;
import com.didi.sdk.app.BusinessContext;
import com.didi.unifylogin.api.LoginManager;
import com.didi.unifylogin.listener.LoginListeners;

public class RideFullScreenBoardContainerPresenter extends IPresenter<Object> {

    private RidePersonalizedGuideViewModel guideViewModel;
    private RideMarketingFullScreenBoardViewModel boardViewModel;

    public RideFullScreenBoardContainerPresenter(BusinessContext businessContext) {
        super(businessContext.getContext());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        guideViewModel = ViewModelHelper.getViewModel(getActivity(), RidePersonalizedGuideViewModel.class);

        boardViewModel = ViewModelHelper.getViewModel(getActivity(), RideMarketingFullScreenBoardViewModel.class);
        // Board updates are accepted only when bizContent equals "all-page-mask-window"; null
        // bundles and other content are dropped.
        boardViewModel.getFullScreenBoard().observe(getActivity(), new androidx.lifecycle.Observer() {

            @Override
            public void onChanged(Object o) {
                onBoardChanged((MarketingBundle) o);
            }

            public void onBoardChanged(MarketingBundle<MarketingConfig.FullScreenBoard> fullScreenBoard) {
                if (fullScreenBoard == null || TextUtils.isEmpty(fullScreenBoard.bizContent) ||
                        !TextUtils.equals(fullScreenBoard.bizContent, "all-page-mask-window")) {
                    return;
                }
                // board data is read but not used yet
                MarketingConfig.FullScreenBoard data = fullScreenBoard.data;
            }

        });
        LoginManager.getInstance().addLoginListener(loginListener);
        if (boardViewModel != null) {
            showBoard("all-page-mask-window");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void showBoard(String bizContent) {
        if (guideViewModel == null || boardViewModel == null) {
            return;
        }
        if (guideViewModel.isGuideDone()) {
            boardViewModel.loadFullScreenBoard(context, bizContent);
        } else {
            guideViewModel.getGuideDoneData().addObserver(getLifecycleOwner(), new Observer() {
                @Override
                public void onChanged(Object o) {
                    onGuideDone((Boolean) o);
                }

                public void onGuideDone(Boolean done) {
                    // The observer detaches on its first value, so a false or null state removes
                    // it without loading, and a later showBoard call must register again.
                    guideViewModel.getGuideDoneData().removeObserver(this);
                    if (done != null && done) {
                        boardViewModel.loadFullScreenBoard(context, bizContent);
                    }

                }

            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in onCreate so the singleton login manager stops calling
        // this presenter.
        LoginManager.getInstance().removeLoginListener(loginListener);
    }

    private LoginListeners.LoginListener loginListener = new LoginListeners.LoginListener() {
        @Override
        public void onSuccess(Activity activity, String s) {
            // A successful login re-runs the same board request, again gated on the guide being
            // done.
            showBoard("all-page-mask-window");
        }

        @Override
        public void onCancel() {

        }
    };
}
