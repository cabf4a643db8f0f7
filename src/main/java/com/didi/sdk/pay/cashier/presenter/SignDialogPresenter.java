/*
 * Drives a signing dialog: it loads the signable channels, a default channel and the dialog texts
 * into the view, then binds a WeChat or Alipay signing controller when the user opens one, and
 * polls the sign status afterwards. openAlipay and openWeChat store that controller in
 * mSignBankController, and poll reads its polling parameters, so one of them must run before poll.
 * Success from either the controller or polling calls the CompleteCallback, closes the dialog and
 * tracks the same event. A polling failure re-enables the open button and shows a hint.
 */
package com.didi.sdk.pay.cashier.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.pay.base.PayCommonParamsUtil;
import com.didi.sdk.pay.cashier.model.SignChannelModel;
import com.didi.sdk.pay.cashier.store.VerifyStore;
import com.didi.sdk.pay.cashier.util.ProjectName;
import com.didi.sdk.pay.cashier.view.IPayDialogView;
import com.didi.sdk.pay.cashier.view.PayDialogFragment;
import com.didi.sdk.pay.sign.SignFacade;
import com.didi.sdk.pay.sign.controller.PollController;
import com.didi.sdk.pay.sign.controller.SignBankController;
import com.didi.sdk.pay.sign.model.SignResult;
import com.didi.sdk.pay.sign.model.SignStatus;
import com.didi.sdk.payment.R;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.io.IOException;
import java.util.List;

@Deprecated
public class SignDialogPresenter implements IPayDialogPresenter {

    private IPayDialogView mView;
    private PayDialogFragment.CompleteCallback mCompleteCallback;
    /**
     * Set by openAlipay or openWeChat and replaced each time either one is called; poll reads its
     * polling parameters.
     */
    private SignBankController mSignBankController;

    /**
     * Channel ids returned by the channel getters below.
     */
    public static final int CHANNEL_WEIXIN = 133;
    public static final int CHANNEL_ALIPAY = 134;
    public static final int CHANNEL_CREDIT_CARD = 150;

    public SignDialogPresenter(IPayDialogView iPayDialogView) {
        mView = iPayDialogView;
    }

    /**
     * Shows a loading dialog, then requests the signable channels for productLine; every reply
     * dismisses the dialog. errNo 101 closes the dialog and starts login. errNo 0 with a non-empty
     * list fills the view with the channels, the default channel and the title, message and button
     * texts. Any other reply shows a network-failure toast.
     */
    @Override
    public void fetchData(final FragmentActivity activity, int productLine) {
        if (activity == null) {
            return;
        }

        mView.showLoadingDialog(activity.getString(R.string.one_payment_loading));
        VerifyStore.setContext(activity);
        VerifyStore.getInstance().fetchSignChannels(productLine,
                new RpcService.Callback<SignChannelModel>() {
                    @Override
                    public void onFailure(IOException e) {
                        mView.dismissLoadingDialog();
                        ToastHelper.showShortError(activity, R.string.one_payment_net_work_fail);
                    }

                    @Override
                    public void onSuccess(SignChannelModel signChannelModel) {
                        mView.dismissLoadingDialog();
                        if (signChannelModel != null && signChannelModel.errNo == 101) {
                            mView.closeDialogFragment();
                            PayCommonParamsUtil.getInstance().startLogin(activity);
                            return;
                        }
                        if (signChannelModel != null && signChannelModel.errNo == 0) {
                            List<Integer> list = signChannelModel.channels;
                            if (list == null || list.size() == 0) {
                                ToastHelper.showShortError(activity, R.string.one_payment_net_work_fail);
                            } else {
                                mView.showData(list, signChannelModel.defaultChannel);
                                mView.refreshText(signChannelModel.layerTitle, signChannelModel.layerMsg,
                                        signChannelModel.btnMsg);
                            }
                        } else {
                            ToastHelper.showShortError(activity, R.string.one_payment_net_work_fail);
                        }
                    }
                });
    }

    @Override
    public void openAlipay(final FragmentActivity activity, int productLine) {
        // The signing callback marks the view as polling once signing begins. The result callback
        // shows the message, reports completion when a callback is registered, closes the dialog
        // and tracks the success event.
        mSignBankController = SignFacade.bindAlipaySignController(activity, productLine,
                new SignBankController.SigningCallback() {
                    @Override
                    public void onSign() {
                        mView.setPollingTag(true);
                    }
                }, new SignBankController.SignCallback() {
                    @Override
                    public void onResult(int type, String message) {
                        ToastHelper.showLongCompleted(activity, message);
                        if (mCompleteCallback != null) {
                            mCompleteCallback.onSuccess();
                        }
                        mView.closeDialogFragment();
                        OmegaSDK.trackEvent("tone_p_x_mmopenpay_suc_ck");
                    }
                });
    }

    @Override
    public void openWeChat(final FragmentActivity activity, int productLine) {
        // Same flow as openAlipay, but through the WeChat binding.
        mSignBankController = SignFacade.bindWechatSignController(activity, productLine,
                new SignBankController.SigningCallback() {
                    @Override
                    public void onSign() {
                        mView.setPollingTag(true);
                    }
                }, new SignBankController.SignCallback() {
                    @Override
                    public void onResult(int type, String message) {
                        ToastHelper.showLongCompleted(activity, message);
                        if (mCompleteCallback != null) {
                            mCompleteCallback.onSuccess();
                        }
                        mView.closeDialogFragment();
                        OmegaSDK.trackEvent("tone_p_x_mmopenpay_suc_ck");
                    }
                });
    }

    @Override
    public void openCreditCard(Fragment fragment, int productLine) {
        //do nothing
    }

    @Override
    public void poll(final FragmentActivity activity, int channel) {
        if (activity == null) {
            return;
        }
        // Polling parameters come from the controller bound by openAlipay or openWeChat; without a
        // sign result, nothing is polled.
        SignResult signResult = mSignBankController.getPollingParam();
        if (signResult == null) {
            return;
        }
        // The polling times and frequency from the sign result are passed straight to
        // PollController, along with the channel.
        PollController.startPolling(activity, channel, signResult.pollingTimes,
                signResult.pollingFrequency, 1,
                new PollController.PollCallback() {

                    @Override
                    public void onSuccess(SignStatus signStatus) {
                        if (mCompleteCallback != null) {
                            mCompleteCallback.onSuccess();
                        }
                        mView.closeDialogFragment();
                        OmegaSDK.trackEvent("tone_p_x_mmopenpay_suc_ck");
                    }

                    @Override
                    public void onFail(SignStatus signStatus) {
                        mView.enableOpenButton();
                        // Prefers the hint message and falls back to the error message when the
                        // hint is empty.
                        ToastHelper.showLongInfo(activity, TextUtil.isEmpty(signStatus.hintMsg)
                                ? signStatus.errMsg : signStatus.hintMsg);
                    }

                });
    }

    @Override
    public int getWeChatChannel() {
        return CHANNEL_WEIXIN;
    }

    @Override
    public int getAlipayChannel() {
        return CHANNEL_ALIPAY;
    }

    @Override
    public int getCreditCardChannel() {
        return CHANNEL_CREDIT_CARD;
    }

    @Override
    public int getCashChannel() {
        return 0;
    }

    @Override
    public void onReceive(Context context, Intent intent,
                          ProjectName projectName, int channel, int productLine) {
        //do nothing
    }

    @Override
    public void registerCompleteCallback(PayDialogFragment.CompleteCallback completeCallback) {
        mCompleteCallback = completeCallback;
    }

    /**
     * pay does nothing here; only the open methods and poll start work in this presenter.
     */
    @Override
    public void pay(Activity activity, int cardType, int channelId, int amount) {
        //do nothing
    }
}
