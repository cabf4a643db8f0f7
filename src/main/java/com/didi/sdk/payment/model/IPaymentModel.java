/*
 * Model contract for the payment flow: load payment info, list coupons page by page, calculate the
 * price, create a payment order and query its result. Each call takes the shared request params
 * and replies through a callback instead of returning a value.
 */
package com.didi.sdk.payment.model;

import com.didi.sdk.fastframe.model.IModel;
import com.didi.sdk.fastframe.model.ResultCallback;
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
 * 支付模型层
 *
 */
@Deprecated
public interface IPaymentModel extends IModel {

    void getPaymentInfo(DidiPayData.Param params, RpcService.Callback<RpcPayment> callback);

    /**
     * The paging string is passed in addition to the params and selects which page of coupons to
     * fetch.
     */
    void getCoupons(DidiPayData.Param params, String paging, RpcService.Callback<RpcCoupons> callback);

    void payCalculate(DidiPayData.Param params, CalculationInfo calculationInfo, RpcService.Callback<RpcPay> callback);

    void createPay(DidiPayData.Param params, PayInfo.Pay pay, RpcService.Callback<RpcCreatePay> callback);

    /**
     * Unlike the other four calls, this one replies through the framework's ResultCallback rather
     * than an RpcService callback.
     */
    void queryPay(DidiPayData.Param params, ResultCallback<RpcPayResult> callback);
}
