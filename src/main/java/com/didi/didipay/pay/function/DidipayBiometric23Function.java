/*
 * Runs a fingerprint check through the platform FingerprintManager on Android 6.0 (API 23) and
 * above, and turns its results into DidipayBiometricVerifyCallBack calls. The constructor gets the
 * manager and keeps the callback. Each authenticate call starts a session with a new
 * CancellationSignal, which cancel can fire later. System messages go to onMessage, a finger that
 * does not match goes to onFailed, and a match goes to onSuccess. A lockout error also goes on to
 * goToPwd.
 */
package com.didi.didipay.pay.function;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.text.TextUtils;

import com.didi.sdk.logging.LoggerFactory;
import com.didi.didipay.R;
import com.didichuxing.security.safecollector.WsgSecInfo;

/**
 * 6.0生物识别实现类
 */
public class DidipayBiometric23Function implements DidipayFingerVerify {


    private static final String TAG = "DidipayBiometric23Function";

    private FingerprintManager fingerprintManager;

    /**
     * Set anew by each authenticate call. It stays null until the first call, so cancel before
     * then does nothing.
     */
    private CancellationSignal cancellationSignal;

    private Context context;
    
    /**
     * Assigned only in the constructor when SDK_INT is 23 or more. Below that it stays null, so
     * every callback call is skipped.
     */
    DidipayBiometricVerifyCallBack callBack;


    public DidipayBiometric23Function(Context context, DidipayBiometricVerifyCallBack callBack){
        this.context = context;
        if(Build.VERSION.SDK_INT >= 23) {
            fingerprintManager = context.getSystemService(FingerprintManager.class);
            this.callBack = callBack;
        }
    }


    /**
     * 主动取消指纹识别
     */
    @Override
    public void cancel() {
        if(cancellationSignal != null){
            cancellationSignal.cancel();
        }
    }


    /**
     *  指纹验证
     */
    @Override
    public void authenticate(){
        if(Build.VERSION.SDK_INT >= 23) {

            if(fingerprintManager != null) {

                try{
                    // A new signal for each session, because a CancellationSignal stays cancelled
                    // once cancelled. cancel() acts only on the latest one.
                    cancellationSignal = new CancellationSignal();

                    // Fires when cancel() is called and sends the auth-cancel string resource to
                    // the UI.
                    cancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
                        @Override
                        public void onCancel() {
                            if(callBack != null) {
                                callBack.onMessage(context.getString(R.string.didipay_auth_cancel));
                            }
                        }
                    });


                    //6.0指纹验证兼容实现
                    fingerprintManager.authenticate(null,
                            cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {

                                @Override
                                public void onAuthenticationError(int errorCode, CharSequence errString) {
                                    super.onAuthenticationError(errorCode, errString);
                                    if(callBack != null){
                                       // Strips the full-width full stop (。) from the system text.
                                       // For a lockout, handleError then also calls goToPwd after
                                       // this message.
                                       callBack.onMessage(String.valueOf(errString).replace("。",""));
                                    }
                                    handleError(errorCode, errString);
                                }

                                @Override
                                public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                                    super.onAuthenticationHelp(helpCode, helpString);
                                    if(callBack != null){
                                      // Help text can be empty, so only non-empty hints reach
                                      // onMessage.
                                      if(!TextUtils.isEmpty(helpString)) {
                                          callBack.onMessage(String.valueOf(helpString).replace("。",""));
                                      }
                                    }
                                }

                                @Override
                                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                                    super.onAuthenticationSucceeded(result);
                                    if(callBack != null){
                                       callBack.onSuccess();
                                    }
                                }

                                @Override
                                public void onAuthenticationFailed() {
                                    super.onAuthenticationFailed();
                                    // Called when a finger is read but does not match. It is
                                    // logged, then reported with the auth-failed string resource.
                                    LoggerFactory.getLogger(TAG).debug("onAuthenticationFailed");
                                    if(callBack != null){
                                       callBack.onFailed(context.getString(R.string.didipay_auth_failed));
                                    }
                                }
                            }, null);

                }catch(Exception e){
                    // Any exception, such as a SecurityException from a missing permission, is
                    // only printed. No callback fires, so the caller gets no result.
                    e.printStackTrace();
                }
            }
        }
    }



    /**
     * Only FINGERPRINT_ERROR_LOCKOUT sends the user to the password path. Every other code ends at
     * the message already shown.
     */
    private void handleError(int errorCode, CharSequence errString){

        WsgSecInfo.brand();

        if(errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {

            if(callBack != null){
               callBack.goToPwd();
            }
        }

    }

}
