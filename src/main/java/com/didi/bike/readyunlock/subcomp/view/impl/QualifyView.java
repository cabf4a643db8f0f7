/*
 * Shows a prompt with one confirm button, under state 1, and sends a show trace when constructed.
 * createView inflates the layout and wires the button, which sends a click trace and reports
 * result 1 only when a presenter is set. bindView is empty because nothing here depends on the
 * bundle.
 */
package com.didi.bike.readyunlock.subcomp.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.didi.bike.readyunlock.R;
import com.didi.bike.readyunlock.subcomp.view.RideAbsInterruptView;
import com.quavinex.blackhorse.biz.constant.htw.BikeTrace;

public class QualifyView extends RideAbsInterruptView {
    private View confirmView = null;

    public QualifyView(Context context) {
        super(context);
        setState(1);
        BikeTrace.track("bike_loading_unauth_sw");
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.bh_bike_qualify_layout, null, false);
        confirmView = view.findViewById(R.id.confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a presenter the tap is ignored, including its trace.
                if (presenter != null) {
                    BikeTrace.track("bike_loading_unauth_ck");
                    presenter.handleResult(getState(), 1);
                }
            }
        });
        return view;
    }

    @Override
    public void bindView(View view, Bundle bundle) {
    }
}
