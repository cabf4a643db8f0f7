/*
 * Turns split-install session broadcasts into SplitInstallSessionState objects and dispatches them
 * through the base registry. One shared instance is created lazily, and its constructor gives the
 * base class the context and an IntentFilter on a single action string. onStateUpdate ignores
 * intents not flagged as sent after verification, rebuilds the state from the bundle and
 * dispatches it.
 */
package com.didi.ride.playcore.compat.splitinstall;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.didi.ride.playcore.compat.internal.SplitInstallLogger;
import com.didi.ride.playcore.compat.internal.SplitInstallSessionStateHelper;
import com.google.android.play.core.listener.StateUpdateRegistry;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;

public class SplitInstallClientStateUpdateRegistry
        extends StateUpdateRegistry<SplitInstallSessionState> {
    private static final String TAG = "ClientStateUpdateRegistry";

    private static SplitInstallClientStateUpdateRegistry sInstance = null;

    /**
     * Synchronized so that concurrent first calls create only one registry. Only the first call's
     * context reaches the constructor, and later context arguments are ignored.
     */
    public static synchronized SplitInstallClientStateUpdateRegistry getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SplitInstallClientStateUpdateRegistry(context);
        }
        return sInstance;
    }

    private final SplitInstallLogger mLogger = new SplitInstallLogger(TAG);

    private SplitInstallClientStateUpdateRegistry(Context context) {
        super(new IntentFilter("com.google.android.play.core.splitinstall.receiver.SplitInstallUpdateIntentService"),
                context);
    }

    @Override
    protected void onStateUpdate(Context context, Intent intent) {
        boolean triggeredFromAppAfterVerification =
                intent.getBooleanExtra("triggered_from_app_after_verification", false);
        if (!triggeredFromAppAfterVerification) {
            // Only updates sent after verification are dispatched.
            return;
        }
        // An intent without a session_state bundle is dropped silently, even when the verification
        // flag is set.
        Bundle sessionStateBundle = intent.getBundleExtra("session_state");
        if (sessionStateBundle != null) {
            SplitInstallSessionState state = SplitInstallSessionStateHelper.fromBundle(sessionStateBundle);
            mLogger.i("ListenerRegistryBroadcastReceiver.onReceive: %s", state);
            dispatchState(state);
        }
    }
}
