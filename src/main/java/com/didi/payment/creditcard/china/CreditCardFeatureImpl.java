/*
 * Implements both card feature interfaces by opening the card binding page through
 * CreditCardActivityRouter with the caller's context object, request code and parameters.
 */
package com.didi.payment.creditcard.china;

import com.didi.payment.creditcard.china.view.activity.CreditCardActivityRouter;
import com.didi.payment.creditcard.open.feature.CreditCardFeature;
import com.didi.payment.creditcard.open.feature.DidiAddCardData;
import com.didi.payment.creditcard.open.feature.ICreditCardFeature;

/**
 * Credit card feature interface implementation, being called to open credit card binding page
 */
public class CreditCardFeatureImpl implements ICreditCardFeature, CreditCardFeature {

    @Override
    public void startCreditCardActivity(Object context, DidiAddCardData.Param param, int requestCode) {
        CreditCardActivityRouter.launch(context, requestCode, param);
    }

    @Override
    public void addCard(Object objs, DidiAddCardData.Param params, int resultCode) {
        // The value named resultCode is passed on unchanged as the request code for the launch.
        startCreditCardActivity(objs, params, resultCode);
    }
}
