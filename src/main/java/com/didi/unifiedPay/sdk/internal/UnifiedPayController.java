/*
 * Contract for the object that runs a unified payment. It is set up with the product, order,
 * amount and UI text, and it fetches pay info and prepay data through ResultCallback. It can show
 * dialogs, toasts and error codes. It then starts either a channel-based pay that reports to a
 * PayCallback, or a component-based pay.
 */
package com.didi.unifiedPay.sdk.internal;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.didi.unifiedPay.component.model.PayParam;
import com.didi.unifiedPay.sdk.model.PayInfo;
import com.didi.unifiedPay.sdk.model.PayParamObject;

public interface UnifiedPayController {

    void setTitle(int message);

    void setHint(String msg);

    void setAmount(long amount);

    void setCallback(PayCallback callback);

    void setPayInfoCallback(ResultCallback<PayInfo> callback);

    void setOrderId(String orderId);

    void setErrorMessage(int channelId, String subChannelId);

    void setParam(int productId, String orderId, FragmentManager fm);

    void requestPayInfo(int type, ResultCallback<PayInfo> callback);

    /**
     * The result is delivered to the given callback rather than returned, so callers must handle
     * it there.
     */
    void requestPrepay(String token, String orderId, String methodId, ResultCallback<PayInfo> callback);

    void dismiss();

    void showDialog(int type, String msg, FragmentManager fm);

    void showToast(int type, String msg);

    void showErrorCode(int errorCode);

    void startPay(Activity activity, PayParamObject payParam, PayCallback payCallback);

    void startComponentPay(PayParam mPayParam);
}
