/*
 * Immutable pair of an Android Intent and the int request code kept with it.
 */
package com.quavinex.blackhorse.biz.payment;

import android.content.Intent;

public class PaymentIntent {
  public final Intent intent;
  public final int requestCode;

  public PaymentIntent(Intent intent, int requestCode) {
    this.intent = intent;
    this.requestCode = requestCode;
  }
}
