/*
 * Contract for the wallet's data calls. Each method takes a map that the caller builds and
 * delivers the parsed server response asynchronously through an RpcCallback instead of a return
 * value. The implementation sends fetchWalletMain to a separate home endpoint with a differently
 * shaped body.
 */
package com.didi.payment.wallet.china.wallet.model;

import com.didi.sdk.fastframe.base.ModelMarker;
import com.didi.sdk.fastframe.base.RpcCallback;

import java.util.HashMap;

public interface WalletModel extends ModelMarker {

    /**
     * 获取钱包首页内容
     * @param params
     * @param listener
     */
    void fetchWalletMainList(HashMap<String, Object> params, RpcCallback<RpcWalletMainListModel> listener);
    void fetchVoucherList(HashMap<String, Object> params, RpcCallback<RpcVoucherListModel> listener);
    void fetchInsuranceList(HashMap<String, Object> params, RpcCallback<RpcInsuranceListModel> listener);

    void fetchWalletMain(HashMap<String, Object> params, RpcCallback<RpcWalletMainModel> listener);
}
