/*
 * A fallback channel that also supports signing. After the base launchSign runs, it reports a sign
 * result with status 103 and request code 162 to the callback.
 */
package com.didi.unifiedPay.sdk.signpay;

import android.app.Activity;

import com.didi.unifiedPay.sdk.internal.FallbackPayChannel;
import com.didi.unifiedPay.sdk.model.PrepayInfo;
import com.didi.unifiedPay.sdk.model.SignObj;

public class SignPayChannel<T extends PrepayInfo> extends FallbackPayChannel {

    @Override
    protected void launchSign(Activity activity, SignObj signObj) {
        super.launchSign(activity, signObj);
        callback.onSignResult(103, 162, signObj);
    }

    @Override
    protected boolean supportsSign() {
        return true;
    }
}
