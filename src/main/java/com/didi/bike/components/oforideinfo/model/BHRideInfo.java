package com.didi.bike.components.oforideinfo.model;

import android.content.Context;

import com.didi.bike.utils.FormatUtils;
import com.didi.ride.R;

public class BHRideInfo extends RideInfo {

    /**
     * Unlike OfoRideInfo, negative or zero values are stored as given into the inherited fields.
     */
    public BHRideInfo(long mRideTime, float mRideDistance) {
        this.rideTime = mRideTime;
        this.rideDistance = mRideDistance;
    }

    @Override
    public String getRideTime(Context context) {
        return context.getString(R.string.ride_on_service_ride_time) + FormatUtils.formatPayBHRideInfo(context, rideTime);
    }

    @Override
    public String getRideDistance(Context context) {
        // Distance is truncated toward zero before formatting, so 2.9 becomes 2.
        return FormatUtils.getBHMile(context, (int) rideDistance);
    }
}
