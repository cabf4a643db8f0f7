/*
 * Static hint panel for a bike order in service, built entirely at construction. The title changes
 * to a parking hint when a riding order exists. Otherwise, the layout's own text stays. The
 * insurance line is two string resources appended with the same size and colour. The data type is
 * Void, and binding and click listeners are no-ops, so nothing changes after construction.
 */
package com.didi.bike.components.simpledisplay.view.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.bike.components.simpledisplay.view.SimpleDisplayComponent;
import com.didi.bike.utils.SpanBuilder;
import com.didi.ride.R;
import com.didi.ride.util.RideBizUtil;

public class OnServiceHintView extends LinearLayout implements SimpleDisplayComponent<Void> {
    public OnServiceHintView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.bike_on_service_hint_layout, this);
        TextView textView = (TextView) inflate.findViewById(R.id.bike_onservice_title_tips);
        // The check runs once during construction; a riding order that starts later does not
        // change the title.
        if (RideBizUtil.hasRidingOrder()) {
            textView.setText(R.string.ride_onservice_parking_title);
        }
        TextView textView2 = (TextView) inflate.findViewById(R.id.bike_insurance_text);
        // Both parts use the same dimension and colour, so they read as one line.
        SpanBuilder spanBuilder = new SpanBuilder(context);
        spanBuilder.appendStringRes(R.string.ride_buy_insurance, R.dimen.ride_code_dp_10, R.color.ride_gray_light);
        spanBuilder.appendStringRes(R.string.ride_ready_insurance, R.dimen.ride_code_dp_10, R.color.ride_gray_light);
        textView2.setText(spanBuilder.build());
    }

    @Override
    public void bind(Void data) {
    }

    @Override
    public void setOnSimpleClickListener(SimpleDisplayComponent.OnSimpleClickListener onSimpleClickListener) {
    }

    @Override
    public View getView() {
        return this;
    }
}
