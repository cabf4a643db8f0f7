/*
 * Runs the withholding-agreement version of the cashier actions. loadChannels fetches withhold
 * channels and fills the PayView in the same way as the cashier handler. prepareChannel and
 * showChannelDialog each build a controller from SignFlowFactory, unsign and sign respectively,
 * and store it. requeryOrder reads that stored controller's SignResult and polls the status, so
 * one of those two must run before it. On both error and pending, the controller error callback
 * and the poll close the dialog and track the same event.
 */
package com.didi.sdk.pay.cashier.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.pay.base.PayBridge;
import com.didi.sdk.pay.cashier.api.CashierApi;
import com.didi.sdk.pay.cashier.model.SignChannelModel;
import com.didi.sdk.pay.cashier.util.ProjectName;
import com.didi.sdk.pay.cashier.view.PayDialogFragment;
import com.didi.sdk.pay.cashier.view.PayView;
import com.didi.sdk.pay.sign.SignFlowFactory;
import com.didi.sdk.pay.sign.controller.PollController;
import com.didi.sdk.pay.sign.controller.SignController;
import com.didi.sdk.pay.sign.model.SignResult;
import com.didi.sdk.pay.sign.model.SignStatus;
import com.didi.sdk.payment.R;
import com.didi.sdk.util.StringUtils;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.io.IOException;
import java.util.List;

/**
 * 管理签约的一些动作
 */
@Deprecated
public class SignActionHandler implements CashierAction{

    private PayDialogFragment.PayDialogListener dialogListener;
    /**
     * Holds the controller from the latest prepareChannel or showChannelDialog call; each call
     * replaces it.
     */
    private SignController signController;
    private PayView cashierView;

    public SignActionHandler(PayView cashierView) {
        this.cashierView = cashierView;
    }

    @Override
    public int getDefaultPayType() {
        // The signing flow uses 0 as its default pay type.
        return 0;
    }

    @Override
    public void loadChannels( final FragmentActivity activity,  final int payType) {
        // A null activity returns before any message or request.
        if(activity == null) {
            return;
        }
        cashierView.showMessage(activity.getString(R.string.one_payment_loading));
        CashierApi.init(activity);
        CashierApi.getInstance().getWithholdChannelList(payType, new RpcService.RpcCallback<SignChannelModel>() {

            @Override
            public void onSuccess(SignChannelModel signChannelModel) {
                cashierView.showProgress();
                // 101 dismisses the dialog and clears the session, checked before success.
                if(signChannelModel!=null && signChannelModel.errNo == 101){
                    cashierView.dismissDialog();
                    PayBridge.getInstance().clearSession(activity);
                    return;
                }
                if(signChannelModel!=null && signChannelModel.errNo == 0){
                    List<Integer> channels = signChannelModel.channels;
                    // An empty or null list is reported as a network failure and the dialog stays
                    // closed.
                    if (channels == null || channels.size() == 0) {
                        ToastHelper.showError(activity, R.string.one_payment_net_work_fail);
                        return;
                    }
                    cashierView.setChannelSelection(channels, signChannelModel.defaultChannel);
                    cashierView.showDialog(signChannelModel.layerTitle, signChannelModel.layerMsg, signChannelModel.btnMsg);
                }else{
                    ToastHelper.showError(activity, R.string.one_payment_net_work_fail);
                }
            }

            @Override
            public void onFailure(IOException e) {
                cashierView.showProgress();
                ToastHelper.showError(activity, R.string.one_payment_net_work_fail);
            }
        });
    }


    @Override
    public void prepareChannel(final FragmentActivity activity, int payType) {
        // The done callback only turns loading on; closing the dialog is left to requeryOrder's
        // poll.
        signController = SignFlowFactory.createUnsignController(activity, payType, new SignController.DoneCallback() {
            @Override
            public void onDone() {
                cashierView.setLoadingVisible(true);
            }
        }, new SignController.ErrorCallback() {
            @Override
            public void onError(int errCode, String errMsg) {
                // Shows the server's errMsg text, then cancels the listener and closes the dialog.
                ToastHelper.showMessageText(activity, errMsg);
                if (dialogListener != null) {
                    dialogListener.onCancel();
                }
                cashierView.dismissDialog();
                OmegaSDK.trackEvent("tone_p_x_mmopenpay_suc_ck");
            }
        });
    }

    @Override
    public void showChannelDialog(final FragmentActivity activity, int payType) {
        // Same callbacks as prepareChannel; only the factory method differs.
        signController = SignFlowFactory.createSignController(activity, payType, new SignController.DoneCallback() {
            @Override
            public void onDone() {
                cashierView.setLoadingVisible(true);
            }
        }, new SignController.ErrorCallback() {
            @Override
            public void onError(int errCode, String errMsg) {
                ToastHelper.showMessageText(activity, errMsg);
                if (dialogListener != null) {
                    dialogListener.onCancel();
                }
                cashierView.dismissDialog();
                OmegaSDK.trackEvent("tone_p_x_mmopenpay_suc_ck");
            }
        });
    }

    @Override
    public void setListener(PayDialogFragment.PayDialogListener payDialogListener) {
        // Replaces any earlier listener; a null one makes every callback skip it.
        this.dialogListener = payDialogListener;
    }

    /**
     * 签约流程不需要处理该回调
     */
    @Override
    public void onActivityResult(Context context, Intent data, ProjectName projectName, int type, int payType) {

    }

    /**
     * 签约流程不需要处理该回调
     */
    @Override
    public void dispatchFragmentResult(Fragment activity, int requestCode) {

    }

    /**
     * 轮询结果
     */
    @Override
    public void requeryOrder(final FragmentActivity activity, int payType) {
        if (activity == null) {
            return;
        }
        // A null result ends the call without polling.
        SignResult signResult = signController.getSignResult();
        if (signResult == null) {
            return;
        }
        // Poll count and interval both come from the sign result.
        PollController.startPoll(activity, payType, signResult.pollingTimes, signResult.pollingFrequency, 1, new PollController.ResultListener() {
            @Override
            public void onPending(SignStatus signStatus) {
                // A pending status closes the dialog as an error does and tracks the same event.
                if (dialogListener != null) {
                    dialogListener.onCancel();
                }
                cashierView.dismissDialog();
                OmegaSDK.trackEvent("tone_p_x_mmopenpay_suc_ck");
            }

            @Override
            public void onFailed(SignStatus signStatus) {
                cashierView.onSignSuccess();
                // hintMsg is shown when non-empty, otherwise errMsg.
                ToastHelper.showErrorText(activity, StringUtils.isEmpty(signStatus.hintMsg) ? signStatus.errMsg : signStatus.hintMsg);
            }
        });
    }

    @Override
    public void startPay(Activity activity, int payType, int appId, int paySysType) {

    }

    @Override
    public int getWechatPayType() {
        // 133 and 134 differ from the cashier handler's 127 and 128, while the union type 150 is
        // shared.
        return 133;
    }

    @Override
    public int getAlipayPayType() {
        return 134;
    }

    @Override
    public int getUnionPayType() {
        return 150;
    }
}
