/*
 * Presenter contract for the prepay flow, called in order: startPrepay loads channels,
 * payWithChannel creates and launches a payment, then pollPayStatus runs with the order data the
 * view stored.
 */
package com.didi.sdk.payment.prepay.presenter;

import com.didi.sdk.fastframe.presenter.IPresenter2;
import com.didi.sdk.payment.DidiPrepayData;
import com.didi.sdk.payment.prepay.entity.PrepayData;

@Deprecated
public interface PrepayPresenter extends IPresenter2 {

    /**
     * 获取支付方式
     *
     * @param param 外部参数
     */
    void startPrepay(DidiPrepayData.Param param);


    /**
     * 使用某个支付渠道进行支付
     *
     * @param param     外部参数
     * @param channelId 支付渠道
     */
    void payWithChannel(DidiPrepayData.Param param, int channelId);

    /**
     * 调用第三方支付成功，轮询支付状态
     */
    void pollPayStatus(DidiPrepayData.Param param, PrepayData prepayData);
}
