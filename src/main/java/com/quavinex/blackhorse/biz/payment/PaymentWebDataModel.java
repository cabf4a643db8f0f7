/*
 * Immutable pair of an Intent and its request code, both set once in the constructor.
 */
package com.quavinex.blackhorse.biz.payment;

import android.content.Intent;

public class PaymentWebDataModel {
    public final Intent  intent;
    public final int requestCode;

    public PaymentWebDataModel(Intent intent,int requestCode) {
        this.intent=intent;
        this.requestCode=requestCode;
    }
}
