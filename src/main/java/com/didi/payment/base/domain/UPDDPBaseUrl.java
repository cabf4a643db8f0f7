package com.didi.payment.base.domain;

/**
 * Base URLs of the DiDi Pay (didipay) server, the host DidipayConfig names.
 */
public class UPDDPBaseUrl implements IUPBaseUrl {
    @Override
    public String chinaDomain() {
        return "https://payment-gateway.example";
    }

    @Override
    public String globalDomain() {
        return "https://payment-gateway.example";
    }

    @Override
    public String defaultDomain() {
        return chinaDomain();
    }
}
