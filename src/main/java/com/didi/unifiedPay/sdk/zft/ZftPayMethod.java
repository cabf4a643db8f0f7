/*
 * Adds signing support to InnerPayMethod. After the base sign-page step, it hands the sign data to
 * mCallback.gotoSignPay with a fixed sign type and pay channel.
 */
package com.didi.unifiedPay.sdk.zft;

import android.app.Activity;

import com.didi.unifiedPay.sdk.internal.InnerPayMethod;
import com.didi.unifiedPay.sdk.model.PrepayInfo;
import com.didi.unifiedPay.sdk.model.SignObj;

public class ZftPayMethod<T extends PrepayInfo> extends InnerPayMethod {

    @Override
    protected boolean supportSign() {
        return true;
    }

    @Override
    protected void startSignPage(Activity activity, SignObj signData) {
        super.startSignPage(activity, signData);
        // sign type 103, pay channel 162
        mCallback.gotoSignPay(103,
                162, signData);
    }

}
