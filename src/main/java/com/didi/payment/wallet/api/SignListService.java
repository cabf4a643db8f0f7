/*
 * Asynchronous queries for the user's sign status and for sign info in a given withhold scene;
 * each answers through an RpcCallback.
 */
package com.didi.payment.wallet.api;

import com.didi.payment.wallet.china.signlist.server.bean.SignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.SignStatus;
import com.didichuxing.foundation.rpc.RpcService;

public interface SignListService {
    void querySignStatus(RpcService.RpcCallback<SignStatus> callBack);

    void querySignInfo(int withholdScene, RpcService.RpcCallback<SignInfo> callBack);
}
