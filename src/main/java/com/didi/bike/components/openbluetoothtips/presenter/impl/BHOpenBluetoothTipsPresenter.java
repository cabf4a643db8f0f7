/*
 * Tips presenter for the ebike case that adds tracking to the base presenter. It sends one event
 * when the tips become visible and another when the open-Bluetooth button is clicked.
 */
package com.didi.bike.components.openbluetoothtips.presenter.impl;

import com.didi.bike.components.openbluetoothtips.presenter.AbsOpenBluetoothTipsPresenter;
import com.didi.bike.ebike.constant.BHTrace;
import com.didi.sdk.app.BusinessContext;

public class BHOpenBluetoothTipsPresenter extends AbsOpenBluetoothTipsPresenter {

    public BHOpenBluetoothTipsPresenter(BusinessContext businessContext) {
        super(businessContext);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Only a change to visible is traced; hiding the tips sends nothing.
        if (visible) {
            traceShow();
        }
    }

    @Override
    public void onOpenBluetoothClick() {
        // The base click handling runs first, and the click event with model set to 2 is sent
        // afterwards.
        super.onOpenBluetoothClick();
        BHTrace.event("ebike_p_scan_blu_ck").put("model", 2).send(context);
    }

    private void traceShow() {
        BHTrace.event("ebike_p_scan_blu_sw").send(context);
    }
}
