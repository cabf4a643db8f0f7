/*
 * Draws the start and end markers of the current order on the end-service map and redraws them as
 * order details arrive. refreshRoute reads the order from BHOrderManager. When no end coordinate
 * can be found, it asks OrderDetailViewModel to load the order and redraws when data comes back.
 * An on_order_detail_get event also triggers a redraw. clearMapLine removes the markers and drops
 * the event subscription.
 */
package com.didi.bike.components.mapline.end;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.ebike.biz.home.ResetMapViewModel;
import com.didi.bike.ebike.biz.order.OrderDetailViewModel;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.htw.biz.route.RouteData;
import com.didi.common.map.model.LatLng;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.component.mapline.BikeCommonMapLinePresenter;
import com.didi.sdk.app.BusinessContext;

public class BHEndServiceMapLinePresenter extends BikeCommonMapLinePresenter {

    /**
     * Passes false so an event only redraws and never starts another detail load.
     */
    private BaseEventPublisher.OnEventListener<BHOrder> orderDetailListener = new BaseEventPublisher.OnEventListener<BHOrder>() {
        @Override
        public void onEvent(String s, BHOrder BHOrder) {
            refreshRoute(false);
        }
    };

    private BHOrder order;
    private OrderDetailViewModel orderDetailViewModel;

    public BHEndServiceMapLinePresenter(Context context, BusinessContext businessContext) {
        super(context, businessContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subscribe("on_order_detail_get", orderDetailListener);
        // The first draw passes true, so a missing end point may trigger one detail request.
        refreshRoute(true);
        showRideTrack();
    }

    private void refreshRoute(boolean fetchOrderDetail) {
        order = BHOrderManager.getInstance().getCurrentOrder();
        // Without an order or an attached fragment there is nothing to draw, and no ViewModel can
        // be obtained.
        if (order == null || getFragment() == null) return;

        LatLng startPoint, endPoint = null;
        startPoint = new LatLng(order.startLat, order.startLng);
        // An end coordinate counts only when both values are above zero. A latitude of 0 or a
        // negative longitude falls through to the track fallback below.
        if (order.endLat > 0 && order.endLng > 0) {
            endPoint = new LatLng(order.endLat, order.endLng);
            mView.addStartMarkerWithFlag(startPoint, "", 1, false);
            mView.addEndMarker(endPoint, "", 1);
        } else {
            // no end point in the order, the last track coordinate is used instead
            mView.addStartMarkerWithFlag(startPoint, "", 1, false);
            if (order.coordinates != null && order.coordinates.size() > 0) {
                // For a track of 12 points, index 11 becomes the end marker.
                RideLatLng lastPoint = order.coordinates.get(order.coordinates.size() - 1);
                endPoint = new LatLng(lastPoint.latitude, lastPoint.longitude);
                mView.addEndMarker(endPoint, "", 1);
            }
        }

        // Only the call with fetchOrderDetail true registers the observer and loads. The
        // observer's own calls pass false, so an end point that is still missing does not load
        // again.
        if (endPoint == null && fetchOrderDetail) {
            // load the order detail when no end point is known
            orderDetailViewModel = ViewModelHelper.getViewModel(getFragment(), OrderDetailViewModel.class);
            orderDetailViewModel.getOrder().observeData(getLifecycleOwner(), new Observer<BHOrder>() {
                public void onChanged(BHOrder order) {
                    // A null emission is ignored, which keeps the markers already drawn.
                    if (order != null) {
                        refreshRoute(false);
                    }
                }
            });
            orderDetailViewModel.loadOrder(order.orderId);
        }

        // The start point is always added and the end point only when known, so the list holds one
        // or two points.
        RouteData routeData = new RouteData();
        routeData.points.add(startPoint);
        if (endPoint != null) {
            routeData.points.add(endPoint);
        }

        ResetMapViewModel viewModel = ViewModelHelper.getViewModel(getFragment(), ResetMapViewModel.class);
        viewModel.getRegionTarget().postValue(null);
    }

    @Override
    protected void clearMapLine() {
        super.clearMapLine();
        mView.clearMarkers();
        // Without unsubscribing, later on_order_detail_get events would still reach refreshRoute
        // on this presenter.
        unsubscribe("on_order_detail_get", orderDetailListener);
    }
}
