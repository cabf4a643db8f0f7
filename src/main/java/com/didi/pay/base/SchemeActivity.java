/*
 * Transit activity that, on creation, sends an in-process broadcast with the action
 * "com.didi.pay.bank.native", reopens the activity class of the context held by CmbPayMethod, and
 * then finishes itself.
 */
package com.didi.pay.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.pay.method.CmbPayMethod;
import com.didi.payment.base.logger.PayLogger;

public class SchemeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction("com.didi.pay.bank.native");
            // LocalBroadcastManager delivers only to receivers registered in this app's process.
            LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
            if (CmbPayMethod.getContext() != null) {
                Class<?> returnActivityClass = CmbPayMethod.getContext().getClass();
                PayLogger.info("HummerPay", "SchemeActivity", "return to activity: " + returnActivityClass);
                // A plain intent with no flags starts that activity class again.
                Intent intent = new Intent(SchemeActivity.this, returnActivityClass);
                startActivity(intent);
            } else {
                PayLogger.error("HummerPay", "SchemeActivity", "CMBPayMethod context is null, could not return correctly.");
            }
        } catch (Exception e) {
        } finally {
            try {
                // Placed in finally so this screen closes even when the broadcast or the start
                // throws.
                finish();
            } catch(Exception e) {
            }
        }
    }
}
