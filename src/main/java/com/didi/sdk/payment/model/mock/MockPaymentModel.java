/*
 * Payment model that answers getPaymentInfo locally, with no network call, by building a success
 * response whose message comes from the app's string resources.
 */
package com.didi.sdk.payment.model.mock;

import android.content.Context;

import com.didi.sdk.fastframe.model.BaseModel;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.payment.DidiPayData;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.entity.CalculationInfo;
import com.didi.sdk.payment.entity.PayInfo;
import com.didi.sdk.payment.entity.PaymentInfo;
import com.didi.sdk.payment.model.IPaymentModel;
import com.didi.sdk.payment.net.entity.RpcCoupons;
import com.didi.sdk.payment.net.entity.RpcCreatePay;
import com.didi.sdk.payment.net.entity.RpcPay;
import com.didi.sdk.payment.net.entity.RpcPayResult;
import com.didi.sdk.payment.net.entity.RpcPayment;
import com.didichuxing.foundation.rpc.RpcService;

@Deprecated
public class MockPaymentModel extends BaseModel implements IPaymentModel {

    /**
     * Kept so getPaymentInfo can read the localized success message from resources.
     */
    private Context mContext;

    public MockPaymentModel(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void getPaymentInfo(DidiPayData.Param params, RpcService.Callback<RpcPayment> callback) {
        // With a null callback nothing is built, so the call has no effect.
        if (callback != null) {
            // The response is built and delivered synchronously on the caller's thread, before
            // getPaymentInfo returns, unlike a real network reply.
            RpcPayment response = new RpcPayment();
            // errno 0 matches ResultCode.SUCCESS, so callers treat this as a successful load.
            response.errno = 0;
            response.errmsg = mContext.getResources().getString(R.string.success);
            // The payload is a freshly constructed PaymentInfo with default field values; the
            // request params are not read at all.
            response.data = new PaymentInfo();
            callback.onSuccess(response);
        }
    }

    @Override
    public void getCoupons(DidiPayData.Param params, String paging, RpcService.Callback<RpcCoupons> callback) {

    }

    @Override
    public void payCalculate(DidiPayData.Param params, CalculationInfo calculationInfo, RpcService.Callback<RpcPay> callback) {

    }

    @Override
    public void createPay(DidiPayData.Param params, PayInfo.Pay pay, RpcService.Callback<RpcCreatePay> callback) {

    }

    @Override
    public void queryPay(DidiPayData.Param params, ResultCallback<RpcPayResult> callback) {

    }
}
