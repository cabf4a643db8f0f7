/*
 * Sizes the trip-confirmation panel to three quarters of the screen height minus a 65 dp margin.
 * When RideMapViewModel reports an alert, it adds 75 dp before scaling. Upward drags expand the
 * panel through the base class and record a trace event.
 */
package com.didi.ride.component.xpanel.presenter;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.utils.DensityUtils;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.viewmodel.RideMapViewModel;
import com.didi.sdk.util.SystemUtil;

/**
 * 行程确认-缩放面板
 */
public class RideInfoConfirmXPanelPresenter extends AbsRideXPanelPresenter {

    public RideInfoConfirmXPanelPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // Applies the normal size at once; the alert observer may later enlarge it.
        setPanelHeight(false);
        observeViewModel();
        listenDragEvents();
    }

    private void observeViewModel() {
        ViewModelHelper.getViewModel(getLifecycleOwner(), RideMapViewModel.class)
                .getAlertData().observe(getLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isAlert) {
                // Only a true alert resizes; a later false value does not shrink the panel back.
                if (isAlert != null && isAlert) {
                    setPanelHeight(true);
                }
            }
        });
    }

    private void setPanelHeight(boolean isAlert) {
        int screenHeight = SystemUtil.getScreenHeight() - DensityUtils.dp2px(mContext, 65.0F);
        if (isAlert) {
            screenHeight = screenHeight + DensityUtils.dp2px(mContext, 75.0F);
        }
        // Integer math: with a 2000 px screen at density 3, (2000 − 195) × 3 / 4 = 1353 px, or
        // (1805 + 225) × 3 / 4 = 1522 px with an alert.
        mView.setExposedHeight(screenHeight * 3 / 4);
    }

    @Override
    protected void expandPanel() {
        super.expandPanel();
        // 埋点
        RideTrace.track("qj_didi_intercept_sd");
    }
}
