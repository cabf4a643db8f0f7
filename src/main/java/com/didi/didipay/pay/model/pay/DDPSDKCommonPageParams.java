package com.didi.didipay.pay.model.pay;

/**
 * A page that needs nothing but the common page parameters.
 */
public class DDPSDKCommonPageParams extends DDPSDKPageParams {
    public DDPSDKCommonPageParams(PageType pageType) {
        super(pageType);
    }
}
