package com.didi.unifiedPay.sdk.net.pay;

import com.didi.unifiedPay.sdk.internal.ResultCallback;
import com.didi.unifiedPay.sdk.model.PayInfo;
import com.didi.unifiedPay.sdk.model.PayStatus;
import com.didi.unifiedPay.sdk.model.PrepayInfo;

/**
 * 统一支付 SDK 接口
 */
public interface PayService {

    /**
     * 设置 session id
     *
     * @param sessionId 当前的 session id
     */
    void setSessionId(String sessionId);

    /**
     * 设置 terminal id
     *
     * @param terminalId terminal id
     */
    void setTerminalId(int terminalId);

    /**
     * 设置支付平台
     */
    void setPayPlatform(int payPlatform);

    /**
     * 获取收银台信息
     *
     * @param resultCallback 收银台信息回调
     */
    void fetchPayInfo(ResultCallback<PayInfo> resultCallback);

    /**
     * 获取预支付信息
     *
     * @param signInfo       appid
     * @param sessionId      当前的 session id
     * @param resultCallback 结果回调
     */
    void prepay(String signInfo, String sessionId, ResultCallback<PrepayInfo> resultCallback);

    /**
     * 查询支付状态
     *
     * @param resultCallback 支付状态结果回调
     */
    void queryPayStatus(ResultCallback<PayStatus> resultCallback);

    /**
     * 切换支付渠道
     *
     * @param requestType    切换类型
     * @param resultCallback 切换支付渠道信息
     */
    void changePayChannel(int requestType, ResultCallback<PayInfo> resultCallback);

    /**
     * 设置优惠券 id
     *
     * @param couponId 优惠券 id
     */
    void setCouponId(String couponId);

    /**
     * 设置月付卡信息
     *
     * @param monthlyCardId 月付卡 id
     * @param hasDeduction  有无抵消券
     */
    void setMonthlyCard(String monthlyCardId, int hasDeduction);

    /**
     * 设置支付渠道信息
     *
     * @param payChannels    支持的渠道 id
     * @param channelSummary 摘要信息
     */
    void setChannelList(String payChannels, String channelSummary);

    /**
     * 设置支付的业务 id
     *
     * @param bizPayType 支付的业务 id
     */
    void setBizPayType(int bizPayType);

    /**
     * 带副渠道的渠道 id
     */
    void setChannelWithSub(int channelId, String subChannelId);

    void requestPayInfoByToken(String outToken, String signInfo, String sessionId,
                               ResultCallback<PayInfo> resultCallback);

    interface ResultHandler<T> {
        void handle(T response);
    }

    /**
     * 页面销毁后不再回调结果
     */
    void onDestroy();

}
