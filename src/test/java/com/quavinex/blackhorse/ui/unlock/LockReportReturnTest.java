package com.quavinex.blackhorse.ui.unlock;

import com.didi.bike.bluetooth.lockkit.lock.nokelock.ShadowLockRadio;
import com.quavinex.blackhorse.BlackHorseApplication;
import com.quavinex.blackhorse.ProgramRun;
import com.quavinex.blackhorse.ShadowMMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 8 on the bicycle path with the in-ride lock check at its default (not kept alive): the app does not hear the lock
 * close, the lock itself reports its close during the return to the server, which ends the ride, and the app's poll of
 * the order opens the payment page. A class of its own, since a sign-in stays with the test process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BlackHorseApplication.class, shadows = {ShadowMMKV.class, ShadowLockRadio.class},
        instrumentedPackages = "com.tencent.mmkv", qualifiers = "w411dp-h1200dp")
public class LockReportReturnTest {

    @After
    public void close() {
        ShadowLockRadio.reset();
        ProgramRun.stop();
    }

    @Test
    public void theLockReportsItsCloseAndTheRideEnds() {
        BluetoothReturnTest.returnByClosingTheLock(false);
    }
}
