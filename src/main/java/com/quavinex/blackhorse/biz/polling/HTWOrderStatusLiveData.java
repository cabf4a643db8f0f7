/*
 * Publishes the current ride order's status by polling while this LiveData has active observers:
 * onActive schedules pollingTask with PollingManager, and onInactive cancels it under the same
 * key. Each run asks RideOrderManager for the current order's status and posts the result, or null
 * on failure.
 */
package com.quavinex.blackhorse.biz.polling;

import android.arch.lifecycle.MutableLiveData;

import com.didi.bike.htw.data.cityconfig.CityConfigManager;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.services.polling.PollingManager;
import com.didi.bike.services.polling.PollingTask;
import com.didi.onecar.base.ActivityStack;
import com.didi.ride.biz.RideBaseOrder;
import com.didi.ride.biz.order.RideOrderManager;

public class HTWOrderStatusLiveData extends MutableLiveData<HTOrder> {
    private boolean isActive;
    private PollingTask pollingTask = new PollingTask() {
        @Override
        public long getInterval() {
            // Read on each call, so the polling interval follows the city config's riding check
            // interval.
            return CityConfigManager.getInstance().getRidingOrderCheckInterval(ActivityStack.getContext());
        }

        @Override
        public void run() {
            RideOrderManager.getInstance().pollOrderStatus(1, OrderManager.getInstance().getCurrentOrderId(), new RideOrderManager.StatusListener() {
                @Override
                public void onOrderUpdated(RideBaseOrder order) {
                    postValue((HTOrder) order);
                }

                @Override
                public void onFailed(int errNo, String errMsg) {
                    // Observers receive null on failure and must handle it.
                    postValue(null);
                }
            });

        }
    };

    @Override
    protected void onActive() {
        isActive = true;
        // The key must match the one passed to cancel in onInactive.
        PollingManager.getInstance().schedule("htw_order_status", pollingTask);
    }

    @Override
    protected void onInactive() {
        isActive = false;
        PollingManager.getInstance().cancel("htw_order_status");
    }
}
