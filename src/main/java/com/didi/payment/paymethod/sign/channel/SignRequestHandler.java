package com.didi.payment.paymethod.sign.channel;

import com.didi.payment.paymethod.open.callback.SignCallback;

import java.util.HashMap;

/**
 * 处理特殊签约渠道的 净签约，解约和轮询请求
 */
public interface SignRequestHandler {

    //净签约请求
    void handleSignRequest(HashMap<String, Object> params, SignCallback callback);

    //解约请求
    void handleUnsignRequest(HashMap<String, Object> params, SignCallback callback);

    //轮询请求
    void handleQueryRequest(HashMap<String, Object> params, SignCallback callback);

}
