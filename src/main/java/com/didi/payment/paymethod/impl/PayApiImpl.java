/*
 * Implements IPayApi's three pay entry points; each method body is empty, so every call returns at
 * once without touching the callback.
 */
package com.didi.payment.paymethod.impl;

import android.app.Activity;

import com.didi.payment.paymethod.open.IPayApi;
import com.didi.payment.paymethod.open.callback.PayCallback;

import java.util.HashMap;

public class PayApiImpl implements IPayApi {
    @Override
    public void payAli(Activity activity, String payParams, PayCallback callback) {
    }

    @Override
    public void payWX(HashMap<String, Object> payParams, PayCallback callback) {
    }

    @Override
    public void payQQ(HashMap<String, Object> payParams, PayCallback callback) {
    }
}
