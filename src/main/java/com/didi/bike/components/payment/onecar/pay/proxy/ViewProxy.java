/*
 * Adapts a PaymentView to IView: getView hands its Android view to the component, while
 * getRealView returns the same PaymentView as an IPayView for callers that need the payment API.
 */
package com.didi.bike.components.payment.onecar.pay.proxy;

import android.content.Context;
import android.view.View;

import com.didi.onecar.base.IView;
import com.didi.unifiedPay.component.view.IPayView;
import com.didi.unifiedPay.component.view.PaymentView;

public class ViewProxy implements IView {

    private PaymentView paymentView;

    public ViewProxy(Context context) {
        paymentView = new PaymentView(context);
    }

    @Override
    public View getView() {
        return paymentView.getView();
    }

    public IPayView getRealView() {
        return paymentView;
    }
}
