package com.didi.unifiedPay.sdk.net.config;

import com.didi.payment.base.domain.UPBaseUrlFactory;

/**
 * Where the unified pay requests go, and the session and platform they belong to. The host is the
 * pay domain that the other pay requests use (product line 0); the tree names no separate test
 * host, so the test flag is kept but both environments use it.
 */
public class PayServerConfig {

    private static final int PRODUCT_LINE_PAY = 0;

    protected final boolean isPayInfo;
    protected final boolean useTestEnv;
    private String sessionId;
    private int payPlatform;

    /**
     * @param isPayInfo  true for the pay-info client, false for the prepay client
     * @param useTestEnv whether the caller asked for the test environment
     */
    public PayServerConfig(boolean isPayInfo, boolean useTestEnv) {
        this.isPayInfo = isPayInfo;
        this.useTestEnv = useTestEnv;
    }

    /**
     * The pay domain followed by "/", so that an api name ("getPayInfo") can be appended.
     */
    public String getBaseUrl() {
        String domain = UPBaseUrlFactory.getBaseUrl(PRODUCT_LINE_PAY).chinaDomain();
        return domain.endsWith("/") ? domain : domain + "/";
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setPayPlatform(int payPlatform) {
        this.payPlatform = payPlatform;
    }
}
