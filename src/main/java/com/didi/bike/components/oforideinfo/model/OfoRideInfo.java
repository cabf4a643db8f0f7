package com.didi.bike.components.oforideinfo.model;

import android.content.Context;

import com.didi.bike.utils.FormatUtils;
import com.didi.ride.R;

public class OfoRideInfo extends RideInfo {

    /**
     * These fields hide the same-named fields of RideInfo, so the base fields stay zero for this
     * class.
     */
    private long rideTime;
    private float rideDistance;

    public OfoRideInfo(long mRideTime, float mRideDistance) {
        // Non-positive time or distance leaves the field at its default of zero.
        if (mRideTime > 0) {
            this.rideTime = mRideTime;
        }
        if (mRideDistance > 0) {
            this.rideDistance = mRideDistance;
        }
    }

    @Override
    public String getRideTime(Context context) {
        return context.getString(R.string.ride_end_service_ride_time) + FormatUtils.formatPayRideInfo(context, rideTime);
    }

    @Override
    public String getRideDistance(Context context) {
        return FormatUtils.getMile(context, rideDistance);
    }
}
