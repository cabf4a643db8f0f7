/*
 * Contract for starting card addition from an untyped host object.
 */
package com.didi.payment.creditcard.open.feature;

public interface CreditCardFeature {

    void addCard(Object objs, DidiAddCardData.Param params, int resultCode);


}
