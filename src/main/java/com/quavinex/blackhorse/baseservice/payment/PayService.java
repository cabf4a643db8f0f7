/*
 * Declares the payment service. It shows the pay panel, pays for an order, starts a pay flow with
 * SDK parameters, queries balance and pay info, refunds, cancels and requests payments, and signs
 * contracts and checks their status. Results come back through PayResultCallback, except startPay
 * and querySignStatus2, which take other callback types.
 */
package com.quavinex.blackhorse.baseservice.payment;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.bike.services.ServiceInitializer;
import com.didi.payment.wallet.china.signlist.server.bean.SignStatus;
import com.didi.unifiedPay.sdk.model.PayInfo;
import com.didi.unifiedPay.sdk.model.PayParamObject;

public interface PayService extends ServiceInitializer {

    void showPayPanel(FragmentActivity activity, int businessLine, PayCancelCallback callback);

    void payWithOrder(String orderId, PayResultCallback callback);

    /**
     * Takes the unified-pay SDK's own PayCallback, not the generic PayCallback in this package.
     */
    void startPay(Activity activity, PayParamObject paramObject, com.didi.unifiedPay.sdk.internal.PayCallback callback);

    void addPayCallback(PayResultCallback callback);

    String getPayType();

    void queryBalance(Context context, int page, PayResultCallback callback);

    PayInfo getPayInfo();

    void refundPayment(Context context, int sceneId, PayResultCallback callback);

    void cancelPayment(Context context, int sceneId, PayResultCallback payResultCallback);

    void requestPayment(Context context, int channelId, PayResultCallback payResultCallback);

    void signContract(Context applicationContext, String phone, String contractId, String userName, PayResultCallback payResultCallback);

    /**
     * Takes the same arguments as signContract, plus ext and orderId.
     */
    void signContractWithExtra(Context applicationContext, String phone, String contractId,
                               String userName, String ext, String orderId, PayResultCallback payResultCallback);

    void querySignStatus2(Context appContext, PayCallback<SignStatus> payCallback);
}
