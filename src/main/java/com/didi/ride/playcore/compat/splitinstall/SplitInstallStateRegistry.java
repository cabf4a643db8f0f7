/*
 * Process-wide registry that passes split-install session updates, delivered as broadcasts, on to
 * registered listeners. The base StateUpdateRegistry receives broadcasts matching the filter given
 * in the constructor and calls onStateUpdate for each one. Only updates flagged as triggered after
 * verification and carrying a session_state bundle are converted and dispatched.
 */
package com.didi.ride.playcore.compat.splitinstall;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.didi.ride.playcore.compat.internal.Logger;
import com.didi.ride.playcore.compat.internal.SessionStateConverter;
import com.google.android.play.core.listener.StateUpdateRegistry;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;

public class SplitInstallStateRegistry extends StateUpdateRegistry<SplitInstallSessionState> {

    private static SplitInstallStateRegistry instance;

    /**
     * Synchronized lazy creation: the first caller's context builds the instance, and contexts
     * passed on later calls are ignored.
     */
    public static synchronized SplitInstallStateRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new SplitInstallStateRegistry(context);
        }
        return instance;
    }

    private final Logger mLogger = new Logger("ClientStateUpdateRegistry");

    private SplitInstallStateRegistry(Context context) {
        super(
                new IntentFilter("com.google.android.play.core.splitinstall.receiver.SplitInstallUpdateIntentService"),
                context);
    }

    @Override
    protected void onStateUpdate(Context context, Intent intent) {
        if (intent.getBooleanExtra("triggered_from_app_after_verification",
                false)) {
            // 只处理验证后由应用触发的状态更新
            Bundle bundle = intent.getBundleExtra("session_state");
            // An update without a session_state bundle is dropped without being logged.
            if (bundle != null) {
                // The bundle is converted to a session state, logged, and then handed to
                // dispatchState for the registered listeners.
                SplitInstallSessionState state = SessionStateConverter.fromBundle(bundle);
                mLogger.info("ListenerRegistryBroadcastReceiver.onReceive: %s", state);
                dispatchState(state);
            }
        }
    }

}
