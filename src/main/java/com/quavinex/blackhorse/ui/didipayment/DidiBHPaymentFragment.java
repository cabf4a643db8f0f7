/*
 * Payment fragment registered under the service alias, which builds a DidiBHPaymentPresenter from
 * the business context, context and arguments. It also clears any existing payment component
 * before the base class shows the pay page.
 */
package com.quavinex.blackhorse.ui.didipayment;

import android.os.Bundle;

import com.didi.bike.LifecyclePresenterGroup;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

/**
 * 滴滴订单结束Fragment
 */
@ServiceInfo(alias = "ride_bh_payment")
public final class DidiBHPaymentFragment extends DidiBasePaymentFragment {
    @Override
    protected LifecyclePresenterGroup createPresenterGroup() {
        // Kept in the inherited field as well as returned, so the fragment keeps a reference to
        // its own presenter.
        presenter = new DidiBHPaymentPresenter(getBusinessContext(), getContext(), getArguments());
        return presenter;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showPayPage() {
        // Removes a payment component left from an earlier call before the base class shows the
        // page again.
        if (paymentComponent != null) {
            removePayComponent();
        }
        super.showPayPage();
    }

    protected String getProductName() {
        return "ebike";
    }

}
