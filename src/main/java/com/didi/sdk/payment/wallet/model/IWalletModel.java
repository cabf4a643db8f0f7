package com.didi.sdk.payment.wallet.model;

import com.didi.sdk.payment.wallet.net.entity.RpcWallet;
import com.didi.sdk.fastframe.model.IModel;
import com.didi.sdk.fastframe.model.ResultCallback;

import java.util.HashMap;

/**
 * Loads the wallet page: the server's answer, or the fixed one of the mock model.
 */
public interface IWalletModel extends IModel {
    void query(HashMap<String, Object> walletParam, ResultCallback<RpcWallet> callback);
}
