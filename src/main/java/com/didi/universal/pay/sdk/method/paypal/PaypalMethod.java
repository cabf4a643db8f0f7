/*
 * Direct channel: isDirect is true and startPay launches nothing, it only reads the result type
 * already held in the prepay info and reports success.
 */
package com.didi.universal.pay.sdk.method.paypal;

import android.content.Context;

import com.didi.universal.pay.sdk.method.internal.PayMethod;
import com.didi.universal.pay.sdk.method.model.PrepayInfo;

public class PaypalMethod extends PayMethod {

    public PaypalMethod(Context context) {
        super(context);
    }

    @Override
    public <T> boolean isParamsValid(T prepayInfo) {
        // Only null fails; a non-PrepayInfo argument throws ClassCastException instead of
        // returning false.
        PrepayInfo info = (PrepayInfo) prepayInfo;
        if (null == info) {
            return false;
        }
        return true;
    }

    @Override
    public void startPay(PrepayInfo info) {
        // Result types 0, 2, 3 and 4 call onSuccess; any other value returns with no callback and
        // no notifyResult.
        int resultType = info.resultType;

        // 支付成功的结果类型
        if (resultType == 0
                || resultType == 2
                || resultType == 3
                || resultType == 4) {
            if (mCallBack != null)
                mCallBack.onSuccess();
        }
    }

    @Override
    public int getPayType() {
        return 152;
    }

    @Override
    public boolean isDirect() {
        return true;
    }

    @Override
    public <T> boolean isSupported(T data) {
        return true;
    }
}
