/*
 * Starts a payment-channel sign flow. It asks the server for sign data behind a loading dialog,
 * then passes the result to a step chosen by payType, such as opening another app, a web page or
 * an activity. requestSign checks the network and sends the request. Its callback maps errNo to
 * dispatchResult, a message dialog, the ErrorCallback or a retry dialog. The retry dialogs call
 * startSign again, so the flow can repeat until the user closes them. Each listener and callback
 * is optional, null-checked before each use, and read when the reply is handled, so it should be
 * set before a sign is started.
 */
package com.didi.sdk.pay.sign.controller;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.didipay.pay.model.pay.DidipayWebParams;
import com.didi.didipay.pay.model.pay.PageType;
import com.didi.didipay.web.DidipayWebActivity;
import com.didi.sdk.log.LogFactory;
import com.didi.sdk.login.view.CommonDialog;
import com.didi.sdk.login.view.LoadingDialogHelper;
import com.didi.sdk.pay.base.PayBridge;
import com.didi.sdk.pay.sign.SignCompleteListener;
import com.didi.sdk.pay.sign.helper.DialogHelper;
import com.didi.sdk.pay.sign.helper.SignH5Helper;
import com.didi.sdk.pay.sign.model.SignResult;
import com.didi.sdk.pay.sign.withhold.SignRequester;
import com.didi.sdk.payment.DIdiNoPasswordData;
import com.didi.sdk.payment.DidiCreditCardData;
import com.didi.sdk.payment.DidiZftSignData;
import com.didi.sdk.payment.PaymentFactory;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.creditcard.view.CreditCardActivity;
import com.didi.sdk.payment.view.browser.BrowserUtil;
import com.didi.sdk.util.NetworkUtil;
import com.didi.sdk.util.StringUtils;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.dialog.AlertController;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.didichuxing.foundation.rpc.RpcService;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

@Deprecated
public class SignController {

    /**
     * Set only for a reply with errNo 0. Any other outcome leaves the earlier value in place, and
     * getSignResult returns that.
     */
    protected SignResult signResult;

    private SignRequester signRequester;
    private FragmentActivity activity;
    private SignH5Helper weChatPayer;
    private LoadingDialogHelper commonDialog;
    private ResultListener resultListener;
    private DoneCallback callback;
    private ProgressDialogFragment progressDialog;
    /**
     * While true, showLoading returns at once, so overlapping requests share the dialog already
     * shown. hideLoading clears it.
     */
    private boolean loading;
    /**
     * Read only by the 162 branch, where 0 means no code was given.
     */
    private int requestCode;
    private ErrorCallback errorCallback;
    /**
     * When set, the 162 branch opens its page through openZftWebFromFragment instead of the
     * activity variant.
     */
    private Fragment fragment;

    public static interface ResultListener {
        void onSignPending(int payType);

        void onSignFailed(int payType);
    }

    public static interface DoneCallback {

        void onDone();
    }
    public static interface ErrorCallback {
        void onError(int errno, String errmsg);
    }

    /**
     * Shared by showRefreshDialog and showConfirmDialog. Each call replaces it, and the button
     * handlers dismiss whatever it holds when they are clicked.
     */
    private AlertDialogFragment alertDialog = null;

    public SignController(FragmentActivity activity) {
        this.activity = activity;
        initApis();
    }

    public SignController(FragmentActivity activity, ResultListener resultListener) {
        this.activity = activity;
        initApis();
        setResultListener(resultListener);
    }

    /**
     * The WeChat API is registered before it is wrapped in SignH5Helper; handleWxResult later uses
     * that helper to check WeChat and open the sign page.
     */
    private void initApis() {
        signRequester = new SignRequester(activity);
        //初始化微信支付对象
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        weChatPayer = new SignH5Helper(activity.getApplicationContext(), api);
    }


    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
    public void startSign(int payType) {
        // Mode 0 and signAction 1 are the values that the retry dialogs also use.
        requestSign(payType, 0, 1);
    }

    public void startSignWithParams(int payType, int mode, int signAction){
        requestSign(payType, mode, signAction);
    }

    /**
     * The stored code is never reset, so a later startSign on this controller that reaches the 162
     * branch still uses it.
     */
    public void startSignWithRequestCode(int payType, int requestCode) {
        requestSign(payType, 0, 1);
        this.requestCode = requestCode;
    }

    /**
     * Without a network, the loading dialog is closed again and a toast is shown; nothing is sent.
     * A transport failure shows the retry dialog for the same payType. That retry goes through
     * startSign, so it uses mode 0 and signAction 1 whatever this call was given.
     */
    private void requestSign(final int payType, int mode, final int signAction) {
        String content = activity.getResources().getString(R.string.one_payment_loading);
        showLoading(content);
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            hideLoading();
            ToastHelper.showError(activity, activity.getString(R.string.one_payment_sign_network_error));
            return;
        }
        signRequester.requestSign(signAction, payType, mode, null, new RpcService.RpcCallback<SignResult>() {
            @Override
            public void onSuccess(SignResult signResult) {
                handleResult(signResult);
            }

            @Override
            public void onFailure(IOException e) {
                hideLoading();
                showBindDialog(null, activity.getResources().getString(R.string.one_payment_wxagent_binded_fail), payType);
            }

            public void handleResult(SignResult result) {
                hideLoading();
                // A null reply only closes the loading dialog; no listener is told.
                if (result == null) {
                    return;
                }

                // 0 stores and dispatches the result. 101 and 10006 show errMsg in two dialog
                // styles. 10600 goes only to ErrorCallback and is dropped if none is set. 10608
                // shows a fixed message only when signUrl is empty and otherwise does nothing. Any
                // other code shows the retry dialog.
                switch (result.errNo) {
                    case 0:
                        signResult = result;
                        dispatchResult(payType, result);
                        break;
                    case 101:
                        DialogHelper.showErrorMessage(activity, result.errMsg);
                        break;
                    case 10006:
                        DialogHelper.showMessage(activity, result.errMsg, false);
                        break;
                    case 10600:
                        if (errorCallback != null) {
                            errorCallback.onError(result.errNo, result.errMsg);
                        }
                        break;
                    case 10608:
                        if (TextUtils.isEmpty(result.signUrl)) {
                            DialogHelper.showMessage(activity, activity.getResources().getString(R.string.one_payment_wxagent_binded), false);
                        }
                        break;
                    default:
                        showBindDialog(null, activity.getResources().getString(R.string.one_payment_wxagent_binded_fail), payType);
                        break;
                }
            }
        });
    }

    /**
     * Each branch takes only the fields it needs from the result. Where a launch is wrapped in
     * try, an exception is logged and onDone is skipped. 152 and 169 never call onDone. 161 only
     * shows a toast and reports onSignPending. Unknown payTypes do nothing.
     */
    private void dispatchResult(int payType, SignResult result) {
        switch (payType) {
            case 133:
                // onDone follows even when handleWxResult has reported onSignFailed, because it
                // runs after the WeChat check whatever that returned.
                handleWxResult(result);
                if (callback != null) {
                    callback.onDone();
                }
                break;
            case 134:
                // When the package is missing, the download dialog reports pending or failed
                // through resultListener, and onDone is not called.
                if (!SystemUtil.isAppInstalled(activity, "com.eg.android.AlipayGphone")) {
                    showAlipayNotInstalled(payType, result.downLoadUrl);

                } else {
                    try {
                        Uri uri = Uri.parse(result.newSginUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(intent);
                        if (callback != null) {
                            callback.onDone();
                        }
                    } catch (Exception e) {
                        LogFactory.error(e.toString());
                    }
                }
                break;
            case 136:
                try {
                    String bankUrl = result.signParam;
                    String url = result.signUrl;
                    BrowserUtil.openSignWeb(activity, url, bankUrl, 136);
                    if (callback != null) {
                        callback.onDone();
                    }
                } catch (Exception e) {
                    LogFactory.error(e.toString());
                }
                break;
            case 144:
                // When the check fails, only a message dialog is shown: no listener call and no
                // onDone.
                if (!DialogHelper.checkAppInstalled(activity)) {
                    //qq客户端没安装
                    showQqNotInstalled(activity.getString(R.string.one_payment_the_one_dialog_qq_not_install_content));
                } else {
                    try {
                        Uri uri = Uri.parse(result.newSginUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        if (callback != null) {
                            callback.onDone();
                        }
                    } catch (Exception e) {
                        LogFactory.error(e.toString());
                    }
                }
                break;
            case 150:
                // The param object only gathers the values; they reach CreditCardActivity as
                // separate intent extras, not as the object itself.
                final DidiCreditCardData.Param cardParam = new DidiCreditCardData.Param();
                cardParam.token = PayBridge.getInstance().getSignature(activity);
                cardParam.bindType = 5;
                cardParam.deviceId = PayBridge.getInstance().getPhone(activity);
                cardParam.suuid = PayBridge.getInstance().getDeviceId(activity);
                Intent intent = new Intent(activity, CreditCardActivity.class);
                intent.putExtra("credit_card_param_token", cardParam.token);
                intent.putExtra("credit_card_param_device_id", cardParam.deviceId);
                intent.putExtra("credit_card_param_suuid", cardParam.suuid);
                intent.putExtra("credit_card_param_bind_type", cardParam.bindType);
                intent.putExtra("credit_card_param_origin_id", cardParam.originId);
                activity.startActivity(intent);
                if (callback != null) {
                    callback.onDone();
                }
                break;
            case 152:
                final DIdiNoPasswordData.Param noPwdParam = new DIdiNoPasswordData.Param();
                noPwdParam.bindType = 1;
                noPwdParam.token = com.didi.sdk.pay.base.PayBridge.getInstance().getSignature(activity);
                noPwdParam.originId = "5";
                noPwdParam.deviceId = com.didi.sdk.pay.base.PayBridge.getInstance().getPhone(activity);
                noPwdParam.suuid = com.didi.sdk.pay.base.PayBridge.getInstance().getDeviceId(activity);
                // 152 is passed along as the request code; this controller sees no result and
                // calls no DoneCallback.
                PaymentFactory.create().startNoPasswordSign(activity, noPwdParam, 152);
                break;
            case 169:

                try {
                    String signParam = result.signParam;
                    String singUrl = result.signUrl;
                    // The query is appended only when signParam is present: with signUrl U and
                    // signParam a=1 the page gets U?a=1, while an empty signParam leaves U
                    // unchanged.
                    if (!TextUtils.isEmpty(signParam)) {
                        singUrl = singUrl + "?" + signParam;
                    }
                    DidipayWebParams didipayWebParams = new DidipayWebParams();
                    didipayWebParams.pageType = PageType.BINDCARD;
                    didipayWebParams.url = singUrl;
                    didipayWebParams.ticket = PayBridge.getInstance().getSignature(activity);
                    Intent didipayIntent = new Intent(activity, DidipayWebActivity.class);
                    didipayIntent.putExtra("didipay_extra_key_model", didipayWebParams);
                    // Started for result with code 169, so the outcome goes to the activity's
                    // onActivityResult rather than to this controller's callbacks.
                    activity.startActivityForResult(didipayIntent, 169);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 161:
                ToastHelper.showInfo(activity, R.string.one_payment_didi_credit_pay_open);
                if (resultListener != null) {
                    resultListener.onSignPending(161);
                }
                break;
            case 162:
                DidiZftSignData zftcSignData = new DidiZftSignData();
                zftcSignData.signUrl = result.signUrl;
                zftcSignData.signParam = result.signParam;
                zftcSignData.backUrl = result.backUrl;
                zftcSignData.cancelUrl = result.cancelUrl;
                // For example, startSignWithRequestCode(162, 7) opens the page with code 7, while
                // startSign(162) on a fresh controller uses 162.
                int requestCode = this.requestCode == 0 ? 162 : this.requestCode;
                if (fragment != null) {
                    BrowserUtil.openZftWebFromFragment(fragment, zftcSignData, requestCode);
                } else {
                    BrowserUtil.openZftWeb(activity, zftcSignData, requestCode);
                }

                if (callback != null) {
                    callback.onDone();
                }
                break;
            default:
                break;
        }
    }

    /**
     * -2 and -1 both report onSignFailed(133) and then show the not-installed or the version
     * dialog. 1 opens the sign page. Any other value is ignored without notice.
     */
    private void handleWxResult(SignResult result) {
        if (result == null) {
            return;
        }
        int wxStatus = weChatPayer.checkWeChatStatus();
        switch (wxStatus) {
            case -2:
                if (resultListener != null) {
                    resultListener.onSignFailed(133);
                }
                /**弹出微信框**/
                DialogHelper.showWeChatNotInstalled(activity);
                break;
            case -1:
                if (resultListener != null) {
                    resultListener.onSignFailed(133);
                }
                DialogHelper.showWeChatVersionUnsupported(activity);
                break;
            case 1:
                weChatPayer.openWeChatSign(result);
                break;
            default:
                break;
        }
    }

    /**
     * The positive button dismisses the dialog and then calls listener.onComplete; the negative
     * button only dismisses. An exception from show is caught and printed, which leaves
     * alertDialog set but not shown.
     */
    public void showRefreshDialog(String title, String message, final SignCompleteListener listener){
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(activity);
        builder.setIcon(AlertController.IconType.INFO)
                .setTitle(title)
                .setMessage(message)
                .setDefaultStyle()
                .setPositiveTextColor(R.color.one_payment_orange)
                .setPositiveButton(activity.getResources().getString(R.string.one_payment_str_refresh_result), new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(final AlertDialogFragment alertDialogFragment, View view) {
                        alertDialog.dismiss();
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }
                }).setNegativeButton(activity.getResources().getString(R.string.one_payment_pay_close_txt), new AlertDialogFragment.OnClickListener() {
            @Override
            public void onClick(final AlertDialogFragment alertDialogFragment, View view) {
                alertDialog.dismiss();
            }
        });

        alertDialog = builder.create();
        try {
            alertDialog.show(activity.getSupportFragmentManager(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A non-blank message is split on '&' into separate content parts, so "A&B" gives two; a blank
     * one is passed unchanged. Confirm shows a loading dialog, restarts startSign with the same
     * payType and calls onDone; cancel only dismisses.
     */
    public void showBindDialog(String title, String message, final int payType) {
        commonDialog = new LoadingDialogHelper(activity);
        if (!StringUtils.isBlank(message)) {
            commonDialog.setContent(title, message.split("&"));
        } else {
            commonDialog.setContent(title, message);
        }
        commonDialog.setButtonType(CommonDialog.ButtonType.TWO);
        commonDialog.setPositiveText(activity.getResources().getString(R.string.one_payment_wxagent_binded_fail_retry));
        commonDialog.setNegativeText(activity.getResources().getString(R.string.one_payment_pay_close_txt));
        commonDialog.setListener(new LoadingDialogHelper.MessageDialogAdapter() {
            @Override
            public void onConfirm() {
                super.onConfirm();

                // commonDialog is shared by every dialog builder here, so this dismisses whichever
                // dialog was created last.
                if (commonDialog != null) {
                    commonDialog.dismiss();
                }

                LoadingDialogHelper.showLoading(activity,
                        activity.getResources().getString(R.string.one_payment_driver_info_loading_txt),
                        false, null);
                //请求签约
                startSign(payType);
                if (callback != null) {
                    callback.onDone();
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();
                if (commonDialog != null) {
                    commonDialog.dismiss();
                }
            }
        });
        commonDialog.show();
    }

    /**
     * Only the text before the first '&' is shown, so "A&B" shows "A", and a null message gives no
     * message. The dialog is built as not cancelable. Confirm acts like the retry in
     * showBindDialog.
     */
    public void showConfirmDialog(String title, String message, final int payType, boolean isFriend) {

        String mainTitle = null;
        if(message!=null) {
            String[] message2 = message.split("&");
            mainTitle = message2[0];
        }
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(activity);

        builder.setCancelable(false )
                .setMessage(mainTitle)
                .setNegativeButton(activity.getResources().getString(R.string.one_payment_pay_close_txt), new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(final AlertDialogFragment alertDialogFragment, View view) {
                        if(alertDialog !=null){
                            alertDialog.dismiss();
                        }
                    }
                }).setPositiveButton(activity.getResources().getString(R.string.one_payment_wxagent_pay_bind_tips_confirm), new AlertDialogFragment.OnClickListener() {
            @Override
            public void onClick(final AlertDialogFragment alertDialogFragment, View view) {
                if(alertDialog !=null) {
                    alertDialog.dismiss();
                }
                LoadingDialogHelper.showLoading(activity,
                        activity.getResources().getString(R.string.one_payment_driver_info_loading_txt),
                        false, null);
                startSign(payType);
                if (callback != null) {
                    callback.onDone();
                }
            }
        });

        // A null or empty title leaves the dialog untitled.
        if (!TextUtils.isEmpty(title)){
            builder.setTitle(title);
        }

        alertDialog = builder.create();
        try {
            alertDialog.show(activity.getSupportFragmentManager(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹支付宝提示框
     *
     * @param payType
     */
    private void showAlipayNotInstalled(final int payType, final String downloadUrl) {
        // Confirm reports onSignPending before opening downloadUrl in a browser, and cancel
        // reports onSignFailed, so the listener hears one of the two either way.
        commonDialog = new LoadingDialogHelper(activity);
        commonDialog.setContent((String) null, activity.getString(R.string.one_payment_alipay_not_installed));
        commonDialog.setButtonType(CommonDialog.ButtonType.TWO);
        commonDialog.setPositiveText(activity.getString(R.string.one_payment_to_download));
        commonDialog.setNegativeText(activity.getResources().getString(R.string.cancel));
        commonDialog.setListener(new LoadingDialogHelper.MessageDialogAdapter() {
            @Override
            public void onConfirm() {
                if (commonDialog != null) {
                    commonDialog.dismiss();
                }
                if (resultListener != null) {
                    resultListener.onSignPending(payType);
                }
                SignH5Helper.openUrlInBrowser(activity, downloadUrl);
            }

            @Override
            public void onCancel() {
                if (commonDialog != null) {
                    commonDialog.dismiss();
                }
                if (resultListener != null) {
                    resultListener.onSignFailed(payType);
                }
            }
        });
        commonDialog.show();
    }

    private void showQqNotInstalled(String msg) {
        // Unlike the alipay case, nothing is reported to resultListener or DoneCallback.
        commonDialog = new LoadingDialogHelper(activity);
        commonDialog.setContent((String) null, msg);
        commonDialog.setButtonType(CommonDialog.ButtonType.ONE);
        commonDialog.setPositiveText(activity.getString(R.string.confirm));
        commonDialog.setListener(new LoadingDialogHelper.MessageDialogAdapter() {
            @Override
            public void onClose() {
                super.onClose();
                if (commonDialog != null) {
                    commonDialog.dismiss();
                }
            }
        });
        commonDialog.show();
    }

    public void setResultListener(ResultListener listener) {
        resultListener = listener;
    }

    public SignResult getSignResult() {
        return signResult;
    }

    public void setDoneCallback(DoneCallback callback) {
        this.callback = callback;
    }

    public void setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    /**
     * A new fragment is created on each show. loading becomes true only when an activity was there
     * to show it, so a null activity leaves later calls free to try again.
     */
    private void showLoading(String m) {
        if (loading) {
            return;
        }
        progressDialog = new ProgressDialogFragment();
        progressDialog.setContent(m, true);
        if (!progressDialog.isAdded()) {
            if (activity != null) {
                progressDialog.show(activity.getSupportFragmentManager(),"");
                loading = true;
            }
        }
    }

    /**
     * The flag is cleared even when no dialog exists. Only the most recently created fragment is
     * dismissed.
     */
    private void hideLoading() {
        loading = false;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
