/*
 * Wraps a DefaultPayDialogView built at construction. getView gives the framework its Android
 * view, and getPayView gives the pay presenter the dialog view itself.
 */
package com.didi.bike.components.payment.onecar.pay.proxy;

import android.content.Context;
import android.view.View;

import com.didi.onecar.base.ComponentView;
import com.didi.unifiedPay.component.view.DefaultPayDialogView;
import com.didi.unifiedPay.component.view.PayDialogView;

public class PaymentViewWrapper implements ComponentView {

    private DefaultPayDialogView payView;

    public PaymentViewWrapper(Context context) {
        payView = new DefaultPayDialogView(context);
    }

    @Override
    public View getView() {
        return payView.getView();
    }

    public PayDialogView getPayView() {
        return payView;
    }
}
