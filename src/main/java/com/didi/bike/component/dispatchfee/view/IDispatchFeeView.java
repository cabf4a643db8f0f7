/*
 * Contract between the dispatch-fee view and its presenter: the presenter pushes content through
 * setDispatchFeeContent and receives the go-to-pay tap through the registered
 * DispatchFeeViewListener.
 */
package com.didi.bike.component.dispatchfee.view;

import com.didi.bike.component.dispatchfee.model.DispatchFeeReductionModel;
import com.didi.onecar.base.IView;

/**
 * Description:
 * 调度费提示界面
 */
public interface IDispatchFeeView extends IView {

    /**
     *  调度费界面交互接口
     */
    interface DispatchFeeViewListener {
        void onClickGotoPay();
    }

    /**
     * 设置调度费界面交互
     */
    void setDispatchFeeViewListener(DispatchFeeViewListener listener);

    /**
     * 设置调度费信息
     */
    void setDispatchFeeContent(DispatchFeeReductionModel model);
}
