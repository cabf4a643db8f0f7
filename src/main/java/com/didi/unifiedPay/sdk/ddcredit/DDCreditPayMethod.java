/*
 * Pay method that treats every payload as supported and valid and enables signing. A sign request
 * reaches the callback only when it carries a sign URL. After a successful base payment, it starts
 * the result-check alarm.
 */
package com.didi.unifiedPay.sdk.ddcredit;

import android.app.Activity;
import android.text.TextUtils;

import com.didi.sdk.payment.UnsupportException;
import com.didi.unifiedPay.sdk.internal.PayMethod;
import com.didi.unifiedPay.sdk.model.PrepayInfo;
import com.didi.unifiedPay.sdk.model.SignObj;

/**
 * 滴滴信用支付方式
 */
public class DDCreditPayMethod<T extends PrepayInfo> extends PayMethod {

    @Override
    protected <T> boolean checkPaySupport(T obj) throws UnsupportException {
        return true;
    }

    @Override
    protected <T> boolean checkDataValid(T obj) {
        return true;
    }

    @Override
    protected boolean supportSign() {
        return true;
    }

    @Override
    protected void startSignPage(Activity activity, SignObj obj) {
        super.startSignPage(activity, obj);
        // The super call runs first; a null object or empty signUrl then stops here, so the
        // callback never receives an unusable sign request.
        if (obj == null || TextUtils.isEmpty(obj.signUrl))
            return;
        mCallback.gotoSignPay(102, 161, obj);
    }

    @Override
    public boolean onPay(PrepayInfo obj) {
        if (super.onPay(obj)) {
            // The alarm starts only when the base payment step reports success.
            initPayResultCheckAlarm();
            return true;
        }
        return false;
    }

}
