/*
 * Implements the app's PayService on top of a unified payment controller and a separate sign and
 * wallet API. One of the two contract methods has to run first, because only they create the
 * controller and store it in unifiedPay. payWithOrder, requestPayment, startPay and addPayCallback
 * return silently while that field is null. Successful pay-info callbacks store their result in
 * payInfo, which getPayInfo returns and getPayType scans for a coupon. The sign, cancel-sign and
 * wallet query methods touch neither field and only turn API results into success or failure.
 * Every caller callback is null-checked before use.
 */
package com.quavinex.blackhorse.baseservice.impl.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import cn.sharesdk.onekeyshare.AppKeyManager;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.env.EnvironmentService;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.payment.paymethod.open.SignApiFactory;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.callback.SignCompleteCallback;
import com.didi.payment.paymethod.open.param.CancelSignParam;
import com.didi.payment.paymethod.open.param.QuerySignStatusParam;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.wallet.api.WalletFactory;
import com.didi.payment.wallet.china.signlist.server.bean.SignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.SignStatus;
import com.didi.unifiedPay.UnifiedPaySystem;
import com.didi.unifiedPay.component.model.PayParam;
import com.didi.unifiedPay.sdk.internal.PayCallback;
import com.didi.unifiedPay.sdk.internal.PayError;
import com.didi.unifiedPay.sdk.internal.ResultCallback;
import com.didi.unifiedPay.sdk.internal.UnifiedPayController;
import com.didi.unifiedPay.sdk.model.DeductionInfo;
import com.didi.unifiedPay.sdk.model.PayInfo;
import com.didi.unifiedPay.sdk.model.PayParamObject;
import com.didi.unifiedPay.sdk.model.SignObj;
import com.didi.unifiedPay.sdk.net.Error;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.baseservice.impl.R;
import com.quavinex.blackhorse.baseservice.impl.analytics.AnalyticsHelper;
import com.quavinex.blackhorse.baseservice.payment.PayCancelCallback;
import com.quavinex.blackhorse.baseservice.payment.PayResultCallback;
import com.quavinex.blackhorse.baseservice.payment.PayService;
import com.quavinex.blackhorse.utils.log.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * PayService
 * 处理支付相关逻辑
 */
@ServiceInfo
public class PaymentServiceImpl implements PayService {

    /**
     * Holds the current payment controller. Each signContract or signContractWithExtra call
     * replaces it rather than reusing it, so later calls act on the most recent one.
     */
    protected UnifiedPayController unifiedPay;
    /**
     * Holds the last pay info received; it stays null until the first pay-info callback that
     * stores a value, and getPayType treats null as "no coupon".
     */
    private PayInfo payInfo;

    @Override
    public void init(Context context) {
        initPayConfig(context);
    }

    @Override
    public void signContract(final Context context, String oid, String orderBody,
                             String signType,
                             final PayResultCallback callback) {
        // The "ebike" flag decides two things: the third createUnifiedPay argument is its
        // negation, and when the flag is set the controller's order id is overwritten with a fixed
        // test address.
        final EnvironmentService service = ServiceManager.getInstance().getService(context, EnvironmentService.class);
        PayParam payParams = new PayParam();
        payParams.bizContent = oid;
        payParams.sign = orderBody;
        payParams.signType = signType;
        // Creating a new controller drops the previous one held in unifiedPay, along with any
        // pay-info callback that addPayCallback registered on it.
        unifiedPay = UnifiedPaySystem.createUnifiedPay(context, false, !service.isEnabled("ebike"));
        unifiedPay.startComponentPay(payParams);
        // The extra argument is an empty string here, whereas signContractWithExtra passes its
        // caller's extra through.
        unifiedPay.setParam(payParams.bid, "", null);
        if (service.isEnabled("ebike")) {
            unifiedPay.setOrderId("http://unipay_test.ectest.intra.example");
        }
        // Prepay works as a two-step chain. On success, status 7 ends with an Error carrying code
        // 7 and an empty message. Any other status calls signContractWithExtra with the returned
        // outTradeId, which builds a second controller around that id and replaces unifiedPay. For
        // example, outTradeId "T1" leads to signContractWithExtra(context, "T1", null, oid,
        // orderBody, signType, callback).
        unifiedPay.requestPrepay(orderBody, signType, oid, new ResultCallback<PayInfo>() {
            @Override
            public void onSuccess(PayInfo payInfo) {
                Logger.log("PaymentServiceImpl", "get pay info success");
                // The result is stored before the status check, so getPayInfo also reflects a
                // status-7 response.
                PaymentServiceImpl.this.payInfo = payInfo;
                if (payInfo.payStatus == 7) {
                    if (callback != null) {
                        callback.onFailure(new Error(7, ""));
                    }
                } else {
                    signContractWithExtra(context, payInfo.outTradeId, null, oid, orderBody, signType, callback);
                }
            }

            @Override
            public void onFailure(Error error) {
                Logger.log("PaymentServiceImpl", "get pay info error");
                // The failure analytics event carries the errno under "code" and the path
                // "getPayInfo".
                Map<String, Object> params = new HashMap<>();
                params.put("code", error.errno);
                params.put("path", "getPayInfo");
                AnalyticsHelper.trackEvent(context, "bicy_p_dev_pay_request_fail", params);
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    @Override
    public void addPayCallback(final PayResultCallback callback) {
        // Without a controller there is nothing to attach to, and the callback is never invoked.
        if (unifiedPay == null) {
            return;
        }
        unifiedPay.setPayInfoCallback(new ResultCallback<PayInfo>() {
            @Override
            public void onSuccess(PayInfo payInfo) {
                // A null pay info is ignored entirely: it is neither stored nor reported, and the
                // callback gets no call.
                if (payInfo != null) {
                    PaymentServiceImpl.this.payInfo = payInfo;
                    if (callback != null) {
                        callback.onSuccess(PaymentServiceImpl.this);
                    }
                }
            }

            @Override
            public void onFailure(Error error) {
                // Only the errno goes to the log; the Error itself is forwarded unchanged.
                Logger.log("PaymentServiceImpl", "getPayStatus error" + error.errno);
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    @Override
    public void signContractWithExtra(final Context context, String outTradeId, String extra,
                                      String bizContent, String sign, String signType,
                                      final PayResultCallback callback) {
        final EnvironmentService service = ServiceManager.getInstance().getService(context, EnvironmentService.class);
        PayParam payParams = new PayParam();
        // A non-empty outTradeId takes precedence and leaves bizContent, sign and signType unset.
        // A null or empty outTradeId sends those three raw fields instead.
        if (!TextUtils.isEmpty(outTradeId)) {
            payParams.outTradeId = outTradeId;
        } else {
            payParams.bizContent = bizContent;
            payParams.sign = sign;
            payParams.signType = signType;
        }
        payParams.cmbScheme = "blackhorse://didipay/callback";
        // The same environment rule as signContract applies here. Any earlier controller,
        // including the one signContract built, is replaced.
        unifiedPay = UnifiedPaySystem.createUnifiedPay(context, false, !service.isEnabled("ebike"));
        unifiedPay.startComponentPay(payParams);
        unifiedPay.setParam(payParams.bid, extra, null);
        if (service.isEnabled("ebike")) {
            unifiedPay.setOrderId("http://unipay_test.ectest.intra.example");
        }
        // Results arrive through this callback registered on the controller; this method makes no
        // direct request call of its own.
        unifiedPay.setPayInfoCallback(new ResultCallback<PayInfo>() {
            @Override
            public void onSuccess(PayInfo payInfo) {
                AnalyticsHelper.newEventBuilder("bicy_p_dev_didi_pay_request_success")
                        .putString("path", "getPayInfo")
                        .send(context);
                Logger.log("PaymentServiceImpl", "get pay info success");
                // Unlike addPayCallback, this path stores the result without a null check and
                // still reports success.
                PaymentServiceImpl.this.payInfo = payInfo;
                if (callback != null) {
                    callback.onSuccess(PaymentServiceImpl.this);
                }
            }

            @Override
            public void onFailure(Error error) {
                // A failure reaches analytics twice: once through the event builder with errNum,
                // and once through trackEvent with code and path.
                AnalyticsHelper.newEventBuilder("bicy_p_dev_didi_pay_request_fail")
                        .putString("path", "getPayInfo")
                        .putInt("errNum", error.errno)
                        .send(context);
                Logger.log("PaymentServiceImpl", "get pay info error");
                Map<String, Object> params = new HashMap<>();
                params.put("code", error.errno);
                params.put("path", "getPayInfo");
                AnalyticsHelper.trackEvent(context, "bicy_p_dev_pay_request_fail", params);
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
        // The start event is sent last, after the controller is created and the callback is
        // registered.
        AnalyticsHelper.newEventBuilder("bicy_p_dev_didi_pay_request_start")
                .putString("path", "getPayInfo")
                .send(context);
    }

    @Override
    public void payWithOrder(String orderNo, final PayResultCallback callback) {
        // Requires a controller from an earlier contract call; without one it returns and the
        // callback is never invoked.
        if (unifiedPay == null) {
            return;
        }
        // The order number goes to setHint before pay info is requested with type 2.
        unifiedPay.setHint(orderNo);
        unifiedPay.requestPayInfo(2, new ResultCallback<PayInfo>() {
            @Override
            public void onSuccess(PayInfo payInfo) {
                Logger.log("PaymentServiceImpl", "change voucher info success");
                PaymentServiceImpl.this.payInfo = payInfo;
                if (callback != null) {
                    callback.onSuccess(PaymentServiceImpl.this);
                }
            }

            @Override
            public void onFailure(Error error) {
                Logger.log("PaymentServiceImpl", "change voucher info error");
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    @Override
    public void requestPayment(final Context context, int channelId, final PayResultCallback callback) {
        if (unifiedPay == null) {
            return;
        }
        // Passes the channel id with a null message to setErrorMessage, then requests pay info
        // with type 3.
        unifiedPay.setErrorMessage(channelId, (String) null);
        unifiedPay.requestPayInfo(3, new ResultCallback<PayInfo>() {
            @Override
            public void onSuccess(PayInfo payInfo) {
                AnalyticsHelper.newEventBuilder("bicy_p_dev_didi_pay_request_success")
                        .putString("path", "changePayInfo")
                        .send(context);
                Logger.log("PaymentServiceImpl", "change channel info success");
                PaymentServiceImpl.this.payInfo = payInfo;
                if (callback != null) {
                    callback.onSuccess(PaymentServiceImpl.this);
                }
            }

            @Override
            public void onFailure(Error error) {
                AnalyticsHelper.newEventBuilder("bicy_p_dev_didi_pay_request_fail")
                        .putString("path", "changePayInfo")
                        .putInt("errNum", error.errno)
                        .send(context);
                Logger.log("PaymentServiceImpl", "change channel info error");
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
        // The start event is sent only after the request has been issued.
        AnalyticsHelper.newEventBuilder("bicy_p_dev_didi_pay_request_start")
                .putString("path", "changePayInfo")
                .send(context);
    }

    @Override
    public void startPay(final Activity activity, PayParamObject payParamObject, final PayCallback callback) {
        // Without a controller, the caller's PayCallback receives no events at all.
        if (unifiedPay == null) {
            return;
        }

        // Wraps the caller's PayCallback so that every event is forwarded unchanged. onFail,
        // onCancel and onMessage each also send an analytics event with the path "prePay" before
        // forwarding.
        unifiedPay.startPay(activity, payParamObject, new PayCallback() {
            @Override
            public void onPayStatus(int i) {
                if (callback != null) {
                    callback.onPayStatus(i);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                AnalyticsHelper.newEventBuilder("bicy_p_dev_didi_pay_request_fail")
                        .putString("path", "prePay")
                        .putInt("errNum", code)
                        .send(activity);
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onPayError(PayError paymentOrderError, String extra) {
                if (callback != null) {
                    callback.onPayError(paymentOrderError, extra);
                }
            }

            @Override
            public void onCancel() {
                AnalyticsHelper.newEventBuilder("bicy_p_dev_didi_pay_request_start")
                        .putString("path", "prePay")
                        .send(activity);
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onMessage(int code, String msg) {
                AnalyticsHelper.newEventBuilder("bicy_p_dev_didi_pay_request_success")
                        .putString("path", "prePay")
                        .send(activity);
                if (callback != null) {
                    callback.onMessage(code, msg);
                }
            }

            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onLoading(boolean show) {
                if (callback != null) {
                    callback.onLoading(show);
                }
            }

            @Override
            public void onProgress(int progress) {
                if (callback != null) {
                    callback.onProgress(progress);
                }
            }

            @Override
            public void onStatusChanged(int statusCode) {
                if (callback != null) {
                    callback.onStatusChanged(statusCode);
                }
            }

            @Override
            public void onSignResult(int paySignErrno, int payErrno, SignObj signObj) {
                if (callback != null) {
                    callback.onSignResult(paySignErrno, payErrno, signObj);
                }
            }

            @Override
            public void onActivityResult(Intent data, int requestCode) {
                if (callback != null) {
                    callback.onActivityResult(data, requestCode);
                }
            }
        });
    }


    @Override
    public void showPayPanel(FragmentActivity activity, int channelId, final PayCancelCallback callback) {
        SignParam signParams = new SignParam();
        signParams.channelId = channelId;
        // bindType is fixed at 13. Channel 133 also gets an app id that AppKeyManager holds for
        // WXCHAT_PLATFORM, and channel 134 gets a return URL into the app. Any other channel sends
        // only the channel id and the bind type.
        signParams.bindType = 13;
        if (channelId == 133) {
            signParams.appId = AppKeyManager.getManager().getKey(activity, SharePlatform.WXCHAT_PLATFORM);
        } else if (channelId == 134) {
            signParams.returnUrl = "blackhorse://alipay_sign_back?";
        }
        // There are two completion paths. onSuccess reports through callback.onCancel. onResult
        // maps errCode 0 to onSuccess and any other code to onFailure, with an Error holding that
        // code and message.
        SignApiFactory.create().sign(activity, signParams, new SignCompleteCallback() {
            @Override
            public void onSuccess() {
                Logger.log("PaymentServiceImpl", "start pull sign result");
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onResult(int errCode, String errMsg, String errLog) {
                Logger.log("PaymentServiceImpl", "errCode: " + errCode + ", errMsg: " + errMsg);
                if (errCode == 0) {
                    Logger.log("PaymentServiceImpl", "sign success");
                    if (callback != null) {
                        callback.onSuccess(PaymentServiceImpl.this);
                    }
                } else {
                    Logger.log("PaymentServiceImpl", "sign fail");
                    if (callback != null) {
                        callback.onFailure(new Error(errCode, errMsg));
                    }
                }
            }
        });
    }

    @Override
    public void queryBalance(Context context, int channelId, final PayResultCallback callback) {
        // Sends a cancel-sign request for the channel. errCode 0 counts as success, and anything
        // else becomes an Error with the SDK's code and message.
        CancelSignParam cancelSignParam = new CancelSignParam();
        cancelSignParam.channelId = channelId;
        SignApiFactory.create().cancelSign(context, cancelSignParam, new SignCallback() {
            @Override
            public void onResult(int errCode, String errMsg, String errLog) {
                Logger.log("PaymentServiceImpl", "errCode: " + errCode + ", errMsg: " + errMsg);
                if (errCode == 0) {
                    Logger.log("PaymentServiceImpl", "cancel sign success");
                    if (callback != null) {
                        callback.onSuccess(PaymentServiceImpl.this);
                    }
                } else {
                    Logger.log("PaymentServiceImpl", "cancel sign fail");
                    if (callback != null) {
                        callback.onFailure(new Error(errCode, errMsg));
                    }
                }
            }
        });
    }

    @Override
    public void refundPayment(final Context context, int channelId, final PayResultCallback callback) {
        // Queries the wallet's sign info for the channel, and errNo 0 in the reply means success.
        // A transport IOException is reported as code -1 with the localized bh_server_error
        // string.
        WalletFactory.newWallet(context).querySignInfo(channelId, new RpcService.RpcCallback<SignInfo>() {
            @Override
            public void onSuccess(SignInfo signInfo) {
                handleSignInfo(signInfo);
            }

            // A helper inside the anonymous callback that reads only errNo and errMsg from the
            // reply.
            public void handleSignInfo(SignInfo signInfo) {
                if (signInfo.errNo == 0) {
                    Logger.log("PaymentServiceImpl", "set default channel success");
                    if (callback != null) {
                        callback.onSuccess(PaymentServiceImpl.this);
                    }
                } else {
                    Logger.log("PaymentServiceImpl", "set default channel error");
                    if (callback != null) {
                        callback.onFailure(new Error(signInfo.errNo, signInfo.errMsg));
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                Logger.log("PaymentServiceImpl", "set default channel error");
                if (callback != null) {
                    callback.onFailure(new Error(-1, context.getString(R.string.bh_server_error)));
                }
            }
        });
    }

    @Override
    public void querySignStatus2(final Context context, final com.quavinex.blackhorse.baseservice.payment.PayCallback<SignStatus> callback) {
        // Follows the same pattern as refundPayment, but hands the SignStatus itself to onSuccess
        // and reports failures through onError(code, message) instead of an Error object.
        WalletFactory.newWallet(context).querySignStatus(new RpcService.RpcCallback<SignStatus>() {
            @Override
            public void onSuccess(SignStatus signStatus) {
                handleSignStatus(signStatus);
            }

            public void handleSignStatus(SignStatus signStatus) {
                if (signStatus.errNo == 0) {
                    Logger.log("PaymentServiceImpl", "get Sign Info List success");
                    if (callback != null) {
                        callback.onSuccess(signStatus);
                    }
                } else {
                    Logger.log("PaymentServiceImpl", "get Sign Info List error");
                    if (callback != null) {
                        callback.onError(signStatus.errNo, signStatus.errMsg);
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                Logger.log("PaymentServiceImpl", "get Sign Info List error");
                if (callback != null) {
                    // A transport failure becomes code -1 with the localized server-error text,
                    // which matches refundPayment.
                    callback.onError(-1, context.getString(R.string.bh_server_error));
                }
            }
        });
    }

    @Override
    public void cancelPayment(Context context, int channelId, final PayResultCallback callback) {
        QuerySignStatusParam querySignStatusParam = new QuerySignStatusParam();
        querySignStatusParam.channelId = channelId;
        // Only errCode decides the outcome; no sign status body is read, and success is reported
        // with this service.
        SignApiFactory.create().querySignStatus(context, querySignStatusParam, new SignCallback() {
            @Override
            public void onResult(int errCode, String errMsg, String errLog) {
                Logger.log("PaymentServiceImpl", "errCode: " + errCode + ", errMsg: " + errMsg);
                if (errCode == 0) {
                    Logger.log("PaymentServiceImpl", "query sign status success");
                    if (callback != null) {
                        callback.onSuccess(PaymentServiceImpl.this);
                    }
                } else {
                    Logger.log("PaymentServiceImpl", "query sign status fail");
                    if (callback != null) {
                        callback.onFailure(new Error(errCode, errMsg));
                    }
                }
            }
        });
    }

    @Override
    public PayInfo getPayInfo() {
        // Can be null before any pay-info callback has stored a value.
        return payInfo;
    }

    @Override
    public String getPayType() {
        // Returns the couponId of the first deduction whose type and status are both 1. It returns
        // "" when payInfo, billDetail or deductions is null or empty, or when no deduction
        // matches. For example, deductions [{type 2, status 1}, {type 1, status 0}, {type 1,
        // status 1, couponId "c9"}] yield "c9".
        if (payInfo == null) {
            return "";
        }
        if (payInfo.billDetail != null) {
            DeductionInfo[] deductionInfos = payInfo.billDetail.deductions;
            if (deductionInfos != null && deductionInfos.length != 0) {
                for (DeductionInfo deduction : deductionInfos) {
                    if (deduction.type == 1 && deduction.status == 1) {
                        return deduction.couponId;
                    }
                }
            }
        }
        return "";
    }

    private void initPayConfig(Context context) {
        // Provider registration is left to PaySdkInitializer.initPaySdk, which init reaches
        // through this method.
        PaySdkInitializer.initPaySdk(context);
    }
}
