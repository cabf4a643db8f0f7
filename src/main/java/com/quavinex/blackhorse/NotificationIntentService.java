/*
 * Handles a notification tap on the IntentService worker thread. It records a click event, then
 * reuses the incoming intent to open BlackHorseActivity marked as coming from a push. When the
 * payload carries a non-empty activity id, it records a second event.
 */
package com.quavinex.blackhorse;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.unifiedPay.helper.CarLogger;
import com.quavinex.blackhorse.biz.analysis.Analytics;
import com.quavinex.blackhorse.utils.log.Logger;

import java.util.Map;

public class NotificationIntentService extends IntentService {
    private static final String TAG = "NotificationIntentService";

    public NotificationIntentService() {
        super(NotificationIntentService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // push_all点击埋点
        Analytics.newEvent("bicy_p_pushall_ck").track(getApplicationContext());

        intent.setClass(getApplicationContext(), BlackHorseActivity.class);
        // NEW_TASK is required because a service context has no activity task to start into.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_start_from_push", true); //标志是否来自push点击
        startActivity(intent);
        try {
            // The extra is cast without a check; a payload of another type throws, and that
            // failure is only logged, after the activity has already been started.
            Map<String, String> extras = (Map<String, String>) intent.getSerializableExtra("bhExtraData");
            String activityId = extras != null ? extras.get("activityId") : null;
            if (extras != null && !TextUtils.isEmpty(activityId)) {
                Analytics.newEvent("bicy_p_push_ck").addParam("activityId", activityId).track(this);
            }
        } catch (Exception e) {
            Logger.d(TAG, e.toString());
        }
        CarLogger.logWithCaller(TAG, "onNotification click");
    }
}
