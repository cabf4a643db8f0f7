package com.didi.payment.creditcard.open;

import com.didi.payment.creditcard.china.CreditCardFeatureImpl;
import com.didi.payment.creditcard.open.feature.ICreditCardFeature;

/**
 * Hands out the credit card features.
 */
public class DidiCreditCardFactory {

    private DidiCreditCardFactory() {
    }

    /** Each call returns a new instance. */
    public static ICreditCardFeature createCreditCardFeature() {
        return new CreditCardFeatureImpl();
    }
}
