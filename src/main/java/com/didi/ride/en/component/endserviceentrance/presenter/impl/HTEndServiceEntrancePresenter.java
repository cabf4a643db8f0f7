/*
 * Decides whether the end-service entrance is shown for the current HT order. On add it reads the
 * order from the order manager and makes the view visible only when its close way is secondary,
 * otherwise gone. It then observes the riding view model's order live data. Later updates can only
 * hide the view, when the ride reaches the pre-finish state. Nothing here makes it visible again.
 */
package com.didi.ride.en.component.endserviceentrance.presenter.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.viewmodel.lock.RideHTLockViewModel;
import com.didi.ride.biz.viewmodel.riding.RideHTWRidingViewModel;
import com.didi.ride.en.component.endserviceentrance.presenter.AbsEndServiceEntrancePresenter;
import com.didi.ride.util.RideBizUtil;

public class HTEndServiceEntrancePresenter extends AbsEndServiceEntrancePresenter {
    private RideHTLockViewModel lockViewModel;

    public HTEndServiceEntrancePresenter(Context context, int entranceType) {
        super(context, entranceType);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // The result is used without a null check, so an HT order must be current before this
        // component is added.
        HTOrder htOrder = RideOrderManager.getInstance().getCurrentHtOrder();
        if (htOrder.isCloseWaySecondary()) {
            mView.getView().setVisibility(View.VISIBLE);
        } else {
            mView.getView().setVisibility(View.GONE);
        }
        lockViewModel = ViewModelHelper.getViewModel(getHost(), RideHTLockViewModel.class);
        observeOrder();
    }

    private void observeOrder() {
        RideHTWRidingViewModel rideHtwViewModel = ViewModelHelper.getViewModel(getHost(), RideHTWRidingViewModel.class);
        // Observation is bound to the host's lifecycle, so updates stop once the host is
        // destroyed.
        rideHtwViewModel.getOrderLiveData().observe(getHost(), new Observer<HTOrder>() {
            @Override
            public void onChanged(HTOrder htOrder) {
                handleOrder(htOrder);
            }

            public void handleOrder(HTOrder htOrder) {
                // Orders not in pre-finish leave visibility as it is.
                if (RideBizUtil.isRidingPreFinish(htOrder)) {
                    mView.getView().setVisibility(View.GONE);
                }
            }
        });
    }
}
