/*
 * Shows the qualification prompt for window id 1. The constructor traces its exposure. createView
 * wires the confirm button to trace the click and report code 1 to the presenter. setupView does
 * nothing, so all the text comes from the layout.
 */
package com.didi.ride.component.unlock.subcomp.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.didi.bike.htw.biz.constant.BikeTrace;
import com.didi.ride.R;
import com.didi.ride.component.unlock.subcomp.view.RideAbsInterruptView;

public class QualifyView extends RideAbsInterruptView {
    private View mConfirm;

    public QualifyView(Context context) {
        super(context);
        setWindowId(1);
        BikeTrace.trace("bike_loading_unauth_sw");
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View parent = inflater.inflate(R.layout.bike_qualify_layout, null, false);
        mConfirm = parent.findViewById(R.id.confirm);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a presenter, the tap is dropped together with its click trace, so the
                // trace counts only taps that reach the presenter.
                if (null == mPresenter) {
                    return;
                }
                BikeTrace.trace("bike_loading_unauth_ck");
                mPresenter.notifyComponent(getWindowId(), 1);
            }
        });
        return parent;
    }

    @Override
    public void setupView(View view, Bundle arguments) {

    }
}
