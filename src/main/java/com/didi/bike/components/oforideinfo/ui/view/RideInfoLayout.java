/*
 * A horizontal, centred row with a time text and a distance text. Both are filled from a RideInfo,
 * and each text is passed through SpannableTextUtils.highlightNumbers with colour #333333.
 */
package com.didi.bike.components.oforideinfo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.bike.components.oforideinfo.model.RideInfo;
import com.didi.bike.utils.SpannableTextUtils;
import com.didi.ride.R;

public class RideInfoLayout extends LinearLayout implements RideInfoView {

    private TextView timeView;
    private TextView distanceView;

    public RideInfoLayout(Context context) {
        super(context);
        // Every constructor runs initViews, so both text views are found before any setter can
        // touch them.
        initViews(context);
    }

    public RideInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RideInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // The layout is inflated with this row as its parent, so the ids below are looked up among
        // the inflated children.
        inflate(context, R.layout.ofo_ride_info_view, this);
        // 线性水平布局，内容居中
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        timeView = findViewById(R.id.ofo_ride_time);
        distanceView = findViewById(R.id.ofo_ride_distance);
    }

    @Override
    public void setRideInfo(RideInfo rideInfo) {
        // Both texts come straight from the model's getTimeText and getDistanceText, so the
        // RideInfo subclass decides the wording and units.
        timeView.setText(SpannableTextUtils.highlightNumbers(rideInfo.getTimeText(getContext()), "#333333", true));
        distanceView.setText(SpannableTextUtils.highlightNumbers(rideInfo.getDistanceText(getContext()), "#333333", true));
    }

    @Override
    public void setDistanceViewVisible(boolean visible) {
        // GONE is used rather than INVISIBLE, so the hidden distance takes no room and the time
        // text stays centred.
        distanceView.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public View getView() {
        return this;
    }
}
