/*
 * Declares the model side of the wallet screens: four asynchronous queries, each taking request
 * parameters as a map and returning its typed RPC response through a ResultCallback.
 */
package com.didi.payment.wallet.china.wallet.model;

import com.didi.sdk.fastframe.model.IModel;
import com.didi.sdk.fastframe.model.ResultCallback;

import java.util.HashMap;

public interface IWalletModel extends IModel {

    void queryWalletMainList(HashMap<String, Object> map, ResultCallback<RpcWalletMainListModel> callback);

    void queryVoucherList(HashMap<String, Object> map, ResultCallback<RpcVoucherListModel> callback);

    void queryInsuranceList(HashMap<String, Object> map, ResultCallback<RpcInsuranceListModel> callback);

    void queryWalletMain(HashMap<String, Object> map, ResultCallback<RpcWalletMainModel> callback);

}
