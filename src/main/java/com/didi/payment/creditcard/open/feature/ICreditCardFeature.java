package com.didi.payment.creditcard.open.feature;

/**
 * Opens the page that binds a credit card; context is an Activity or a Fragment that gets the
 * result with requestCode.
 */
public interface ICreditCardFeature {

    void startCreditCardActivity(Object context, DidiAddCardData.Param param, int requestCode);
}
