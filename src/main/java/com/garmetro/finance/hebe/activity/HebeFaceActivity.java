/*
 * Web page for the face step that reports to HebeSdk in one of two ways. A JSON event carrying a
 * session id is passed on as the result. A local "web_activity_close" broadcast is turned into a
 * cancel. The sessionReceived flag keeps a close broadcast that arrives after a result from also
 * reporting a cancel and resetting the SDK.
 */
package com.garmetro.finance.hebe.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.onehybrid.FusionWebActivity;
import com.garmetro.finance.hebe.HebeSdk;

import org.json.JSONObject;

public class HebeFaceActivity extends FusionWebActivity {

    private boolean sessionReceived = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter("web_activity_close");
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(closeReceiver, intentFilter);
    }

    @Override
    public void handleEvent(String action, Object... params) {
        // The action name is not checked; any event whose first parameter is a JSONObject is taken
        // as the face result, and all other events are ignored.
        if (params != null && params.length >= 1 && params[0] instanceof JSONObject) {
            JSONObject json = (JSONObject) params[0];
            String sessionId = json.optString("hebeFaceSessionId");
            // The activity is finished before the session id is handed to the SDK, and the flag is
            // set only after both calls.
            finish();
            HebeSdk.getInstance().handleFaceResult(sessionId);
            sessionReceived = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver);
    }

    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.equals("web_activity_close", action)) {
                // A result was already delivered, so the close is not reported as a cancel.
                if (sessionReceived) {
                    return;
                }
                // With no face callback registered, the cancel is dropped and the SDK is not reset
                // either.
                if (HebeSdk.getInstance().getFaceCallback() == null) {
                    return;
                }
                HebeSdk.getInstance().getFaceCallback().onCancel();
                HebeSdk.getInstance().reset();
            }
        }
    };
}
