package com.didi.payment.base.domain;

public class UPPayBaseUrl implements IUPBaseUrl {

    @Override
    public String chinaDomain() {
        return "https://pay.payments.example";
    }

    @Override
    public String globalDomain() {
        return "https://pay.payments.example";
    }

    @Override
    public String defaultDomain() {
        // Delegates so the default always matches the China domain.
        return chinaDomain();
    }
}
