package com.didi.didipay.pay.net;

import com.didi.didipay.pay.constant.DidipaySMConstants;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;

/**
 * Tells the server that the request follows the SM message standard (a digital envelope of
 * {@link DidipaySMConstants#SM_HEADER_GM_L3_DATA_STANDARD}) and which of its public keys sealed it
 * (the current serial number, {@link DidipaySMConstants#SN}).
 */
public class DidipaySMHeadersInterception implements RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {

    @Override
    public HttpRpcResponse intercept(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        HttpRpcRequest.Builder builder = chain.getRequest().newBuilder();
        builder.removeHeaders(DidipaySMConstants.SM_HEADERS_DIGITAL_ENVELOPE_ALGORITHM);
        builder.addHeader(DidipaySMConstants.SM_HEADERS_DIGITAL_ENVELOPE_ALGORITHM,
                DidipaySMConstants.SM_HEADER_GM_L3_DATA_STANDARD);
        if (DidipaySMConstants.SN != null) {
            builder.removeHeaders(DidipaySMConstants.SM_HEADER_CALLEE_ENCRYPT_SN);
            builder.addHeader(DidipaySMConstants.SM_HEADER_CALLEE_ENCRYPT_SN, DidipaySMConstants.SN);
        }
        return chain.proceed(builder.build());
    }
}
