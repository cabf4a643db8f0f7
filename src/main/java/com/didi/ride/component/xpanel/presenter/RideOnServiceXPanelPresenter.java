/*
 * Sizes the on-service panel to half the screen height plus an optional 100 dp, and reports that
 * computed size once before deferring to the view's exposed height. On expand, it sends a trace
 * event tagged with the biz type from the saved state and an A/B value taken from the current
 * riding info.
 */
package com.didi.ride.component.xpanel.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.utils.DensityUtils;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.resp.RideUnlockExtInfo;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.viewmodel.riding.RideRidingInfoViewModel;
import com.didi.sdk.util.SystemUtil;

/**
 * 服务中展开面板Presenter
 */
public class RideOnServiceXPanelPresenter extends AbsRideXPanelPresenter {

    /**
     * Computed once in onAdd and returned only by the first getPanelHeight call.
     */
    private int panelHeight;
    private boolean firstCall = true;
    private final boolean isBikeOrOfo;

    public RideOnServiceXPanelPresenter(Context context, boolean isBikeOrOfo) {
        super(context);
        this.isBikeOrOfo = isBikeOrOfo;
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // The 100 dp is dropped only when the flag is set and the current order's
        // isCloseWayPrimary is true; for example, at 2000 px and density 3 this gives 1300 px or
        // 1000 px.
        panelHeight = SystemUtil.getScreenHeight() / 2 + DensityUtils.dp2px(mContext, observeViewModel() ? 100.0F : 0.0F);
        mView.setExposedHeight(panelHeight);
        listenDragEvents();
    }

    @Override
    public int getPanelHeight() {
        // The first caller gets the value computed here, and later callers read the view's exposed
        // height.
        if (firstCall) {
            firstCall = false;
            return panelHeight;
        } else {
            return super.getPanelHeight();
        }
    }

    private boolean observeViewModel() {
        // Without the flag, or with no current order, the extra height is always kept.
        if (isBikeOrOfo) {
            HTOrder order = RideOrderManager.getInstance().getCurrentHtOrder();
            if (order != null && order.isCloseWayPrimary()) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void expandPanel() {
        super.expandPanel();

        // 埋点
        String bizType = (savedBundle != null) ? savedBundle.getString("key_biz_type") : null;
        int abType = 0;
        RideRidingInfoViewModel viewModel =
                ViewModelHelper.getViewModel(getLifecycleOwner(), RideRidingInfoViewModel.class);
        // abType stays 0 unless both the LiveData and its value exist and carry a vehicle
        // education tip.
        if (viewModel.getRidingInfo() != null && viewModel.getRidingInfo().getValue() != null) {
            RideUnlockExtInfo extInfo = viewModel.getRidingInfo().getValue().hmVehicleEduTip;
            if (extInfo != null) {
                abType = extInfo.abTest;
            }
        }
        RideTrace.createEvent("qj_didi_slide_card_sd")
                .setBizType(bizType)
                .setLockTypeForBike(bizType)
                .putInt("ab_type", abType)
                .send();
    }
}
