/*
 * Runs an interrupt page that holds an order set through setOrder and forwards results with the
 * page type as the request code.
 */
package com.didi.bike.readyunlock.subcomp.presenter.impl;

import android.content.Context;

import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.readyunlock.subcomp.presenter.RideAbsInterruptPresenter;

public class UnFinishOrderPresenter extends RideAbsInterruptPresenter {
    private HTOrder order;
    public UnFinishOrderPresenter(Context context) {
        super(context);
    }

    @Override
    public void handleResult(int requestCode, int resultCode) {
        // The incoming requestCode is ignored in favour of getPageType().
        super.handleResult(getPageType(), resultCode);
    }

    public void setOrder(HTOrder order) {
        this.order = order;
    }
}
