/*
 * Ride info for a ride in progress: the time text is a label plus the duration rounded up to
 * minutes, and the distance is shown in metres or kilometres.
 */
package com.didi.bike.components.oforideinfo.model;

import android.content.Context;

import com.didi.bike.utils.FormatUtils;
import com.didi.ride.R;

public class OngoingRideInfo extends RideInfo {

    public OngoingRideInfo(long duration, float distance) {
        this.duration = duration;
        this.distance = distance;
    }

    @Override
    public String getTimeText(Context context) {
        return context.getString(R.string.ride_on_service_ride_time) + FormatUtils.formatDurationCeilMinutes(context, duration);
    }

    @Override
    public String getDistanceText(Context context) {
        // The int cast drops any fraction, so 1234.9 becomes 1234 before formatting.
        return FormatUtils.formatMeterOrKmDistance(context, (long) (int) distance);
    }
}
