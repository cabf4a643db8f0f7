/*
 * Contract for the view that shows a dispatch fee card built from a DispatchFeeInfo.
 */
package com.didi.bike.component.dispatchfee.view;

import com.didi.bike.component.dispatchfee.model.DispatchFeeInfo;
import com.didi.onecar.base.ComponentView;

public interface DispatchFeeView extends ComponentView {

    /**
     * 调度费减免信息
     *
     * @param info 信息model
     */
    void showDispatchFee(DispatchFeeInfo info);
}
