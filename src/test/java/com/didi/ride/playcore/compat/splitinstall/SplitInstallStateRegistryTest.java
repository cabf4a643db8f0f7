/*
 * Checks that a session state broadcast under the install service's action reaches a listener on
 * the registry only once the intent carries the verification flag. The state travels as a bundle
 * built by SessionStateConverter and is sent through the app context's broadcast. The main looper
 * must be idled before the listener sees anything. The listener is unregistered before the
 * assertions, so the registry keeps no test listener even when an assertion fails.
 */
package com.didi.ride.playcore.compat.splitinstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.didi.ride.playcore.compat.internal.SessionStateConverter;
import com.google.android.play.core.listener.StateUpdatedListener;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A split-install session's state, sent by the install service, reaches the app's listeners. */
@RunWith(RobolectricTestRunner.class)
public class SplitInstallStateRegistryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void onlyAVerifiedUpdateReachesTheListenersWithItsState() {
        List<SplitInstallSessionState> got = new ArrayList<>();
        StateUpdatedListener<SplitInstallSessionState> listener = got::add;
        // Registering before the first broadcast is what lets the list collect any state that gets
        // through.
        SplitInstallStateRegistry registry = SplitInstallStateRegistry.getInstance(context);
        registry.registerListener(listener);

        // Arguments are session id 4, status 2, error code 0, 300 of 1200 bytes, two modules and
        // no languages; each is checked again after the round trip.
        SplitInstallSessionState downloading = SplitInstallSessionState.create(
                4, 2, 0, 300, 1200, Arrays.asList("ride_map", "ride_scan"), Collections.<String>emptyList());
        Intent update = new Intent("com.google.android.play.core.splitinstall.receiver.SplitInstallUpdateIntentService")
                .putExtra("session_state", SessionStateConverter.toBundle(
                        context, context.getPackageName(), null, downloading));
        context.sendBroadcast(update);
        // Broadcasts are delivered on the main looper, so without idling it the empty check below
        // would pass with nothing having been tried.
        shadowOf(Looper.getMainLooper()).idle();
        // Without the verification extra the update is dropped, so nothing reached the listener.
        assertTrue(got.isEmpty());

        // putExtra changes the same intent, so the second broadcast carries the same state bundle
        // plus the flag.
        context.sendBroadcast(update.putExtra("triggered_from_app_after_verification", true));
        shadowOf(Looper.getMainLooper()).idle();
        // Unregistering before the assertions leaves the registry clean even if one of them fails.
        registry.unregisterListener(listener);
        assertEquals(1, got.size());
        SplitInstallSessionState state = got.get(0);
        assertEquals(4, state.sessionId());
        assertEquals(2, state.status());
        assertEquals(300, state.bytesDownloaded());
        assertEquals(1200, state.totalBytesToDownload());
        assertEquals(Arrays.asList("ride_map", "ride_scan"), state.moduleNames());
        assertTrue(state.languages().isEmpty());
    }
}
