/*
 * Payment service contract: asynchronous calls fetch deposit or pay info for an order, change
 * coupon, card or pay channel, and query, sign or cancel auto-pay, most reporting through the
 * payment Callback. The argument-free getPayInfo, getCardId and getCouponId return values without
 * a callback, and doPay runs the payment with a PayCallback.
 */
package com.quavinex.blackhorse.baseservice.payment;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.bike.services.Service;
import com.didi.payment.wallet.china.signlist.server.bean.SignStatus;
import com.didi.unifiedPay.sdk.internal.PayCallback;
import com.didi.unifiedPay.sdk.model.PayInfo;
import com.didi.unifiedPay.sdk.model.PayParamObject;

public interface PaymentService extends Service {
    void getDepositInfo(Context context, String orderId, String couponId, String prePayAmount, Callback callback);

    void getPayInfo(Context context, String orderId, String couponId, String bizType, String payExt, String passKey, Callback callback);

    PayInfo getPayInfo();

    void cancelSign(Context context, int channelId, Callback callback);

    void querySignStatus(Context context, int channelId, Callback callback);

    /**
     * Reports through the payment ResultCallback, so a failure arrives as an int code and message
     * rather than an Error.
     */
    void getSignInfoList(Context context, ResultCallback<SignStatus> callback);

    void getPayStatus(Callback callback);

    void setDefaultChannel(Context context, int channelId, Callback callback);

    void changeCoupon(String couponId, Callback callback);

    void changeCard(String cardId, Callback callback);

    void changePayChannel(Context context, int channelId, Callback callback);

    void doPay(Activity activity, PayParamObject paramObject, PayCallback callback);

    String getCardId();

    String getCouponId();

    /**
     * Takes AutoPayCallback, so the caller must also handle onPullResult.
     */
    void sign(FragmentActivity context, int channel, AutoPayCallback callback);
}
