/*
 * Draws a start-point marker and a countdown info window on the map while an ebike ride waits for
 * a service response, and removes them when the line is torn down. onCreate posts
 * bestViewRunnable, which reads the current order from BHOrderManager and either places the marker
 * at once or, when the start coordinates are not positive, fetches order details and places it
 * from the callback. The paused flag is shared between clearMapLine and that callback, so a detail
 * response that arrives after teardown draws nothing. onStart and onStop call into
 * RideLocationHelper, and the location callbacks do nothing.
 */
package com.didi.bike.components.mapline.waitrsp;

import android.content.Context;
import android.os.Bundle;

import com.didi.ride.component.mapline.BHBaseMapLinePresenter;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.utils.SpanBuilder;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapPadding;
import com.didi.ride.R;
import com.didi.ride.biz.RideLocationHelper;
import com.didi.ride.component.mapinfowindow.model.TipModel;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.HandlerUtils;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.g;

public class BHWaitRspMapLinePresenter extends BHBaseMapLinePresenter
        implements RideLocationHelper.LocationCallback {

    /**
     * Set to true by clearMapLine and back to false by onCreate; it is read only in the
     * order-detail callback, which can arrive after the line was cleared.
     */
    private boolean paused;

    /**
     * 等待服务响应页面展示地图线
     */
    public BHWaitRspMapLinePresenter(Context context, BusinessContext bundle) {
        super(context, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset before posting, so a presenter created again accepts detail responses.
        paused = false;
        // The posted runnable runs after this method returns, so the clearMarkers below happens
        // first and the marker is added to an empty line.
        scheduleBestViewRefresh();
        mView.clearMarkers();
    }

    @Override
    protected void clearMapLine() {
        super.clearMapLine();
        // removeCallbacks below cannot stop a fetchOrderDetail request already in flight, so this
        // flag is what makes its later response draw nothing.
        paused = true;
        // Drops the runnable if it has not run yet, for example when the line is cleared right
        // after onCreate.
        HandlerUtils.removeCallbacks(bestViewRunnable);
        mView.clearMarkers();
        // Same tag that showStartLocation uses for the marker and showCountdownWindow uses as the
        // window content, so marker and window go together.
        mView.removeMarker("bh_ebike");
        publish("event_info_window_hide", "bh_ebike");
    }

    private void scheduleBestViewRefresh() {
        HandlerUtils.post(bestViewRunnable);
    }

    private Runnable bestViewRunnable = new Runnable() {
        @Override
        public void run() {
            final BHOrder order = BHOrderManager.getInstance().getCurrentOrder();
            if (order == null) {
                return;
            }
            // Both coordinates must be strictly positive: a start of lat 30.5, lng 0 counts as
            // missing and goes to the detail fetch instead.
            if (order.startLat > 0 && order.startLng > 0) {
                LatLng startLocation = new LatLng(order.startLat, order.startLng);
                showStartLocation(startLocation);
            } else {
                // 起点坐标缺失时先拉取订单详情
                BHOrderManager.getInstance().fetchOrderDetail(order.orderId,
                        new BHOrderManager.OrderDetailListener() {
                            @Override
                            public void onSuccess(BHOrder detail) {
                                // Nothing is drawn if the detail is null, the line was cleared
                                // meanwhile, or the detail still lacks positive coordinates.
                                if (detail != null && !paused && detail.startLat > 0 && detail.startLng > 0) {
                                    LatLng startLocation = new LatLng(detail.startLat, detail.startLng);
                                    showStartLocation(startLocation);
                                    // Published only on this delayed path, not when the order
                                    // already had coordinates.
                                    publish("event_best_view_refresh_invoke");
                                }
                            }

                            @Override
                            public void onFail() {
                            }
                        });
            }
        }
    };

    private void showStartLocation(LatLng startLocation) {
        // zIndex 93 sets this marker's stacking order among the map overlays.
        mView.addMarker("bh_ebike",
                new MapPadding()
                        .icon(getBikeIcon())
                        .position(startLocation)
                        .zIndex(93));
        SpanBuilder spanBuilder = new SpanBuilder(context);
        spanBuilder.appendStringRes(R.string.ride_wait_rsp_map_countdown,
                R.dimen.ride_map_window_text_size_small,
                R.color.ride_map_window_black);
        showCountdownWindow(spanBuilder.build().toString());
    }

    private void showCountdownWindow(String title) {
        TipModel tipModel = new TipModel();
        tipModel.setDefaultText(title);
        // Carries the marker tag, matching the tag hidden in clearMapLine.
        tipModel.setContent("bh_ebike");
        postEvent("event_info_window_show_common", tipModel);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Location updates are requested under a tag while started and handled by the empty
        // callbacks below.
        registerDriverListener();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterDriverListener();
    }

    private void registerDriverListener() {
        RideLocationHelper.getInstance().requestLocationWithTag(context, this, "BH_LOCATION_KEY_PLACEHOLDER");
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
}
