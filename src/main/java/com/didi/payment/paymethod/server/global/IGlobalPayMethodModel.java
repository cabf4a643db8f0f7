/*
 * Contract for issuing the sign, status-poll and cancel requests from typed request objects. Each
 * request answers asynchronously through an RpcService.Callback of the matching response type, one
 * per GlobalRpcService endpoint.
 */
package com.didi.payment.paymethod.server.global;

import com.didi.payment.paymethod.server.global.request.SignCancelReq;
import com.didi.payment.paymethod.server.global.request.SignPollingQueryReq;
import com.didi.payment.paymethod.server.global.request.SignReq;
import com.didi.payment.paymethod.server.global.response.SignCancelResp;
import com.didi.payment.paymethod.server.global.response.SignPollingQueryResp;
import com.didi.payment.paymethod.server.global.response.SignResultResp;
import com.didichuxing.foundation.rpc.RpcService;

public interface IGlobalPayMethodModel {

    void sign(SignReq req, RpcService.Callback<SignResultResp> callback);

    void pollSignStatus(SignPollingQueryReq req, RpcService.Callback<SignPollingQueryResp> callback);

    void cancelSign(SignCancelReq req, RpcService.Callback<SignCancelResp> callback);
}
