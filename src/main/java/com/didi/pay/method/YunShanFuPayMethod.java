/*
 * Pays through YunshanfuPayUtil and learns the outcome from a local broadcast rather than from a
 * direct callback. The constructor builds a receiver and registers it for the
 * "HummerOneCarExternalActivity_ON_ACTIVITY_RESULT" action. doPay stores the callback and starts
 * payment with the tn. The receiver reads pay_result from an Intent nested under "data" in the
 * broadcast extras and maps it to a PayResult that is posted on the UI thread. release unregisters
 * the receiver if it is still registered.
 */
package com.didi.pay.method;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.pay.model.PayConstant.PayResult;
import com.didi.pay.util.UIThreadUtil;
import com.didi.paysdk_api.YunshanfuPayUtil;

import java.util.Map;

public class YunShanFuPayMethod extends PayMethod {
    private static final String MODULE = YunShanFuPayMethod.class.getSimpleName();

    /**
     * 测试环境
     */
    private static final String MODE_TEST = "01";

    /**
     * Passed as the mode argument of every startPay call.
     */
    private static final String MODE_DEV = "00";

    /**
     * Set only by doPay with a non-null map. A broadcast that arrives before that finds it null
     * and is dropped.
     */
    private ResultCallback mResultCallback;

    /**
     * Set to null on unregistering, which makes later unregistBroadcast calls, such as the one in
     * release, do nothing.
     */
    private BroadcastReceiver receiver;

    public YunShanFuPayMethod(int channel, Context context, Map<String, Object> map) {
        super(channel, context);
        if (receiver == null) {
            receiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    // Unregisters after the first broadcast, so each instance handles one result
                    // only. A pay_result of "cancel" is reported as a cancel, and any other than
                    // "success" as a failure.
                    unregistBroadcast();
                    if (intent != null && intent.getExtras() != null) {
                        Bundle bundle = intent.getExtras();
                        // The result is read from a second Intent stored under "data", not from
                        // the broadcast's own extras.
                        Intent data = bundle.getParcelable("data");
                        if (data != null && data.getExtras() != null) {
                            String result = data.getExtras().getString("pay_result");
                            if ("success".equalsIgnoreCase(result)) {
                                notifyResult(PayResult.RESULT_SUCCESS, null, mResultCallback);
                            } else if ("cancel".equalsIgnoreCase(result)) {
                                notifyResult(PayResult.RESULT_CANCEL, null, mResultCallback);
                            } else {
                                payFail(mResultCallback);
                            }
                        } else {
                            payFail(mResultCallback);
                        }
                    } else {
                        payFail(mResultCallback);
                    }
                }
            };
            // Registration happens at construction, so the instance must exist before the pay
            // screen sends its result.
            registeBroadcast();
        }

    }

    @Override
    protected void doPay(Map<String, Object> paramInfo, ResultCallback callback) {
        // With a null map nothing starts and the callback is never called.
        if (paramInfo != null) {
            mResultCallback = callback;
            /**
             * 服务端返回的tn
             */
            String tn = (String) paramInfo.get("prepayid");
            // mContext must be a FragmentActivity, or this cast throws ClassCastException.
            YunshanfuPayUtil.startPay((FragmentActivity)mContext, null, null, tn, MODE_DEV);
        }
    }

    private void payFail(ResultCallback callback) {
        notifyResult(PayResult.RESULT_FAIL, "付款失败", callback);
    }

    /**
     * The callback is passed in rather than read from the field, so a null callback makes this a
     * no-op.
     */
    private void notifyResult(final int code, final String msg, final ResultCallback callback) {
        if (callback != null) {
            UIThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(code, msg, null);
                }
            });
        }
    }

    @Override
    protected void release() {
        super.release();
        unregistBroadcast();
    }

    private void registeBroadcast() {
        // Without a context the receiver is never registered, so no result can arrive.
        if (mContext == null) return;

        IntentFilter filter = new IntentFilter();
        filter.addAction("HummerOneCarExternalActivity_ON_ACTIVITY_RESULT");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, filter);
    }

    private void unregistBroadcast() {
        if (mContext == null || receiver == null) return;

        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
        receiver = null;
    }

}
