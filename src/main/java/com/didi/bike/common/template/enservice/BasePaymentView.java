package com.didi.bike.common.template.enservice;

import com.didi.onecar.base.IGroupView;

/**
 * 付款页业务视图
 */
public interface BasePaymentView extends IGroupView {
    /**
     * 根据showType，展示标题栏
     */
    void handleTitleBar(int showType);

    /**
     * 展示付款骨架图
     */
    void showRepairLoadingView();

    /**
     * 展示付款页面
     */
    void showPayView();

    /**
     * 展示付款入口
     */
    void showPayEntranceView();

    /**
     * 展示调度费减免弹窗
     */
    void showDispatchFeeReductionView();
}
