/*
 * Drives a no-password signing flow in two steps: setBindType starts signing through
 * SignController for a bind type and client id, then startSign polls the sign status with
 * PollController, using the polling count and frequency from the sign result. Poll outcomes reach
 * the caller through SignFlowListener. A failure also records an analytics event chosen by bind
 * type and may show a dialog that restarts polling. cancel stops any running poll.
 */
package com.didi.sdk.payment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.pay.sign.SignCompleteListener;
import com.didi.sdk.pay.sign.controller.PollController;
import com.didi.sdk.pay.sign.controller.SignController;
import com.didi.sdk.pay.sign.model.SignResult;
import com.didi.sdk.pay.sign.model.SignStatus;
import com.didi.sdk.payment.util.UrlConfig;
import com.didi.sdk.util.StringUtils;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class SignFlow {

    public interface SignFlowListener {
        void onSuccess();

        void onFailure();
    }

    private FragmentActivity activity;
    private SignController signController;
    private PollController pollController;

    private int bindType;

    public SignFlow(FragmentActivity activity) {
        UrlConfig.resetBaseUrl();
        this.activity = activity;

        signController = new SignController(activity, new SignController.ResultListener() {
            @Override
            public void onSignPending(int outBindType) {

            }

            @Override
            public void onSignFailed(int error) {

            }
        });

        signController.setDoneCallback(new SignController.DoneCallback() {
            @Override
            public void onDone() {

            }
        });
    }

    /**
     * bindType is stored here because startSign and the failure tracking read it later.
     */
    public void setBindType(int outBindType, int clientId) {
        bindType = outBindType;
        signController.startSignWithRequestCode(outBindType, clientId);
    }

    public void startSign(final SignFlowListener listener) {
        // With no sign result yet, startSign returns without polling and without calling the
        // listener.
        SignResult signResult = signController.getSignResult();

        if (signResult == null) {
            return;
        }

        // Polling count and frequency come from the sign result, and the controller is kept so
        // cancel can stop it.
        pollController = PollController.startPollWithMode(activity, bindType, signResult.pollingTimes, signResult.pollingFrequency, 1, new PollController.ResultListener() {
            @Override
            public void onPending(SignStatus status) {
                // A pending status is reported to the caller as success.
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailed(SignStatus status) {
                if (listener != null) {
                    listener.onFailure();
                }
                Map<String, Object> omegaMap = new HashMap<>();
                omegaMap.put("errMsg", status.errMsg);
                // Only bind types 133, 136, 134 and 144 record an event; any other type tracks
                // nothing.
                switch (bindType) {
                    case 133:
                        OmegaSDK.trackEvent("tong_p_x_password_free_wechat_bind_error", "", omegaMap);
                        break;
                    case 136:
                        OmegaSDK.trackEvent("tong_p_x_password_free_netbank_bind_error", "", omegaMap);
                        break;
                    case 134:
                        OmegaSDK.trackEvent("tong_p_x_password_free_alipay_bind_error", "", omegaMap);
                        break;
                    case 144:
                        OmegaSDK.trackEvent("tong_p_x_password_free_qq_bind_error", "", omegaMap);
                        break;
                }

                //如果有异常文案,弹窗给予提示
                if (!StringUtils.isEmpty(status.dialogTitle) || !StringUtils.isEmpty(status.dialogMsg)) {
                    signController.showRefreshDialog(status.dialogTitle, status.dialogMsg, new SignCompleteListener() {
                        @Override
                        public void onComplete() {
                            startSign(listener);
                        }
                    });
                }

            }
        });

    }

    public void cancel() {
        if (pollController != null) {
            // It is marked exhausted before it is stopped, and the reference is then dropped, so a
            // later cancel does nothing until startSign runs again.
            pollController.markExhausted();
            pollController.stop();
        }
        pollController = null;
    }

    public void attachFragment(Fragment fragment) {
        if (signController != null) {
            signController.setFragment(fragment);
        }
    }

}
