/*
 * Keeps the county id for the user's position by reverse geocoding. requestCountyId is gated by a
 * feature switch and a valid location, and it is throttled by time and distance. On success it
 * stores the id together with the point the request was made for. getCountyId returns the cached
 * id only while the user is still near that point. startLoop drives requests from both a timer and
 * location updates, and stopLoop removes both; every path that finds the feature off also calls
 * stopLoop.
 */
package com.didi.ride.biz.manager;

import android.os.SystemClock;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.apollo.BikeApollo;
import com.didi.common.map.model.LatLng;
import com.didi.onecar.base.GlobalContext;
import com.didi.ride.base.map.departure.DepartureLocationStore;
import com.didi.sdk.map.mapbusiness.departure.extra.DepartureParam;
import com.didi.ride.base.map.poisearch.ReverseResult;
import com.didi.ride.biz.RideLocationGetter;
import com.didi.ride.biz.apollo.RideCountyIdApollo;
import com.didi.ride.util.RideLog;
import com.didi.ride.util.DistanceUtil;
import com.didi.sdk.store.FetchCallback;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.LocationErrInfo;

public class RideCountyIdManager {
    /**
     * SystemClock.elapsedRealtime() value from the last request sent; it starts at 0, so the first
     * check sees a very large interval.
     */
    private long lastRequestTime;
    private LatLng lastRequestLatLng;
    /**
     * Stays null until a lookup succeeds with an id other than -1; failures keep the previous
     * value.
     */
    private Integer countyId = null;
    private LatLng countyIdLatLng;
    /**
     * Every location update runs a request, which the throttle in requestCountyId may skip.
     */
    private final RideLocationGetter.RideLocationListener locationListener = new RideLocationGetter.RideLocationListener() {
        @Override
        public void onLocationChanged(DIDILocation location) {
            requestCountyId();
        }

        @Override
        public void onLocationError(int errNo, LocationErrInfo errInfo) {
        }

        @Override
        public void onStatusUpdate(String name, int status, String desc) {
        }
    };

    /**
     * Returns null when the feature is off, when the location is invalid, or when the user has
     * moved farther than the configured distance from the point the cached id was requested for.
     */
    public Integer getCountyId() {
        RideCountyIdApollo apollo = BikeApollo.getFeature(RideCountyIdApollo.class);
        // Turning the feature off also tears down the timer and the location listener.
        if (!apollo.allow()) {
            RideLog.warn("RideCountyIdManager", "apollo is not allow");
            stopLoop();
            return null;
        }
        LocationInfo locationInfo = BizServices.getLocation().getLocationInfo();
        if (!locationInfo.isValid()) {
            RideLog.warn("RideCountyIdManager", "location info is not valid");
            return null;
        }
        LatLng current = new LatLng(locationInfo.lat, locationInfo.lng);
        LatLng last = countyIdLatLng;
        // the cached county id is only trusted near the place where it was requested
        if (last != null && DistanceUtil.distance(last, current) > apollo.getDistance()) {
            RideLog.warn("RideCountyIdManager", "distance is large than config");
            return null;
        }
        // This is null if no lookup has succeeded yet, since countyIdLatLng is then null and the
        // distance check is skipped.
        return countyId;
    }

    public void requestCountyId() {
        RideCountyIdApollo apollo = BikeApollo.getFeature(RideCountyIdApollo.class);
        if (!apollo.allow()) {
            RideLog.warn("RideCountyIdManager", "apollo is not allow");
            stopLoop();
            return;
        }
        LocationInfo locationInfo = BizServices.getLocation().getLocationInfo();
        if (!locationInfo.isValid()) {
            RideLog.warn("RideCountyIdManager", "location info is not valid");
            return;
        }
        // Measured on the elapsed-realtime clock, so wall-clock changes do not affect throttling.
        long interval = SystemClock.elapsedRealtime() - lastRequestTime;
        LatLng current = new LatLng(locationInfo.lat, locationInfo.lng);
        // skip when the last request is both recent and close by
        if (interval < apollo.getTime()) {
            LatLng last = lastRequestLatLng;
            // A request is skipped only when it is both recent and close. With no earlier point,
            // or after moving at least the configured distance, it goes ahead even inside the
            // interval. Once the interval has passed, it goes ahead regardless of distance.
            if (last != null && DistanceUtil.distance(last, current) < apollo.getDistance()) {
                RideLog.warn("RideCountyIdManager", "interval or distance is less than config");
                return;
            }
        }
        RideLog.info("RideCountyIdManager", "request county id");
        // Stamped before the reply arrives, so a failed or pending request still throttles the
        // next one.
        lastRequestTime = SystemClock.elapsedRealtime();
        lastRequestLatLng = current;
        DepartureParam param = new DepartureParam();
        param.context = GlobalContext.getContext();
        // The callback captures current, so countyIdLatLng becomes the point the request was made
        // for, not where the user is when the reply arrives.
        DepartureLocationStore.getInstance().requestReverseLocation(param, lastRequestLatLng, null, new FetchCallback<ReverseResult>() {
            @Override
            public void onSuccess(ReverseResult result) {
                RideLog.info("RideCountyIdManager", "request county id success");
                // -1 is treated as no result and leaves both the id and its point unchanged.
                if (result.countyId != -1) {
                    countyId = result.countyId;
                    countyIdLatLng = current;
                }
            }

            @Override
            public void onFail(int errorCode) {
                RideLog.info("RideCountyIdManager", "request county id failure: " + errorCode);
            }
        });
    }

    public void startLoop() {
        RideCountyIdApollo apollo = BikeApollo.getFeature(RideCountyIdApollo.class);
        if (!apollo.allow()) {
            RideLog.warn("RideCountyIdManager", "apollo is not allow");
            stopLoop();
            return;
        }
        // Removes any timer and listener from an earlier start, so calling this twice does not
        // register them twice.
        stopLoop();
        RideLog.info("RideCountyIdManager", "start loop county id");
        // The timer period uses the same apollo.getTime() value as the throttle.
        TechServices.getTimerService().register("tag_loop_county_id", () -> requestCountyId(), apollo.getTime(), false);
        TechServices.getTimerService().start("tag_loop_county_id");
        DIDILocationUpdateOption option = new DIDILocationUpdateOption();
        option.setModuleName(getClass().getName());
        // Location updates use battery-save mode.
        option.setIntervalMode(DIDILocationUpdateOption.IntervalMode.BATTERY_SAVE);
        RideLocationGetter.getInstance().requestLocationUpdates(GlobalContext.getContext(), locationListener, option);
    }

    public void stopLoop() {
        RideLog.info("RideCountyIdManager", "stop loop county id");
        TechServices.getTimerService().stop("tag_loop_county_id");
        RideLocationGetter.getInstance().removeLocationUpdates(GlobalContext.getContext(), locationListener);
    }

    public static RideCountyIdManager getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final RideCountyIdManager INSTANCE = new RideCountyIdManager();
    }
}
