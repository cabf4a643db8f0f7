package com.didi.payment.wallet.china.wallet_old.model;

import com.didi.payment.wallet.china.wallet_old.net.entity.RpcWallet;
import com.didi.sdk.fastframe.model.IModel;
import com.didi.sdk.fastframe.model.ResultCallback;

import java.util.HashMap;

/**
 * Loads the wallet page: the server's answer, or the fixed one of the mock model.
 */
public interface IWalletModel extends IModel {
    void query(HashMap<String, Object> walletParam, ResultCallback<RpcWallet> callback);
}
