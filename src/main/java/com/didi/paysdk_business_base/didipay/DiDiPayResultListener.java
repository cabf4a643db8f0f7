/*
 * Receives an outcome as a DDPSDKCode, a message and an untyped extra-data map.
 */
package com.didi.paysdk_business_base.didipay;

import java.util.Map;

public interface DiDiPayResultListener {
    void onResult(DDPSDKCode code, String msg, Map extraData);
}
