/*
 * Inflates the riding info layout and holds its id, time and fee text fields, writing whatever
 * strings the presenter passes straight into them. Taps on the fee container go to a listener that
 * can be set or replaced at any time. Until the first setListener call, taps are ignored.
 */
package com.didi.bike.component.ridinginfo.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.bike.R;
import com.quavinex.blackhorse.utils.FontStyleUtil;

public class RideRidingInfoView implements IRidingInfoView {

    /**
     * Inflated without attaching it to the parent, so the host must add it using getView.
     */
    private final View rootView;
    private final ViewGroup feeLayout;
    private final TextView timeView;
    private final TextView feeView;
    private final TextView idView;

    /**
     * May be null or replaced later. The click handler reads it at tap time, so a later
     * setListener takes effect without re-registering the click handler.
     */
    private RidingInfoViewListener listener;


    public RideRidingInfoView(Context context, ViewGroup parent) {
        rootView = LayoutInflater.from(context).inflate(R.layout.comp_riding_info_view, parent, false);
        feeLayout = (ViewGroup) rootView.findViewById(R.id.vg_fee);
        timeView = (TextView) rootView.findViewById(R.id.tv_time);
        feeView = (TextView) rootView.findViewById(R.id.tv_fee);
        idView = (TextView) rootView.findViewById(R.id.tv_id);

        // Only the time and fee numbers get the condensed typeface. The id keeps the layout's
        // font.
        timeView.setTypeface(FontStyleUtil.getDINCondensed(context));
        feeView.setTypeface(FontStyleUtil.getDINCondensed(context));

        // The whole fee container is clickable, not just the fee text, so a tap anywhere in that
        // area reaches onFeeClick.
        feeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFeeClick();
                }
            }
        });
    }

    @Override
    public void setTime(String time) {
        timeView.setText(time);
    }

    @Override
    public void setFee(String fee) {
        feeView.setText(fee);
    }

    @Override
    public void setId(String id) {
        idView.setText(id);
    }

    @Override
    public void setListener(RidingInfoViewListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView() {
        return rootView;
    }
}
