/*
 * Pay method of type 161 that does no payment work of its own. Its params are always valid, it is
 * always supported and marked direct, and startPay only reports success to mCallBack when one is
 * set.
 */
package com.didi.universal.pay.sdk.method.ddcredit;

import android.content.Context;

import com.didi.universal.pay.sdk.method.internal.PayMethod;
import com.didi.universal.pay.sdk.method.model.PrepayInfo;

public class DDCreditPayMethod<T extends PrepayInfo> extends PayMethod {
    public DDCreditPayMethod(Context context) {
        super(context);
    }

    @Override
    public int getPayType() {
        return 161;
    }

    @Override
    public <T> boolean isParamsValid(T t) {
        return true;
    }

    @Override
    public <T> boolean isSupported(T t) {
        return true;
    }

    @Override
    public boolean isDirect() {
        return true;
    }

    @Override
    public void startPay(final PrepayInfo prepayInfo) {
        // prepayInfo is never read, so even null succeeds, and notifyResult is never called.
        if (mCallBack != null) {
            mCallBack.onSuccess();
        }
    }
}
