/*
 * Shows live ride time and distance for the current ebike order. The panel starts hidden. If an
 * order is current, the presenter observes the order view model obtained through the fragment,
 * then asks it to load that order. Each update becomes an OngoingRideInfo.
 */
package com.didi.bike.components.oforideinfo.presenter.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.components.oforideinfo.model.OngoingRideInfo;
import com.didi.bike.components.oforideinfo.presenter.AbsOfoRideInfoPresenter;
import com.didi.bike.ebike.biz.order.OrderDetailViewModel;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHOrderManager;

public class BHRideInfoPresenter extends AbsOfoRideInfoPresenter {

    public BHRideInfoPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        view.getView().setVisibility(View.GONE);

        long orderId = BHOrderManager.getInstance().getCurrentOrderId();
        // An id of 0 means there is no current order, so the panel stays hidden and nothing is
        // observed or loaded.
        if (orderId == 0) {
            return;
        }

        OrderDetailViewModel orderDetailViewModel = ViewModelHelper.getViewModel(getFragment(), OrderDetailViewModel.class);
        // The observer is attached before loadOrder runs, so it is already in place when the
        // loaded order arrives.
        orderDetailViewModel.getOrder().addObserver(getLifecycleOwner(), new Observer<BHOrder>() {
            @Override
            public void onChanged(BHOrder order) {
                if (order != null) {
                    OngoingRideInfo rideInfo = new OngoingRideInfo(order.ridingTime, Math.round(order.ridingDistance));
                    view.setRideInfo(rideInfo);
                    // Visibility changes only while the presenter still has a fragment.
                    if (getFragment() != null) {
                        view.getView().setVisibility(View.VISIBLE);
                    }
                } else {
                    if (getFragment() != null) {
                        view.getView().setVisibility(View.GONE);
                    }
                }

            }
        });
        orderDetailViewModel.loadOrder(orderId);
    }
}
