/*
 * Keeps observers supplied with the current HTOrder while this LiveData has active observers, by
 * polling on a timed loop and by polling at once when either of two push messages arrives.
 * onActive registers refreshTask as the loop provider, starts the loop and subscribes both push
 * callbacks; onInactive removes the callbacks and stops the loop. The key string
 * "RideHTWOrderStatusLiveData" links registration, start and stop, so all three must use the same
 * value. Each poll posts the returned order, or null on failure.
 */
package com.didi.ride.biz.background.polling;

import androidx.core.util.Consumer;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.listener.ValueListener;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.event.DelayedRunnable;
import com.didi.bike.base.BHLiveData;
import com.didi.bike.htw.biz.trace.Trace;
import com.didi.bike.htw.data.cityconfig.CityConfigManager;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.push.PushStatusCallback;
import com.didi.onecar.base.ActivityStack;
import com.didi.ride.biz.RideBaseOrder;
import com.didi.ride.biz.order.RideOrderManager;

public class RideHTWOrderStatusLiveData extends BHLiveData<HTOrder> {

    /**
     * Set in onActive and onInactive; the failure trace is the only place here that reads it.
     */
    private boolean isActive;

    private DelayedRunnable refreshTask = new DelayedRunnable() {

        @Override
        public long getDelay() {
            // The delay is looked up from the city config each time getDelay is called, so a
            // changed interval takes effect on the next scheduling.
            return CityConfigManager.getInstance().getRidingOrderCheckInterval(ActivityStack.getContext());
        }

        @Override
        public void run() {
            RideOrderManager.getInstance().pollOrderStatus(1, OrderManager.getInstance().getCurrentOrderId(), new RideOrderManager.StatusListener() {
                @Override
                public void onOrderUpdated(RideBaseOrder order) {
                    // The cast requires the poller to hand back an HTOrder here; any other
                    // RideBaseOrder subtype would throw ClassCastException.
                    postValue((HTOrder) order);
                }

                @Override
                public void onFailed(int errorCode, String msg) {
                    // Posting null lets observers tell a failed poll from an update; the trace
                    // then records the activity and observer state at that moment.
                    postValue(null);
                    //取证log start
                    Trace.create("bike_live_data_post_null")
                            .put("isActive", isActive)
                            .put("hasObservers", hasObservers())
                            .put("hasActiveObservers", hasActiveObservers())
                            .report();
                    //取证log end
                }
            });
        }
    };

    @Override
    protected void onActive() {
        isActive = true;
        TechServices.getEventService().registerProviderLoop("RideHTWOrderStatusLiveData", refreshTask);
        TechServices.getEventService().startLoop("RideHTWOrderStatusLiveData");
        BizServices.getOrder().addListener(orderUpdateSubscriber);
        BizServices.getOrder().addListener(orderStateSubscriber);
    }

    @Override
    protected void onInactive() {
        isActive = false;
        BizServices.getOrder().removeListener(orderUpdateSubscriber);
        BizServices.getOrder().removeListener(orderStateSubscriber);
        TechServices.getEventService().stopLoop("RideHTWOrderStatusLiveData");
    }

    private final ValueListener orderUpdateSubscriber = new PushStatusCallback(20101002, "4354", new Consumer<String>() {
        @Override
        public void accept(String s) {
            // Runs the poll directly on this callback, outside the loop's schedule, so a push
            // triggers an extra request rather than resetting the delay.
            refreshTask.run();
        }
    });

    private final ValueListener orderStateSubscriber = new PushStatusCallback(20101005, "4354", new Consumer<String>() {
        @Override
        public void accept(String s) {
            refreshTask.run();
        }
    });
}
