/*
 * Draws the start and end points of the current order on the map, places a marker and shows a
 * countdown while waiting, and records GPS points from location updates. a(Bundle) does all of
 * this only when the current order and its unlockInfo exist. It posts drawTask on the UI thread
 * and starts the track reporter and the position recorder keyed by the order id. drawTask reads
 * the order again and chooses between the order's path data and the order's own coordinates. Each
 * location callback becomes a point for the recorder. d() undoes these steps: it removes drawTask,
 * calls the reporter's b, stops the recorder and removes the marker.
 */
package com.didi.bike.components.mapline.waitrsp;

import android.content.Context;
import android.os.Bundle;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MarkerOptions;
import com.didi.ofo.business.controller.OfoGpsTrackReporter;
import com.didi.ofo.business.model.BikeBusProtocolData;
import com.didi.ofo.business.model.OfoGpsPoint;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.ofo.business.utils.OfoPositionRecorder;
import com.didi.ride.R;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideLocationGetter;
import com.didi.ride.component.mapinfowindow.callback.CountDownCallback;
import com.didi.ride.component.mapinfowindow.model.CircleCountDownModel;
import com.didi.ride.component.mapinfowindow.model.CircleCountWrapper;
import com.didi.ride.component.mapline.BikeCommonMapLinePresenter;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.UiThreadHandler;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

import java.util.List;

public class OfoWaitRspMapLinePresenter extends BikeCommonMapLinePresenter implements RideLocationGetter.RideLocationListener {

    /**
     * Key passed to m.a when drawTask places the marker and again in d(), so both calls refer to
     * the same marker.
     */
    private static final String bikeMarkerName = "ofo_bike";
    /**
     * Fallback of 120 seconds, used when the order's repairTime is not after its unlockTime.
     */
    private static final int defaultCountdownSeconds = 2 * 60;

    private OfoGpsTrackReporter gpsTrackReporter;
    private OfoPositionRecorder positionRecorder;

    public OfoWaitRspMapLinePresenter(Context context, BusinessContext businessContext) {
        super(context, businessContext);
        // Both helpers are created once per presenter and shared by a(Bundle), d() and the
        // location callback.
        gpsTrackReporter = new OfoGpsTrackReporter();
        positionRecorder = new OfoPositionRecorder();
    }

    @Override
    protected void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        OfoOrder ofoOrder = OfoOrderHelper.a();
        // Without an unlocked order nothing is drawn or recorded, and the drawing task is never
        // scheduled.
        if (ofoOrder == null || ofoOrder.unlockInfo == null) {
            return;
        }

        postDrawTask();
        gpsTrackReporter.a(k);
        positionRecorder.startRecording(k, ofoOrder.getOid());
        m.c();
    }

    @Override
    protected void d() {
        super.d();
        UiThreadHandler.removeCallbacks(drawTask);
        gpsTrackReporter.b(k);
        // Called with false; the recorder was started in a(Bundle) with the order id.
        positionRecorder.stopRecording(false);
        m.c();
        m.a(bikeMarkerName);
        m.d();
    }

    private void showWaitCountdown() {
        OfoOrder ofoOrder = OfoOrderHelper.a();
        // The countdown length is repairTime minus unlockTime. For example, an unlockTime of 1000
        // and a repairTime of 1090 give 90 seconds, while equal values give 0 and fall back to
        // 120.
        int countSeconds = (int) (ofoOrder.unlockInfo.repairTime - ofoOrder.unlockInfo.unlockTime);
        if (countSeconds <= 0) {
            countSeconds = defaultCountdownSeconds;
        }
        String title = k.getString(R.string.ride_ofo_wait_rsp_map_countdown);
        CircleCountDownModel model = new CircleCountDownModel();
        model.a((CharSequence) title);
        // When the countdown ends, the callback raises "ofo_count_down_time_out" through g and
        // passes "ofo_on_service" with C() to RideRouter.b().a; per-second ticks are ignored.
        b("event_info_window_show_circle_count",
                new CircleCountWrapper("tag_marker_start_view", model, countSeconds, countSeconds,
                        new CountDownCallback() {
                            @Override
                            public void a(long remainSeconds) {
                            }

                            @Override
                            public void a() {
                                g("ofo_count_down_time_out");
                                RideRouter.b().a(C(), "ofo_on_service");
                            }
                        }));
    }

    private Runnable drawTask = new Runnable() {
        @Override
        public void run() {
            OfoOrder ofoOrder = OfoOrderHelper.a();
            if (ofoOrder == null) {
                return;
            }
            LatLng startPosition = null;
            // When the order has protocol data, the path's first point is the start and its last
            // point is the end. With a single point, both positions are the same place.
            BikeBusProtocolData ofoOrderData = ofoOrder.z();
            if (ofoOrderData != null) {
                ofoOrderData = ofoOrder.z();
                List<BikeBusProtocolData.OfoGpsPoint> pointPath = ofoOrderData.path;
                // An empty path leaves startPosition null, so neither the countdown nor the marker
                // below is shown.
                if (pointPath.size() > 0) {
                    startPosition = new LatLng(pointPath.get(0).latitude, pointPath.get(0).longitude);
                    LatLng endPosition = new LatLng(pointPath.get(pointPath.size() - 1).latitude, pointPath.get(pointPath.size() - 1).longitude);
                    m.a(startPosition,
                            ofoOrderData.bikeId, 1, false);
                    m.a(endPosition, ofoOrderData.url, 1);
                }
            } else {
                // Without protocol data, the start is built from the order's k() and l() values,
                // and no end point is drawn.
                startPosition = new LatLng(ofoOrder.k(), ofoOrder.l());
                m.a(startPosition, null, 1, false);
            }
            // The countdown and the named marker both depend on having a start position.
            if (null != startPosition) {
                showWaitCountdown();
                m.a(bikeMarkerName,
                        (MarkerOptions) new MarkerOptions()
                                .a(y())
                                .a(startPosition)
                                .a(93));
            }

        }
    };

    private void postDrawTask() {
        UiThreadHandler.post(drawTask);
    }

    /**
     * q_() and r_() both register this presenter with RideLocationGetter; r_() also passes a key
     * string.
     */
    @Override
    protected void q_() {
        super.q_();
        startLocation();
    }

    @Override
    protected void r_() {
        super.r_();
        startLocationWithKey();
    }

    private void startLocationWithKey() {
        RideLocationGetter.a().a(k, this, "YOUR_LOCATION_SDK_KEY");
    }

    private void startLocation() {
        RideLocationGetter.a().a(k, this);
    }

    @Override
    public void a(DIDILocation location) {
        // Each location update is copied field by field into a new point and handed to the
        // recorder started in a(Bundle).
        OfoGpsPoint point = new OfoGpsPoint();
        point.latitude = location.e();
        point.longitude = location.f();
        point.accuracy = location.b();
        point.speed = location.h();
        point.altitude = location.c();
        positionRecorder.recordPoint(point);
        handleLocation(location);
    }

    @Override
    public void a(int code, ErrInfo errInfo) {
    }

    private void handleLocation(DIDILocation location) {
    }

    @Override
    public void a(String provider, int code, String msg) {
    }

}
