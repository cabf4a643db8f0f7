/*
 * Shows an app-update prompt for window id 48, with its message taken from the interrupt_content
 * argument. The confirm button reports code 1 and the cancel button reports code 0 to the
 * presenter. Setting KEY_FORCE_UPDATE to true hides cancel, which leaves confirm as the only
 * choice.
 */
package com.didi.ride.component.unlock.subcomp.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.ride.R;
import com.didi.ride.component.unlock.subcomp.view.RideAbsInterruptView;

public class RideAppUpdateView extends RideAbsInterruptView {
    /**
     * Bundle key for a boolean that callers set to force the update.
     */
    public static String KEY_FORCE_UPDATE = "force_update";

    public RideAppUpdateView(Context context) {
        super(context);
        setWindowId(48);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ride_app_update_interrupt_view, null);
    }

    @Override
    public void setupView(View view, Bundle arguments) {
        // The message is read from the arguments on every setupView call, so whatever text the
        // caller placed under interrupt_content replaces the layout's own text.
        TextView content = (TextView) findView(R.id.tv_content);
        content.setText(arguments.getString("interrupt_content"));

        TextView confirmBtn = (TextView) findView(R.id.btn_confirm);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.notifyComponent(getWindowId(), 1);
                }
            }
        });

        TextView cancelBtn = (TextView) findView(R.id.btn_cancel);
        // INVISIBLE rather than GONE keeps the button's space, so confirm does not shift position.
        // A missing key reads as false, which leaves cancel shown.
        cancelBtn.setVisibility(arguments.getBoolean(KEY_FORCE_UPDATE) ? View.INVISIBLE : View.VISIBLE);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.notifyComponent(getWindowId(), 0);
                }
            }
        });
    }
}
