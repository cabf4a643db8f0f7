package com.didi.payment.auth.open;

import androidx.fragment.app.Fragment;

import com.didi.payment.auth.feature.verify.VerifyFeature;
import com.didi.payment.auth.open.feature.callback.PayResultCallback;
import com.didi.payment.auth.open.feature.param.VerifyParam;

/**
 * Entry to the pay-channel verification: shows the verify dialog over the caller's fragment and
 * reports the channel's result.
 */
public class PayAuth {

    private static final PayAuth INSTANCE = new PayAuth();

    private final VerifyFeature verifyFeature = new VerifyFeature();

    public static PayAuth getInstance() {
        return INSTANCE;
    }

    public void startVerify(Fragment fragment, VerifyParam param, PayResultCallback callback) {
        verifyFeature.verify(fragment, param, callback);
    }
}
