package com.didi.sdk.payment.prepay.presenter;

import com.didi.sdk.fastframe.presenter.IPresenter;
import com.didi.sdk.payment.DidiPrepayData;
import com.didi.sdk.payment.prepay.entity.PrepayData;

/**
 * 先享后付逻辑
 */
@Deprecated
public interface IPrepayPresenter extends IPresenter {

    /**
     * 查询支持支付渠道
     *
     * @param param 入参
     */
    void fetchPayChannels(DidiPrepayData.Param param);

    /**
     * 执行获取支付凭证
     *
     * @param param     入参
     * @param channelId channelId
     */
    void executePay(DidiPrepayData.Param param, int channelId);

    /**
     * 执行验证逻辑
     *
     * @param param     入参
     * @param prepayData prepayData
     */
    void checkStartPolling(DidiPrepayData.Param param, PrepayData prepayData);

}
