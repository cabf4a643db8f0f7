/*
 * Channel whose pay step only reports success once super.pay accepts. It requires signing, and
 * onSignReady opens the sign URL through the callback with request values 102 and 161. When
 * signObj or its signUrl is missing, the base handling still runs but no page opens.
 */
package com.didi.unifiedPay.sdk.sign;

import android.app.Activity;
import android.text.TextUtils;

import com.didi.sdk.payment.UnsupportException;
import com.didi.unifiedPay.sdk.internal.PayChannel;
import com.didi.unifiedPay.sdk.model.PrepayInfo;
import com.didi.unifiedPay.sdk.model.SignObj;

public class SignMethod<T extends PrepayInfo> extends PayChannel {

    @Override
    protected <T> boolean isSupported(T prepayInfo) {
        return true;
    }

    @Override
    protected <T> boolean isReady(T prepayInfo) throws UnsupportException {
        return true;
    }

    @Override
    protected boolean needSign() {
        return true;
    }

    @Override
    protected void onSignReady(Activity topAct, SignObj signObj) {
        super.onSignReady(topAct, signObj);
        // Runs after the base handling, so a null or empty sign URL only skips opening the page.
        if (signObj == null || TextUtils.isEmpty(signObj.signUrl)) {
            return;
        }
        callback.openSignUrl(102, 161, signObj);
    }

    @Override
    public boolean pay(PrepayInfo prepayInfo) {
        if (super.pay(prepayInfo)) {
            notifySuccess();
            return true;
        }
        return false;
    }
}
