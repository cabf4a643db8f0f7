/*
 * Static factory for card feature objects: getGlobalApi returns a new GlobalCardFeature as the
 * CreditCardLauncher, and getFeature returns a new CreditCardFeatureImpl. The private constructor
 * throws, so even reflection cannot create an instance.
 */
package com.didi.payment.creditcard.open;

import com.didi.payment.creditcard.china.CreditCardFeatureImpl;
import com.didi.payment.creditcard.global.GlobalCardFeature;
import com.didi.payment.creditcard.open.feature.CreditCardFeature;

public class CreditCardManager {

    private CreditCardManager() {
        throw new RuntimeException(getClass().getSimpleName() + " should not be instantiated");
    }

    public static CreditCardLauncher getGlobalApi() {//global增删卡
        return new GlobalCardFeature();
    }

/**
 * Each call returns a new CreditCardFeatureImpl.
 */
public static CreditCardFeature getFeature() {

    return new CreditCardFeatureImpl();

}





}//end of class
