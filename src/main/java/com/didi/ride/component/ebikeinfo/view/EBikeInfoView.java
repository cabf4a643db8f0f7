/*
 * Display contract for an e-bike info panel that shows range and fees. It includes a nested
 * listener that is called when the fee area is tapped.
 */
package com.didi.ride.component.ebikeinfo.view;

import com.didi.onecar.base.ComponentView;
import com.didi.ride.component.ebikeinfo.model.EBikeFeeInfo;

public interface EBikeInfoView extends ComponentView {

    /**
     * EBikeInfoComponent registers the presenter as this listener through setFeeClickListener.
     */
    interface OnFeeClickListener {
        void onFeeClick();
    }

    /**
     * 设置单车续航
     *
     * @param endurance 单车续航
     */
    void setEndurance(int endurance);

    /**
     * 显示单车费用信息
     *
     * @param info 费用信息
     */
    void showFeeInfo(EBikeFeeInfo info);

    /**
     * 显示续航与费用信息
     */
    void showBookingInfo(String enduranceLabel, int endurance, String feeValue, int enduranceUnitRes);

    /**
     * 显示预约的费用信息
     */
    void showReadyBookFee(EBikeFeeInfo info);

    /**
     * 计费规则点击事件
     *
     * @param listener 费用点击的监听器
     */
    void setFeeClickListener(OnFeeClickListener listener);
}
