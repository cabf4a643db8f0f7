/*
 * Asks the user to turn on location, under state 35. createView inflates the layout, keeps the
 * title view and wires the action text, so that a tap reports result 1 and sends a click trace
 * tagged with locationType. bindView then picks the title text from the bundle's location type,
 * which relies on createView having set titleView first.
 */
package com.didi.bike.readyunlock.subcomp.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.bike.readyunlock.R;
import com.didi.bike.readyunlock.subcomp.view.RideAbsInterruptView;
import com.quavinex.blackhorse.biz.constant.htw.BikeTrace;

public class OpenLocationPermissionView extends RideAbsInterruptView {

    private TextView titleView;
    /**
     * Holds the type last stored by bindView; the click trace reads it at tap time.
     */
    private int locationType;

    public OpenLocationPermissionView(Context context) {
        super(context);
        setState(35);
        BikeTrace.newBuilder("bike_comm_location_permission_off_sw").put("type", locationType).send();
    }

    @Override
    protected View createView(LayoutInflater inflater) {

        View view = inflater.inflate(R.layout.bh_bike_open_location_permission_layout, null);

        titleView = (TextView) view.findViewById(R.id.bike_open_location_permission_title);
        TextView textview = (TextView) view.findViewById(R.id.bike_open_location_permission);

        textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click trace is sent only when a presenter received the tap.
                if (presenter != null) {
                    presenter.handleResult(getState(), 1);
                    BikeTrace.newBuilder("bike_comm_location_permission_off_ck").put("type", locationType).send();
                }
            }
        });

        return view;
    }

    @Override
    public void bindView(View view, Bundle bundle) {

        if (bundle == null) {
            return;
        }


        // A missing key defaults to 2, which picks the permission tip. Type 1 picks the service
        // tip, and any other value leaves the layout's title unchanged.
        int type = bundle.getInt("key_location_type", 2);

        if (type == 1) {
            titleView.setText(R.string.htw_location_service_tips);
        } else if (type == 2) {
            titleView.setText(R.string.htw_location_permission_tips);
        }

        // Stored even for unrecognised values, so the click trace reports exactly what the bundle
        // carried.
        locationType = type;
    }

}
