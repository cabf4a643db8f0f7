/*
 * Loads a ride order for the detail screen and publishes it through orderLiveData, posting null
 * when the fetch fails. loadOrder reuses OrderManager's current order when that order came from
 * recovery and no refresh is asked for; otherwise it fetches the order by id.
 */
package com.didi.bike.htw.biz.endservice;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.OrderManager;

public class OrderDetailViewModel extends BaseViewModel {

    private BHLiveData<HTOrder> orderLiveData;

    private boolean loadingOrder;

    public OrderDetailViewModel() {
        orderLiveData = newLiveData();
    }

    public void loadOrder(long orderId, boolean refresh) {
        HTOrder currentOrder = OrderManager.getInstance().getCurrentOrder();

        // Reuse needs refresh to be false, a current order to exist and mIsFromRecovery to be
        // true. The loadingOrder check has no effect here, because currentOrder != null is
        // required anyway.
        if (!refresh && (loadingOrder || currentOrder != null) && currentOrder != null && currentOrder.mIsFromRecovery) {
            orderLiveData.postValue(currentOrder);
            return;
        }
        // Set before the fetch starts and reset only in onFail.
        loadingOrder = true;
        OrderManager.getInstance().fetchRideOrder(orderId, new OrderManager.RideOrderCallback() {
            @Override
            public void onSuccess(HTOrder order) {
                orderLiveData.postValue(order);
            }

            @Override
            public void onFail() {
                loadingOrder = false;
                orderLiveData.postValue(null);
            }
        });
    }

    public BHLiveData<HTOrder> getOrderLiveData() {
        return orderLiveData;
    }

}
