/*
 * Runs a withholding-agreement (signing) flow for one payment channel at a time. requestBind
 * checks the network under a progress dialog, asks SignStore for sign parameters and branches on
 * the returned errNo. On success the result is kept for polling, and openSignActivity routes by
 * channel id to a WeChat SDK request, an external app URI, a web page, a card-binding screen or an
 * immediate success report. Failures open dialogs whose retry button calls sign again. The class
 * shares one progress dialog guarded by mIsProgressShowing, the last dialog helper or fragment,
 * and optional callbacks that should be set before sign is called.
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
import com.didi.sdk.log.Logger;
import com.didi.sdk.login.view.CommonDialog;
import com.didi.sdk.login.view.DialogHelper;
import com.didi.sdk.pay.base.PayCommonParamsUtil;
import com.didi.sdk.pay.sign.SignCommonListener;
import com.didi.sdk.pay.sign.model.SignResult;
import com.didi.sdk.pay.sign.store.SignStore;
import com.didi.sdk.pay.sign.util.SignHelper;
import com.didi.sdk.pay.sign.util.SignUtil;
import com.didi.sdk.payment.DIdiNoPasswordData;
import com.didi.sdk.payment.DidiCreditCardData;
import com.didi.sdk.payment.DidiPayApiFactory;
import com.didi.sdk.payment.DidiZftSignData;
import com.didi.sdk.payment.IDidiPayApi;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.creditcard.view.CreditCardActivity;
import com.didi.sdk.payment.view.browser.BrowserUtil;
import com.didi.sdk.util.NetUtil;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.dialog.AlertController;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.didichuxing.foundation.rpc.RpcService;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

/**
 * 代扣（签约）
 */
@Deprecated
public class SignBankController {

    protected static final int SIGN_IN_SETTING = 1;
    /**
     * Set only when a bind request returns errNo 0 and read back through getPollingParam; null
     * until the first such success.
     */
    protected SignResult mSignResult;
    /**
     * Holds the last AlertDialogFragment built by showRetryPollDialog or the four-argument
     * showSignFaildDialog; their button listeners dismiss through this field, so a newer dialog
     * replaces the reference the older one uses.
     */
    private AlertDialogFragment mDialogFragment = null;
    private FragmentActivity mCurrentActivity;
    private SignHelper mPayHelper;
    /**
     * Replaced by each DialogHelper-based dialog; every listener dismisses whichever helper is
     * stored at click time.
     */
    private DialogHelper mDialogHelper;
    private RefreshUICallback mRefreshUICallback;
    /**
     * When non-null, the channel 162 page is opened from this fragment instead of from the
     * activity.
     */
    private Fragment mCurrentFragment;
    /**
     * Package name checked with SystemUtil.isAppInstalled before the channel 134 URI is launched.
     */
    public static final String ALIPAY_APK_PACKAGE_NAME = "com.eg.android.AlipayGphone";

    private SignStore mSignStore;
    private ProgressDialogFragment mProgressDialogFragment;
    /**
     * True only after a progress dialog was actually shown; while true, showProgressDialog returns
     * without creating another.
     */
    private boolean mIsProgressShowing;
    /**
     * Zero means channel 162 uses 162 as its request code; set by sign(int, int).
     */
    private int mRequestCode;
    /**
     * Receives errNo and errMsg only when the bind result has errNo 10600.
     */
    private SignCallback mNewSignCallback;
    /**
     * Notified after a sign screen or request is launched for channels 133, 134, 136, 150, 144 and
     * 162, and after any retry is started.
     */
    private SigningCallback mSigningCallback;

    /**
     * Reports per-channel outcomes: onBindFail when the WeChat check returns -1 or -2 or the
     * download dialog is cancelled; onBindSucess for channel 161 and when the user chooses to
     * download.
     */
    public interface RefreshUICallback {
        void onBindSucess(int mPayChannelId);

        void onBindFail(int mPayChannelId);
    }

    public interface SigningCallback {
        void onSign();
    }
    
    public interface SignCallback {
        void onResult(int errNo, String msg);
    }

    /**
     * Leaves the RefreshUICallback null, so the outcome reports it receives are skipped until
     * setRefreshUICallback is called.
     */
    public SignBankController(FragmentActivity activity) {
        mCurrentActivity = activity;
        init();
    }

    public SignBankController(FragmentActivity activity, RefreshUICallback callback) {
        mCurrentActivity = activity;
        init();
        setRefreshUICallback(callback);
    }

    /**
     * Called by both constructors, so the store and SignHelper exist before any sign call;
     * SignHelper gets the application context plus the WeChat API registered with the same app id.
     */
    private void init() {
        mSignStore = new SignStore(mCurrentActivity);
        // wx api
        IWXAPI api = WXAPIFactory.createWXAPI(mCurrentActivity, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID"); // 微信appid
        mPayHelper = new SignHelper(mCurrentActivity.getApplicationContext(), api);
    }

    /**
     * 发起用户签约
     *
     * @param channelId
     */
    public void sign(int channelId) {
        // Uses scene 0 and action 1, the same values the retry dialogs end up using.
        requestBind(channelId, 0, 1);
    }

    public void sign(int channelId, int sceneBizLine, int action) {
        requestBind(channelId, sceneBizLine, action);
    }
    
    /**
     * The request code is stored after requestBind starts; it is read only in the channel 162
     * branch of openSignActivity and stays set for later calls on this controller.
     */
    public void sign(final int channelId, int requestCode) {
        requestBind(channelId, 0, 1);
        mRequestCode = requestCode;
    }
    
    /**
     * 设置fragment
     * @param fragment
     */
    public void setFragment(Fragment fragment) {
        mCurrentFragment = fragment;
    }

    /**
     * Every path ends with the progress dialog dismissed: offline, RPC success or RPC failure.
     */
    private void requestBind(final int channelId, final int sceneBizLine, final int action) {
        // If a retry button already showed a progress dialog, this call returns without creating a
        // second one.
        showProgressDialog(mCurrentActivity.getResources().getString(R.string.one_payment_loading));
        if(!NetUtil.isAvailable(mCurrentActivity)){
            dismissProgressDialog();
            ToastHelper.showShortInfo(mCurrentActivity, mCurrentActivity.getString(
                    R.string.one_payment_sign_network_error));
            return;
        }

        // The store is called with action, channel and scene plus a null fourth argument; the
        // callback dismisses the progress dialog before looking at the result.
        mSignStore.doWxAgentBind(action, channelId, sceneBizLine, null, new RpcService.Callback<SignResult>() {
            /**
             * 签约信息绑定成功
             */
            @Override
            public void onSuccess(SignResult params) {
                dismissProgressDialog();
                // A null result just ends the flow: no dialog, no callback.
                if (params == null) {
                    return;
                }
                // Any errNo not listed reaches the retry dialog; for example errNo 5 on channel
                // 133 calls showSignFaildDialog with 133, whose retry calls sign(133) with scene 0
                // and action 1 whatever the first call used.
                switch (params.errNo) {
                    case 0: // 成功
                        mSignResult = params;
                        openSignActivity(channelId, params);
                        break;
                    case 10006:
                        SignUtil.showOneButtonDialog(mCurrentActivity, params.errMsg, false);
                        break;
                    case 101:
                        SignUtil.promptLoginDialog(mCurrentActivity, params.errMsg);
                        break;
                    case 10608:
                        // When signUrl is non-empty nothing is shown for this code.
                        if (TextUtils.isEmpty(params.signUrl)) {
                            SignUtil.showOneButtonDialog(mCurrentActivity, mCurrentActivity.getResources()
                                    .getString(R.string.one_payment_wxagent_binded), false);
                        }
                        break;
                    case 10600:
                        // Without a SignCallback this result is dropped with no UI.
                        if (mNewSignCallback != null)
                            mNewSignCallback.onResult(params.errNo, params.errMsg);
                        break;
                    default:
                        showSignFaildDialog(null, mCurrentActivity.getResources().
                                getString(R.string.one_payment_wxagent_binded_fail), channelId);
                        break;
                }
            }

            @Override
            public void onFailure(IOException e) {
                dismissProgressDialog();
                // A transport failure gets the same retry dialog as an unrecognised errNo.
                showSignFaildDialog(null, mCurrentActivity.getResources().
                        getString(R.string.one_payment_wxagent_binded_fail), channelId);
            }
        });
    }

    /**
     * channelId 判端调用相应的签约接口
     *
     * @param channelId
     * @param signResult
     */
    private void openSignActivity(int channelId, SignResult signResult) {
        // Channel ids not listed hit default and do nothing. Channels 152, 169 and 161 never call
        // onSign.
        switch (channelId) {
            case 133: { // 微信
                // onSign fires even when doWxSignRequest returns early because the client is
                // missing or too old, since that check happens inside doWxSignRequest.
                doWxSignRequest(signResult);
                if(mSigningCallback!=null)
                    mSigningCallback.onSign();
                break;
            }
            case 134: { // 支付宝
                // When the app is missing the method returns before launching, so onSign is not
                // called; the download dialog reports the outcome instead.
                if (!SystemUtil.isAppInstalled(mCurrentActivity, ALIPAY_APK_PACKAGE_NAME)) {
                    showAlipayNotInstallDialog(channelId, signResult.downLoadUrl);
                    return;
                }
                try {
                    // An intent with no matching activity throws from startActivity, is only
                    // logged, and skips onSign because onSign comes after the launch.
                    Uri uri = Uri.parse(signResult.newSginUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mCurrentActivity.startActivity(intent);
                    if(mSigningCallback!=null)
                        mSigningCallback.onSign();
                } catch (Exception e) {
                    Logger.e(e.toString());
                }
                break;
            }
            case 136: { // 网页签约
                try {

                    // signParam is passed separately to BrowserUtil here, whereas channel 169
                    // appends it to the URL.
                    String urlParam = signResult.signParam;
                    String url = signResult.signUrl;
                    BrowserUtil.openSignWeb(mCurrentActivity, url, urlParam, 136);
                    if(mSigningCallback!=null)
                        mSigningCallback.onSign();
                } catch (Exception e) {
                    Logger.e(e.toString());
                }
            }
            break;
            case 152: { // 免密支付
                // Fixed bindType 1 and originId "5"; 152 is passed to paypal as the request code.
                DIdiNoPasswordData.Param param = new DIdiNoPasswordData.Param();
                param.bindType = 1;
                param.token = PayCommonParamsUtil.getInstance().getToken(mCurrentActivity);
                param.originId = "5";
                param.deviceId = PayCommonParamsUtil.getInstance().getDeviceId(mCurrentActivity);
                param.suuid = PayCommonParamsUtil.getInstance().getSUUID(mCurrentActivity);
                IDidiPayApi didiPay = DidiPayApiFactory.createDidiPay();
                didiPay.paypal(mCurrentActivity, param, 152);
                break;
            }
            case 169: { // 滴滴支付绑卡
                try {
                    String webUrl = signResult.signUrl;
                    // For example signUrl "u" with signParam "a=1" gives "u?a=1"; an empty param
                    // leaves the URL unchanged.
                    if (!TextUtils.isEmpty(signResult.signParam)) {
                        webUrl += "?" + signResult.signParam;
                    }
                    DidipayWebParams model = new DidipayWebParams();
                    model.pageType = PageType.BINDCARD;
                    model.url = webUrl;
                    model.ticket = PayCommonParamsUtil.getInstance().getToken(mCurrentActivity);
                    Intent intent = new Intent(mCurrentActivity, DidipayWebActivity.class);
                    intent.putExtra("didipay_extra_key_model", model);
                    // Started for result with 169, so the activity's onActivityResult receives the
                    // outcome; any exception is printed and the flow stops.
                    mCurrentActivity.startActivityForResult(intent, 169);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 150: { // 信用卡
                // The Param object only gathers values that are copied one by one into intent
                // extras; originId is not assigned in this branch.
                DidiCreditCardData.Param param = new DidiCreditCardData.Param();
                param.token = PayCommonParamsUtil.getInstance().getToken(mCurrentActivity);
                param.bindType = 5;

                param.deviceId = PayCommonParamsUtil.getInstance().getDeviceId(mCurrentActivity);
                param.suuid = PayCommonParamsUtil.getInstance().getSUUID(mCurrentActivity);

                Intent intent = new Intent(mCurrentActivity, CreditCardActivity.class);
                intent.putExtra("credit_card_param_token", param.token);
                intent.putExtra("credit_card_param_device_id", param.deviceId);
                intent.putExtra("credit_card_param_suuid", param.suuid);
                intent.putExtra("credit_card_param_bind_type", param.bindType);
                intent.putExtra("credit_card_param_origin_id", param.originId);
                mCurrentActivity.startActivity(intent);

                if(mSigningCallback!=null)
                    mSigningCallback.onSign();
                break;
            }
            case 144: { // QQ钱包
                // Uses this class's own one-button dialog and reports no bind failure.
                if (!SignUtil.isQQClientAvailable(mCurrentActivity)) {
                    showOneButtonDialog(mCurrentActivity.getString(R.string.one_payment_the_one_dialog_qq_not_install_content));
                    return;
                }
    
                try {
                    Uri uri = Uri.parse(signResult.newSginUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Only this URI launch adds FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mCurrentActivity.startActivity(intent);
                    if(mSigningCallback!=null)
                        mSigningCallback.onSign();
                } catch (Exception e) {
                    Logger.e(e.toString());
                }
                break;
            }
            case 161: { // 滴滴信用付，直接开通
                // Needs no further screen: the toast and success report happen right away.
                ToastHelper.showShortCompleted(mCurrentActivity, R.string.one_payment_didi_credit_pay_open);
                if (mRefreshUICallback != null) {
                    mRefreshUICallback.onBindSucess(161);
                }
                break;
            }
            case 162: { // 分期签约
                DidiZftSignData zftSignData = new DidiZftSignData();
                zftSignData.signUrl = signResult.signUrl;
                zftSignData.signParam = signResult.signParam;
                zftSignData.backUrl = signResult.backUrl;
                zftSignData.cancelUrl = signResult.cancelUrl;
                // For example after sign(162, 7) the page opens with request code 7; with
                // mRequestCode still 0 it uses 162.
                int requestCode = 162;
                if (mRequestCode != 0) {
                    requestCode = mRequestCode;
                }
                // Opening from the fragment lets its onActivityResult receive the request code.
                if(mCurrentFragment!=null )
                    BrowserUtil.openZftWebFromFragment(mCurrentFragment, zftSignData, requestCode);
                else
                    BrowserUtil.openZftWeb(mCurrentActivity, zftSignData, requestCode);
                if(mSigningCallback!=null)
                    mSigningCallback.onSign();
                break;
            }
            default:
                break;
        }
    }

    /**
     * 根据微信客户端状态发起微信签约
     *
     * @param signResult
     */
    private void doWxSignRequest(SignResult signResult) {
        // Reached only from channel 133 after errNo 0.
        if (signResult == null) {
            return;
        }

        // Only -2, -1 and 1 act; any other value does nothing and reports no failure.
        int checkWxState = mPayHelper.checkWxSupport_NewSDK();
        switch (checkWxState) {
            case -2: // 微信版本过低
                if (mRefreshUICallback != null) {
                    mRefreshUICallback.onBindFail(133);
                }
                SignUtil.showWXLowVersionDialog(mCurrentActivity);
                break;
            case -1: // 没有安装客户端
                if (mRefreshUICallback != null) {
                    mRefreshUICallback.onBindFail(133);
                }
                SignUtil.showWXUnstalledDialog(mCurrentActivity);
                break;
            case 1: {
                // The request is sent only when the helper returns 1.
                mPayHelper.sendWXSignRequest_NewSDK(signResult);
            }
            break;
            default:
                break;
        }
    }

    /**
     * 轮询授权结果 异常，重试
     *
     * @param title
     * @param content
     */
    public void showRetryPollDialog(String title, String content, final SignCommonListener listener) {
        // The dialog is stored in mDialogFragment before show so both listeners can dismiss it;
        // refresh dismisses then calls the listener, close only dismisses.
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(mCurrentActivity);
        builder.setIcon(AlertController.IconType.INFO)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButtonDefault()
                .setDefaultButtonTxtColor(R.color.one_payment_orange)
                .setPositiveButton(mCurrentActivity.getResources().getString(R.string.one_payment_str_refresh_result),
                        new AlertDialogFragment.OnClickListener() {
                            @Override
                            public void onClick(AlertDialogFragment dialog, View which) {
                                mDialogFragment.dismiss();
                                if (listener != null) {
                                    listener.onClick();
                                }
                            }
                        })
                .setNegativeButton(mCurrentActivity.getResources().getString(R.string.one_payment_pay_close_txt),
                        new AlertDialogFragment.OnClickListener() {
                            @Override
                            public void onClick(AlertDialogFragment dialog, View which) {
                                mDialogFragment.dismiss();
                            }
                        });
        mDialogFragment = builder.create();
        try {
            // Exceptions from show, such as a FragmentManager commit after state is saved, are
            // printed and the dialog just does not appear.
            mDialogFragment.show(mCurrentActivity.getSupportFragmentManager(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑卡失败后提示，可关闭或重试
     *
     * @param title
     * @param content
     */
    public void showSignFaildDialog(String title, String content, final int payFlowId) {
        // Non-empty content is split on "&" into several message parts, e.g. "A&B" becomes {"A",
        // "B"}; empty or null content is passed unsplit.
        mDialogHelper = new DialogHelper(mCurrentActivity);

        if (!TextUtil.isEmpty(content)) {
            mDialogHelper.setTitleContent(title, content.split("&"));
        } else {
            mDialogHelper.setTitleContent(title, content);
        }

        mDialogHelper.setButtonType(CommonDialog.ButtonType.TWO);
        mDialogHelper.setSubmitBtnText(mCurrentActivity.getResources().
                getString(R.string.one_payment_wxagent_binded_fail_retry));

        mDialogHelper.setCancelBtnText(mCurrentActivity.getResources().getString(R.string.one_payment_pay_close_txt));

        mDialogHelper.setListener(new DialogHelper.DialogHelperListener() {

            @Override
            public void submit() {
                // Retry dismisses the helper before starting a new request so only the progress
                // dialog stays visible.
                super.submit();
                if (mDialogHelper != null) {
                    mDialogHelper.dismiss();
                }
                // The controller's progress dialog is shown here, and requestBind reuses it
                // rather than opening a second one.
                showProgressDialog(mCurrentActivity.getResources().
                        getString(R.string.one_payment_driver_info_loading_txt));

                // Retries through sign(int), so scene 0, action 1 and the stored mRequestCode are
                // used.
                SignBankController.this.sign(payFlowId);
                if(mSigningCallback!=null)
                    mSigningCallback.onSign();
            }

            @Override
            public void cancel() {
                super.cancel();
                if (mDialogHelper != null) {
                    mDialogHelper.dismiss();
                }
            }
        });
        mDialogHelper.show();
    }

    public void showSignFaildDialog(String title, String content, final int payFlowId, boolean isRetry) {

        if (content != null) {
            // Only the text before the first "&" is shown, e.g. "A&B" becomes "A", unlike the
            // three-argument overload.
            content = content.split("&")[0];
        }

        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(mCurrentActivity);

        builder.setIconVisible(false)
                .setMessage(content)
                .setNegativeButton(mCurrentActivity.getResources().getString(R.string.one_payment_pay_close_txt),
                        new AlertDialogFragment.OnClickListener() {
                            @Override
                            public void onClick(AlertDialogFragment dialog, View which) {
                                if (mDialogFragment != null) {
                                    mDialogFragment.dismiss();
                                }
                            }
                        })
                .setPositiveButton(mCurrentActivity.getResources().
                                getString(R.string.one_payment_wxagent_pay_bind_tips_confirm),
                        new AlertDialogFragment.OnClickListener() {
                            @Override
                            public void onClick(AlertDialogFragment dialog, View which) {
                                if (mDialogFragment != null) {
                                    mDialogFragment.dismiss();
                                }
                                // Confirm runs the same retry as the three-argument overload:
                                // progress dialog, sign(payFlowId), then onSign.
                                showProgressDialog(mCurrentActivity.getResources().
                                        getString(R.string.one_payment_driver_info_loading_txt));

                                SignBankController.this.sign(payFlowId);
                                if(mSigningCallback!=null)
                                    mSigningCallback.onSign();
                            }
                        });

        // The title is set only when non-empty, so null hides it.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        mDialogFragment = builder.create();
        try {
            mDialogFragment.show(mCurrentActivity.getSupportFragmentManager(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付宝未安装对话框
     */
    private void showAlipayNotInstallDialog(final int channelId, final String downLoadUrl) {
        // Download reports onBindSucess before jumping to the URL; cancel reports onBindFail; both
        // dismiss the helper first.
        mDialogHelper = new DialogHelper(mCurrentActivity);

        mDialogHelper.setTitleContent(null, mCurrentActivity.getString(R.string.one_payment_alipay_not_installed));

        mDialogHelper.setButtonType(CommonDialog.ButtonType.TWO);
        mDialogHelper.setSubmitBtnText(mCurrentActivity.getString(R.string.one_payment_to_download));
        mDialogHelper.setCancelBtnText(mCurrentActivity.getResources().getString(R.string.cancel));

        mDialogHelper.setListener(new DialogHelper.DialogHelperListener() {

            @Override
            public void submit() {
                if (mDialogHelper != null) {
                    mDialogHelper.dismiss();
                }

                if (mRefreshUICallback != null) {
                    mRefreshUICallback.onBindSucess(channelId);
                }

                SignHelper.jumpToDownLoad(mCurrentActivity, downLoadUrl);
            }

            @Override
            public void cancel() {
                if (mDialogHelper != null) {
                    mDialogHelper.dismiss();
                }
                if (mRefreshUICallback != null) {
                    mRefreshUICallback.onBindFail(channelId);
                }
            }

        });

        mDialogHelper.show();
    }

    /**
     * Single confirm button that only dismisses; used for the channel 144 client check.
     */
    private void showOneButtonDialog(String content) {
        mDialogHelper = new DialogHelper(mCurrentActivity);

        mDialogHelper.setTitleContent(null, content);

        mDialogHelper.setButtonType(CommonDialog.ButtonType.ONE);
        mDialogHelper.setSubmitBtnText(mCurrentActivity.getString(R.string.confirm));

        mDialogHelper.setListener(new DialogHelper.DialogHelperListener() {

            @Override
            public void submitOnly() {
                super.submitOnly();
                if (mDialogHelper != null) {
                    mDialogHelper.dismiss();
                }
            }

        });

        mDialogHelper.show();
    }

    /**
     * 设置 刷新UI 回调
     *
     * @param refreshUICallback
     */
    public void setRefreshUICallback(RefreshUICallback refreshUICallback) {
        mRefreshUICallback = refreshUICallback;
    }

    //获取轮询参数
    public SignResult getPollingParam() {
        // Returns the latest errNo 0 result, or null if no bind has succeeded yet.
        return mSignResult;
    }

    /**
     * Should be set before sign; it is read at launch time.
     */
    public void setSigningCallback(SigningCallback signingCallback) {
        mSigningCallback = signingCallback;
    }
    /**
    * 设置签约回调, Sign Callback
    * @param callback
    */
    public void setSignCallback(final SignCallback callback){
        // Only consulted for errNo 10600.
        this.mNewSignCallback = callback;
    }
    /**
     * A new fragment is created on each real show; isAdded is false for it, so showing depends
     * only on a non-null activity, and the flag is set only when show runs.
     */
    private void showProgressDialog(String content) {
        if (mIsProgressShowing) {
            return;
        }
        mProgressDialogFragment = new ProgressDialogFragment();
        mProgressDialogFragment.setContent(content, true);
        if (!mProgressDialogFragment.isAdded() && mCurrentActivity != null) {
            mProgressDialogFragment.show(mCurrentActivity.getSupportFragmentManager(), "");
            mIsProgressShowing = true;
        }
    }

    private void dismissProgressDialog() {
        // The flag is cleared first so the next showProgressDialog can show even if no fragment
        // exists; dismiss acts on the most recently created fragment.
        mIsProgressShowing = false;
        if (mProgressDialogFragment != null) {
            mProgressDialogFragment.dismiss();
        }
    }
}
