/*
 * Keeps a map info window that shows the elapsed ride time and a unit price, and ticks the time
 * forward locally once per second. An event published under "show_ride_info_window" supplies the
 * bike number, starting seconds and price. The presenter stores these in shared fields and redraws
 * at once. It then restarts a one-second self-reposting Runnable that increments the seconds and
 * redraws from the same fields. d() detaches the listener and stops the tick chain.
 */
package com.didi.bike.components.mapinfowindow.onservice;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.webview.WebViewService;
import com.didi.bike.utils.BikeResourceUtil;
import com.didi.bike.utils.TextBuilder;
import com.didi.common.map.Map;
import com.didi.common.map.model.Marker;
import com.didi.ofo.business.event.OfoOnServiceInfoWindowEvent;
import com.didi.ofo.business.net.OfoH5Url;
import com.didi.ofo.business.utils.OfoRideTimeFormatUtil;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.utils.OmegaUtils;
import com.didi.ride.R;
import com.didi.ride.component.mapinfowindow.base.AbsInfoWindowPresenter;
import com.didi.ride.component.mapinfowindow.model.TwoLineTwoSideSpanModel;
import com.didi.ride.util.H5Util;
import com.didi.sdk.util.UiThreadHandler;

import java.math.RoundingMode;
import java.text.NumberFormat;

/**
 * Map info window showing ride time and unit price while an ofo ride is in progress.
 */
public class OfoOnServiceInfoWindowPresenter extends AbsInfoWindowPresenter {

    /**
     * Written by updateRideInfo from each event and incremented by refreshTask between events, so
     * the shown time keeps counting even when no new event arrives.
     */
    private long rideSeconds;
    private double unitPrice;
    /**
     * Null until the first event arrives, so refreshTask and d() skip their bikeId-dependent calls
     * until then.
     */
    private String bikeId;

    public OfoOnServiceInfoWindowPresenter(Context context) {
        super(context);
    }

    // Advances the ride time by one second and redraws the info window
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            rideSeconds++;
            if (!TextUtils.isEmpty(bikeId)) {
                showInfoWindow(bikeId, rideSeconds, unitPrice);
            }
            // The task reposts itself, so once started it runs every 1000 ms until
            // UiThreadHandler.removeCallbacks removes it, either in d() or in the event listener.
            UiThreadHandler.postDelayed(this, 1000L);
        }
    };

    /**
     * Each event resets the shown values to the event's bicycleNo, time and price, then restarts
     * the one-second tick from that point.
     */
    private BaseEventPublisher.OnEventListener<OfoOnServiceInfoWindowEvent> eventListener = new BaseEventPublisher.OnEventListener<OfoOnServiceInfoWindowEvent>() {
        @Override
        public void a(String s, OfoOnServiceInfoWindowEvent event) {
            updateRideInfo(event.bicycleNo, event.time, event.price);
            // Removing any pending tick before posting keeps a single chain alive; without it each
            // event would start another chain and the seconds would advance faster than once per
            // second.
            UiThreadHandler.removeCallbacks(refreshTask);
            UiThreadHandler.postDelayed(refreshTask, 1000L);
        }
    };

    @Override
    protected void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        a("show_ride_info_window", eventListener);
    }

    @Override
    protected void d() {
        super.d();
        b("show_ride_info_window", eventListener);
        // bikeId is still null if no event ever arrived, in which case there is no bikeId to pass
        // to m.b.
        if (!TextUtils.isEmpty(bikeId)) {
            m.b(bikeId);
        }
        // Stops the repeating tick; otherwise refreshTask would keep reposting and redrawing after
        // the presenter has gone through d().
        UiThreadHandler.removeCallbacks(refreshTask);
    }

    private void updateRideInfo(String bicycleNo, long time, double price) {
        bikeId = bicycleNo;
        rideSeconds = time;
        unitPrice = price;
        showInfoWindow(bicycleNo, time, price);
    }

    private void showInfoWindow(String bikeId, long seconds, double price) {
        TwoLineTwoSideSpanModel twoLineTwoSideSpanModel = new TwoLineTwoSideSpanModel();
        twoLineTwoSideSpanModel.a(true);
        TextBuilder textBuilder = new TextBuilder(k);
        textBuilder.addText(BikeResourceUtil.a(k, R.string.ride_on_service_ride_time), R.dimen.ride_map_window_text_size_small, R.color.ride_map_window_black);
        textBuilder.addText(OfoRideTimeFormatUtil.formatClock(seconds), R.dimen.ride_map_window_text_size_middle, R.color.ride_map_window_orange);
        twoLineTwoSideSpanModel.a(textBuilder.build());

        // One TextBuilder is reused for both sides, so it must be cleared or the price span would
        // also contain the ride-time text.
        textBuilder.clear();
        // Uses the default locale with at least two decimals, rounding up when digits are cut. For
        // example, 1.5 becomes "1.50", and 1.2341 becomes "1.235" under the default maximum of
        // three fraction digits.
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMinimumFractionDigits(2);
        format.setRoundingMode(RoundingMode.CEILING);
        textBuilder.addText(format.format(price), R.dimen.ride_map_window_text_size_middle, R.color.ride_map_window_orange);
        textBuilder.addText(BikeResourceUtil.a(k, R.string.ride_unit_price), R.dimen.ride_map_window_text_size_small, R.color.ride_map_window_orange);
        twoLineTwoSideSpanModel.c(textBuilder.build());
        twoLineTwoSideSpanModel.c(bikeId);
        // The click listener records the "ofobill_rules_sw" event, builds a WebViewService.Config
        // whose b field comes from OfoH5Url, and passes it to H5Util.a.
        m.a(bikeId, new Map.OnInfoWindowClickListener() {
            @Override
            public void a(Marker marker) {
                OmegaUtils.trackEvent("ofobill_rules_sw");
                WebViewService.Config config = new WebViewService.Config();
                config.b = OfoH5Url.a(k, OfoH5Url.g(), null);
                H5Util.a(k, config);
            }

            @Override
            public void a(int i, int i1, int i2, int i3) {
            }
        });
        m.a(twoLineTwoSideSpanModel);
    }

}
