/*
 * Shows the final time and distance for the current HTW bike order. On add it hides the panel and
 * its distance text. If a current order exists, it then observes the order view model and loads
 * that order by id. Each non-null order becomes an EndRideInfo and is stored back into
 * OrderManager. A null order sets the end-service status to OTHER on the park-activities view
 * model and hides the panel. The observer is removed in onRemove.
 */
package com.didi.bike.components.oforideinfo.presenter.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.components.oforideinfo.model.EndRideInfo;
import com.didi.bike.components.oforideinfo.presenter.AbsOfoRideInfoPresenter;
import com.didi.bike.htw.biz.endservice.HTWParkActivitiesViewModel;
import com.didi.bike.htw.biz.endservice.OrderDetailViewModel;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.OrderManager;

public class BikeRideInfoPresenter extends AbsOfoRideInfoPresenter {

    private OrderDetailViewModel orderDetailViewModel;
    private HTWParkActivitiesViewModel parkActivitiesViewModel;

    /**
     * Held as a field so onRemove can pass this same instance to removeObserver.
     */
    private Observer<HTOrder> orderObserver = new Observer<HTOrder>() {
        @Override
        public void onChanged(HTOrder htOrder) {
            if (htOrder != null) {
                EndRideInfo rideInfo = new EndRideInfo(htOrder.ridingTime, Math.round(htOrder.distance));
                view.setRideInfo(rideInfo);
                OrderManager.getInstance().addOrder(htOrder);
                if (getFragment() != null) {
                    view.getView().setVisibility(View.VISIBLE);
                }
            } else {
                parkActivitiesViewModel.getEndServiceStatus().postValue(HTWParkActivitiesViewModel.EndServiceStatus.OTHER);
                if (getFragment() != null) {
                    view.getView().setVisibility(View.GONE);
                }
            }
        }
    };

    public BikeRideInfoPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);

        // Fetched first, so it is already set before the observer's null branch can run.
        parkActivitiesViewModel = ViewModelHelper.getViewModel(getFragment(), HTWParkActivitiesViewModel.class);
        view.getView().setVisibility(View.GONE);
        view.setDistanceViewVisible(false);
        HTOrder order = OrderManager.getInstance().getCurrentOrder();
        // Fetched before the null-order return, so onRemove always has a view model to remove the
        // observer from.
        orderDetailViewModel = ViewModelHelper.getViewModel(getFragment(), OrderDetailViewModel.class);

        if (order == null) {
            return;
        }

        orderDetailViewModel.getOrderLiveData().addObserver(getLifecycleOwner(), orderObserver);
        orderDetailViewModel.loadOrder(order.orderId, false);
    }

    @Override
    protected void onRemove() {
        super.onRemove();

        orderDetailViewModel.getOrderLiveData().removeObserver(orderObserver);
    }
}
