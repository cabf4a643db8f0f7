/*
 * Defines the dispatch-fee view contract: it renders a DispatchFeeModel through bindModel and
 * reports pay-button taps to the listener registered through setListener.
 */
package com.didi.bike.components.dispatchfee.view;

import com.didi.bike.components.dispatchfee.model.DispatchFeeModel;
import com.didi.onecar.base.ComponentView;

/**
 * DESC：调度费用定义接口
 */
public interface DispatchFeeContract extends ComponentView {

    void bindModel(DispatchFeeModel model);

    void setListener(PayClickListener listener);

    interface PayClickListener {

        void onPayClicked();
    }
}
