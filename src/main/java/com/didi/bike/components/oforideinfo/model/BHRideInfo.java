/*
 * Ride info for the "ebike" product; it stores time and distance in the fields inherited from
 * RideInfo and formats them through FormatUtils.
 */
package com.didi.bike.components.oforideinfo.model;

import android.content.Context;

import com.didi.bike.utils.FormatUtils;
import com.didi.ride.R;

public class BHRideInfo extends RideInfo {

    public BHRideInfo(long mRideTime, float mRideDistance) {
        this.duration = mRideTime;
        this.distance = mRideDistance;
    }

    @Override
    public String getTimeText(Context context) {
        // The duration goes through the ceiling-minutes formatter, so a partial minute is not
        // dropped.
        return context.getString(R.string.ride_on_service_ride_time) + FormatUtils.formatDurationCeilMinutes(context, duration);
    }

    @Override
    public String getDistanceText(Context context) {
        // The cast to int drops the fractional part before formatting, so 12.7 becomes 12.
        return FormatUtils.formatMeterOrKmDistance(context, (long) (int) distance);
    }
}
