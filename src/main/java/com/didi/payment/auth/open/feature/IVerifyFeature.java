/*
 * Entry points for the verification UI, each offered for both an Activity and a Fragment host.
 * They show the verify dialog driven by a VerifyParam, which reports through VerifyCallback, and
 * resolve an openid for a channel key, which reports through VerifyOpenidCallback.
 */
package com.didi.payment.auth.open.feature;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.didi.payment.auth.open.feature.callback.VerifyCallback;
import com.didi.payment.auth.open.feature.callback.VerifyOpenidCallback;
import com.didi.payment.auth.open.feature.param.VerifyParam;

public interface IVerifyFeature {
    void showVerifyDialog(Activity activity, VerifyParam params, VerifyCallback callback);

    void getOpenid(Activity activity, String channelType, int productLine, VerifyOpenidCallback callback);

    void showVerifyDialog(Fragment fragment, VerifyParam params, VerifyCallback callback);

    void getOpenid(Fragment fragment, String channelType, int productLine, VerifyOpenidCallback callback);
}
