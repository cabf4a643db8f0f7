/*
 * Shows a start marker, a bike marker with a countdown info window, and parking-spot overlays
 * while a bike ride waits for a service response. onCreate posts refreshRunnable, clears markers,
 * refreshes regions, then loads no-parking and nearby parking spots for the last known location
 * and city, passing the current bike id parsed as a long. The runnable reads the current order and
 * draws only when its start coordinates are positive. clearMapLine cancels a pending runnable and
 * removes the markers and window, and getRequestType reports the current order's lockType.
 */
package com.didi.bike.components.mapline.waitrsp;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.components.mapline.HTWBaseMapLinePresenter;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.utils.SpanBuilder;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapPadding;
import com.didi.ride.R;
import com.didi.ride.biz.RideLocationHelper;
import com.didi.ride.component.mapinfowindow.model.TipModel;
import com.didi.ride.component.mapline.base.MapLineView;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.HandlerUtils;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.g;

public class BikeWaitRspMapLinePresenter extends HTWBaseMapLinePresenter
        implements RideLocationHelper.LocationCallback {

    /**
     * 等待服务响应页面展示地图线
     */
    public BikeWaitRspMapLinePresenter(Context context, BusinessContext bundle) {
        super(context, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The runnable runs after onCreate returns, so the clearMarkers on the next line runs
        // before it and does not remove what it draws.
        drawOpRegions();

        mView.clearMarkers();

        refreshRegions();

        // The city and last location are read once at creation. An invalid location leaves lat
        // and lng at 0.0, and both refreshes are still sent.
        int cityId = BizServices.getLocation().getCityInfo().cityId;

        LocationInfo locationInfo = BizServices.getLocation().getLastLocation();
        double lat = 0.0;
        double lng = 0.0;

        if (locationInfo.isValid()) {
            lng = locationInfo.lng;
            lat = locationInfo.lat;
        }

        try {
            // A null, empty or non-numeric id makes parseLong throw, which routes to the fallback
            // in the catch.
            long orderId = Long.parseLong(OrderManager.getInstance().getCurrentBikeId());
            // If this call throws, the nearby-parking load on the next line is skipped too.
            noParkingSpotsViewModel.loadNoParkingSpotsRiding(lat, lng, orderId, cityId);
            nearbyParkingSpotsViewModel.loadParkingSpotsRiding(lat, lng, orderId, cityId);
        } catch (Exception e) {
            TechServices.getLocationService().log("BikeWaitRspMapLinePresenter", e.toString());
            noParkingSpotsViewModel.loadNoParkingSpots(lat, lng, cityId);
        }
    }

    @Override
    protected void clearMapLine() {
        super.clearMapLine();

        // Cancels the runnable if it is still queued, so it cannot draw after the line is cleared.
        HandlerUtils.removeCallbacks(refreshRunnable);
        mView.clearMarkers();
        mView.removeMarker("htw_bike");
        // Hides the window by tag_marker_start_view, the content tag set in showCountdownWindow,
        // not by the htw_bike marker tag.
        publish("event_info_window_hide", "tag_marker_start_view");
    }

    private void drawOpRegions() {
        HandlerUtils.post(refreshRunnable);
    }

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            final HTOrder order = OrderManager.getInstance().getCurrentOrder();
            if (order == null) {
                return;
            }
            // Stays null unless both coordinates are above 0; with a start of lat 0, neither the
            // start marker nor the bike marker nor the window is drawn, and no detail fetch is
            // made.
            LatLng startLocation = null;
            if (order.startLat > 0 && order.startLng > 0) {
                // The start marker goes through MapLineView's own start-marker call before the
                // tagged bike marker is added at the same point.
                startLocation = new LatLng(order.startLat, order.startLng);
                ((MapLineView) mapLineView).addStartMarkerWithFlag(startLocation, null, 1, false);
            }

            if (startLocation != null) {
                SpanBuilder spanBuilder = new SpanBuilder(context);
                spanBuilder.appendStringRes(R.string.ride_wait_rsp_map_countdown,
                        R.dimen.ride_map_window_text_size_small,
                        R.color.ride_map_window_black);
                // The countdown window is posted before the htw_bike marker it describes is added.
                showCountdownWindow(spanBuilder.build().toString());
                ((MapLineView) mapLineView).addMarker("htw_bike",
                        new MapPadding()
                                .icon(getBikeIcon())
                                .position(startLocation)
                                .zIndex(93));
            }
        }
    };

    private void showCountdownWindow(String title) {
        TipModel tipModel = new TipModel();
        tipModel.setDefaultText(title);
        // The window's content is the start-view tag, which clearMapLine uses to hide it.
        tipModel.setContent("tag_marker_start_view");
        postEvent("event_info_window_show_common", tipModel);
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerDriverListener();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterDriverListener();
    }

    private void registerDriverListener() {
        // Location updates are requested under a tag while started; the callbacks below ignore
        // them.
        RideLocationHelper.getInstance().requestLocationWithTag(context, this, "HTW_LOCATION_KEY_PLACEHOLDER");
    }

    private void unregisterDriverListener() {
        RideLocationHelper.getInstance().requestLocation(context, this);
    }

    @Override
    public void onLocationError(int level, g location) {
    }

    @Override
    public void onLocationChanged(DIDILocation lastLocation) {
    }

    @Override
    public void onStatusChanged(String provider, int status, String extras) {
    }

    @Override
    protected int getRequestType() {
        // Reads the current order on each call, so the request type follows whatever order is
        // current at that moment.
        HTOrder currentOrder = OrderManager.getInstance().getCurrentOrder();
        return currentOrder.lockType;
    }
}
