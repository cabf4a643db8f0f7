/*
 * Ride info for a finished ride: the time text is a label followed by the duration formatted in
 * seconds, and the distance text is in kilometres.
 */
package com.didi.bike.components.oforideinfo.model;

import android.content.Context;

import com.didi.bike.utils.FormatUtils;
import com.didi.ride.R;

public class EndRideInfo extends RideInfo {
    private long duration2;
    private float distance2;

    public EndRideInfo(long duration, float distance) {
        // Non-positive inputs leave the field at 0, so a duration of -5 is formatted as 0.
        if (duration > 0) {
            this.duration2 = duration;
        }

        if (distance > 0) {
            this.distance2 = distance;
        }
    }

    @Override
    public String getTimeText(Context context) {
        return context.getString(R.string.ride_end_service_ride_time) + FormatUtils.formatDurationSeconds(context, duration2);
    }

    @Override
    public String getDistanceText(Context context) {
        return FormatUtils.formatKmDistance(context, distance2);
    }
}
