/*
 * Runs a wallet recharge. loadChannels fetches the recharge channels and hands them to the
 * PayView. startPay creates a recharge order on the server and launches WeChat or Alipay, and once
 * that app reports back, the order status is polled until it settles or the server-given limit is
 * reached. The current order's activity, id, poll limit, interval, channel type and poll count
 * live in fields set by a successful recharge response, and pollHandler, requeryOrder and the fail
 * dialog read them later, so they always refer to the last order started. Any response with errNo
 * 101 closes the dialog and asks PayBridge to clear the session. Only success reaches the
 * PayDialogListener; failures update the view and show dialogs.
 */
package com.didi.sdk.pay.cashier.action;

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
import com.didi.sdk.login.view.LoadingDialogHelper;
import com.didi.sdk.pay.PayManager;
import com.didi.sdk.pay.base.PayBridge;
import com.didi.sdk.pay.cashier.api.CashierApi;
import com.didi.payment.thirdpay.channel.ali.AliPayResult;
import com.didi.sdk.pay.cashier.model.RechargeChannelModel;
import com.didi.sdk.pay.cashier.model.RechargeInfo;
import com.didi.sdk.pay.cashier.model.RechargeModel;
import com.didi.sdk.pay.cashier.model.RechargeQueryModel;
import com.didi.sdk.pay.cashier.util.ProjectName;
import com.didi.sdk.pay.cashier.view.PayDialogFragment;
import com.didi.sdk.pay.cashier.view.PayView;
import com.didi.sdk.payment.R;
import com.didi.sdk.util.HandlerUtils;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.foundation.rpc.RpcService;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.List;

@Deprecated
public class RechargeFlow implements CashierAction {

    private PayView view;
    private PayDialogFragment.PayDialogListener resultListener;

    private String orderId;
    /**
     * Status queries already counted for the current order; it is sent with each query and reset
     * to 0 when the wallet app reports back or the user asks to requery from the fail dialog.
     */
    private int pollCount = 0;
    /**
     * Upper bound for pollCount, taken from the recharge response's pollingCount.
     */
    private int pollingLimit;
    /**
     * Seconds between queries, taken from pollingFrequency and multiplied by 1000 for the handler
     * delay.
     */
    private int pollingInterval;
    /**
     * The payChannelId chosen in startPay, sent with each status query.
     */
    private int payChannelType;
    /**
     * Activity from the last successful recharge, used by pollHandler and the requery paths, which
     * receive no usable activity of their own.
     */
    private Activity payActivity;

    public RechargeFlow(PayView view) {
        this.view = view;
    }

    @Override
    public void setListener(PayDialogFragment.PayDialogListener listener) {
        this.resultListener = listener;
    }

    @Override
    public void dispatchFragmentResult(Fragment currentFragment, int requestCode) {
    }

    @Override
    public void onActivityResult(Context context, Intent data, ProjectName projectName,
                                 int requestCode, int resultCode) {

    }

    @Override
    public void prepareChannel(FragmentActivity activity, int productLine) {

    }

    @Override
    public void showChannelDialog(FragmentActivity activity, int productLine) {

    }

    @Override
    public void requeryOrder(FragmentActivity activity, int productLine) {
        // Both arguments are ignored in favour of the stored order fields, and pollCount is not
        // reset, so after the limit is reached a requery runs one query and then reports the final
        // result.
        pollOrderStatus(payActivity, orderId, pollingLimit);
    }

    @Override
    public int getDefaultPayType() {
        return 0;
    }

    @Override
    public int getUnionPayType() {
        return 150;
    }

    /**
     * startPay compares payChannelId against this id and the Alipay id; the union id 150 matches
     * neither branch, so such a recharge creates the order but launches no payment.
     */
    @Override
    public int getWechatPayType() {
        return 127;
    }

    @Override
    public int getAlipayPayType() {
        return 128;
    }

    @Override
    public void loadChannels(final FragmentActivity activity, int productLine) {
        if (null == activity) {
            return;
        }
        // The loading message stays until a callback calls view.showProgress, which every callback
        // path below does first.
        view.showMessage(activity.getString(R.string.one_payment_loading));
        // init is called with the activity before every request in this class.
        CashierApi.init(activity);
        CashierApi.getInstance().getRechargeChannelList(productLine, new RpcService.RpcCallback() {
            @Override
            public void onSuccess(Object response) {
                handleChannels((RechargeChannelModel) response);
            }

            @Override
            public void onFailure(IOException failureInfo) {
                view.showProgress();
                ToastHelper.showInfo(activity, R.string.one_payment_net_work_fail);
            }

            public void handleChannels(RechargeChannelModel channelModel) {
                view.showProgress();
                // errNo 101 is checked before the generic error test, so it closes the dialog and
                // clears the session instead of showing a network toast.
                if (channelModel != null && channelModel.errNo == 101) {
                    view.dismissDialog();
                    PayBridge.getInstance().clearSession(activity);
                    return;
                }
                if (channelModel == null || channelModel.errNo != 0) {
                    ToastHelper.showInfo(activity, R.string.one_payment_net_work_fail);
                    return;
                }
                List<RechargeChannelModel.Channel> channels
                        = channelModel.channels;
                // A missing or empty channel list is reported the same way as a network failure.
                if (channels != null && channels.size() != 0) {
                    view.setChannels(channels);
                } else {
                    ToastHelper.showInfo(activity, R.string.one_payment_net_work_fail);
                }
            }
        });
    }

    @Override
    public void startPay(final Activity activity, int productLine, final int payChannelId, int amount) {
        if (null == activity) {
            return;
        }
        view.showMessage(activity.getString(R.string.one_payment_loading));
        CashierApi.init(activity);
        CashierApi.getInstance().recharge(productLine, amount, payChannelId, new RpcService.RpcCallback() {
            @Override
            public void onSuccess(Object response) {
                handleRecharge((RechargeModel) response);
            }

            public void handleRecharge(RechargeModel model) {
                view.showProgress();
                if (model != null && model.errNo == 101) {
                    view.dismissDialog();
                    PayBridge.getInstance().clearSession(activity);
                    return;
                }
                // A failed recharge shows an error toast and calls onSignSuccess, as a network
                // failure does below; no order state is stored.
                if (model == null || model.errNo != 0) {
                    ToastHelper.showError(activity, R.string.one_payment_recharge_recharge_fail);
                    view.onSignSuccess();
                    return;
                }
                // These fields are stored before the wallet app is launched, so later polls, the
                // handler and requeries all use this order.
                payActivity = activity;
                orderId = model.orderId;
                pollingLimit = model.pollingCount;
                pollingInterval = model.pollingFrequency;
                payChannelType = payChannelId;

                // Only ids 127 (WeChat) and 128 (Alipay) start a payment; for any other id the
                // order is stored but nothing is launched.
                if (payChannelId == getWechatPayType()) {
                    startWechatPay(activity, model);
                } else if (payChannelId == getAlipayPayType()) {
                    startAlipayPay(activity, model);
                }
            }

            @Override
            public void onFailure(IOException failureInfo) {
                view.showProgress();
                view.onSignSuccess();
            }
        });
    }

    private void startWechatPay(final Activity activity, final RechargeModel model) {
        if (null == activity) {
            return;
        }
        view.setLoadingVisible(true);
        final RechargeInfo rechargeInfo = model.rechargeInfo;
        // Registering replaces PayManager's app id and listener and installs its WeChat callback,
        // so the answer to the PayReq sent below comes back to this listener.
        PayManager.getInstance().register(rechargeInfo.appId, new PayManager.ResultListener() {

            // Success and error are handled alike: both hide loading, clear the PayManager
            // listener and start polling from count 0, so the result shown comes from the server
            // status query, not from WeChat's answer.
            @Override
            public void onSuccess() {
                view.setLoadingVisible(false);
                pollCount = 0;
                pollOrderStatus(activity, model.orderId, model.pollingCount);
                PayManager.getInstance().clearListener();
            }

            @Override
            public void onError(int errCode, String errStr) {
                view.setLoadingVisible(false);
                PayManager.getInstance().clearListener();
                pollCount = 0;
                pollOrderStatus(activity, model.orderId, model.pollingCount);
            }
        });
        // The API object is created and registered with the order's own app id before the
        // installed client is checked.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, rechargeInfo.appId);
        api.registerApp(rechargeInfo.appId);
        if (api.isWXAppInstalled()) {
            // A client whose supported API level is below this value gets the same alert as a
            // missing client, and no request is sent.
            if (api.getWXAppSupportAPI() < 570425345) {
                showAlertDialog(activity, ResourcesHelper.getString(activity,
                        R.string.one_payment_pay_uninstall_or_lowversion_tip),
                        ResourcesHelper.getString(activity, R.string.one_payment_confirm));
            } else {
                // PayReq fields are copied one to one from the server's RechargeInfo; sendReq only
                // hands the request to WeChat, and the outcome arrives later through PayManager's
                // callback.
                PayReq payReq = new PayReq();
                payReq.appId = rechargeInfo.appId;
                payReq.partnerId = rechargeInfo.partnerId;
                payReq.prepayId = rechargeInfo.prepayId;
                payReq.nonceStr = rechargeInfo.noncestr;
                payReq.packageValue = rechargeInfo.pageckageName;
                payReq.timeStamp = rechargeInfo.timestamp;
                payReq.sign = rechargeInfo.sign;
                api.sendReq(payReq);
            }
        } else {
            showAlertDialog(activity, ResourcesHelper.getString(activity,
                    R.string.one_payment_pay_uninstall_or_lowversion_tip),
                    ResourcesHelper.getString(activity, R.string.one_payment_confirm));
        }
    }

    private void startAlipayPay(final Activity activity, final RechargeModel model) {
        if (null == activity) {
            return;
        }
        final RechargeInfo rechargeInfo = model.rechargeInfo;

        // PayTask.pay blocks until Alipay returns, so it runs on a new thread, and the result is
        // passed to HandlerUtils.post before the view is touched.
        Runnable aliPayRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask aliPay = new PayTask(activity);
                String getResult = aliPay.pay(rechargeInfo.payString, true);
                final AliPayResult result = new AliPayResult(getResult);
                HandlerUtils.post(new Runnable() {

                    @Override
                    public void run() {
                        // Polling starts whatever Alipay returned; for any status other than
                        // "9000" the view also gets onSignSuccess, so "6001" and every other value
                        // are handled the same here.
                        if (result != null) {
                            String resultStatus = result.getResultStatus();
                            pollCount = 0;
                            pollOrderStatus(activity, model.orderId, model.pollingCount);
                            if (!TextUtils.equals(resultStatus, "9000")) {
                                if (TextUtils.equals(resultStatus, "6001")) {
                                    view.onSignSuccess();
                                } else {
                                    // 其它状态值则为支付失败
                                    view.onSignSuccess();
                                }
                            }
                        }
                    }
                });
            }
        };
        // Without the Alipay package the thread never starts, so no polling begins and only an
        // alert is shown.
        if (isAlipayInstalled(activity)) {
            Thread aliPayThread = new Thread(aliPayRunnable);
            aliPayThread.start();
        } else {
            showAlertDialog(activity, activity.getString(
                    R.string.one_payment_alipay_not_installed),
                    activity.getString(R.string.one_payment_confirm));
        }
    }

    private void pollOrderStatus(final Activity activity, final String orderId, final int pollingCount) {
        if (null == activity) {
            return;
        }
        // Each query sends the order id, the current pollCount field and the stored
        // payChannelType.
        view.showMessage(activity.getString(R.string.one_payment_recharge_resulting));
        CashierApi.init(activity);
        CashierApi.getInstance().queryRechargeResult(orderId, pollCount,
                payChannelType, new RpcService.RpcCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        onQueryResult((RechargeQueryModel) response);
                    }

                    public void onQueryResult(RechargeQueryModel queryModel) {
                        // errNo 101 ends polling at once and clears the session through PayBridge.
                        if (queryModel != null && queryModel.errNo == 101) {
                            view.showProgress();
                            view.dismissDialog();
                            PayBridge.getInstance().clearSession(activity);
                            return;
                        }
                        // The limit is tested before the increment: with pollingLimit 3 and
                        // pending results, queries go out at counts 0, 1, 2 and 3, four in all,
                        // and only the fourth result is final, where status 1 is success and
                        // anything else shows the no-result dialog.
                        if (pollCount >= pollingLimit) {
                            if (queryModel != null && queryModel.status == 1) {
                                if (resultListener != null) {
                                    resultListener.onSuccess();
                                    view.dismissDialog();
                                }
                            } else {
                                showNoResult(activity);
                            }
                            view.showProgress();
                            return;
                        }
                        pollCount++;

                        // A null response, like status 3 or 0, schedules another query; status 1
                        // reports success, status 2 stops with the no-result dialog, and any other
                        // status schedules nothing.
                        if (queryModel == null) {
                            // Integer milliseconds: a pollingInterval of 2 gives a 2000 ms delay.
                            pollHandler.sendEmptyMessageDelayed(0, pollingInterval * 1000);
                            return;
                        } else {
                            if (queryModel.status == 1) {
                                view.showProgress();
                                if (resultListener != null) {
                                    resultListener.onSuccess();
                                }
                                view.dismissDialog();
                            } else if (queryModel.status == 2) {
                                showNoResult(activity);
                            } else if (queryModel.status == 3 || queryModel.status == 0) {
                                pollHandler.sendEmptyMessageDelayed(0, pollingInterval * 1000);
                            }
                        }
                    }

                    @Override
                    public void onFailure(IOException failureInfo) {
                        // A network failure counts as one attempt; once the limit is reached, the
                        // no-result dialog appears instead of another retry.
                        if (pollCount >= pollingLimit) {
                            showNoResult(activity);
                            return;
                        }
                        pollCount++;
                        pollHandler.sendEmptyMessageDelayed(0, pollingInterval * 1000);
                    }
                });
    }

    private void showNoResult(Activity activity) {
        if (null == activity) {
            return;
        }
        view.showProgress();
        view.onSignSuccess();
        showRechargeFailDialog(activity,
                activity.getString(R.string.one_payment_recharge_no_result),
                activity.getString(R.string.one_payment_recharge_requery));
    }

    /**
     * Message 0 re-runs the query for the stored order; the no-argument Handler constructor binds
     * to the looper of the thread that creates this RechargeFlow.
     */
    private Handler pollHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    pollOrderStatus(payActivity, orderId, pollingLimit);
                    break;
            }
        }
    };

    /**
     * Looks the package up by name; a lookup failure or any other exception is printed and counts
     * as not installed.
     */
    public boolean isAlipayInstalled(Context context) {
        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(
                    "com.eg.android.AlipayGphone", 0);
            if (pkgInfo != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * ok is passed as the first setContent argument next to the fixed fail tip, cancel becomes the
     * submit text with guide_i_know when it is empty, and the cancel button only closes the
     * dialog.
     */
    private void showRechargeFailDialog(Context context, String ok, String cancel) {
        final LoadingDialogHelper dialog = new LoadingDialogHelper(context);
        dialog.setContent(ok, context.getString(R.string.one_payment_recharge_fail_tip));
        if (TextUtils.isEmpty(cancel)) {
            cancel = ResourcesHelper.getString(context, R.string.guide_i_know);
        }
        dialog.setSubmitText(cancel);
        dialog.setCancelText(context.getString(R.string.cancel));
        dialog.setButtonType(CommonDialog.ButtonType.TWO);
        dialog.setListener(new LoadingDialogHelper.MessageDialogAdapter() {
            @Override
            public void onSubmit() {
                super.onSubmit();
                dialog.dismiss();
                view.setLoadingVisible(false);
                pollCount = 0;
                pollOrderStatus(payActivity, orderId, pollingLimit);
            }

            @Override
            public void onCancel() {
                super.onCancel();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * A one-button notice; an empty ok falls back to guide_i_know, and pressing the button
     * triggers no listener set here.
     */
    private void showAlertDialog(Context context, String alert, String ok) {
        final LoadingDialogHelper dialog = new LoadingDialogHelper(context);
        dialog.setContent(null, alert);
        if (TextUtils.isEmpty(ok)) {
            ok = ResourcesHelper.getString(context, R.string.guide_i_know);
        }
        dialog.setSubmitText(ok);
        dialog.setButtonType(CommonDialog.ButtonType.ONE);
        dialog.show();
    }
}
