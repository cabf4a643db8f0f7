package com.didi.sdk.payment.model;

import com.didi.sdk.fastframe.base.ModelMarker;
import com.didi.sdk.fastframe.base.RpcCallback;
import com.didi.sdk.payment.DidiPayData;
import com.didi.sdk.payment.entity.CalculationInfo;
import com.didi.sdk.payment.entity.PayInfo;
import com.didi.sdk.payment.net.entity.RpcCoupons;
import com.didi.sdk.payment.net.entity.RpcCreatePay;
import com.didi.sdk.payment.net.entity.RpcPay;
import com.didi.sdk.payment.net.entity.RpcPayResult;
import com.didi.sdk.payment.net.entity.RpcPayment;
import com.didichuxing.foundation.rpc.RpcService;

/**
 * 支付Api
 */
@Deprecated
public interface PaymentApi extends ModelMarker {
    /**
     * 获取支付页面需要的信息
     *
     * @param callback 对应响应报文 {@link RpcPayment}
     */
    void fetchPayment(DidiPayData.Param param, RpcService.Callback<RpcPayment> callback);

    /**
     * 获取优惠券
     *
     * @param callback 对应响应报文 {@link RpcCoupons}
     */
    void fetchCoupons(DidiPayData.Param param, String paging, RpcService.Callback<RpcCoupons> callback);

    /**
     * 计算支付金额
     *
     * @param callback 对应响应报文 {@link RpcPay}
     */
    void calculatePay(DidiPayData.Param param, CalculationInfo calculationInfo, RpcService.Callback<RpcPay> callback);

    /**
     * 创建支付串
     *
     * @param callback 对应响应报文 {@link RpcCreatePay}
     */
    void createPay(DidiPayData.Param param, PayInfo.Pay pay, RpcService.Callback<RpcCreatePay> callback);


    /**
     * 查询支付结果
     *
     * @param callback 对应响应报文 {@link RpcPayResult}
     */
    void queryPayResult(DidiPayData.Param param, RpcCallback<RpcPayResult> callback);


}
