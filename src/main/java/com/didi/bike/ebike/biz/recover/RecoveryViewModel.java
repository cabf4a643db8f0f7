/*
 * Queries for an e-bike order to recover and routes to it, using the "ebike" recovery state held
 * by the shared recovery manager. A query runs only when that state needs recovery and no query is
 * pending, and it marks the state pending before the request. Results arrive through the order
 * live data, which gets null on failure or when there is no usable order.
 */
package com.didi.bike.ebike.biz.recover;

import android.content.Context;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.htw.biz.recovery.RideRecoveryManager;
import com.didi.onecar.base.IPageSwitcher;
import com.didi.ride.base.RideRouter;

public class RecoveryViewModel extends BaseViewModel {
    private BHLiveData<BHOrder> orderLiveData = super.createLiveData();

    public void queryRecoveryOrder(Context context) {
        if (!isRecovering() || isRecoveryPending()) {
            return;
        }

        // The callbacks never clear pending, so later calls return early until
        // setRecoveryPending(false) is called.
        setRecoveryPending(true);
        BHOrderManager.getInstance().queryRecoveryOrder(context, new BHOrderManager.RecoveryCallback() {
            @Override
            public void onSuccess(BHOrder order) {
                // An order id of 0 or below is treated as no order, so an order with id 0 posts
                // null.
                if (order == null || order.orderId <= 0) {
                    orderLiveData.postValue(null);
                } else {
                    orderLiveData.postValue(order);
                }
            }

            @Override
            public void onFail() {
                orderLiveData.postValue(null);
            }
        });
    }

    public void routeToOrder(IPageSwitcher iPageSwitcher, BHOrder order, int recoveryEntrance) {
        // The order becomes the manager's current order before routing, so the order page can read
        // it from the manager.
        BHOrderManager.getInstance().setCurrentOrder(order);
        RideRouter.getInstance().routeToOrderPage(iPageSwitcher, null, order, null, recoveryEntrance);
    }

    public BHLiveData<BHOrder> getOrderLiveData() {
        return orderLiveData;
    }

    public void setRecoveryFlag(boolean flag) {
        RideRecoveryManager.getInstance().getRecoveryState("ebike").setNeedRecovery(flag);
    }

    private boolean isRecovering() {
        return RideRecoveryManager.getInstance().getRecoveryState("ebike").isNeedRecovery();
    }

    public void setRecoveryPending(boolean flag) {
        RideRecoveryManager.getInstance().getRecoveryState("ebike").setPending(flag);
    }

    private boolean isRecoveryPending() {
        return RideRecoveryManager.getInstance().getRecoveryState("ebike").isPending();
    }
}
