/*
 * Polls the status of the current ride order and publishes each result as a BHState through
 * LiveData. startOrderStatusPolling registers a delayed task under the tag "tag_bh_order_status"
 * with the event service and starts it, and stopOrderStatusPolling stops that same tag, so the two
 * calls belong together. Each poll, and any direct call to queryOrderStatus, asks RideOrderManager
 * for the status of the order id it holds at that moment.
 */
package com.didi.ride.biz.viewmodel;

import android.content.Context;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.event.DelayedRunnable;
import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.bike.ebike.biz.home.BikeConfigManager;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHState;
import com.didi.ride.biz.RideBaseOrder;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.sdk.util.ToastHelper;

public class RideOrderStatusViewModel extends BaseViewModel {

    private BHLiveData<BHState> orderStatusData;

    public RideOrderStatusViewModel() {
        this.orderStatusData = newLiveData();
    }

    public BHLiveData<BHState> getOrderStatusData() {
        return this.orderStatusData;
    }

    public void startOrderStatusPolling(final Context context) {
        TechServices.getEventService().register("tag_bh_order_status", new DelayedRunnable() {
            @Override
            public long getDelay() {
                // The interval between polls comes from BikeConfigManager for this context.
                return BikeConfigManager.getInstance().getRidingOrderCheckInterval(context);
            }

            @Override
            public void run() {
                // Scheduled polls pass false, so they fail silently; only direct callers can ask
                // for an error toast.
                queryOrderStatus(context, false);
            }
        });
        TechServices.getEventService().start("tag_bh_order_status");
    }

    public void stopOrderStatusPolling() {
        TechServices.getEventService().stop("tag_bh_order_status");
    }

    public void queryOrderStatus(final Context context, final boolean showErrorToast) {
        long orderId = RideOrderManager.getInstance().getOrderId();
        RideOrderManager.getInstance().pollOrderStatus(2, orderId, new RideOrderManager.StatusListener() {
            @Override
            public void onOrderUpdated(RideBaseOrder order) {
                // The order is cast to BHOrder, so this path requires the manager to hand back a
                // BHOrder for the first argument 2.
                BHState state = ((BHOrder) order).toBhState();
                orderStatusData.postValue(state);
            }

            @Override
            public void onFailed(int errno, String errmsg) {
                // A failed poll never changes orderStatusData; it only shows a toast when asked
                // to.
                if (showErrorToast) {
                    ToastHelper.showShort(context, errmsg);
                }
            }
        });
    }
}
