/*
 * Model contract for fetching wallet entries; the RpcCallback receives either the parsed RpcWallet
 * or an IOException.
 */
package com.didi.payment.wallet.china.wallet_old.repository;

import com.didi.payment.wallet.china.wallet_old.net.entity.RpcWallet;
import com.didi.sdk.fastframe.base.ModelMarker;
import com.didi.sdk.fastframe.base.RpcCallback;

import java.util.HashMap;

public interface WalletRepository extends ModelMarker {

    void query(HashMap<String, Object> payParam, RpcCallback<RpcWallet> callback);

}
