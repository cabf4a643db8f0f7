/*
 * Declares what a dispatch fee view must provide: a way to show a fee model and a way to register
 * the listener that is told when the user asks to pay.
 */
package com.didi.ride.en.component.dispatchfee.view;

import com.didi.onecar.base.IView;
import com.didi.ride.en.component.dispatchfee.model.EnDispatchFeeReductionModel;

/**
 * 单子结束后，结算费用页面
 */
public interface IEnDispatchFeeView extends IView {

    void setDispatchFeeContent(EnDispatchFeeReductionModel model);

    void setOnGotoPayListener(OnPayClickedListener onPayClickedListener);

    public interface OnPayClickedListener {
        void onGotoPayClicked();
    }
}
