/*
 * Drives a payment-channel dialog: it loads the channel list, starts binding through Alipay,
 * WeChat or a credit card, and then checks the result with the server when the user comes back
 * from the third-party app. Every server call goes through the VerifyStore singleton, and its
 * outcome is shown through mView. A result code of 101 always closes the dialog and starts login.
 * The expected order is fetchData first, then one of the open methods, then onReceive once the
 * external app returns. Register the CompleteCallback before onReceive runs, because only
 * onReceive reports success, failure or a network error to it.
 */
package com.didi.sdk.pay.cashier.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.pay.base.PayCommonParamsUtil;
import com.didi.sdk.pay.cashier.model.ChannelLinkModel;
import com.didi.sdk.pay.cashier.model.ChannelModel;
import com.didi.sdk.pay.cashier.model.IdentityModel;
import com.didi.sdk.pay.cashier.store.VerifyStore;
import com.didi.sdk.pay.cashier.util.ProjectName;
import com.didi.sdk.pay.cashier.util.UIHelper;
import com.didi.sdk.pay.cashier.view.IPayDialogView;
import com.didi.sdk.pay.cashier.view.PayDialogFragment;
import com.didi.sdk.pay.util.WxPayUtil;
import com.didi.sdk.payment.DidiCreditCardData;
import com.didi.sdk.payment.DidiPayApiFactory;
import com.didi.sdk.payment.R;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class VerifyDialogPresenter implements IPayDialogPresenter {

    /**
     * Server-side channel ids, sent as channel_id in requests and returned by the channel getters;
     * VerifyStore also reads CHANNEL_CASH when cash is requested.
     */
    public static final int CHANNEL_WEIXIN = 127;
    public static final int CHANNEL_ALIPAY = 128;
    public static final int CHANNEL_CREDIT_CARD = 150;
    public static final int CHANNEL_CASH = 153;

    /**
     * Compared with IdentityModel.idnetityExist in onReceive; any other value produces no toast
     * and no callback.
     */
    public static final int IDENTITIY_NOT_EXIST = 0;
    public static final int IDENTITIY_EXIST = 1;


    /**
     * Query-parameter names read from the returned Uri, plus the extra name under which that Uri's
     * Intent is nested.
     */
    public static final String KEY_OPENID = "openid";
    public static final String KEY_AUTH_CODE = "authCode";
    public static final String KEY_INTENT = "intent";

    private IPayDialogView mView;
    private Context mContext;

    /**
     * Stays null until registerCompleteCallback is called, and every use checks for null first.
     */
    private PayDialogFragment.CompleteCallback mCompleteCallback;

    /**
     * Passed through to VerifyStore.fetchChannels, which adds the cash channel to the request when
     * this is true.
     */
    private boolean includeCash = false;

    /**
     * The context given here is used only by openCreditCard, to read the token, SUUID and device
     * id.
     */
    public VerifyDialogPresenter(IPayDialogView view, boolean includeCash, Context context) {

        mView = view;
        this.includeCash = includeCash;
        mContext = context;
    }

    @Override
    public void registerCompleteCallback(PayDialogFragment.CompleteCallback callback) {
      mCompleteCallback = callback;

    }

    /**
     * Shows a loading dialog, then asks the server for the channels available to this product
     * line. A result with errNo 0 and a non-empty list fills the view and its texts. An empty
     * list, a null result or any other code shows the network-failure toast instead.
     */
    @Override
    public void fetchData(final FragmentActivity activity, int productLine) {
        if (activity == null) {
            return;
        }

        mView.showLoadingDialog(activity.getString(R.string.one_payment_loading));
        // Must run before the store is used, because VerifyStore reads the token and common
        // parameters through this static context.
        VerifyStore.setContext(activity);
        VerifyStore.getInstance().fetchChannels(productLine, includeCash, new RpcService.Callback<ChannelModel>() {
            @Override
            public void onSuccess(ChannelModel result) {
                mView.dismissLoadingDialog();

                // 101: user is not logged in
                if (result != null && result.errNo == 101) {
                    mView.closeDialogFragment();
                    PayCommonParamsUtil.getInstance().startLogin(activity);
                } else if (result != null && result.errNo == 0) {
                    List<Integer> channels = result.channels;
                    if (channels != null && channels.size() != 0) {
                        mView.showData(channels, result.defaultChannel);
                        mView.refreshText(result.layerTitle, result.layerMsg, result.btnMsg);
                    } else {
                        ToastHelper.showShortError(activity, R.string.one_payment_net_work_fail);
                    }
                } else {
                    ToastHelper.showShortError(activity, R.string.one_payment_net_work_fail);
                }
            }

            @Override
            public void onFailure(IOException e) {
                mView.dismissLoadingDialog();
                ToastHelper.showShortError(activity, R.string.one_payment_net_work_fail);
            }
        });
    }

    /**
     * Asks the server for the Alipay bind link and hands the returned bindUrl to the view. On
     * every failure path the open button is enabled again so the user can retry.
     */
    @Override
    public void openAlipay(final FragmentActivity activity, int productLine) {
        if (activity == null) {
            return;
        }
        mView.showLoadingDialog(activity.getString(R.string.one_payment_cashier_jump_text));
        VerifyStore.getInstance().fetchLink(CHANNEL_ALIPAY, new RpcService.Callback<ChannelLinkModel>() {
            @Override
            public void onSuccess(ChannelLinkModel result) {
                mView.dismissLoadingDialog();

                // 101: user is not logged in
                if (result != null && result.errNo == 101) {
                    mView.closeDialogFragment();
                    PayCommonParamsUtil.getInstance().startLogin(activity);
                } else if (result != null && result.errNo == 0) {
                    mView.openAlipay(result.bindUrl);
                } else {
                    mView.dismissLoadingDialog();
                    mView.enableOpenButton();
                    ToastHelper.showShortError(activity, R.string.one_payment_net_work_fail);
                }
            }

            @Override
            public void onFailure(IOException e) {
                mView.dismissLoadingDialog();
                mView.enableOpenButton();
                ToastHelper.showShortError(activity, R.string.one_payment_net_work_fail);
            }
        });
    }

    /**
     * Checks for the WeChat app before calling WxPayUtil; when it is missing, a one-button dialog
     * is shown and the open button is enabled again.
     */
    @Override
    public void openWeChat(FragmentActivity activity, int productLine) {
        if (activity == null) {
            return;
        }
        IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        if (msgApi.isWXAppInstalled()) {
            WxPayUtil.weixinPayCheck(activity);
        } else {
            UIHelper.showOneButtonDialog(activity, activity.getString(R.string.one_payment_cashier_wechat_not_installed));
            mView.enableOpenButton();
        }
    }

    /**
     * Fills the credit-card bind parameters from the constructor's context and passes
     * CHANNEL_CREDIT_CARD as the third argument to creditCard.
     */
    @Override
    public void openCreditCard(Fragment fragment, int productLine) {
        DidiCreditCardData.Param param = new DidiCreditCardData.Param();
        param.token = PayCommonParamsUtil.getInstance().getToken(mContext);
        param.bindType = 5;
        param.suuid = PayCommonParamsUtil.getInstance().getSUUID(mContext);
        param.deviceId = PayCommonParamsUtil.getInstance().getDeviceId(mContext);
        DidiPayApiFactory.createDidiPay().creditCard(fragment, param, CHANNEL_CREDIT_CARD);

    }

    @Override
    public void poll(FragmentActivity activity, int channel) {
    }

    @Override
    public void pay(Activity activity, int cardType, int channelId, int amount) {
    }

    @Override
    public int getAlipayChannel() {
        return CHANNEL_ALIPAY;
    }

    @Override
    public int getWeChatChannel() {
        return CHANNEL_WEIXIN;
    }

    @Override
    public int getCreditCardChannel() {
        return CHANNEL_CREDIT_CARD;
    }

    @Override
    public int getCashChannel() {
        return CHANNEL_CASH;
    }

    /**
     * Handles the return from WeChat or Alipay. It pulls the nested Intent from the "intent" extra
     * and reads a code from its Uri query, then sends that code to the identity-verify endpoint.
     * For example, Alipay returning a Uri with authCode=abc gives opCode "abc" and opType 2. For
     * any other channel the request still goes out, with an empty code and opType -1. A Uri of
     * null stops the method before any request is made.
     */
    @Override
    public void onReceive(Context context, Intent intent, ProjectName projectName, int channel, int productLine) {
        if (context == null) {
            return;
        }
        String opCode = "";
        int opType = -1;

        if (channel == CHANNEL_WEIXIN) {
            Intent responseIntent = intent.getParcelableExtra(KEY_INTENT);
            Uri uri = responseIntent.getData();
            if (uri == null) {
                return;
            }
            opCode = uri.getQueryParameter(KEY_OPENID);
            opType = VerifyStore.OP_TYPE_OPEN_ID;

        } else if (channel == CHANNEL_ALIPAY) {
            Intent responseIntent = intent.getParcelableExtra(KEY_INTENT);
            Uri uri = responseIntent.getData();
            if (uri == null) {
                return;
            }

            opCode = uri.getQueryParameter(KEY_AUTH_CODE);
            opType = VerifyStore.OP_TYPE_AUTH_CODE;

        }

        // opCode is reassigned above and so is not effectively final; this copy lets the anonymous
        // callback capture it.
        final String constantCode = opCode;
        mView.showLoadingDialog(context.getString(R.string.one_payment_cashier_query));
        VerifyStore.setContext(context);
        VerifyStore.getInstance().fetchIdentity(channel, productLine, opType, opCode, new RpcService.Callback<IdentityModel>() {
            @Override
            public void onSuccess(IdentityModel result) {
                mView.dismissLoadingDialog();
                // 101: user is not logged in
                if (result != null && result.errNo == 101) {
                    mView.closeDialogFragment();
                    PayCommonParamsUtil.getInstance().startLogin(context);
                } else if (result != null && result.errNo == 0) {
                    // IDENTITIY_EXIST means the channel was verified. The callback is notified,
                    // the dialog closes, and a success event is tracked, with the source set by
                    // project name.
                    if (result.idnetityExist == IDENTITIY_EXIST) {
                        if (mCompleteCallback != null) {
                            // A ParamsCompleteCallback first gets the channel and code, and then
                            // the plain onSuccess below also runs.
                            if (mCompleteCallback instanceof PayDialogFragment.ParamsCompleteCallback) {
                                ((PayDialogFragment.ParamsCompleteCallback) mCompleteCallback).onSuccess(channel, constantCode);
                            }
                            mCompleteCallback.onSuccess();
                        }
                        mView.closeDialogFragment();
                        Map<String, Object> omegaMap = new HashMap<>();
                        if (projectName == ProjectName.YCAR) {
                            omegaMap.put("source", "no1");
                        } else {
                            omegaMap.put("source", "didi");
                        }
                        OmegaSDK.trackEvent("tone_p_x_openpay_suc_ck", omegaMap);
                    } else if (result.idnetityExist == IDENTITIY_NOT_EXIST) {
                        ToastHelper.showLongCompleteMessage(context, context.getString(R.string.one_payment_cashier_verify_fail));
                        mView.enableOpenButton();
                        if (mCompleteCallback != null) {
                            mCompleteCallback.onFail();
                        }
                    }
                } else {
                        ToastHelper.showLongCompleteMessage(context, context.getString(R.string.one_payment_cashier_verify_fail));
                    mView.enableOpenButton();
                    if (mCompleteCallback != null) {
                        mCompleteCallback.onFail();
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                mView.dismissLoadingDialog();
                mView.enableOpenButton();
                ToastHelper.showShortCompleted(context, R.string.one_payment_net_work_fail);
                if (mCompleteCallback != null) {
                    mCompleteCallback.onNetError();
                }
            }
        });
    }
}
