/*
 * Starts an Alipay payment from a pay string and records, through a flag, that the payment call
 * has returned. pay hands the blocking PayTask call to a new background thread, and getHasResult
 * reads the flag that thread sets, so callers poll the flag rather than receive a result.
 */
package com.didi.sdk.payment.aliapi;

import android.app.Activity;
import android.content.Context;

import com.alipay.sdk.app.PayTask;
import com.didi.sdk.payment.IPayHelper;
import com.didi.sdk.payment.UnsupportException;
import com.didi.sdk.util.SystemUtil;

import java.util.HashMap;

/**
 * 使用支付宝进行支付
 *
 */
@Deprecated
public class AliPayHelper implements IPayHelper {
    private boolean mHasResult = false;

    @Override
    public void pay(final Activity activity, final HashMap<String, Object> params) {
        // Runs off the caller's thread because PayTask.pay blocks until the Alipay flow ends.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口
                alipay.pay(String.valueOf(params.get("pay_string")), true);
                // The string PayTask.pay returns is not read; only the fact that the call finished
                // is recorded.
                setHasResult(true);
            }
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public boolean getHasResult() {
        return mHasResult;
    }

    @Override
    public void setHasResult(boolean flag) {
        this.mHasResult = flag;
    }

    @Override
    public boolean checkSupport(Activity activity, String key) throws UnsupportException {
        return true;
    }

    public boolean isAlipayInstalled(Context context) {
        if (context == null) {
            return false;
        }
        return SystemUtil.isAppInstalled(context, "com.eg.android.AlipayGphone");
    }
}
