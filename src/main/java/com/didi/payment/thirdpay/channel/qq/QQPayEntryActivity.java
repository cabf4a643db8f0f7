/*
 * Activity that receives the intent QQ returns to after a payment and hands it to the QQ open API,
 * built with the app id from QQPayConfig. It turns the response into a QQPayResult for the
 * callback stored in that config. It finishes itself once the response is handled, or right away
 * in onCreate when no API object can be made. onNewIntent replaces the stored intent, so a reused
 * instance handles the latest answer.
 */
package com.didi.payment.thirdpay.channel.qq;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.didi.payment.thirdpay.util.PayLog;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class QQPayEntryActivity extends Activity implements IOpenApiListener {

    private IOpenApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayLog.logWithCaller("QQPay", "QQPay onCreate");
        // Portrait is requested on every API level except O.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        api = OpenApiFactory.getInstance(this, QQPayConfig.getInstance().getAppId());
        try {
            if (api != null) {
                // QQ's answer comes back to onOpenResponse.
                api.handleIntent(getIntent(), (IOpenApiListener) this);
            } else {
                finish();
            }
        } catch (Exception e) {
            // A failure while handling the intent is only printed; finish is not called on this
            // path.
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        PayLog.logWithCaller("QQPay", "QQPay onNewIntent");
        super.onNewIntent(intent);
        // Must come before getIntent below, so the new intent is handled rather than the one that
        // started the activity.
        setIntent(intent);
        try {
            api.handleIntent(getIntent(), (IOpenApiListener) this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands QQ's answer to the callback that the QQ channel set, then closes.
     */
    @Override
    public void onOpenResponse(BaseResponse response) {
        PayLog.logWithCaller("QQPay", "QQPay onOpenResponse");
        if (QQPayConfig.getInstance().getCallback() != null) {
            QQPayResult result = new QQPayResult();
            if (response != null) {
                result.errCode = response.retCode;
                result.errStr = response.retMsg;
            } else {
                // A null response still reaches the callback, as CODE_UNKNOWN with the message
                // resp == null.
                result.errCode = QQPayResult.CODE_UNKNOWN;
                result.errStr = "resp == null";
            }
            QQPayConfig.getInstance().getCallback().onPayResult(result);
        }
        finish();
    }
}
