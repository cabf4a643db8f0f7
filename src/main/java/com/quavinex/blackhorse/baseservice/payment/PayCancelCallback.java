/*
 * Adds an onCancel hook to PayResultCallback; showPayPanel takes this type.
 */
package com.quavinex.blackhorse.baseservice.payment;

public abstract class PayCancelCallback implements PayResultCallback {

    public abstract void onCancel();
}
