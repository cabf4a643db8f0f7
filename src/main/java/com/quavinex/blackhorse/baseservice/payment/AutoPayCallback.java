/*
 * Payment Callback whose subclasses must also implement onPullResult; sign takes it.
 */
package com.quavinex.blackhorse.baseservice.payment;

public abstract class AutoPayCallback implements Callback {

    public abstract void onPullResult();
}
