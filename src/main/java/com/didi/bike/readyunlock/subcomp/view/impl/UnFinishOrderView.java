/*
 * Shows an unfinished-order prompt under state 5 and passes the order through to the presenter.
 * bindView reads a serialized HTOrder and optional title, content and confirm texts from the
 * bundle. createView wires the confirm button, which gives the stored order to
 * UnFinishOrderPresenter and then reports result 1. The order is read at tap time, so the
 * presenter gets whatever bindView last stored, or null if no bundle was bound.
 */
package com.didi.bike.readyunlock.subcomp.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.readyunlock.R;
import com.didi.bike.readyunlock.subcomp.presenter.impl.UnFinishOrderPresenter;
import com.didi.bike.readyunlock.subcomp.view.RideAbsInterruptView;

public class UnFinishOrderView extends RideAbsInterruptView {
    private View confirmView = null;
    /**
     * Null until bindView receives a bundle; handed to the presenter on confirm.
     */
    private HTOrder order = null;

    public UnFinishOrderView(Context context) {
        super(context);
        setState(5);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.bh_qj_unfinish_layout, null, false);
        confirmView = view.findViewById(R.id.confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an UnFinishOrderPresenter can take the order, so with any other presenter,
                // or none, the tap does nothing.
                if (presenter != null && presenter instanceof UnFinishOrderPresenter) {
                    ((UnFinishOrderPresenter) presenter).setOrder(order);
                    // setOrder runs first so the presenter already holds the order when it handles
                    // the result.
                    presenter.handleResult(getState(), 1);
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
        // When the key is missing, getSerializable yields null and the order stays null. Any other
        // stored type fails the cast.
        order = (HTOrder) bundle.getSerializable("key_unfinish_order");

        TextView titleView = (TextView) findView(R.id.title);
        TextView contentView = (TextView) findView(R.id.content);
        TextView confirmView = (TextView) findView(R.id.confirm);
        String title = bundle.getString("interrupt_title", "");
        // Empty strings leave the layout's default text in place here, whereas CommonErrorView
        // clears it.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        String content1 = bundle.getString("interrupt_content_1", "");
        if (!TextUtils.isEmpty(content1)) {
            contentView.setText(content1);
        }
        String confirm = bundle.getString("interrupt_confirm", "");
        if (!TextUtils.isEmpty(confirm)) {
            confirmView.setText(confirm);
        }
    }
}
