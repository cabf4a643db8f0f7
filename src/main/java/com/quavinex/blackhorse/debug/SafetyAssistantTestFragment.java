/*
 * Debug screen that sends a simulated abnormal-stay safety broadcast. The user enters an alert id,
 * an alert time and a delay; a click checks the numbers, schedules a local broadcast built by
 * CommonIntent after the delay, and closes the screen at once. A local receiver for the same
 * action is registered when the view is created. It is removed in onDestroyView, where any running
 * vibration is also cancelled.
 */
package com.quavinex.blackhorse.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.vibrator.VibratorService;
import com.quavinex.blackhorse.biz.common.intent.CommonIntent;
import com.quavinex.blackhorse.utils.log.LogHelper;

public class SafetyAssistantTestFragment extends DebugBaseFragment {
    private static final String DEFAULT_ALERT_ID = "5bbd6e07d88f4f65b1d2d157";

    private TextView send;
    private EditText text;
    private EditText delayTime;
    private EditText alertTime;

    /**
     * Registered in registerReceivers for the action_safety_abnormal_stay local broadcast; it
     * reads the alert id and alert time extras and returns early when the id is empty.
     */
    private BroadcastReceiver mSafetyReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String id = intent.getStringExtra("key_alert_id");
            int alertTime = intent.getIntExtra("key_alert_time", 0);
            if (TextUtils.isEmpty(id)) {
                return;
            }
        }
    };

    @Override
    protected int getLayoutRes() {
        return R.layout.bh_fragment_safetyassistanttest;
    }

    @Override
    protected boolean shouldLog() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        text = findViewById(R.id.et_alert_id);
        text.setHint(DEFAULT_ALERT_ID);

        alertTime = findViewById(R.id.et_alert_time);
        // The prefilled values match the fallbacks applied on click: 60 for the alert time and
        // 5000 for the delay.
        alertTime.setText("60");

        delayTime = findViewById(R.id.et_delay_time);
        delayTime.setText("5000");

        send = findViewById(R.id.send);
        send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty or unparsable input leaves this at 0, which the minimum check below turns
                // into 5000. For example, "abc" or a number too large for int makes
                // Integer.valueOf throw; the exception is swallowed and the delay ends as 5000.
                // "1500" is also replaced, while "3000" is kept.
                int delayTimeInt = 0;
                // 预警id延迟时间
                if (!TextUtils.isEmpty(delayTime.getText())) {
                    try {
                        delayTimeInt = Integer.valueOf(delayTime.getText().toString());
                    } catch (Exception e) {
                        // ignore
                    }
                }
                // 延迟时间不能小于2000
                if (delayTimeInt < 2000) {
                    showToast("延迟时间设置需不小于2000ms，使用默认时间5000ms");
                    delayTimeInt = 5000;
                }

                int alertTimeInt = 0;
                // 预警时间
                if (!TextUtils.isEmpty(alertTime.getText())) {
                    try {
                        alertTimeInt = Integer.valueOf(alertTime.getText().toString());
                    } catch (Exception e) {
                        // ignore
                    }
                }
                // 预警时间不能小于20s
                if (alertTimeInt < 20) {
                    showToast("预警时间设置需不小于20s，使用默认时间60s");
                    alertTimeInt = 60;
                }

                // 延迟发送异常停留广播
                final int finalTime = alertTimeInt;
                postDelay(new Runnable() {
                    @Override
                    public void run() {
                        // The id is read when the Runnable runs, not at click time; a blank field
                        // sends DEFAULT_ALERT_ID, the same value shown as the hint.
                        String inputText = text.getText().toString();
                        if (TextUtils.isEmpty(inputText)) {
                            inputText = DEFAULT_ALERT_ID;
                        }
                        LogHelper.d("SafetyAssistantTestFragment", "test send safety abnormal stay msg");
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(CommonIntent.newSafetyAbnormalStayIntent(inputText, finalTime));
                    }
                }, delayTimeInt);
                // Runs right after scheduling, so the screen closes while the broadcast is still
                // pending for delayTimeInt.
                finish();
            }
        });
        registerReceivers();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with registerReceivers in onViewCreated, so the receiver is removed each time the
        // view is torn down.
        unregisterReceivers();
        VibratorService vibratorService = ServiceManager.getInstance().getService(getContext(), VibratorService.class);
        vibratorService.cancel();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected boolean shouldBlockTouch() {
        return true;
    }

    private void registerReceivers() {
        registerLocalReceiver(mSafetyReceiver, "action_safety_abnormal_stay");
    }

    private void unregisterReceivers() {
        unregisterLocalReceiver(mSafetyReceiver);
    }
}
