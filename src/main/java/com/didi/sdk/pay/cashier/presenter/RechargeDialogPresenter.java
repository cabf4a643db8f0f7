/*
 * Drives a recharge dialog: it loads recharge channels into the view, asks the server to create a
 * recharge order, launches the WeChat or Alipay client for that order, then polls the server for
 * the order's result. A successful pay reply saves the activity, order id, polling count, polling
 * frequency and channel into fields. queryPayResult, the Handler, poll and the requery dialog all
 * read those fields, so pay must succeed before any of them can query meaningfully. Polling
 * progress lives in mCurrentCount, which is reset to 0 before each fresh round. A final success
 * calls the registered CompleteCallback and closes the dialog, and a final failure offers a
 * requery dialog.
 */
package com.didi.sdk.pay.cashier.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alipay.sdk.app.PayTask;
import com.didi.sdk.login.view.CommonDialog;
import com.didi.sdk.login.view.DialogHelper;
import com.didi.sdk.pay.PayManager;
import com.didi.sdk.pay.base.PayCommonParamsUtil;
import com.didi.payment.thirdpay.channel.ali.AliPayResult;
import com.didi.sdk.pay.cashier.model.RechargeChannelModel;
import com.didi.sdk.pay.cashier.model.RechargeInfo;
import com.didi.sdk.pay.cashier.model.RechargeModel;
import com.didi.sdk.pay.cashier.model.RechargeQueryModel;
import com.didi.sdk.pay.cashier.store.VerifyStore;
import com.didi.sdk.pay.cashier.util.ProjectName;
import com.didi.sdk.pay.cashier.view.IPayDialogView;
import com.didi.sdk.pay.cashier.view.PayDialogFragment;
import com.didi.sdk.payment.R;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.UiThreadHandler;
import com.didichuxing.foundation.rpc.RpcService;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.List;

@Deprecated
public class RechargeDialogPresenter implements IPayDialogPresenter {

    /**
     * The activity, order and polling fields below are filled by a successful pay reply and reused
     * by every later result query.
     */
    private Activity mActivity;
    private String mOrderId;
    /**
     * Seconds between result queries; it is multiplied by 1000 to get the Handler delay in
     * milliseconds.
     */
    private int mFrequency;

    private PayDialogFragment.CompleteCallback mCompleteCallback;

    /**
     * Number of result queries already counted in the current round, compared against
     * mPollingCount to decide when the round ends; every caller that starts a new round sets it
     * back to 0 first.
     */
    private int mCurrentCount = 0;
    private int mPollingCount;

    /**
     * Channel id of the last successful pay, sent along with each result query.
     */
    private int mCurrentChannel;
    private IPayDialogView mView;

    public RechargeDialogPresenter(IPayDialogView iPayDialogView) {
        mView = iPayDialogView;
    }

    /**
     * Bound to the looper of the thread that creates the presenter. Message 0 re-runs the result
     * query with the stored order fields, so every delayed retry is just
     * sendEmptyMessageDelayed(0, delay).
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    queryPayResult(mActivity, mOrderId, mPollingCount);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows a loading dialog, then requests the recharge channels for productLine; every reply
     * dismisses the dialog. errNo 101 closes the dialog and starts login, and errNo 0 with a
     * non-empty channel list fills the view. Any other reply, including a null model or an empty
     * list, shows a network-failure toast.
     */
    @Override
    public void fetchData(final FragmentActivity activity, int productLine) {
        if (activity == null) {
            return;
        }

        mView.showLoadingDialog(activity.getString(R.string.one_payment_loading));
        // The activity is handed to VerifyStore as its context before getInstance is used; pay and
        // queryPayResult keep the same order.
        VerifyStore.setContext(activity);
        VerifyStore.getInstance().fetchRechargeChannels(productLine,
                new RpcService.Callback<RechargeChannelModel>() {
                    @Override
                    public void onFailure(IOException e) {
                        mView.dismissLoadingDialog();
                        ToastHelper.showShortError(activity, R.string.one_payment_net_work_fail);
                    }

                    @Override
                    public void onSuccess(RechargeChannelModel rechargeChannelModel) {
                        mView.dismissLoadingDialog();
                        if (rechargeChannelModel != null && rechargeChannelModel.errNo == 101) {
                            mView.closeDialogFragment();
                            PayCommonParamsUtil.getInstance().startLogin(activity);
                            return;
                        }
                        if (rechargeChannelModel != null && rechargeChannelModel.errNo == 0) {
                            List<RechargeChannelModel.Channel> list = rechargeChannelModel.channels;
                            if (list == null || list.size() == 0) {
                                ToastHelper.showShortError(activity, R.string.one_payment_net_work_fail);
                            } else {
                                mView.showData(list);
                            }
                        } else {
                            ToastHelper.showShortError(activity, R.string.one_payment_net_work_fail);
                        }
                    }
                });
    }

    /**
     * Asks the server to create a recharge of amount for cardType through channelId. On errNo 0
     * the order data is saved and the matching client is launched: 127 goes to WeChat, 128 to
     * Alipay, and any other id launches nothing. Other error codes show a failure toast and
     * re-enable the open button so the user can try again.
     */
    @Override
    public void pay(final Activity activity, int cardType, final int channelId, int amount) {
        if (activity == null) {
            return;
        }

        mView.showLoadingDialog(activity.getString(R.string.one_payment_loading));
        VerifyStore.setContext(activity);
        VerifyStore.getInstance().recharge(cardType, amount, channelId,
                new RpcService.Callback<RechargeModel>() {
                    @Override
                    public void onSuccess(RechargeModel rechargeModel) {
                        mView.dismissLoadingDialog();
                        if (rechargeModel != null && rechargeModel.errNo == 101) {
                            mView.closeDialogFragment();
                            PayCommonParamsUtil.getInstance().startLogin(activity);
                            return;
                        }
                        if (rechargeModel != null
                                && rechargeModel.errNo == 0) {
                            // These are saved before a client is launched because the client
                            // callbacks, the Handler and the requery dialog all query through
                            // these fields rather than through the model.
                            mActivity = activity;
                            mOrderId = rechargeModel.orderId;
                            mPollingCount = rechargeModel.pollingCount;
                            mFrequency = rechargeModel.pollingFrequency;
                            mCurrentChannel = channelId;
                            if (channelId == getWeChatChannel()) {
                                payByWX(activity, rechargeModel);
                            } else if (channelId == getAlipayChannel()) {
                                payByAlipay(activity, rechargeModel);
                            }
                        } else {
                            ToastHelper.showShortInfo(activity,
                                    R.string.one_payment_recharge_recharge_fail);
                            mView.enableOpenButton();
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // A network failure re-enables the button. No toast is shown.
                        mView.dismissLoadingDialog();
                        mView.enableOpenButton();
                    }
                });
    }

    /**
     * Marks the view as polling, registers a result listener under the order's appId, then sends a
     * PayReq built from rechargeInfo to the WeChat client. Whether the client reports success or
     * error, the listener resets the counter and starts a result query, so the server's answer
     * decides the outcome.
     */
    private void payByWX(final Activity activity, final RechargeModel rechargeModel) {
        if (activity == null) {
            return;
        }
        mView.setPollingTag(true);
        final RechargeInfo rechargeInfo = rechargeModel.rechargeInfo;
        // The listener is registered before sendReq so that a listener is already waiting when the
        // client answers; it clears itself after handling one answer.
        PayManager.getInstance().register(rechargeInfo.appId,
                new PayManager.ResultListener() {
                    @Override
                    public void onSuccess() {
                        mView.setPollingTag(false);
                        mCurrentCount = 0;
                        queryPayResult(activity, rechargeModel.orderId,
                                rechargeModel.pollingCount);
                        PayManager.getInstance().clearListener();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        mView.setPollingTag(false);
                        PayManager.getInstance().clearListener();
                        mCurrentCount = 0;
                        queryPayResult(activity, rechargeModel.orderId,
                                rechargeModel.pollingCount);
                    }
                });

        IWXAPI api = WXAPIFactory.createWXAPI(activity, rechargeInfo.appId);
        api.registerApp(rechargeInfo.appId);
        // If the client is missing or reports a supported API level below the required value, an
        // error dialog is shown and no request is sent.
        if (api.isWXAppInstalled()) {
            // 判断微信的版本是否支持微信支付
            if (api.getWXAppSupportAPI() < 570425345) {
                String desc = ResourcesHelper.getString(
                        activity, R.string.one_payment_pay_uninstall_or_lowversion_tip);
                String btn = ResourcesHelper.getString(
                        activity, R.string.one_payment_confirm);
                showErrorDialog(activity, desc, btn);
            } else {
                PayReq req = new PayReq();
                req.appId = rechargeInfo.appId;
                req.partnerId = rechargeInfo.partnerId;
                req.prepayId = rechargeInfo.prepayId;
                req.nonceStr = rechargeInfo.noncestr;
                req.packageValue = rechargeInfo.pageckageName;
                req.timeStamp = rechargeInfo.timestamp;
                req.sign = rechargeInfo.sign;
                api.sendReq(req);
            }
        } else {
            String desc = ResourcesHelper.getString(
                    activity, R.string.one_payment_pay_uninstall_or_lowversion_tip);
            String btn = ResourcesHelper.getString(
                    activity, R.string.one_payment_confirm);
            showErrorDialog(activity, desc, btn);
        }
    }

    /**
     * Runs PayTask.pay on a new thread and posts the outcome back to the UI thread. Every returned
     * status starts a result query with a reset counter, and a status other than 9000 also
     * re-enables the open button. If the Alipay package is not installed, only an error dialog is
     * shown.
     */
    private void payByAlipay(final Activity activity, final RechargeModel rechargeModel) {
        if (activity == null) {
            return;
        }

        final RechargeInfo rechargeInfo = rechargeModel.rechargeInfo;
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask aliPay = new PayTask(activity);
                // Blocks this worker thread until the Alipay client returns its result string,
                // which is why the runnable is not run on the UI thread.
                String resultInfo = aliPay.pay(rechargeInfo.payString, true);
                final AliPayResult payResult = new AliPayResult(resultInfo);
                // Result handling touches the view, so it is moved back onto the UI thread.
                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (payResult == null) {
                            return;
                        }
                        mCurrentCount = 0;
                        queryPayResult(activity, rechargeModel.orderId, rechargeModel.pollingCount);

                        String resultStatus = payResult.getResultStatus();

                        // Status 9000 leaves the open button as it is; any other status, 6001
                        // included, re-enables it.
                        if (TextUtils.equals(resultStatus, "9000")) {
                        } else {
                            if (TextUtils.equals(resultStatus, "6001")) {
                                mView.enableOpenButton();
                            } else {
                                mView.enableOpenButton();
                            }
                        }
                    }
                });
            }
        };
        if (checkAlipayAppInstalled(activity)) {
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else {
            showErrorDialog(activity,
                    activity.getString(R.string.one_payment_alipay_not_installed),
                    activity.getString(R.string.one_payment_confirm));
        }
    }

    /**
     * Shows a "resulting" loading dialog and asks the server for the order status, sending the
     * current attempt number and channel. Each non-final reply increments mCurrentCount and
     * schedules a retry, and once mCurrentCount reaches mPollingCount the next reply is final.
     * Example: a polling count of 3 with a frequency of 2 gives queries sent with counts 0, 1, 2
     * and 3, spaced 2000 ms apart, and the fourth reply decides the result.
     */
    private void queryPayResult(final Activity activity, String orderId, int pollingCount) {
        if (activity == null) {
            return;
        }
        mView.showLoadingDialog(activity.getString(R.string.one_payment_recharge_resulting));
        VerifyStore.setContext(activity);
        VerifyStore.getInstance().fetchRechargeResult(orderId, mCurrentCount, mCurrentChannel,
                new RpcService.Callback<RechargeQueryModel>() {
                    @Override
                    public void onSuccess(RechargeQueryModel rechargeQueryModel) {
                        // errNo 101 ends polling at once: the dialog closes and login starts,
                        // whatever the counter holds.
                        if (rechargeQueryModel != null && rechargeQueryModel.errNo == 101) {
                            mView.dismissLoadingDialog();
                            mView.closeDialogFragment();
                            PayCommonParamsUtil.getInstance().startLogin(activity);
                            return;
                        }
                        // On the last allowed attempt, status 1 counts as success and anything
                        // else, a null reply included, goes to payFail. In the success case the
                        // dialog closes only when a CompleteCallback is registered.
                        if (mCurrentCount >= mPollingCount) {
                            if (rechargeQueryModel != null
                                    && rechargeQueryModel.status
                                    == 1) {
                                if (mCompleteCallback != null) {
                                    mCompleteCallback.onSuccess();
                                    mView.closeDialogFragment();
                                }
                            } else {
                                payFail(activity);
                            }
                            mView.dismissLoadingDialog();
                        } else {
                            // The counter is incremented before the retry is scheduled, so the
                            // next query sends the new number.
                            mCurrentCount++;
                            // A null reply before the limit is treated as still pending and is
                            // retried.
                            if (rechargeQueryModel == null) {
                                mHandler.sendEmptyMessageDelayed(0, mFrequency * 1000);
                            } else {
                                // Before the limit, status 1 ends the round with success, status 2
                                // ends it with failure, and status 3 or 0 is retried.
                                if (rechargeQueryModel.status
                                        == 1) {
                                    mView.dismissLoadingDialog();
                                    if (mCompleteCallback != null) {
                                        mCompleteCallback.onSuccess();
                                    }
                                    mView.closeDialogFragment();
                                } else if (rechargeQueryModel.status
                                        == 2) {
                                    payFail(activity);
                                } else if (rechargeQueryModel.status
                                        == 3
                                        || rechargeQueryModel.status
                                        == 0) {
                                    // Delay in milliseconds is the frequency in seconds times
                                    // 1000; for example, a frequency of 3 waits 3000 ms.
                                    mHandler.sendEmptyMessageDelayed(0, mFrequency * 1000);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // A network failure counts as an attempt, just like a pending reply: it
                        // retries until the limit is reached, then fails.
                        if (mCurrentCount >= mPollingCount) {
                            payFail(activity);
                        } else {
                            mCurrentCount++;
                            mHandler.sendEmptyMessageDelayed(0, mFrequency * 1000);
                        }
                    }
                });
    }

    /**
     * Ends a round without a confirmed result: it clears the loading dialog, re-enables the open
     * button and offers a requery dialog.
     */
    private void payFail(Activity activity) {
        if (activity == null) {
            return;
        }
        mView.dismissLoadingDialog();
        mView.enableOpenButton();
        showRequeryDialog(activity, activity.getString(R.string.one_payment_recharge_no_result),
                activity.getString(R.string.one_payment_recharge_requery));
    }

    @Override
    public void openAlipay(FragmentActivity activity, int productLine) {
        //do nothing
    }

    @Override
    public void openWeChat(FragmentActivity activity, int productLine) {
        //do nothing
    }

    @Override
    public void openCreditCard(Fragment fragment, int productLine) {
        //do nothing
    }

    /**
     * Restarts a query from the stored order fields without resetting mCurrentCount, so it
     * continues the current round's count. If the round has already reached its limit, the first
     * reply decides the result. The activity and channel arguments are not used.
     */
    @Override
    public void poll(FragmentActivity activity, int channel) {
        queryPayResult(mActivity, mOrderId, mPollingCount);
    }

    /**
     * Package name looked up through PackageManager to tell whether the Alipay client is
     * installed.
     */
    public static final String ALIPAY_PACKAGE_NAME = "com.eg.android.AlipayGphone";

    /**
     * 判断支付宝客户端是否安装
     */
    public boolean checkAlipayAppInstalled(Context context) {
        // getPackageInfo throws NameNotFoundException when the package is absent; that exception
        // and any other one both lead to a return of false.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(ALIPAY_PACKAGE_NAME, 0);
            if (info != null) {
                return true;
            } else {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Two-button dialog. Submit clears the polling tag, resets the counter and starts a fresh
     * round from the stored order fields, and cancel only dismisses the dialog. An empty button
     * text falls back to the guide_i_know string.
     */
    private void showRequeryDialog(Context context, String title, String btn) {
        final DialogHelper dialogHelper = new DialogHelper(context);
        dialogHelper.setTitleContent(title, context.getString(R.string.one_payment_recharge_fail_tip));
        dialogHelper.setSubmitBtnText(
                TextUtils.isEmpty(btn) ? ResourcesHelper.getString(
                        context, R.string.guide_i_know) : btn);
        dialogHelper.setCancelBtnText(context.getString(R.string.cancel));
        dialogHelper.setButtonType(CommonDialog.ButtonType.TWO);
        dialogHelper.setListener(new DialogHelper.DialogHelperListener() {
            @Override
            public void submit() {
                super.submit();
                dialogHelper.dismiss();
                mView.setPollingTag(false);
                mCurrentCount = 0;
                queryPayResult(mActivity, mOrderId, mPollingCount);
            }

            @Override
            public void cancel() {
                super.cancel();
                dialogHelper.dismiss();
            }
        });
        dialogHelper.show();
    }

    /**
     * Single-button dialog with no title; no listener is attached to its button here.
     */
    private void showErrorDialog(Context context, String desc, String btn) {
        final DialogHelper dialogHelper = new DialogHelper(context);
        dialogHelper.setTitleContent(null, desc);
        dialogHelper.setSubmitBtnText(
                TextUtils.isEmpty(btn) ? ResourcesHelper.getString(
                        context, R.string.guide_i_know) : btn);
        dialogHelper.setButtonType(CommonDialog.ButtonType.ONE);
        dialogHelper.show();
    }

    /**
     * The channel ids returned by these getters are the values pay compares channelId against to
     * choose WeChat (127) or Alipay (128).
     */
    @Override
    public int getWeChatChannel() {
        return 127;
    }

    @Override
    public int getAlipayChannel() {
        return 128;
    }

    @Override
    public int getCreditCardChannel() {
        return 150;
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

    /**
     * The stored callback runs only when a result query ends in success; a null value is allowed
     * and skips it.
     */
    @Override
    public void registerCompleteCallback(PayDialogFragment.CompleteCallback completeCallback) {
        mCompleteCallback = completeCallback;
    }
}
