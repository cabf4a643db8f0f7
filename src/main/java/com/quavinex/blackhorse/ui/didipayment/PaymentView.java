/*
 * Page actions the payment presenter calls: pay page, prepay container, dispatch fee and repair
 * loading, on top of dialog support.
 */
package com.quavinex.blackhorse.ui.didipayment;

import com.quavinex.blackhorse.baseui.dialog.DialogView;

public interface PaymentView extends DialogView {
    void showPayPage();

    void setLeftVisible(int v);

    void showPrepayContainer();

    void showDispatchFee();

    void showRepairLoading();
}
