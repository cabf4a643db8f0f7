/*
 * A fixed on-service hint that takes no data. At construction it inflates its layout into itself,
 * switches the title to the parking text when RideBizUtil.isCloseLockUseAppFromOrder() is true,
 * and builds a two-part insurance line. updateData and the listener setter do nothing, so the
 * content stays as first built.
 */
package com.didi.ride.component.simpledisplay.view.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.bike.utils.TextBuilder;
import com.didi.ride.R;
import com.didi.ride.component.simpledisplay.view.SimpleDisplayView;
import com.didi.ride.util.RideBizUtil;

public class OnServiceHintView extends LinearLayout implements SimpleDisplayView<Void> {

    public OnServiceHintView(Context context) {
        super(context);

        initView(context);
    }

    private void initView(final Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.ride_on_service_hint_layout, this);
        TextView titleTips = root.findViewById(R.id.bike_onservice_title_tips);
        // The flag is read once, at construction. A later change in its value does not update this
        // title.
        if (RideBizUtil.isCloseLockUseAppFromOrder()) {
            titleTips.setText(R.string.ride_onservice_parking_title);
        }
        TextView securityTips = root.findViewById(R.id.bike_insurance_text);
        TextBuilder builder = new TextBuilder(context);
        // The two parts share one colour but use different size dimens, and they appear in the
        // order they are added.
        builder.addText(R.string.ride_buy_insurance, R.dimen.ride_code_dp_10, R.color.ride_gray_light);
        builder.addText(R.string.ride_ready_insurance, R.dimen.dp_10, R.color.ride_gray_light);
        securityTips.setText(builder.build());
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void updateData(Void data) {

    }

    @Override
    public void setOnSimpleClickListener(OnSimpleClickListener listener) {

    }
}
