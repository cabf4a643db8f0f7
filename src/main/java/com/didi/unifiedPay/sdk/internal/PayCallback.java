/*
 * Callback through which a pay channel reports results and interim state back to the caller. The
 * channels here send typed failures through onPayError, and the signing channel reports through
 * onSignResult.
 */
package com.didi.unifiedPay.sdk.internal;

import android.content.Intent;

import com.didi.unifiedPay.sdk.model.SignObj;

public interface PayCallback {
    void onFail(final int ret, final  String msg);
    void onComplete();
    void onCancel();
    void onLoading(boolean show);
    void onProgress(final int what);
    void onMessage(int what, String msg);
    void onPayError(PayError error, String msg);
    void onPayStatus(int payStatus);
    void onSignResult(int payStatus, int requestCode, SignObj signObj);
    void onStatusChanged(int code);
    void onActivityResult(Intent data, int requestCode);
}
