/*
 * Contract between a reduction presenter and its view: data goes in through bindInfo, and confirm
 * taps come back through the listener.
 */
package com.didi.ride.component.poorexpreduction.view;

import com.didi.onecar.base.ComponentView;
import com.didi.ride.component.poorexpreduction.model.ReductionInfo;

public interface ReductionView extends ComponentView {
    /**
     * 按钮点击事件回调
     */
    interface ConfirmListener {
        void onConfirm();
    }

    void bindInfo(ReductionInfo info);

    void setConfirmListener(ConfirmListener listener);
}
