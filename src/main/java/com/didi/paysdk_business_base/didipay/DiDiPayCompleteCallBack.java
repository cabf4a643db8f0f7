/*
 * Receives a finished DiDiPay flow as a code, message and untyped map.
 */
package com.didi.paysdk_business_base.didipay;

import java.util.Map;

public interface DiDiPayCompleteCallBack {
    void onComplete(DDPSDKCode ddpsdkCode, String message, Map extraInfo);
}
