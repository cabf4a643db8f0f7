package com.didi.didipay.pay.model.pay;

/**
 * The password component page (set, change or reset), pwdScene naming which.
 */
public class DDPSDKPsdComponentParams extends DDPSDKPageParams {
    public int pwdScene;
    public int usageScene;

    public DDPSDKPsdComponentParams() {
        super(PageType.PSDCOMPONENT);
    }
}
