package com.didi.didipay.pay.model.pay;

/**
 * A face check: who asks (appSource, clientSource), why (authScene, usageScene, biometricScene)
 * and the session it belongs to.
 */
public class DDPSDKFaceParams extends AbsParams {
    public String faceSessionId;
    public String appSource;
    public String clientSource;
    public int authScene;
    public String usageScene;
    public String biometricScene;
    public String amount;
}
