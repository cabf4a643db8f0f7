/*
 * Model contract for the wallet entry query, delivering the RpcWallet reply or an IOException
 * through RpcCallback.
 */
package com.didi.sdk.payment.wallet.service;

import com.didi.sdk.fastframe.base.ModelMarker;
import com.didi.sdk.fastframe.base.RpcCallback;
import com.didi.sdk.payment.wallet.net.entity.RpcWallet;

import java.util.HashMap;

@Deprecated
public interface WalletService extends ModelMarker {

    void query(HashMap<String, Object> params, RpcCallback<RpcWallet> rpcCallback);

}
