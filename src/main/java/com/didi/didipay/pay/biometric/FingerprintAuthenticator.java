/*
 * Wraps the platform FingerprintManager behind AuthController and turns its callbacks into
 * AuthCallback calls. The constructor fetches the manager and keeps the callback only on API 23
 * and later, so on older devices authenticate does nothing and no callback is ever set. Each
 * authenticate call makes a new CancellationSignal, which cancel later fires, and cancelling
 * reports the cancel string through onHint. Errors and help texts reach onHint with full-width
 * stops removed, and a non-matching finger reaches onFailed. An error whose code is the lockout
 * code also reaches onLockout, after its hint.
 */
package com.didi.didipay.pay.biometric;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.text.TextUtils;

import com.didi.didipay.R;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.security.safecollector.WsgSecInfo;

public class FingerprintAuthenticator implements AuthController {
    private CancellationSignal cancelSignal;
    private Context context;
    private FingerprintManager fingerprintManager;
    /**
     * Package-visible and null below API 23, which is why every use below is null-guarded.
     */
    AuthCallback callback;

    public FingerprintAuthenticator(Context context, AuthCallback callback) {
        this.context = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerprintManager = context.getSystemService(FingerprintManager.class);
            this.callback = callback;
        }
    }

    @Override
    public void cancel() {
        // Null until authenticate has run once, so an early cancel is a no-op; only the latest
        // attempt's signal is held.
        if (cancelSignal != null) {
            cancelSignal.cancel();
        }
    }

    @Override
    public void authenticate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && fingerprintManager != null) {
            try {
                // A new signal for each attempt, since a CancellationSignal stays cancelled once
                // cancel has been called.
                cancelSignal = new CancellationSignal();
                cancelSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
                    @Override
                    public void onCancel() {
                        if (callback != null) {
                            callback.onHint(context.getString(R.string.didipay_auth_cancel));
                        }
                    }
                });

                // No CryptoObject, flags 0 and no handler, so the result carries no crypto object.
                fingerprintManager.authenticate(null, cancelSignal, 0, new FingerprintManager.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errMsgId, CharSequence errString) {
                        super.onAuthenticationError(errMsgId, errString);
                        if (callback != null) {
                            String result = String.valueOf(errString);
                            // Removes every full-width stop from the text, so "操作已取消。" is shown as
                            // "操作已取消"; a null errString becomes the text "null".
                            result = result.replace("。", "");
                            callback.onHint(result);
                        }
                        // Runs even when callback is null, and after onHint, so a lockout gives a
                        // hint first and then onLockout.
                        handleAuthError(errMsgId, errString);
                    }

                    @Override
                    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                        super.onAuthenticationHelp(helpMsgId, helpString);
                        // Empty or null help text is skipped rather than shown as a blank hint.
                        if (callback != null && !TextUtils.isEmpty(helpString)) {
                            String result = String.valueOf(helpString);
                            result = result.replace("。", "");
                            callback.onHint(result);
                        }
                    }

                    @Override
                    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                        super.onAuthenticationSucceeded(result);
                        if (callback != null) {
                            callback.onSucceeded();
                        }
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        super.onAuthenticationFailed();
                        // A finger that does not match; the sensor keeps listening, so this can
                        // fire several times before a success or an error.
                        LoggerFactory.getLogger("DidipayBiometric23Function").debug("onAuthenticationFailed");
                        if (callback != null) {
                            callback.onFailed(context.getString(R.string.didipay_auth_failed));
                        }
                    }
                }, null);
            } catch (Exception e) {
                // Any exception while starting is only printed, and the caller gets no callback
                // for this attempt.
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the lockout code leads to onLockout; every other error code ends with the hint already
     * sent.
     */
    private void handleAuthError(int errMsgId, CharSequence errString) {
        WsgSecInfo.brand();
        // The permanent lockout code is a separate constant and does not match this check.
        if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
            if (callback != null) {
                callback.onLockout();
            }
        }
    }
}
