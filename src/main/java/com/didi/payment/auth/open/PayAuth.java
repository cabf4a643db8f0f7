/*
 * Keeps one process-wide entry object whose verify feature comes from DidiAuthFactory. startVerify
 * hands the caller's PayResultCallback to that feature as a VerifyCallback. The verify feature
 * itself shows the dialog and runs the flow.
 */
package com.didi.payment.auth.open;

import androidx.fragment.app.Fragment;

import com.didi.payment.auth.open.feature.IVerifyFeature;
import com.didi.payment.auth.open.feature.callback.PayResultCallback;
import com.didi.payment.auth.open.feature.callback.VerifyCallback;
import com.didi.payment.auth.open.feature.param.VerifyParam;

/**
 * Entry to the pay-channel verification: shows the verify dialog over the caller's fragment and
 * reports the channel's result.
 */
public class PayAuth {

    private static final PayAuth INSTANCE = new PayAuth();

    /**
     * Created once, while the static INSTANCE is built, so every startVerify call goes through the
     * same feature object.
     */
    private final IVerifyFeature verifyFeature = DidiAuthFactory.createVerifyFeature();

    public static PayAuth getInstance() {
        return INSTANCE;
    }

    public void startVerify(Fragment fragment, VerifyParam param, final PayResultCallback callback) {
        // A null callback is passed on as null rather than wrapped. Otherwise the adapter only
        // forwards, renaming onFailure to onFail with the same channel id and error number.
        verifyFeature.showVerifyDialog(fragment, param, callback == null ? null : new VerifyCallback() {
            @Override
            public void onSuccess(int channelId, String authorizationCode) {
                callback.onSuccess(channelId, authorizationCode);
            }

            @Override
            public void onFailure(int channelId, int errNo) {
                callback.onFail(channelId, errNo);
            }
        });
    }
}
