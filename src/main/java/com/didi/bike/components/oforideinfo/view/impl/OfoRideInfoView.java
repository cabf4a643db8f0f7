/*
 * Horizontal, centred row that shows a ride's time and distance in two TextViews. The views are
 * inflated from a layout inside the row. Every constructor calls init, so the TextView fields are
 * set before any setter runs. A presenter passes a RideInfo to setRideInfo and can hide the
 * distance with setDistanceViewVisible.
 */
package com.didi.bike.components.oforideinfo.view.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.bike.components.oforideinfo.model.RideInfo;
import com.didi.bike.utils.ComponentUtil;
import com.didi.ride.R;

public class OfoRideInfoView extends LinearLayout implements IOfoRideInfoView {

    private TextView rideInfoTime;
    private TextView rideInfoDistance;

    public OfoRideInfoView(Context context) {
        super(context);
        init(context);
    }

    public OfoRideInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OfoRideInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout into this row, since the inflate helper attaches to the given parent.
     * The findViewById calls below depend on that.
     */
    private void init(Context context) {
        inflate(context, R.layout.ofo_ride_info_view, this);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        rideInfoTime = (TextView) findViewById(R.id.ofo_ride_time);
        rideInfoDistance = (TextView) findViewById(R.id.ofo_ride_distance);
    }

    @Override
    public void setRideInfo(RideInfo rideInfo) {
        // Both texts go through the same highlightNum call with "#333333" and true, so time and
        // distance are styled alike. A null rideInfo would throw here.
        rideInfoTime.setText(ComponentUtil.highLightNum(rideInfo.getRideTime(getContext()), "#333333", true));
        rideInfoDistance.setText(ComponentUtil.highLightNum(rideInfo.getRideDistance(getContext()), "#333333", true));
    }

    @Override
    public void setDistanceViewVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden distance gives up its space and the centred
        // time takes up the row.
        rideInfoDistance.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public View getView() {
        return this;
    }
}
