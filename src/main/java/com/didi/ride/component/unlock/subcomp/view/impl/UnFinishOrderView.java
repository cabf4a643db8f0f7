/*
 * Shows the unfinished-order prompt for window id 5. setupView stores the order found under
 * key_unfinish_order. It also replaces the title, content and confirm text with any non-empty
 * argument strings. The confirm button wired in createView hands that stored order to an
 * UnFinishOrderPresenter and then reports code 1.
 */
package com.didi.ride.component.unlock.subcomp.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.bike.htw.data.order.HTOrder;
import com.didi.ride.R;
import com.didi.ride.component.unlock.subcomp.presenter.impl.UnFinishOrderPresenter;
import com.didi.ride.component.unlock.subcomp.view.RideAbsInterruptView;

public class UnFinishOrderView extends RideAbsInterruptView {
    private View mConfirm;
    /**
     * Order captured by setupView and passed to the presenter on confirm. It stays null until
     * setupView runs with arguments.
     */
    private HTOrder mOrder;

    public UnFinishOrderView(Context context) {
        super(context);
        setWindowId(5);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View parent = inflater.inflate(R.layout.bike_unfinish_layout, null, false);
        mConfirm = parent.findViewById(R.id.confirm);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setOrder exists only on UnFinishOrderPresenter, so any other presenter type, or
                // none, drops the tap without reporting.
                if (null == mPresenter || !(mPresenter instanceof UnFinishOrderPresenter)) {
                    return;
                }
                ((UnFinishOrderPresenter) mPresenter).setOrder(mOrder);
                // The order is handed over before the notification, so it is already in place when
                // notifyComponent runs.
                mPresenter.notifyComponent(getWindowId(), 1);
            }
        });
        return parent;
    }

    @Override
    public void setupView(View view, Bundle arguments) {
        if (null == arguments) {
            return;
        }
        mOrder = (HTOrder) arguments.getSerializable("key_unfinish_order");
        TextView titleView = (TextView) findView(R.id.title);
        TextView contentView = (TextView) findView(R.id.content);
        TextView confirmView = (TextView) findView(R.id.confirm);

        // A missing or empty string keeps the layout's own text, so callers can override any
        // subset of the three labels independently.
        String title = arguments.getString("interrupt_title", "");
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        String content = arguments.getString("interrupt_content_1", "");
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }

        String confirm = arguments.getString("interrupt_confirm", "");
        if (!TextUtils.isEmpty(confirm)) {
            confirmView.setText(confirm);
        }
    }
}
