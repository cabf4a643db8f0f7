/*
 * Wraps bank signing and result polling for a FragmentActivity. sign hands the channel to
 * SignBankController and remembers it. startPoll then reads the polling settings from that
 * controller and runs a PollController, reporting success or failure to the caller's
 * DidiPollCallback. So sign must come before startPoll, and stopPoll ends polling. On failure a
 * tracking event may be sent and a retry dialog offered that restarts polling.
 */
package com.didi.sdk.payment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.pay.sign.SignCommonListener;
import com.didi.sdk.pay.sign.controller.PollController;
import com.didi.sdk.pay.sign.controller.SignBankController;
import com.didi.sdk.pay.sign.model.SignResult;
import com.didi.sdk.pay.sign.model.SignStatus;
import com.didi.sdk.payment.util.NetConstant;
import com.didi.sdk.util.TextUtil;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * 签约类
 */
@Deprecated
public class DidiSignController {

    /**
     * Performs the signing, supplies the polling parameters and shows the retry dialog; it is
     * created once, in the constructor.
     */
    private SignBankController mSignBankController;
    /**
     * The current poller; it is replaced by each startPoll and set to null by stopPoll.
     */
    private PollController mPollController;
    private FragmentActivity mFragmentActivity;
    /**
     * Channel from the most recent sign call, used by startPoll both for polling and to pick the
     * failure event; it is 0 until sign is called.
     */
    private int mChannel;

    public interface DidiPollCallback {
        void onSuccess();

        void onFailure();
    }

    public DidiSignController(FragmentActivity activity) {
        NetConstant.initUrl();
        this.mFragmentActivity = activity;
        // The refresh and signing callbacks are empty, so bind results and sign starts are not
        // passed on by this class; callers learn outcomes only through polling.
        this.mSignBankController = new SignBankController(activity, new SignBankController.RefreshUICallback() {
            @Override
            public void onBindSucess(int channel) {

            }

            @Override
            public void onBindFail(int channel) {

            }
        });
        mSignBankController.setSigningCallback(new SignBankController.SigningCallback() {
            @Override
            public void onSign() {

            }
        });
    }

    /**
     * 签约
     *
     * @param channel
     */
    public void sign(int channel) {
        this.mChannel = channel;
        mSignBankController.sign(channel);
    }

    /**
     * 签约
     *
     * @param channel
     * @param requestCode
     */
    public void sign(int channel, int requestCode) {
        this.mChannel = channel;
        mSignBankController.sign(channel, requestCode);
    }

    /**
     * 轮询
     *
     * @param didiPollCallback 轮询结果回调
     */
    public void startPoll(final DidiPollCallback didiPollCallback) {
        // When the sign controller has no polling parameters, startPoll returns without polling
        // and without invoking the callback.
        SignResult signResult = mSignBankController.getPollingParam();
        if(signResult == null) {
            return;
        }
        // Poll count and interval come from the sign result, and the poller is stored so that
        // stopPoll can end it.
        mPollController = PollController.startPollingController(mFragmentActivity, mChannel,
                signResult.pollingTimes, signResult.pollingFrequency, 1,
                new PollController.PollCallback() {

                    @Override
                    public void onSuccess(SignStatus data) {
                        if (didiPollCallback != null) {
                            didiPollCallback.onSuccess();
                        }
                    }

                    @Override
                    public void onFail(SignStatus data) {
                        if (didiPollCallback != null) {
                            didiPollCallback.onFailure();
                        }
                        Map<String, Object> attrs = new HashMap<>();
                        attrs.put("errMsg", data.errMsg);
                        // The channel chooses which tracking event carries errMsg; channels other
                        // than the four listed send no event, although the caller's callback has
                        // already fired.
                        switch (mChannel) {
                            case 134:
                                OmegaSDK.trackEvent("tong_p_x_password_free_alipay_bind_error", "", attrs);
                                break;
                            case 133:
                                OmegaSDK.trackEvent("tong_p_x_password_free_wechat_bind_error", "", attrs);
                                break;
                            case 136:
                                OmegaSDK.trackEvent("tong_p_x_password_free_netbank_bind_error", "", attrs);
                                break;
                            case 144:
                                OmegaSDK.trackEvent("tong_p_x_password_free_qq_bind_error", "", attrs);
                                break;
                        }
                        // The retry dialog appears only if the title or the message is non-empty.
                        // Clicking it calls startPoll again with the same callback, which rereads
                        // the polling parameters and stores a new poller.
                        if (!TextUtil.isEmpty(data.dialogTitle) || !TextUtil.isEmpty(data.dialogMsg)) {
                            mSignBankController.showRetryPollDialog(data.dialogTitle, data.dialogMsg,
                                    new SignCommonListener() {
                                        @Override
                                        public void onClick() {
                                            startPoll(didiPollCallback);
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * 停止轮询
     */
    public void stopPoll() {
        // Clears the poll count and then destroys the poller; resetting the field to null makes a
        // second stopPoll a no-op.
        if (mPollController != null) {
            mPollController.clearTimes();
            mPollController.onDestroy();
        }
        mPollController = null;
    }

    public void setFragment(Fragment fragmnet) {
        if (mSignBankController != null) {
            mSignBankController.setFragment(fragmnet);
        }
    }
}
