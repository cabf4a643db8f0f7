package com.didi.unifiedPay.component.view;

import android.content.Context;

/**
 * The cashier's view as a host shows it in its bottom dialog: the same content as PaymentView.
 */
public class DefaultPayDialogView extends PaymentView implements PayDialogView {

    public DefaultPayDialogView(Context context) {
        super(context);
    }
}
