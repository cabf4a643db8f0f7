/*
 * Decides whether a fresh GPS fix should be dropped while the latest fused location comes from a
 * Bluetooth source. estimate runs its checks in order: the Bluetooth point must be recent, the
 * drop budget must not be used up, and the recent history must form a steady straight line. It
 * then checks whether the GPS fix leaves that line by angle, by implied speed and by hdop.
 * Thresholds are static and are loaded from ApolloProxy when the lazily created singleton is
 * built. The instance counts dropped fixes until reset() clears the count.
 */
package com.didi.flp.v2;

import android.location.Location;
import android.os.SystemClock;

import com.didi.flp.data_structure.FLPLocation;
import com.didi.flp.utils.ApolloProxy;
import com.didi.flp.utils.CoordinateUtils;
import com.didi.flp.utils.StringUtils;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 使用蓝牙定位时，根据历史轨迹、角度、速度和hdop判断是否过滤当前gps
 */
public class FilterGpsInUsingBtLocEstimator {

    /**
     * Caps how many fixes may be dropped between resets. Zero turns filtering off, so estimate
     * always returns false, and zero is what a null configuration leaves.
     */
    private static int FILTER_COUNT_MAX = 0;
    private static double FILTER_SPEED_MAX = 0.0; //m/s
    private static double FILTER_HDOP_MAX = 0.0;
    /**
     * The values 9 and 3 apply only when the configuration is null. Every other threshold then
     * stays 0, which disables its check.
     */
    private static double LOC_LINE_ANGLE_CHANGED_MAX = 9.0;
    /**
     * Number of newest history points that must form a line. With 3, two consecutive pairs are
     * compared.
     */
    private static double LOC_LINE_COUNT = 3;
    /**
     * Largest allowed gap between consecutive history points, in the same milliseconds as
     * getElapsedRealtime. It is not read from the configuration.
     */
    private static long LOC_LINE_TIME_CONTINUES_TIME_GAP_MAX = 2000L;
    private static double FILTER_ANGLE_MAX = 0.0;

    /**
     * Fixes dropped since the last reset, compared against FILTER_COUNT_MAX.
     */
    private int mFilterGpsIndex = 0;

    private FilterGpsInUsingBtLocEstimator() {
        // The array is read by index 0 to 5, so it needs at least six entries. The int values
        // widen to doubles, so every threshold is a whole number.
        int[] filterGpsUsingBtLocConfigure = ApolloProxy.getInstance().getFilterGpsUsingBtLocConfigure();
        if (null == filterGpsUsingBtLocConfigure) {
            FILTER_COUNT_MAX = 0;
        } else {
            FILTER_COUNT_MAX = filterGpsUsingBtLocConfigure[0];
            FILTER_SPEED_MAX = filterGpsUsingBtLocConfigure[1];
            FILTER_HDOP_MAX = filterGpsUsingBtLocConfigure[2];
            LOC_LINE_ANGLE_CHANGED_MAX = filterGpsUsingBtLocConfigure[3];
            LOC_LINE_COUNT = filterGpsUsingBtLocConfigure[4];
            FILTER_ANGLE_MAX = filterGpsUsingBtLocConfigure[5];
        }
        StringUtils.force2Bamai("flpsdk_filter_gps_using_bt_loc:"
                + "FILTER_COUNT_MAX = " + FILTER_COUNT_MAX
                + " FILTER_SPEED_MAX = " + FILTER_SPEED_MAX
                + " FILTER_HDOP_MAX = " + FILTER_HDOP_MAX
                + " LOC_LINE_ANGLE_CHANGED_MAX = " + LOC_LINE_ANGLE_CHANGED_MAX
                + " LOC_LINE_COUNT = " + LOC_LINE_COUNT
                + " FILTER_ANGLE_MAX = " + FILTER_ANGLE_MAX
                + " ");
    }

    /**
     * The holder class is initialised on the first call, so the constructor and its configuration
     * read run once, under class-initialisation locking.
     */
    public static FilterGpsInUsingBtLocEstimator getInstance() {
        return FilterGpsInUsingBtLocEstimator.InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static FilterGpsInUsingBtLocEstimator INSTANCE = new FilterGpsInUsingBtLocEstimator();
    }

    // 最后一个点须为蓝牙定位点
    public boolean estimate(final ArrayList<FLPLocation> locationList,
                            FLPLocation lastLocation, Location gpsLocation, double hdop) {
        if (null == lastLocation) {
            return false;
        }

        if (!lastLocation.getProvider().equals("bluetooth-gps")
                && !lastLocation.getProvider().equals("bluetooth-flp")) {
            return false;
        }
        // timeGap measures the age of the Bluetooth point at call time. The GPS fix's own
        // timestamp is not used.
        long gpsTime = SystemClock.elapsedRealtime();

        long timeGap = gpsTime - lastLocation.getElapsedRealtime();
        // A Bluetooth point older than 1300 ms is too stale to judge the GPS fix against.
        if (timeGap > 1300) {
            StringUtils.force2Bamai("[FilterGpsInUsingBtLocEstimator] : not filter" + " timegap"
                    + " = " + timeGap);
            return false;
        }
        if (FILTER_COUNT_MAX == 0 || mFilterGpsIndex >= FILTER_COUNT_MAX) {
            StringUtils.force2Bamai("[FilterGpsInUsingBtLocEstimator] : not filter"
                    + " mFilterGpsIndex = " + mFilterGpsIndex);
            return false;
        }

        // If all four checks are disabled, nothing could justify dropping the fix.
        if ((LOC_LINE_COUNT <= 0) && (FILTER_ANGLE_MAX <= 0)
                && (FILTER_SPEED_MAX <= 0) && (FILTER_HDOP_MAX <= 0)) {
            return false;
        }

        if (LOC_LINE_COUNT > 0 && locationList.size() < LOC_LINE_COUNT) {
            StringUtils.force2Bamai("[FilterGpsInUsingBtLocEstimator] :"
                    + "not filter "
                    + " history location count "
                    + " = " + locationList.size());
            return false;
        }

        FLPLocation flpLocation;
        FLPLocation preFlpLocation;

        // Walks pairs (index, index-1) from the newest point backwards, LOC_LINE_COUNT-1 pairs in
        // all. With size 5 and count 3, it compares 4 with 3, then 3 with 2.
        for (int index = locationList.size() - 1;
             index > (locationList.size() - LOC_LINE_COUNT); index--) {
            flpLocation = locationList.get(index);
            preFlpLocation = locationList.get(index - 1);

            double lineDirection = flpLocation.getLineDirection();
            double preLindDirection = preFlpLocation.getLineDirection();
            // A negative line direction means no line is known for that point, so the history
            // cannot be trusted as straight.
            if (lineDirection < 0 || preLindDirection < 0) {
                StringUtils.force2Bamai("[FilterGpsInUsingBtLocEstimator] :"
                        + " not filter history location not sure line");
                return false;
            }

            if (LOC_LINE_ANGLE_CHANGED_MAX > 0) {
                if (CoordinateUtils.getAbsDiffAngle(lineDirection, preLindDirection)
                        > LOC_LINE_ANGLE_CHANGED_MAX) {
                    StringUtils.force2Bamai("[FilterGpsInUsingBtLocEstimator] :"
                            + " not filter history location not line");
                    return false;
                }
            }

            if (flpLocation.getElapsedRealtime() - preFlpLocation.getElapsedRealtime()
                    > LOC_LINE_TIME_CONTINUES_TIME_GAP_MAX) {
                StringUtils.force2Bamai("[FilterGpsInUsingBtLocEstimator] : not filter"
                        + " history location time not continues");
                return false;
            }
        }

        // angleDiff stays -1 when the angle check is disabled, and it is logged and tracked as -1.
        double btlon = lastLocation.getLongitude();
        double btlat = lastLocation.getLatitude();
        double angleDiff = -1;
        if (FILTER_ANGLE_MAX > 0) {
            // Bearing from the Bluetooth point to the GPS fix, compared with the direction of
            // travel.
            double gpsDirection = CoordinateUtils.computeLocAngle(btlon
                    , btlat, gpsLocation.getLongitude(), gpsLocation.getLatitude());
            if (lastLocation.getLineDirection() < 0) {
                StringUtils.force2Bamai("[FilterGpsInUsingBtLocEstimator] :"
                        + " not filter last location line direction <0");
                return false;
            }
            angleDiff = CoordinateUtils.getAbsDiffAngle(gpsDirection,
                    lastLocation.getLineDirection());
            // A GPS fix lying roughly along the current line is plausible, so it is kept.
            if (angleDiff < FILTER_ANGLE_MAX) {
                StringUtils.force2Bamai("[FilterGpsInUsingBtLocEstimator] :"
                        + " not filter"
                        + " angleDiff = " + angleDiff);
                return false;
            }
        }

        double disance = CoordinateUtils.calcdistance(btlon, btlat,
                gpsLocation.getLongitude(), gpsLocation.getLatitude());
        // Speed implied by jumping from the Bluetooth point to the GPS fix within timeGap. For
        // example, a distance of 30 over 600 ms gives 50 per second.
        double speed = disance / (timeGap / 1000.0);
        // A jump slow enough to be real travel keeps the GPS fix.
        if (FILTER_SPEED_MAX > 0 && (speed < FILTER_SPEED_MAX)) {
            StringUtils.force2Bamai("[FilterGpsInUsingBtLocEstimator] :"
                    + " not filter"
                    + " speed = " + speed);
            return false;
        }

        // An hdop of 0 or less counts as unknown and skips this check. A small hdop marks a good
        // fix, which is kept.
        if ((FILTER_HDOP_MAX > 0) && (hdop > 0) && (hdop < FILTER_HDOP_MAX)) {
            StringUtils.force2Bamai("[FilterGpsInUsingBtLocEstimator] :"
                    + " not filter"
                    + " hdop = " + hdop);
            return false;
        }

        StringUtils.force2Bamai("filter gps:"
                + "gps_lon =" + gpsLocation.getLongitude() +
                " gps_lat =" + gpsLocation.getLatitude() +
                " speed = " + speed +
                " index = " + (mFilterGpsIndex) +
                " timeGap = " + timeGap +
                " angleDiff = " + angleDiff +
                " hdop = " + hdop +
                " ");
        // The index is tracked before the increment, so the first drop reports 0.
        trackFilterGpsInfo(speed, mFilterGpsIndex, timeGap, angleDiff, hdop);
        mFilterGpsIndex++;
        return true;
    }

    /**
     * Sends one analytics event to OmegaSDK per dropped fix, with every value turned into a
     * string.
     */
    private void trackFilterGpsInfo(double speed, int filter_index,
                                    long timeGap, double angleDiff, double hdop) {
        Map<String, String> params = new HashMap<>();
        params.put("angle_diff", String.valueOf(angleDiff));
        params.put("filter_index", String.valueOf(filter_index));
        params.put("hdop", String.valueOf(hdop));
        params.put("speed", String.valueOf(speed));
        params.put("time_gap", String.valueOf(timeGap));
        OmegaSDK.trackEvent("tech_locsdk_filter_gps_using_bt_loc", (Map) params);
    }

    /**
     * Restores the full drop budget for the next Bluetooth session.
     */
    public void reset() {
        if (0 != mFilterGpsIndex) {
            mFilterGpsIndex = 0;
        }
    }
}
