/*
 * Polls the status of a BH riding order and publishes it as a BHState. startOrderPolling registers
 * a fixed loop under one tag, resumeOrderPolling starts it and stopOrderPolling cancels it. Each
 * tick asks RideOrderManager for the order and posts the converted state, so isTempLocked reads
 * the latest state posted.
 */
package com.didi.ride.biz.viewmodel.riding;

import android.content.Context;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.bike.ebike.biz.home.BikeConfigManager;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHState;
import com.didi.ride.biz.RideBaseOrder;
import com.didi.ride.biz.order.RideOrderManager;

public class RideBHRidingViewModel extends BaseViewModel {
    private BHLiveData<BHState> state = newLiveData();

    //轮询订单状态
    private void queryRidingOrder(long orderId) {
        // The result is cast to BHOrder, so this poll relies on type 2 returning a BH order.
        // Failures are ignored and the last state is kept.
        RideOrderManager.getInstance().pollOrderStatus(2, orderId, new RideOrderManager.StatusListener() {
            @Override
            public void onOrderUpdated(RideBaseOrder order) {
                BHOrder bhOrder = (BHOrder) order;
                state.postValue(bhOrder.toBhState());
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
            }
        });
    }

    public void startOrderPolling(Context context, long orderId) {
        // The city config interval is in seconds, so a value of 5 gives a 5000 ms loop. This only
        // registers the loop; resumeOrderPolling starts it.
        int ridingInfoInterval = BikeConfigManager.getInstance().getCityConfig(context).ridingOrderCheckInterval;
        TechServices.getEventService().registerFixedLoop("tag_loop_riding_order_detail", new Runnable() {
            @Override
            public void run() {
                queryRidingOrder(orderId);
            }
        }, ridingInfoInterval * 1000, false);
    }

    public void resumeOrderPolling() {
        TechServices.getEventService().startLoop("tag_loop_riding_order_detail");
    }

    public void stopOrderPolling() {
        TechServices.getEventService().cancel("tag_loop_riding_order_detail");
    }

    public BHLiveData<BHState> getState() {
        return state;
    }

    public void setState(BHState state) {
        this.state.postValue(state);
    }

    public boolean isTempLocked() {
        // Compares the enum by reference, and a null value counts as not temp-locked.
        return state.getValue() != null && state.getValue() == BHState.TempLock;
    }
}
