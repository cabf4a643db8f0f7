/*
 * Watches the e-bike order while riding. It observes the riding view model's order state and
 * starts polling for the current order. On the first pay, paid or closed state it stops polling
 * and opens the end-service page. With requestBikePosition set it also starts location tracking.
 * Polling resumes when the page resumes, and both polling and tracking stop on removal.
 */
package com.didi.ride.component.onservicepolling.presenter;

import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.component.onservicepolling.presenter.AbsOnServicePollingPresenter;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHState;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.viewmodel.riding.RideBHRidingViewModel;
import com.didi.ride.biz.viewmodel.riding.RideRidingInfoViewModel;
import com.didi.sdk.app.BusinessContext;

/**
 * 电单车骑行中轮询：轮询当前订单状态，订单进入待支付、已支付或已关闭时离开骑行页进入结束页；
 * 还车页（2025）另外持续请求车辆位置。
 */
public class BHOnServicePollingPresenter extends AbsOnServicePollingPresenter {

    private final BusinessContext businessContext;
    /**
     * Set by the caller at construction; it fixes for the presenter's whole life whether location
     * is tracked.
     */
    private final boolean requestBikePosition;
    private RideBHRidingViewModel ridingViewModel;
    private RideRidingInfoViewModel ridingInfoViewModel;
    /**
     * Never reset, so one presenter leaves the riding page at most once.
     */
    private boolean leftRiding;

    public BHOnServicePollingPresenter(BusinessContext businessContext, boolean requestBikePosition) {
        super(businessContext.getContext());
        this.businessContext = businessContext;
        this.requestBikePosition = requestBikePosition;
    }

    @Override
    protected void onAdd(Bundle arguments) {
        super.onAdd(arguments);
        ridingViewModel = ViewModelHelper.getViewModel(getHost(), RideBHRidingViewModel.class);
        // Bound to the presenter's lifecycle owner, so updates stop reaching onOrderState once
        // that owner is destroyed.
        ridingViewModel.getState().observe(getLifecycleOwner(), new Observer<BHState>() {
            @Override
            public void onChanged(BHState state) {
                onOrderState(state);
            }
        });
        BHOrder order = RideOrderManager.getInstance().getEbikeOrder();
        // With no current e-bike order nothing is polled, and the observer only sees states set
        // elsewhere.
        if (order != null) {
            ridingViewModel.startOrderPolling(context, order.orderId);
        }
        if (requestBikePosition) {
            ridingInfoViewModel = ViewModelHelper.getViewModel(getHost(), RideRidingInfoViewModel.class);
            ridingInfoViewModel.startLocationTracking();
        }
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // The null checks cover a resume or a removal that comes before onAdd has set the view
        // models.
        if (ridingViewModel != null) {
            ridingViewModel.resumeOrderPolling();
        }
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        if (ridingViewModel != null) {
            ridingViewModel.stopOrderPolling();
        }
        if (ridingInfoViewModel != null) {
            ridingInfoViewModel.stopLocationTracking();
        }
    }

    private void onOrderState(BHState state) {
        // A null state is ignored, and any state other than the three finished ones leaves polling
        // running.
        if (leftRiding || state == null) {
            return;
        }
        if (state == BHState.Pay || state == BHState.Paid || state == BHState.Closed) {
            // Only the first finished state leaves the page; later polls find leftRiding set.
            leftRiding = true;
            ridingViewModel.stopOrderPolling();
            RideRouter.getInstance().startPage(businessContext, "ride_end_service");
        }
    }
}
