/*
 * Inflates the ebike on-service hint layout into itself and fills its text rows from RiddingData.
 * An insurance line carries a highlighted clickable span. Tapping it sends a trace event, then
 * passes a view id to the registered listener. The root consumes every touch that reaches it, so
 * those touches do not pass on to the parent.
 */
package com.didi.ride.component.simpledisplay.view.impl;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.didi.bike.ebike.constant.BHTrace;
import com.didi.bike.utils.SpanUtil;
import com.didi.ride.R;
import com.didi.ride.component.simpledisplay.model.RiddingData;
import com.didi.ride.component.simpledisplay.view.SimpleDisplayView;

/**
 * 正在用车界面的view
 *
 */

public class BHOnServiceHintView extends LinearLayout implements SimpleDisplayView<RiddingData> {
    private TextView hintText;
    private TextView securityTips;
    private TextView enduranceMile;
    private TextView bikeText;
    private OnSimpleClickListener mListener;

    public BHOnServiceHintView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(final Context context) {
        // The layout is attached to this LinearLayout, which is why getView returns this.
        View view = LayoutInflater.from(context).inflate(R.layout.ride_bh_on_service_hint_layout, this);
        hintText = (TextView) view.findViewById(R.id.ebike_hint_text);
        securityTips = (TextView) view.findViewById(R.id.ebike_insurance_text);
        CharSequence charSequence = SpanUtil.highlightWithClick(getContext().getString(R.string.ride_ridding_hint_security_insurance),
                ContextCompat.getColor(context, R.color.ride_color_FC9153),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BHTrace.Builder("ebike_p_riding_insurance_ck")
                                .send(context);
                        // The trace is sent before this check, so a tap is logged even when no
                        // listener has been set yet.
                        if (mListener != null) {
                            mListener.onSimpleClick(v.getId());
                        }
                    }
                });
        securityTips.setText(charSequence);
        // A TextView needs LinkMovementMethod for clickable spans to get taps. Without it the
        // highlight would show but not respond.
        securityTips.setMovementMethod(LinkMovementMethod.getInstance());
        enduranceMile = (TextView) view.findViewById(R.id.ebike_endurance_text);
        bikeText = (TextView) view.findViewById(R.id.ebike_bike_text);
        // Returning true marks the touch handled, so taps on blank parts of the card do not fall
        // through. Child views such as the insurance text still get their own touches first.
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void updateData(RiddingData data) {
        // data must not be null. Empty or null fields leave the previous text in place instead of
        // clearing it, so RiddingData("hint") changes only the hint row.
        if (!TextUtils.isEmpty(data.endurance)) {
            enduranceMile.setText(data.endurance);
        }
        if (!TextUtils.isEmpty(data.hintText)) {
            hintText.setText(data.hintText);
        }
        if (!TextUtils.isEmpty(data.bikeInfo)) {
            bikeText.setText(data.bikeInfo);
        }
    }

    @Override
    public void setOnSimpleClickListener(OnSimpleClickListener listener) {
        mListener = listener;
    }
}
