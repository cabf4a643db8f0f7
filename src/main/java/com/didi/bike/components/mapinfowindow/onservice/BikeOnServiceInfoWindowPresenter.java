/*
 * Shows the map bubble for a bike ride in progress, fed by "htw_show_ride_info_window" events that
 * carry a RoutePoint. Each accepted event stores the marker tag and rebuilds a two-line bubble:
 * ride time on the first line, price on the second. Tapping the bubble opens the price details
 * page. Once HTWOnServiceViewModel reports the service as visible, the bubble is hidden and
 * acceptEvents turns false; no shown code sets it back to true, so later events are ignored.
 * onRecycle unsubscribes and hides the last bubble.
 */
package com.didi.bike.components.mapinfowindow.onservice;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.common.template.onservice.HTWOnServiceViewModel;
import com.didi.bike.ammox.biz.webview.WebViewService2;
import com.didi.bike.htw.biz.route.RoutePoint;
import com.didi.bike.htw.util.HtwUrls;
import com.didi.bike.utils.FormatUtils;
import com.didi.bike.utils.ResourceUtils;
import com.didi.bike.utils.SpanBuilder;
import com.didi.common.map.Map;
import com.didi.common.map.model.MapMarker;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.ride.R;
import com.didi.ride.component.mapinfowindow.base.AbsInfoWindowPresenter;
import com.didi.ride.component.mapinfowindow.model.FourTextModel;
import com.didi.ride.util.RideNavigator;

import java.math.RoundingMode;
import java.text.NumberFormat;

/**
 * 骑行中地图上方气泡
 */
public class BikeOnServiceInfoWindowPresenter extends AbsInfoWindowPresenter {
    /**
     * Marker tag from the latest event. It stays null until the first event arrives.
     */
    private String windowTag;
    private boolean acceptEvents = true;
    private long rideTime;
    private double price;

    public BikeOnServiceInfoWindowPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        subscribe("htw_show_ride_info_window", rideInfoListener);

        HTWOnServiceViewModel htwOnServiceViewModel = ViewModelHelper.getViewModel(getFragment(), HTWOnServiceViewModel.class);
        htwOnServiceViewModel.getServiceVisible().observe(getLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean visible) {
                // A false or null visibility leaves the bubble and event handling as they are.
                if (visible != null && visible) {
                    view.hideInfo(windowTag);
                    acceptEvents = false;
                }
            }
        });
    }


    @Override
    protected void onRecycle() {
        super.onRecycle();
        // After unsubscribing, no further event can redraw the bubble while it is being hidden.
        unsubscribe("htw_show_ride_info_window", rideInfoListener);
        // If no event has arrived, there is no tag and nothing to hide.
        if (!TextUtils.isEmpty(windowTag)) {
            view.hideInfo(windowTag);
        }
    }

    /**
     * Instance initializers run during construction, so this listener is already non-null when
     * onInit subscribes it.
     */
    private BaseEventPublisher.OnEventListener<RoutePoint> rideInfoListener = new BaseEventPublisher.OnEventListener<RoutePoint>() {
        @Override
        public void onEvent(String key, RoutePoint value) {
            if (acceptEvents) {
                // The event's marker tag becomes the window tag, so later hide and remove calls
                // target that marker. The publisher packs the ride time and the cost (cents) into
                // the point's timestamp and latitude.
                updateWindow(value.label, value.timestamp, value.latitude);
            }
        }
    };

    /**
     * Stores the tag first, so that hide calls in onRecycle and in the visibility observer reach
     * this marker.
     */
    private void updateWindow(String markerTag, long rideTime, double price) {
        windowTag = markerTag;
        this.rideTime = rideTime;
        this.price = price;
        buildWindow(markerTag, rideTime, price);
    }

    private void buildWindow(String windowTag, long rideTime, double price) {
        FourTextModel model = new FourTextModel();
        SpanBuilder spanBuilder = new SpanBuilder(context);
        //第一行文字
        spanBuilder.appendResText(ResourceUtils.getString(context, R.string.ride_on_service_ride_time), R.dimen.ride_map_window_text_size_small, R.color.ride_map_window_black);
        //第一行数字
        String rideTimeNum = FormatUtils.formatRideMinutes(context, (int) rideTime);
        spanBuilder.appendResText(rideTimeNum, R.dimen.ride_map_window_text_size_middle, R.color.ride_map_window_orange);
        //第一行span
        model.setSecond(spanBuilder.build());
        // The same builder is reused, so it is cleared to start the second line empty.
        spanBuilder.clear();

        //第二行文字
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMinimumFractionDigits(2);
        nf.setRoundingMode(RoundingMode.CEILING);
        String priceNum = nf.format(price / 100);
        spanBuilder.appendResText(priceNum, R.dimen.ride_map_window_text_size_middle, R.color.ride_map_window_orange);
        //第二行文字
        spanBuilder.appendResText(ResourceUtils.getString(context, R.string.ride_unit_price), R.dimen.ride_map_window_text_size_small, R.color.ride_map_window_orange);
        //第二行span
        model.setThird(spanBuilder.build());

        model.setContent(windowTag);
        // The bubble is shown in its checked state.
        model.setChecked(true);
        view.setMarkerListener(windowTag, new Map.MapEventListener() {
            @Override
            public void onInfoWindowClick(MapMarker marker) {
                final WebViewService2.WebPageParams webParams = new WebViewService2.WebPageParams();
                // The price details URL is built without any order data.
                webParams.url = HtwUrls.buildPriceDetailsUrl();
                RideNavigator.openWebPage(context, webParams);
            }

            @Override
            public void onInfoWindowClickLocation(int width, int height, int x, int y) {

            }
        });
        view.showInfo(model);
    }
}
