package com.didi.unifiedPay.sdk.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.didi.unified.pay.R;
import com.didi.unifiedPay.component.model.PayParam;
import com.didi.unifiedPay.sdk.model.PayInfo;
import com.didi.unifiedPay.sdk.model.PayParamObject;
import com.didi.unifiedPay.sdk.model.PrepayInfo;
import com.didi.unifiedPay.sdk.model.SignObj;
import com.didi.unifiedPay.sdk.net.Error;
import com.didi.unifiedPay.sdk.net.pay.PayRequest;
import com.didi.unifiedPay.sdk.net.pay.PayService;

/**
 * The unified pay flow over one cashier service: the subclass makes the service (pay-info or
 * prepay) and brings it up; this class keeps the order's data, loads and changes the bill, and
 * pays through the channel that PayChannelFactory picks for the chosen pay type.
 */
public abstract class BaseController implements UnifiedPayController {

    protected Context context;
    protected boolean useTestEnv;
    protected int paySource;
    protected int productId;
    /**
     * The order id: PayServiceImpl.init sends it in the common params (the older
     * UniPayHttpServiceImpl sends the same value as its oid).
     */
    protected String deviceKey;
    /** Where the bill of the next load goes; setupService of the prepay client loads into it. */
    protected ResultCallback<PayInfo> callback;
    protected PayService payService;
    protected PayCallback payCallback;
    protected FragmentManager fragmentManager;
    protected PayParam payParam;
    protected PayInfo payInfo;
    protected int titleRes;
    protected String hint;
    protected long amount;

    private PayChannel payChannel;

    public BaseController(Context context, boolean useTestEnv) {
        this(context, useTestEnv, 0);
    }

    public BaseController(Context context, boolean useTestEnv, int paySource) {
        this.context = context;
        this.useTestEnv = useTestEnv;
        this.paySource = paySource;
        payService = createService(context, useTestEnv);
    }

    protected abstract PayService createService(Context context, boolean useTestEnv);

    /** Brings the service up with the order's data (and, for the prepay client, loads the bill). */
    protected abstract void setupService();

    @Override
    public void setTitle(int message) {
        titleRes = message;
    }

    /** The coupon the next bill change (requestPayInfo) applies. */
    @Override
    public void setHint(String msg) {
        hint = msg;
        payService.setCouponId(msg);
    }

    @Override
    public void setAmount(long amount) {
        this.amount = amount;
    }

    @Override
    public void setCallback(PayCallback callback) {
        payCallback = callback;
    }

    /** Loads the bill into callback; later bill changes reach it too. */
    @Override
    public void setPayInfoCallback(ResultCallback<PayInfo> callback) {
        this.callback = new BillCallback(callback);
        setupService();
        // The prepay client loads the bill in setupService; the pay-info client is only set up.
        if (!(payService instanceof PayRequest)) {
            payService.fetchPayInfo(this.callback);
        }
    }

    @Override
    public void setOrderId(String orderId) {
        deviceKey = orderId;
    }

    /** The channel (and sub channel, null for none) the next bill change selects. */
    @Override
    public void setErrorMessage(int channelId, String subChannelId) {
        payService.setChannelWithSub(channelId, subChannelId);
    }

    @Override
    public void setParam(int productId, String orderId, FragmentManager fm) {
        this.productId = productId;
        if (!TextUtils.isEmpty(orderId)) {
            deviceKey = orderId;
        }
        fragmentManager = fm;
    }

    /** The first request loads the bill; later ones change it (2: coupon, 3: channel). */
    @Override
    public void requestPayInfo(int type, ResultCallback<PayInfo> callback) {
        if (payInfo == null) {
            setPayInfoCallback(callback);
        } else {
            payService.changePayChannel(type, new BillCallback(callback));
        }
    }

    /** Loads the bill of a signed order: sign, sign type and the signed content. */
    @Override
    public void requestPrepay(String token, String orderId, String methodId, ResultCallback<PayInfo> callback) {
        payService.requestPayInfoByToken(token, orderId, methodId, new BillCallback(callback));
    }

    @Override
    public void dismiss() {
        payService.onDestroy();
        if (payChannel != null) {
            payChannel.onDestroy();
            payChannel = null;
        }
    }

    /** Takes the product (scene) and order the bill belongs to, and the page's fragments. */
    @Override
    public void showDialog(int type, String msg, FragmentManager fm) {
        setParam(type, msg, fm);
    }

    @Override
    public void showToast(int type, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, type == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showErrorCode(int errorCode) {
        showToast(Toast.LENGTH_SHORT, context.getString(R.string.oc_pay_net_failed) + " (" + errorCode + ")");
    }

    /**
     * Asks the cashier for the prepay data of the chosen channel and hands it to the channel;
     * every outcome reaches payCallback (or the one given to setCallback).
     */
    @Override
    public void startPay(Activity activity, PayParamObject payParam, PayCallback payCallback) {
        final PayCallback target = payCallback != null ? payCallback : this.payCallback;
        if (payChannel != null) {
            payChannel.onDestroy();
        }
        final PayChannel channel = PayChannelFactory.create(payParam);
        payChannel = channel;
        channel.payService = payService;
        channel.init(activity, payParam, new ChannelCallback(activity, channel, target));
        if (target != null) {
            target.onLoading(true);
        }
        payService.prepay(payParam.wXAppId, null, new ResultCallback<PrepayInfo>() {
            @Override
            public void onSuccess(PrepayInfo result) {
                if (target != null) {
                    target.onLoading(false);
                }
                if (payChannel == channel) {
                    channel.doPay(result);
                }
            }

            @Override
            public void onFailure(Error error) {
                if (target != null) {
                    target.onLoading(false);
                    target.onFail(error == null ? -1 : error.errno, error == null ? "" : error.msg);
                }
            }
        });
    }

    /** Starts the flow of a component page: the order data that the prepay client sends. */
    @Override
    public void startComponentPay(PayParam mPayParam) {
        payParam = mPayParam;
        productId = mPayParam.bid;
        if (!TextUtils.isEmpty(mPayParam.oid)) {
            deviceKey = mPayParam.oid;
        }
        if (payService instanceof PayRequest) {
            ((PayRequest) payService).initParams(mPayParam);
        }
    }

    /** Keeps the latest bill, then hands the answer on. */
    private class BillCallback implements ResultCallback<PayInfo> {

        private final ResultCallback<PayInfo> target;

        BillCallback(ResultCallback<PayInfo> target) {
            this.target = target;
        }

        @Override
        public void onSuccess(PayInfo result) {
            payInfo = result;
            if (target != null) {
                target.onSuccess(result);
            }
        }

        @Override
        public void onFailure(Error error) {
            if (target != null) {
                target.onFailure(error);
            }
        }
    }

    /** The channel's side of the host: answers go to the caller, pages open on the activity. */
    private static class ChannelCallback implements PayChannel.Callback {

        private final Activity activity;
        private final PayChannel channel;
        private final PayCallback target;

        ChannelCallback(Activity activity, PayChannel channel, PayCallback target) {
            this.activity = activity;
            this.channel = channel;
            this.target = target;
        }

        @Override
        public void openPage(Intent intent, int requestCode) {
            activity.startActivityForResult(intent, requestCode);
        }

        /** The channel's sign page: the caller opens it from the sign data. */
        @Override
        public void launchPage(int requestCode) {
            onSignResult(channel.getPayType(), requestCode, channel.signObj);
        }

        @Override
        public void onFail(int ret, String msg) {
            if (target != null) {
                target.onFail(ret, msg);
            }
        }

        @Override
        public void onComplete() {
            if (target != null) {
                target.onComplete();
            }
        }

        @Override
        public void onCancel() {
            if (target != null) {
                target.onCancel();
            }
        }

        @Override
        public void onLoading(boolean show) {
            if (target != null) {
                target.onLoading(show);
            }
        }

        @Override
        public void onProgress(int what) {
            if (target != null) {
                target.onProgress(what);
            }
        }

        @Override
        public void onMessage(int what, String msg) {
            if (target != null) {
                target.onMessage(what, msg);
            }
        }

        @Override
        public void onPayError(PayError error, String msg) {
            if (target != null) {
                target.onPayError(error, msg);
            }
        }

        @Override
        public void onPayStatus(int payStatus) {
            if (target != null) {
                target.onPayStatus(payStatus);
            }
        }

        @Override
        public void onSignResult(int payStatus, int requestCode, SignObj signObj) {
            if (target != null) {
                target.onSignResult(payStatus, requestCode, signObj);
            }
        }

        @Override
        public void onStatusChanged(int code) {
            if (target != null) {
                target.onStatusChanged(code);
            }
        }

        @Override
        public void onActivityResult(Intent data, int requestCode) {
            if (target != null) {
                target.onActivityResult(data, requestCode);
            }
        }
    }
}
