package com.didi.sdk.payment;

import android.app.Activity;

import java.util.HashMap;

/**
 * A third-party pay channel that the pay pages hand a prepay order to: whether the channel can pay
 * here, the payment itself, and whether a payment was started and its result is still awaited.
 */
public interface IPayHelper {

    void pay(Activity activity, HashMap<String, Object> params);

    /** Whether the channel can pay (key: the channel's app id, where it has one). */
    boolean checkSupport(Activity activity, String key) throws UnsupportException;

    boolean getHasResult();

    void setHasResult(boolean hasResult);
}
