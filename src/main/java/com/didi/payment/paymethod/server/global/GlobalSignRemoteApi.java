/*
 * Declares the sign, cancel and polling calls, each taking a request or state object instead of
 * loose arguments and returning a typed response bean through an RpcService callback.
 */
package com.didi.payment.paymethod.server.global;

import com.didi.payment.paymethod.server.global.response.SignCancelResp;
import com.didi.payment.paymethod.server.global.response.SignPollingQueryResp;
import com.didi.payment.paymethod.server.global.response.SignResultResp;
import com.didi.payment.paymethod.server.global.state.SignPollingRequest;
import com.didi.payment.paymethod.server.global.state.SignRequest;
import com.didi.payment.paymethod.server.global.state.StateHolder;
import com.didichuxing.foundation.rpc.RpcService;

/**
 * Global上层代码使用的接口
 */
public interface GlobalSignRemoteApi {

    void sign(SignRequest request, RpcService.Callback<SignResultResp> callback);

    /**
     * Cancel takes a StateHolder rather than a dedicated cancel request type.
     */
    void cancelSign(StateHolder stateHolder, RpcService.Callback<SignCancelResp> callback);

    void pollSignStatus(SignPollingRequest request, RpcService.Callback<SignPollingQueryResp> callback);

}
