/*
 * Publishes a go-to-pay event on the shared event publisher once when the presenter is added, and
 * again on each pay click from the view, sending a trace event each time.
 */
package com.didi.ride.en.component.dispatchfee.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.htw.biz.trace.Trace;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.en.component.dispatchfee.view.IEnDispatchFeeView;

public class HTWEnDispatchFeePresenter extends IPresenter<Object> implements IEnDispatchFeeView.OnPayClickedListener {
    public HTWEnDispatchFeePresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // Adding the component already starts the pay flow, so the click trace from goToPay is
        // sent before the display trace below.
        goToPay();
        Trace.create("bike_driverCard_NoviceProtection_sw").send();
    }

    /** The view's pay button: the same as goToPay. */
    @Override
    public void onGotoPayClicked() {
        goToPay();
    }

    public void goToPay() {
        // Both strings must match what subscribers register for on the publisher.
        BaseEventPublisher.getPublisher().publish("end_service", "event_goto_pay");
        Trace.create("bike_driverCard_NoviceProtection_ck").send();
    }
}
