/*
 * Contract for a dispatch-fee view: its content comes from a DispatchFeeReductionModel, and pay
 * taps reach a callback through the nested listener.
 */
package com.didi.bike.components.dispatchfee.view;

import com.didi.bike.components.dispatchfee.model.DispatchFeeReductionModel;
import com.didi.onecar.base.IView;

public interface IDispatchFeeView extends IView{

    void setDispatchFeeContent(DispatchFeeReductionModel model);

    void setOnGotoPayListener(OnPayClickedListener onPayClickedListener);


    interface OnPayClickedListener {
        void onGotoPayClicked();
    }
}
