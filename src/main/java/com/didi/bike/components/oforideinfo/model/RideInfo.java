package com.didi.bike.components.oforideinfo.model;

import android.content.Context;

/**
 * Holds a ride's duration and distance and formats them for display.
 */
public abstract class RideInfo {
    protected long duration;
    protected float distance;

    // 计时
    public abstract String getTimeText(Context context);

    // 计程
    public abstract String getDistanceText(Context context);

    /**
     * getTimeText under the name the ride-info views call.
     */
    public String getRideTime(Context context) {
        return getTimeText(context);
    }

    /**
     * getDistanceText under the name the ride-info views call.
     */
    public String getRideDistance(Context context) {
        return getDistanceText(context);
    }

}
