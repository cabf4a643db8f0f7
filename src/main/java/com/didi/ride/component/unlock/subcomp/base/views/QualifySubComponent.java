/*
 * Interrupt view with a single confirm button, reporting as type 1. It sends a display trace when
 * constructed. The button is wired in createView, so it works before any bind; it sends a click
 * trace and notifies the presenter with result 1. Binding does nothing, so the arguments have no
 * effect.
 */
package com.didi.ride.component.unlock.subcomp.base.views;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.didi.bike.htw.biz.trace.Trace;
import com.didi.ride.R;
import com.didi.ride.component.unlock.subcomp.base.BaseSubComponent;

/**
 * 未认证中立提醒
 */
public class QualifySubComponent extends BaseSubComponent {

    /**
     * Assigned inside createView during the superclass constructor; it has no initializer, so the
     * value survives.
     */
    private View confirmView;

    public QualifySubComponent(Context context) {
        super(context);
        setType(1);
        Trace.send("bike_loading_unauth_sw");
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.bike_qualify_layout, null, false);
        confirmView = view.findViewById(R.id.confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    // Both the trace and the notification are skipped when no presenter is set.
                    Trace.send("bike_loading_unauth_ck");
                    presenter.notifyComponent(getType(), 1);
                }
            }
        });
        return view;
    }

    @Override
    public void onBindView(View itemView, Bundle arguments) {

    }
}
