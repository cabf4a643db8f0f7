/*
 * Adapts the public SignListService to the server-side SignListService of the same name by
 * forwarding each query with fixed extra arguments.
 */
package com.didi.payment.wallet.china.impl;

import android.content.Context;

import com.didi.payment.wallet.api.SignListService;
import com.didi.payment.wallet.china.signlist.server.bean.SignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.SignStatus;
import com.didichuxing.foundation.rpc.RpcService;

public class SignListServiceImpl implements SignListService {
    /**
     * Fully qualified because its simple name clashes with the interface this class implements.
     */
    private com.didi.payment.wallet.china.signlist.server.SignListService service;

    public SignListServiceImpl(Context context) {
        service = new com.didi.payment.wallet.china.signlist.server.SignListServiceImpl(context);
    }

    @Override
    public void querySignStatus(RpcService.RpcCallback<SignStatus> callBack) {
        // Always passes false as the first argument.
        service.fetchSignStatus(false, callBack);

    }

    @Override
    public void querySignInfo(int withholdScene, RpcService.RpcCallback<SignInfo> callBack) {
        // An empty string is passed as the second argument for every scene.
        service.fetchSignInfo(withholdScene, "", callBack);
    }
}
