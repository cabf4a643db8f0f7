/*
 * Riding info panel that shows the parking hint, endurance, bike text and a clickable insurance
 * link. bind copies only non-empty fields, so partial updates from different sources add to the
 * shown text rather than replacing it. A tap on the insurance link sends a trace event and then
 * forwards the view id to the registered listener. The inflated layout consumes every touch.
 */
package com.didi.bike.components.simpledisplay.view.impl;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.didi.bike.components.simpledisplay.model.RidingDisplayInfo;
import com.didi.bike.components.simpledisplay.view.SimpleDisplayComponent;
import com.didi.bike.ebike.trace.EbikeTrace;
import com.didi.bike.utils.TextSpanUtils;
import com.didi.ride.R;

public class RidingView extends LinearLayout implements SimpleDisplayComponent<RidingDisplayInfo> {
    private TextView hintText;
    private TextView insuranceText;
    private TextView enduranceText;
    private TextView bikeText;
    /**
     * Stays null until setOnSimpleClickListener is called; clicks before then are traced but not
     * forwarded.
     */
    private SimpleDisplayComponent.OnSimpleClickListener clickListener;

    public RidingView(Context context) {
        super(context);
        init(context);
    }

    private void init(final Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.bh_on_service_hint_layout, this);
        this.hintText = (TextView) inflate.findViewById(R.id.ebike_hint_text);
        this.insuranceText = (TextView) inflate.findViewById(R.id.ebike_insurance_text);
        // Only the span made by applyColorAndClick responds to taps, not the whole text view.
        this.insuranceText.setText(TextSpanUtils.applyColorAndClick(getContext().getString(R.string.ride_ridding_hint_security_insurance), ContextCompat.getColor(context, R.color.ride_color_FC9153), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trace is sent on every click, even when no listener is registered.
                EbikeTrace.create("ebike_p_riding_insurance_ck").report(context);
                if (RidingView.this.clickListener != null) {
                    RidingView.this.clickListener.onClick(view.getId());
                }
            }
        }));
        // The movement method lets the TextView send taps to the clickable span; without it the
        // link would not respond.
        this.insuranceText.setMovementMethod(LinkMovementMethod.getInstance());
        this.enduranceText = (TextView) inflate.findViewById(R.id.ebike_endurance_text);
        this.bikeText = (TextView) inflate.findViewById(R.id.ebike_bike_text);
        // consume touches so they don't reach the views underneath
        inflate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    @Override
    public void bind(RidingDisplayInfo ridingDisplayInfo) {
        // Each field is set only when non-empty. A null field leaves the previous text, and
        // nothing here can clear a value once set.
        if (!TextUtils.isEmpty(ridingDisplayInfo.endurance)) {
            this.enduranceText.setText(ridingDisplayInfo.endurance);
        }
        if (!TextUtils.isEmpty(ridingDisplayInfo.parkingSpot)) {
            this.hintText.setText(ridingDisplayInfo.parkingSpot);
        }
        if (!TextUtils.isEmpty(ridingDisplayInfo.bikeInfo)) {
            this.bikeText.setText(ridingDisplayInfo.bikeInfo);
        }
    }

    @Override
    public void setOnSimpleClickListener(SimpleDisplayComponent.OnSimpleClickListener onSimpleClickListener) {
        // Replaces any earlier listener; passing null stops forwarding.
        this.clickListener = onSimpleClickListener;
    }

    @Override
    public View getView() {
        return this;
    }
}
