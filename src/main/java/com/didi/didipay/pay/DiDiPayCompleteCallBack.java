package com.didi.didipay.pay;

import com.didi.didipay.pay.model.pay.DDPSDKCode;

import java.util.Map;

/**
 * Outcome of a wallet page: a code, a message and the page's extra data.
 */
public interface DiDiPayCompleteCallBack {
    void onComplete(DDPSDKCode code, String message, Map extraInfo);
}
