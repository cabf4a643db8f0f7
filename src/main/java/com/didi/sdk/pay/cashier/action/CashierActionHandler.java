/*
 * Drives a payment-channel dialog through a PayView and a CashierApi client. loadChannels fetches
 * the channel list and opens the dialog; prepareChannel and showChannelDialog start a channel's
 * sign-up; onActivityResult verifies the returned identity. Each async callback calls showProgress
 * on the view first, then branches on the reply's errNo; 101 ends the flow by dismissing the
 * dialog and clearing the PayBridge session. The listener stored by setListener is told how
 * verification ended, and the pay-type getters return the same codes that onActivityResult
 * switches on.
 */
package com.didi.sdk.pay.cashier.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.pay.base.PayBridge;
import com.didi.sdk.pay.cashier.api.CashierApi;
import com.didi.sdk.pay.cashier.model.ChannelLinkModel;
import com.didi.sdk.pay.cashier.model.ChannelModel;
import com.didi.sdk.pay.cashier.model.IdentityModel;
import com.didi.sdk.pay.cashier.util.MessageDialogHelper;
import com.didi.sdk.pay.cashier.util.ProjectName;
import com.didi.sdk.pay.cashier.view.PayDialogFragment;
import com.didi.sdk.pay.cashier.view.PayView;
import com.didi.sdk.payment.DidiCreditCardData;
import com.didi.sdk.payment.PaymentFactory;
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

/**
 * 管理收银台的一些动作
 *
 */
@Deprecated
public class CashierActionHandler implements CashierAction {
    /**
     * Receives all UI feedback from the RPC callbacks, so it must outlive any request in flight.
     */
    private PayView cashierView;
    /**
     * Forwarded unchanged to getChannelList on every load.
     */
    private boolean needCheck = false;
    private Context context;
    /**
     * Set only through setListener and may stay null, so every use is null-checked.
     */
    private PayDialogFragment.PayDialogListener dialogListener;

    public CashierActionHandler(PayView cashierView, boolean needCheck, Context context) {
        this.cashierView = cashierView;
        this.needCheck = needCheck;
        this.context = context;
    }

    @Override
    public int getDefaultPayType() {
        return 153;
    }

    @Override
    public void loadChannels(final FragmentActivity activity, final int payType) {
        // A null activity returns before any message is shown or request sent.
        if (activity == null) {
            return;
        }
        // The message is shown before the request; each callback path below calls showProgress
        // before branching.
        cashierView.showMessage(activity.getString(R.string.one_payment_loading));
        CashierApi.init(activity);
        CashierApi.getInstance().getChannelList(payType, needCheck, new RpcService.RpcCallback<ChannelModel>() {

            @Override
            public void onSuccess(ChannelModel obj) {
                cashierView.showProgress();
                // An errNo of 101 dismisses the dialog and clears the session without a toast, and
                // is checked before the success case.
                if (obj != null && obj.errNo == 101) {
                    cashierView.dismissDialog();
                    PayBridge.getInstance().clearSession(activity);
                    return;
                }
                if (obj != null && obj.errNo == 0) {
                    List<Integer> channels = obj.channels;
                    // A null or empty channel list gets the same network-failure toast as a bad
                    // errNo, and the dialog is not opened.
                    if (channels == null || channels.size() == 0) {
                        ToastHelper.showError(activity, R.string.one_payment_net_work_fail);
                        return;
                    }
                    // The selection is set before showDialog so the dialog opens with the channels
                    // and default already in place.
                    cashierView.setChannelSelection(channels, obj.defaultChannel);
                    cashierView.showDialog(obj.layerTitle, obj.layerMsg, obj.btnMsg);
                } else {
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
    public void prepareChannel(final FragmentActivity activity, int channel) {
        if (activity == null) {
            return;
        }
        cashierView.showMessage(activity.getString(R.string.one_payment_cashier_jump_text));
        // 获取绑定链接
        CashierApi.getInstance().bindChannel(128, new RpcService.RpcCallback<ChannelLinkModel>() {
            @Override
            public void onSuccess(ChannelLinkModel obj) {
                // A reply with errNo 0 passes its bindUrl to the view; any other errNo except 101,
                // or a null reply, resets the view with onSignSuccess and shows the failure toast.
                cashierView.showProgress();
                if (obj != null && obj.errNo == 101) {
                    cashierView.dismissDialog();
                    PayBridge.getInstance().clearSession(activity);
                    return;
                }
                if (obj != null && obj.errNo == 0) {
                    cashierView.showError(obj.bindUrl);
                } else {
                    cashierView.showProgress();
                    cashierView.onSignSuccess();
                    ToastHelper.showError(activity, R.string.one_payment_net_work_fail);
                }
            }

            @Override
            public void onFailure(IOException e) {
                cashierView.showProgress();
                cashierView.onSignSuccess();
                ToastHelper.showError(activity, R.string.one_payment_net_work_fail);
            }
        });
    }

    @Override
    public void showChannelDialog(final FragmentActivity activity, int channels) {
        if (activity == null) {
            return;
        }
        // A handle is created and registered with the app id on every call, before the install
        // check.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        if (api.isWXAppInstalled()) {// 已安装微信
            // Opens WeChat, where the user signs the no-password payment.
            api.openWXApp();
        } else {
            // 未安装微信，提示文字
            MessageDialogHelper.showMessageDialog(activity, activity.getString(R.string.one_payment_cashier_wechat_not_installed));
            // After the not-installed message, onSignSuccess resets the view.
            cashierView.onSignSuccess();
        }
    }

    // 拉银联
    @Override
    public void dispatchFragmentResult(Fragment activity, int payType) {
        // Token, phone and device values come from PayBridge using the constructor's context, not
        // the fragment passed in.
        DidiCreditCardData.Param param = new DidiCreditCardData.Param();
        param.token = PayBridge.getInstance().getSignature(context);
        param.bindType = 5;
        param.deviceId = PayBridge.getInstance().getPhone(context);
        param.suuid = PayBridge.getInstance().getDeviceId(context);

        // Passes 150, the same value getUnionPayType returns.
        PaymentFactory.create().openCreditCardForFragment(activity, param, 150);
    }

    @Override
    public void setListener(PayDialogFragment.PayDialogListener payDialogListener) {
        // Replaces any earlier listener; null clears it.
        this.dialogListener = payDialogListener;
    }

    @Override
    public void onActivityResult(final Context context, Intent data, final ProjectName projectName, final int type, final int payType) {
        if (context == null) {
            return;
        }
        // Defaults used when type is neither 127 nor 128: for type 150 the request goes out as
        // verifyIdentity(150, payType, -1, "").
        String param = "";
        int channelType = -1;
        switch (type) {
            case 127:
                // The result Intent must carry a nested Intent under "intent"; a nested Intent
                // with no data URI returns before the query message is shown.
                Uri uri0 = ((Intent) data.getParcelableExtra("intent")).getData();
                if (uri0 == null) return;
                param = uri0.getQueryParameter("openid");
                channelType = 1;
                break;
            case 128:
                Uri uri1 = ((Intent) data.getParcelableExtra("intent")).getData();
                if (uri1 == null) return;
                param = uri1.getQueryParameter("authCode");
                channelType = 2;
                break;
        }
        cashierView.showMessage(context.getString(R.string.one_payment_cashier_query));
        CashierApi.init(context);
        // param is reassigned in the switch, so a final copy is needed for use inside the
        // anonymous callback.
        final String finalParam = param;
        CashierApi.getInstance().verifyIdentity(type, payType, channelType, finalParam, new RpcService.RpcCallback<IdentityModel>() {

            @Override
            public void onSuccess(IdentityModel obj) {
                cashierView.showProgress();
                if (obj != null && obj.errNo == 101) {
                    cashierView.dismissDialog();
                    PayBridge.getInstance().clearSession(context);
                    return;
                }
                if (obj != null && obj.errNo == 0) {
                    // On 1 a ChannelSelectListener first gets the type and query parameter, then
                    // onCancel runs, the dialog closes and the success event is tracked; values
                    // other than 0 or 1 do nothing after showProgress.
                    if (obj.idnetityExist == 1) {
                        if (dialogListener != null) {
                            if (dialogListener instanceof PayDialogFragment.ChannelSelectListener) {
                                ((PayDialogFragment.ChannelSelectListener) dialogListener).onChannelSelected(type, finalParam);
                            }
                            dialogListener.onCancel();
                        }
                        cashierView.dismissDialog();
                        Map<String, Object> values = new HashMap<String, Object>();
                        // The event's source is "no1" for YCAR and the other source value for
                        // every other project.
                        if (projectName == ProjectName.YCAR) {// 一辆车项目参数
                            values.put("source", "no1");
                        } else {// 出行项目参数
                            values.put("source", "didi");
                        }
                        OmegaSDK.trackEvent("tone_p_x_openpay_suc_ck", values);
                    } else if (obj.idnetityExist == 0) {
                        ToastHelper.showWarningText(context, context.getString(R.string.one_payment_cashier_verify_fail));
                        cashierView.onSignSuccess();
                        if (dialogListener != null) {
                            dialogListener.onClose();
                        }
                    }
                } else {
                    ToastHelper.showWarningText(context, context.getString(R.string.one_payment_cashier_verify_fail));
                    cashierView.onSignSuccess();
                    if (dialogListener != null) {
                        dialogListener.onClose();
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                cashierView.showProgress();
                cashierView.onSignSuccess();
                // A network failure ends with onConfirm, while a rejected verification ends with
                // onClose.
                ToastHelper.showWarning(context, R.string.one_payment_net_work_fail);
                if (dialogListener != null) {
                    dialogListener.onConfirm();
                }
            }
        });
    }

    /**
     * Left empty; this handler starts no payment.
     */
    @Override
    public void startPay(final Activity activity, int payType, int appId, int paySysType) {

    }

    /**
     * 此处不需要轮询
     */
    @Override
    public void requeryOrder(final FragmentActivity activity, int payType) {

    }

    @Override
    public int getWechatPayType() {
        // Matches case 127 in onActivityResult.
        return 127;
    }

    @Override
    public int getAlipayPayType() {
        // Matches case 128 in onActivityResult and the value passed to bindChannel.
        return 128;
    }

    @Override
    public int getUnionPayType() {
        // Matches the value passed to openCreditCardForFragment.
        return 150;
    }
}
