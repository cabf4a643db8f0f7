/*
 * Sizes the unlock-education panel to three quarters of the screen height minus 65 dp. Upward
 * drags expand it and record a trace event.
 */
package com.didi.ride.component.xpanel.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.utils.DensityUtils;
import com.didi.ride.biz.RideTrace;
import com.didi.sdk.util.SystemUtil;

/**
 * 开锁引导页-缩放面板
 */
public class RideUnlockEducationXPanelPresenter extends AbsRideXPanelPresenter {

    public RideUnlockEducationXPanelPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        observeViewModel();
        listenDragEvents();
    }

    private void observeViewModel() {
        int screenHeight = SystemUtil.getScreenHeight() - DensityUtils.dp2px(mContext, 65.0F);
        // Integer math: a 2000 px screen at density 3 gives (2000 − 195) × 3 / 4 = 1353 px.
        mView.setExposedHeight(screenHeight * 3 / 4);
    }

    @Override
    protected void expandPanel() {
        super.expandPanel();
        // 埋点
        RideTrace.track("qj_didi_intercept_sd");
    }
}
