/*
 * Draws the order's end and start markers on the end-service map each time
 * HTWParkActivitiesViewModel reports a new end-service status. onCreate obtains that ViewModel and
 * observes it, so drawOpRegions runs on every status change. drawOpRegions clears earlier markers
 * and TAG_BIKE items, reads the current order from OrderManager, places the markers and publishes
 * event_best_view_refresh_invoke. On the first draw that finds an order, it also requests
 * no-parking and nearby parking spots around the end coordinate. The routeDrawn flag limits those
 * requests to one per presenter instance.
 */
package com.didi.bike.components.mapline.end;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.components.mapline.HTWBaseMapLinePresenter;
import com.didi.bike.htw.biz.endservice.HTWParkActivitiesViewModel;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.common.map.model.LatLng;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.sdk.app.BusinessContext;

public class BikeEndServiceMapLinePresenter extends HTWBaseMapLinePresenter {
    // 用于监听停车处理
    private Observer<HTWParkActivitiesViewModel.EndServiceStatus> endServiceObserver = new Observer<HTWParkActivitiesViewModel.EndServiceStatus>() {
        @Override
        public void onChanged(HTWParkActivitiesViewModel.EndServiceStatus status) {
            drawOpRegions();
        }
    };
    private BaseEventPublisher.OnEventListener<HTOrder> orderDetailListener = new BaseEventPublisher.OnEventListener<HTOrder>() {
        @Override
        public void onEvent(String s, HTOrder HTOrder) {

        }
    };
    // model
    private HTWParkActivitiesViewModel parkActivitiesViewModel;
    private HTOrder order;

    private boolean routeDrawn;

    public BikeEndServiceMapLinePresenter(Context context, BusinessContext businessContext) {
        super(context, businessContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init viewmodel, and observe data
        parkActivitiesViewModel = ViewModelHelper.getViewModel(getFragment(), HTWParkActivitiesViewModel.class);
        parkActivitiesViewModel.getEndServiceStatus().observeData(getLifecycleOwner(), endServiceObserver);

        subscribe("on_order_detail_get", orderDetailListener);
        setupMapLine();
    }

    private void drawOpRegions() {
        // Clearing first keeps repeated status changes from stacking duplicate markers.
        clearMapState();

        order = OrderManager.getInstance().getCurrentOrder();
        if (order == null) {
            // With no current order the map stays cleared and routeDrawn stays false, so the spot
            // requests are tried again on the next status.
            return;
        }

        // clear the nearest parking spot of the order
        order.nearestParkSpot = null;
        // draw end point
        if (order.endLat > 0 && order.endLng > 0) {
            LatLng endPoint = new LatLng(order.endLat, order.endLng);
            mView.addEndMarker(endPoint, "", 1);
        }
        LatLng startPoint = new LatLng(order.startLat, order.startLng);
        // draw start point if it is valid
        if (order.startLat > 0 && order.startLng > 0) {
            mView.addStartMarkerWithFlag(startPoint, "", 1, false);
        }

        // Every redraw that finds an order publishes this event, including one that placed no
        // marker.
        publish("event_best_view_refresh_invoke");

        if (!routeDrawn) {
            // Both searches use the order's end coordinate and the current city id, even when the
            // end coordinate failed the check above.
            noParkingSpotsViewModel.loadNoParkingSpots(order.endLat, order.endLng, BizServices.getLocation().getCurrentCity().cityId);
            nearbyParkingSpotsViewModel.loadParkingSpots(order.endLat, order.endLng, BizServices.getLocation().getCurrentCity().cityId);
        }

        routeDrawn = true;
    }

    private void clearMapState() {
        mView.clearMarkers();

        // Besides the presenter's own start and end markers, the markers and map overlays under
        // "TAG_BIKE" are removed.
        getMapLineManager().removeMarker("TAG_BIKE");
        businessContext.getMap().remove("TAG_BIKE");
    }

    @Override
    protected void clearMapLine() {
        super.clearMapLine();
        clearMapState();
        unsubscribe("on_order_detail_get", orderDetailListener);
    }

    @Override
    protected int getRequestType() {
        // Reads the current order without a null check, so an order must exist whenever the base
        // class asks for the request type.
        return OrderManager.getInstance().getCurrentOrder().lockType;
    }
}
