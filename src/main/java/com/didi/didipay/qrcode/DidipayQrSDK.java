/*
 * Initializes Raven tracking with the caller's context and records an openQrCodePay event each
 * time QR-code payment is opened.
 */
package com.didi.didipay.qrcode;

import android.content.Context;

import com.didi.didipay.pay.util.RavenTracker;

public class DidipayQrSDK {

    public interface OpenCallback {
    }

    public static void openQrCodePay(Context context, DidipayQrCodeParam param, OpenCallback callback) {
        RavenTracker.initRaven(context);
        RavenTracker.trackEvent3("openQrCodePay");
    }
}
