/*
 * Extends IPageView with callbacks that switch which payment-related display is shown and set the
 * title bar style.
 */
package com.quavinex.blackhorse.ui.didipayment;

import com.quavinex.blackhorse.baseui.base.IPageView;

public interface BasePaymentView extends IPageView {
    void showPayView();

    void showPayEntranceView();

    void showRepairLoadingView();

    void showDispatchFeeReductionView();

    void handleTitleBar(int style);
}
