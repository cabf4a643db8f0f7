package com.didi.sdk.payment.prepay.model;

import android.content.Context;

import com.didi.sdk.payment.DidiPrepayData;
import com.didi.sdk.payment.prepay.entity.ChannelData;
import com.didi.sdk.payment.prepay.entity.PrepayData;
import com.didi.sdk.payment.prepay.entity.PrepayStatus;
import com.didichuxing.foundation.rpc.RpcService;

/**
 * 先享后付数据获取Model层
 */
@Deprecated
public interface IPrepayModel {

    /**
     * 获取支持的代扣类型
     *
     * @param param    入参
     * @param context  context
     * @param callback 多渠道支持
     */
    void fetchPayChannels(DidiPrepayData.Param param, Context context, RpcService.Callback<ChannelData> callback);

    /**
     * 获取支持的代扣类型
     *
     * @param param    入参
     * @param context  context
     * @param callback 多渠道支持
     */
    void fetchPayChannelsNew(DidiPrepayData.Param param, Context context, RpcService.Callback<ChannelData> callback);

    /**
     * 获取支付凭证信息
     *
     * @param param     入参
     * @param channelId 渠道id
     * @param context   context
     * @param callback  callback
     */
    void getPayData(DidiPrepayData.Param param, int channelId, Context context, RpcService.Callback<PrepayData> callback);


    /**
     * 获取支付凭证信息(新)
     *
     * @param param     入参
     * @param channelId 渠道id
     * @param context   context
     * @param callback  callback
     */
    void getPayDataNew(DidiPrepayData.Param param, int channelId, Context context, RpcService.Callback<PrepayData> callback);

    /**
     * 查询签约状态
     *
     * @param param     入参
     * @param orderId   orderId
     * @param channelId channelId
     * @param times     当前轮询次数
     * @param callback  callback
     */
    void queryPayResult(DidiPrepayData.Param param, String orderId, int channelId, int times, RpcService.Callback<PrepayStatus> callback);

}
