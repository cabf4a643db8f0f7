/*
 * Runs a fingerprint check and turns its outcome into DidipayFingerprintStatus values on a
 * SingleLiveData. onCreate starts the authenticator. A match is tracked and then confirmed with
 * the server by sending the session id, and the server's reply becomes the success or failure
 * status. Mismatches and hints are tracked and posted as failures, while lockout is posted as a
 * cancel. The session id comes from setAuthCtrlModel, which must be called before a fingerprint
 * succeeds; otherwise the confirmation step posts nothing.
 */
package com.didi.didipay.pay.presenter.impl;

import android.app.Application;

import com.didi.didipay.R;
import com.didi.didipay.pay.biometric.AuthCallback;
import com.didi.didipay.pay.biometric.AuthController;
import com.didi.didipay.pay.biometric.FingerprintAuthenticator;
import com.didi.didipay.pay.model.DidipayAuthCtrlModel;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.vm.DidipayFingerprintStatus;
import com.didi.didipay.pay.net.NetCallbacks;
import com.didi.didipay.pay.net.DidipayVerifyHttpManager;
import com.didi.didipay.pay.net.response.DidipayVerifyBaseResponse;
import com.didi.didipay.pay.util.AbsParamsHolder;
import com.didi.didipay.pay.util.OmegaUtils;
import com.didi.didipay.pay.vm.SingleLiveData;

import java.util.HashMap;

/**
 * 指纹支付ViewModel。
 */

public class DidipayFingerprintViewModel extends DidipayBaseViewModel {

    private final SingleLiveData<DidipayFingerprintStatus> status = new SingleLiveData<>();

    /**
     * Source of the session id for the server confirmation. While it is null, a successful
     * fingerprint ends without any status.
     */
    private DidipayAuthCtrlModel authCtrlModel;

    /**
     * Field initialisers run after super(application), which is why getApplication() may be called
     * here.
     */
    private AuthController fingerprintManager = new FingerprintAuthenticator(getApplication(),
            new AuthCallback() {

                @Override
                public void onSucceeded() {
                    // Success is tracked as confirm_result 1 before the server call, so the event
                    // records the fingerprint match, not the server's answer.
                    trackConfirmResult("fin_pay_touchface_pay_ck", 1);
                    verifySession();
                }

                @Override
                public void onFailed(CharSequence errString) {
                    DidipayFingerprintStatus status = new DidipayFingerprintStatus();
                    status.setCode(DDPSDKCode.DDPSDKCodeFail);
                    trackConfirmResult("fin_pay_touchface_pay_ck", 0);
                    // The errString passed in is not used; the message is always the fixed
                    // didipay_verify_error string.
                    status.setMessage(getApplication().getString(R.string.didipay_verify_error));
                    DidipayFingerprintViewModel.this.status.postValue(status);
                }

                @Override
                public void onHint(CharSequence errInfo) {
                    DidipayFingerprintStatus status = new DidipayFingerprintStatus();
                    status.setCode(DDPSDKCode.DDPSDKCodeFail);
                    trackConfirmResult("fin_pay_touchface_pay_ck", 0);
                    // Unlike onFailed, a hint carries the system's text through as the status
                    // message.
                    status.setMessage(errInfo.toString());
                    DidipayFingerprintViewModel.this.status.postValue(status);
                }

                @Override
                public void onLockout() {
                    // Lockout is reported as a cancel and, unlike the other outcomes, is not
                    // tracked.
                    DidipayFingerprintStatus status = new DidipayFingerprintStatus();
                    status.setCode(DDPSDKCode.DDPSDKCodeCancel);
                    DidipayFingerprintViewModel.this.status.postValue(status);
                }
            });

    public DidipayFingerprintViewModel(Application application) {
        super(application);
    }

    public void setAuthCtrlModel(DidipayAuthCtrlModel authCtrlModel) {
        this.authCtrlModel = authCtrlModel;
    }

    public SingleLiveData<DidipayFingerprintStatus> getStatus() {
        return status;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        fingerprintManager.authenticate();
    }

    private void verifySession() {
        if (authCtrlModel == null) {
            return;
        }
        DidipayVerifyHttpManager.getInstance().notifyFaceResultEncrypted(authCtrlModel.getSessionId(),
                new NetCallbacks.Callback() {
                    @Override
                    public void onSuccess(DidipayVerifyBaseResponse baseResponse) {
                        DidipayFingerprintStatus status = new DidipayFingerprintStatus();
                        status.setCode(DDPSDKCode.DDPSDKCodeSuccess);
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("data", baseResponse);
                        status.setInfo(params);
                        DidipayFingerprintViewModel.this.status.postValue(status);
                    }

                    @Override
                    public void onFailure(int returnCode, String message) {
                        DidipayFingerprintStatus status = new DidipayFingerprintStatus();
                        status.setCode(DDPSDKCode.DDPSDKCodeFail);
                        status.setMessage(message);
                        DidipayFingerprintViewModel.this.status.postValue(status);
                    }
                });
    }

    /**
     * Posts no status itself; any status that follows depends on how the authenticator reports the
     * cancel.
     */
    public void cancelFingerprint() {
        fingerprintManager.cancel();
    }

    private void trackConfirmResult(String eventId, int result) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("confirm_result", result);
        // Every event also carries the shared parameters held by AbsParamsHolder.
        OmegaUtils.trackBiometricEvent(eventId, params, AbsParamsHolder.getInstance().getAbsParams());
    }
}
