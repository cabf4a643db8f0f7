/*
 * Polls the current order's status for as long as this LiveData has active observers, and posts
 * each result to them. onActive registers and starts the "htw_order_status" task, and onInactive
 * stops it. The delay between runs is read from the city config at each getDelay call. A failed
 * poll posts null, so observers must accept null, and it also logs the observer state to the
 * trace.
 */
package com.didi.bike.htw.background.Polling;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.event.DelayedRunnable;
import com.didi.bike.base.BHLiveData;
import com.didi.bike.htw.biz.trace.Trace;
import com.didi.bike.htw.data.cityconfig.CityConfigManager;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.onecar.base.ActivityStack;
import com.didi.ride.biz.RideBaseOrder;
import com.didi.ride.biz.order.RideOrderManager;

@Deprecated
public class HTWOrderStatusLiveData extends BHLiveData<HTOrder> {

    /**
     * Mirrors the active state set in onActive and onInactive. It is read only for the trace sent
     * when a poll fails.
     */
    private boolean isActive;

    private DelayedRunnable orderPoller = new DelayedRunnable() {
        @Override
        public long getDelay() {
            return CityConfigManager.getInstance().
                    getRidingOrderCheckInterval(ActivityStack.getContext());
        }

        @Override
        public void run() {
            // The order id is read at every run, so each poll follows whatever order OrderManager
            // currently holds.
            RideOrderManager.getInstance().pollOrderStatus(1,
                    OrderManager.getInstance().getCurrentOrderId(),
                    new RideOrderManager.StatusListener() {
                        @Override
                        public void onOrderUpdated(RideBaseOrder order) {
                            // The order is cast to HTOrder before it is posted.
                            postValue((HTOrder) order);
                        }

                        @Override
                        public void onFailed(int errno, String msg) {
                            // null tells observers that the poll failed rather than that no order
                            // exists.
                            postValue(null);
                            Trace.create("bike_live_data_post_null")
                                    .withBool("isActive", isActive)
                                    .withBool("hasObservers", hasObservers())
                                    .withBool("hasActiveObservers", hasActiveObservers())
                                    .send();
                        }
                    });
        }
    };

    @Override
    protected void onActive() {
        isActive = true;
        // The runnable is registered again on every activation under the same key that onInactive
        // stops.
        TechServices.getEventService().register("htw_order_status", orderPoller);
        TechServices.getEventService().start("htw_order_status");
    }

    @Override
    protected void onInactive() {
        isActive = false;
        TechServices.getEventService().stop("htw_order_status");
    }
}
