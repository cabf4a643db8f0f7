/*
 * A service-registered fragment that builds the payment page's presenter from its business
 * context, context and arguments. It sends a page-show trace once its view exists. It reports a
 * fixed order type and a fixed source string through two overrides.
 */
package com.quavinex.blackhorse.ui.didipayment;

import android.os.Bundle;
import android.view.View;

import com.didi.bike.LifecyclePresenterGroup;
import com.didi.bike.htw.biz.trace.Trace;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@ServiceInfo(name = "en_ride_ht_payment", alias = "ride_ht_payment")
public final class DidiHTWPaymentFragment extends DidiBasePaymentFragment {
    @Override
    protected LifecyclePresenterGroup createPresenterGroup() {
        // Also kept in the inherited presenter field before it is returned as the group.
        presenter = new DidiHTPaymentPresenter(getBusinessContext(), getContext(), getArguments());
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Trace.ActionTrace.send("bike_end_sw");
    }

    protected int getOrderType() {
        return 309;
    }

    protected String getSource() {
        return "ofo";
    }
}
