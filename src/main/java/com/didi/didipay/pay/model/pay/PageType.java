package com.didi.didipay.pay.model.pay;

/**
 * The wallet pages that DDPSDKPageParams open; the type is the page's number in the page table.
 */
public enum PageType {
    UNKNOW(-1),
    BINDCARD(0),
    SIGNCARD(1),
    VERIFYPWDH5(2),
    VERIFYPWDNATIVE(3),
    MANAGECARD(4),
    PAYORDERSETTING(6),
    WALLETBALANCE(7),
    TRANSPARENT(8),
    PSDCOMPONENT(9),
    QUICKPAY(10);

    private final int type;

    PageType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
