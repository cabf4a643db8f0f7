/*
 * Ride info for the "ofo" product; it keeps its own time and distance fields and formats the time
 * as seconds and the distance in km.
 */
package com.didi.bike.components.oforideinfo.model;

import android.content.Context;

import com.didi.bike.utils.FormatUtils;
import com.didi.ride.R;

public class OfoRideInfo extends RideInfo {

    /**
     * These separate fields hold the values; RideInfo's duration and distance stay zero for this
     * class.
     */
    private long rideTime;
    private float rideDistance;

    /**
     * Zero or negative inputs leave the matching field at its default of 0. So (-5, 3.2f) stores
     * rideTime 0 and rideDistance 3.2.
     */
    public OfoRideInfo(long mRideTime, float mRideDistance) {
        if (mRideTime > 0) {
            this.rideTime = mRideTime;
        }
        if (mRideDistance > 0) {
            this.rideDistance = mRideDistance;
        }
    }

    @Override
    public String getTimeText(Context context) {
        // The time is formatted to seconds precision, unlike BHRideInfo's ceiling-minutes text.
        return context.getString(R.string.ride_end_service_ride_time) + FormatUtils.formatDurationSeconds(context, rideTime);
    }

    @Override
    public String getDistanceText(Context context) {
        return FormatUtils.formatKmDistance(context, rideDistance);
    }
}
