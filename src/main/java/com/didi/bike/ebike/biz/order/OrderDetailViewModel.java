/*
 * Loads one order's detail through RideOrderManager and exposes it as live data, casting the
 * result to BHOrder; a failure posts null. While the requesting flag is set, a new call re-posts
 * the current order, if any, instead of starting another fetch.
 */
package com.didi.bike.ebike.biz.order;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.ride.biz.RideBaseOrder;
import com.didi.ride.biz.order.RideOrderManager;

public class OrderDetailViewModel extends BaseViewModel {
    private BHLiveData<BHOrder> order = newLiveData();
    private boolean requesting;

    public void loadOrder(long orderId) {
        if (requesting) {
            if (order.getValue() != null) {
                order.postValue(order.getValue());
            }
            return;
        }

        // The flag is cleared when the request completes, whether it succeeds or fails.
        requesting = true;
        RideOrderManager.getInstance().fetchOrderDetail(2, orderId, new RideOrderManager.OrderDetailListener() {
            @Override
            public void onDetailLoaded(RideBaseOrder order) {
                // The callback's parameter is also named order, so the outer live-data field has
                // to be reached through OrderDetailViewModel.this.
                OrderDetailViewModel.this.order.postValue((BHOrder) order);
                requesting = false;
            }

            @Override
            public void onDetailFailed(int errno, String errMsg) {
                order.postValue(null);
                requesting = false;
            }
        });
    }

    public BHLiveData<BHOrder> getOrder() {
        return order;
    }
}
