/*
 * Checks that the Alipay app is installed, then opens the URL from no_middle_sign_url on a worker
 * thread and waits for a local broadcast with the sign action to report success. doPay stores the
 * callback in mResultCallback. Both the broadcast receiver and the launch-failure path read it
 * through notifyResult, so each asynchronous result reaches the caller on the UI thread. A null
 * map, a missing app or a missing URL fails at once with code 1 on the calling thread.
 */
package com.didi.pay.method;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.pay.util.UIThreadUtil;
import com.didi.payment.base.utils.MapParamWrapper;
import com.didi.payment.base.logger.PayLogger;

import java.util.Map;

/**
 * 签约支付宝-惠租购
 */
public class AliPayHZGPayMethod extends PayMethod {

    private static final String MODULE = "AliPayHZGPayMethod";

    //调起支付宝签约并支付action
    private final String ALISIGNBR_ACTION = "com.garmetro.action.EXTERNAL_INTENT";
    //调起支付宝签约并支付包名
    private final String ALISIG_PACK_NAME = "com.eg.android.AlipayGphone";

    /**
     * Set only when a launch is actually attempted; notifyResult does nothing while it is null.
     */
    private ResultCallback mResultCallback;
    public AliPayHZGPayMethod(int type, Context cxt) {
        super(type, cxt);
    }

    @Override
    protected void doPay(Map<String, Object> map, ResultCallback resultCallback) {
        if (map == null) {
            PayLogger.w("HummerPay", MODULE, MODULE+" failed: invalid parameter");
            resultCallback.onResult(1, null, null);
            return;
        }

        if (checkSupport()) {

            final MapParamWrapper params = new MapParamWrapper(map);
            if (params.contains("no_middle_sign_url")) {
                mResultCallback = resultCallback;

                // 调起支付宝
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        String aliSignUrl = params.getString("no_middle_sign_url", "");
                        doAliSignTask(aliSignUrl);
                    }
                };
                // The launch runs off the calling thread, so doPay returns at once and the result
                // arrives later through notifyResult.
                new Thread(run).start();
                return;
            }
            PayLogger.w("HummerPay", MODULE, MODULE+" failed: "+MODULE+" not support");
            resultCallback.onResult(1, null, null);
            return;
        }
        PayLogger.w("HummerPay", MODULE, MODULE+" failed: no_middle_sign_url can not be null");
        resultCallback.onResult(1, null, null);
    }

    private boolean checkSupport() {

        if (TextUtils.isEmpty(ALISIG_PACK_NAME)) {
            return false; // pass empty packname
        }

        ApplicationInfo applicationInfo = null;
        try {
            // getApplicationInfo throws when the package is not found, so a missing app lands in
            // the catch and returns false.
            applicationInfo = mContext.getPackageManager().getApplicationInfo(ALISIG_PACK_NAME, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (Exception e) {
            PayLogger.w("HummerPay", MODULE, ALISIG_PACK_NAME + " not install");
            return false;
        }

        return applicationInfo != null;
    }

    private void doAliSignTask(String data) {
        try {
            //支付宝签约并给支付action的广播接收器
            IntentFilter filter = new IntentFilter(ALISIGNBR_ACTION);
            // The receiver is registered before the activity starts, so a broadcast sent as soon
            // as Alipay hands control back is not missed.
            LocalBroadcastManager.getInstance(mContext).registerReceiver(aliSignBR, filter);

            Intent intent = new Intent();
            // The intent carries only the parsed URL as data, so the system picks the handler for
            // its scheme; a URL nothing can open makes startActivity throw and reports -1.
            intent.setData(Uri.parse(data));
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            notifyResult(-1);
        }
    }

    //支付宝签约并给支付action的广播接收器
    private BroadcastReceiver aliSignBR = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregistering first means one broadcast yields one success report per launch; any
            // broadcast with the action counts as success and its extras are not read.
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(aliSignBR);
            notifyResult(0);
        }

    };

    private void notifyResult(final int resultCode) {
        if (mResultCallback != null) {
            // Posting keeps the callback on the UI thread even when it is called from the worker
            // thread in doAliSignTask.
            UIThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    mResultCallback.onResult(resultCode, null, null);
                }
            });
        }
    }


}
