/*
 * Watches successive location fixes for a switch between a GPS fix and a wifi or cell fix, and
 * reports suspected network-location drift when the implied speed between them is too high.
 * updateCurrentLocation pairs each fix with the previous one; onLocChangeBetweenGpsAndNlp applies
 * gap, speed and sampling thresholds from monitor parameters read at construction;
 * trackLocDriftNlp sends the analytics event. Reports are limited to one per calendar day by an
 * in-memory flag plus a timestamp kept in shared preferences.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.monitor;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.flp.utils.CoordinateUtils;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.bigdata.dp.locsdk.ApolloProxy;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.OmegaUtils;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class LocMonitorManager {
    private static final String TAG = "LocMonitorManager: ";
    /**
     * Read once at construction; when null, updateCurrentLocation does nothing.
     */
    private final ApolloProxy.LocsdkMonitorParams mMonitorParams;
    private DIDILocation mLastKnownlocation;
    /**
     * Once true, no further comparisons run for the lifetime of this instance.
     */
    private boolean mIsDriftNlpAleadyOmaged;
    private Context mContext;
    /**
     * Day of the last report, loaded from preferences once and not refreshed after a new report,
     * since the flag already blocks further ones.
     */
    private final Calendar mSavedDay;
    private static final String PREFS_NAME = "locsdk_monitor";
    private static final String PREFS_DRIFT_NLP_OMAGED_TIME = "drift_nlp_omaged_time";


    public LocMonitorManager(Context context) {
        // The context must be set before reading the saved time, which depends on it.
        mContext = context.getApplicationContext();
        mMonitorParams = ApolloProxy.getMonitorSwitchsParams();
        mSavedDay = Calendar.getInstance();
        // With nothing saved the time is 0, the epoch, which is not the current day, so the first
        // switch gets evaluated.
        mSavedDay.setTimeInMillis(getDriftNlpOmagedTime());
        dolog("init p:" + mMonitorParams + ", mSavedDay:" + mSavedDay.get(Calendar.YEAR) + "-" + mSavedDay.get(Calendar.MONTH) + "-" + mSavedDay.get(Calendar.DAY_OF_MONTH));
    }

    public void updateCurrentLocation(DIDILocation location) {
        if (mMonitorParams == null) {
            return;
        }
        if (location == null) {
            return;
        }

        // The GPS fix is always passed first, whichever arrived last; the previous fix is replaced
        // on every non-null call, so a fix from another provider in between breaks the pairing.
        if (isGpsLocation(location)) {
            if (isNlpLocation(mLastKnownlocation)) {
                onLocChangeBetweenGpsAndNlp(location, mLastKnownlocation);
            }
        } else if (isNlpLocation(location)) {
            if (isGpsLocation(mLastKnownlocation)) {
                onLocChangeBetweenGpsAndNlp(mLastKnownlocation, location);
            }
        }
        mLastKnownlocation = location;
    }

    private boolean isNlpLocation(DIDILocation location) {
        if (location == null) {
            return false;
        }
        return "didi_wifi".equals(location.getProvider()) || "didi_cell".equals(location.getProvider());
    }

    private boolean isGpsLocation(DIDILocation location) {
        if (location == null) {
            return false;
        }
        return "gps".equals(location.getProvider());
    }

    private void onLocChangeBetweenGpsAndNlp(DIDILocation gpsLocation, DIDILocation nlpLocation) {
        if (mIsDriftNlpAleadyOmaged) {
            return;
        }
        // A report already sent today sets the flag so later switches return at once.
        if (isTheSameday(mSavedDay, Calendar.getInstance())) {
            mIsDriftNlpAleadyOmaged = true;
            return;
        }
        dolog("onLocChangeBetweenGpsAndNlp gps:" + gpsLocation + ", nlp:" + nlpLocation);
        // 计算gps和nlp的距离
        final int distance = (int) CoordinateUtils.calcdistance(
                gpsLocation.getLongitude(), gpsLocation.getLatitude(),
                nlpLocation.getLongitude(), nlpLocation.getLatitude());
        // Skipped only when both the time gap and the distance are below their minimums; exceeding
        // either leads to the speed test.
        final int gap_time_millis = (int) Math.abs(gpsLocation.getTime() - nlpLocation.getTime());
        if (gap_time_millis < mMonitorParams.loc_drift_nlp_min_gap_time
                && distance < mMonitorParams.loc_drift_nlp_min_gap_dis) {
            return;
        }
        final float gap_time_second = gap_time_millis / 1000f;
        // Example: 900 m between fixes 3000 ms apart gives 3 s and 300 m/s, reported if that meets
        // the maximum speed and the sampling percentage hits.
        final float speed = distance / gap_time_second;
        if (speed >= mMonitorParams.loc_drift_nlp_max_speed_ms) {
            if (OmegaUtils.isSampledByPercent(mMonitorParams.loc_drift_nlp_percent)) {
                dolog("do trackLocDriftNlp, dis:" + distance + ", gapt:" + gap_time_second + ", speed:" + speed);
                trackLocDriftNlp(gpsLocation, nlpLocation);
            }
        }
    }

    private void trackLocDriftNlp(DIDILocation gpsLocation, DIDILocation nlpLocation) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("gps_lat", gpsLocation.getLatitude());
        attrs.put("gps_lng", gpsLocation.getLongitude());
        attrs.put("gps_time", gpsLocation.getTime());
        attrs.put("nlp_lat", nlpLocation.getLatitude());
        attrs.put("nlp_lng", nlpLocation.getLongitude());
        attrs.put("nlp_time", nlpLocation.getTime());
        attrs.put("nlp_provider", nlpLocation.getProvider());
        attrs.put("ddfp", SystemUtil.getIMEI());
        OmegaSDK.trackEvent("map_locsdk_monitor_drift_nlp_bt", attrs);

        dolog("trackLocDriftNlp:" + attrs);
        // Setting the flag and persisting the time after sending keeps the daily limit across
        // restarts, because the constructor reloads this value.
        mIsDriftNlpAleadyOmaged = true;
        saveDriftNlpOmagedTime(System.currentTimeMillis());
    }

    public void saveDriftNlpOmagedTime(long timeMillis) {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        //Editor对象主要用于操作sharedpreference
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(PREFS_DRIFT_NLP_OMAGED_TIME, timeMillis);
        editor.apply();
    }

    public long getDriftNlpOmagedTime() {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        try {
            long savedTime = settings.getLong(PREFS_DRIFT_NLP_OMAGED_TIME, 0);
            return savedTime;
        } catch (Exception e) {
            e.printStackTrace();
            dolog("getDriftNlpOmagedTime e:" + e.getMessage());
            return 0;
        }
    }

    /**
     * Compares year and day-of-year only, in the default time zone used by Calendar.getInstance();
     * a null on either side counts as a different day.
     */
    private boolean isTheSameday(Calendar c1, Calendar c2) {
        if (c1 == null || c2 == null) return false;
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) &&
                c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    private void dolog(String msg) {
        LogHelper.forceLogBamai(TAG + msg);
    }
}
