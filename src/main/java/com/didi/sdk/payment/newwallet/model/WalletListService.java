/*
 * Declares three asynchronous wallet queries: the home list, coupons and insurance. Each takes a
 * parameter map and delivers a typed response model to the given callback.
 */
package com.didi.sdk.payment.newwallet.model;

import com.didi.sdk.fastframe.base.ModelMarker;
import com.didi.sdk.fastframe.base.RpcCallback;

import java.util.HashMap;

/**
 * 网络请求service
 */
@Deprecated
public interface WalletListService extends ModelMarker {
    void fetchHomeList(HashMap<String, Object> params, RpcCallback<RpcWalletMainListModel> callback);

    void fetchCoupons(HashMap<String, Object> params, RpcCallback<RpcVoucherListModel> callback);

    void fetchInsurance(HashMap<String, Object> params, RpcCallback<RpcInsuranceListModel> callback);
}
