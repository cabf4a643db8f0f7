package com.didi.didipay.pay.model.pay;

/**
 * Opens a wallet page: which page, the user's token and how it is presented.
 */
public class DDPSDKPageParams extends AbsParams {
    public PageType pageType = PageType.UNKNOW;
    public String token;
    public String presentMode;

    public DDPSDKPageParams() {
    }

    public DDPSDKPageParams(PageType pageType) {
        this.pageType = pageType;
    }

    @Override
    public String toString() {
        return "DDPSDKPageParams{pageType=" + pageType + ", token=" + token + ", presentMode=" + presentMode
                + ", extInfo=" + extInfo + '}';
    }
}
