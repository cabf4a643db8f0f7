/*
 * Handles the app being reopened through the bank-payment scheme. On creation it sends a local
 * broadcast so the bank-payment flow polls for the result, then relaunches the class of the
 * Activity that BankPayMethod holds, and closes itself. It shows no screen of its own, and all of
 * its work happens in onCreate.
 */
package com.didi.universal.pay.sdk.method.bankPay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.didi.payment.base.logger.PayLogger;
import com.didi.unifiedPay.sdk.bankPay.BankPayMethod;


/**
 * 银行支付协议Activity，银行拉起这个协议后会进入此Activity
 */
public class SchemeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // 发送本地广播，通知银行支付轮询
            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction("com.garmetro.action.bankPollAction");
            // LocalBroadcastManager delivers only inside this app's process, so only receivers
            // registered in-process for this action get the signal.
            LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);

            // 回到发起支付的Activity
            if (BankPayMethod.getActivity() != null) {
                Class cls = BankPayMethod.getActivity().getClass();
                PayLogger.i("UniversalPay", "SchemeActivity", "return to activity: " + cls);
                // This builds a new Intent for the stored Activity's class rather than using the
                // stored instance; whether an existing instance is reused depends on that
                // Activity's launch mode.
                Intent intent =new Intent(this, cls);
                startActivity(intent);
            } else {
                PayLogger.e("UniversalPay", "SchemeActivity", "BankPayMethod Activity is null, could not return correctly.");
            }

        } catch (Exception e) {
            // do nothing
        } finally {
            try {
                // Sitting in finally, finish runs even if the broadcast or relaunch threw, so the
                // activity never stays open.
                finish();
            } catch (Exception e) {
                // do nothing
            }
        }

    }
}
