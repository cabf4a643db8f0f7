package com.didi.didipay.pay;

import com.didi.didipay.pay.model.pay.DDPSDKCode;

import java.util.Map;

/**
 * What the page service reports when one of its pages closes.
 */
public interface PayCallback {
    void onComplete(DDPSDKCode code, String message, Map extraInfo);
}
