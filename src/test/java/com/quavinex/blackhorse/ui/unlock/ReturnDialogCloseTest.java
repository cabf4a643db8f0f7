package com.quavinex.blackhorse.ui.unlock;

import static org.junit.Assert.assertTrue;

import com.didi.ride.ui.onservice.RideOnServiceFragment;
import com.quavinex.blackhorse.BlackHorseActivity;
import com.quavinex.blackhorse.BlackHorseApplication;
import com.quavinex.blackhorse.ProgramRun;
import com.quavinex.blackhorse.ShadowMMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 8: the rider closes the program while the return dialog shows. A class of its own, since a sign-in stays with the
 * test process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BlackHorseApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ReturnDialogCloseTest {

    @After
    public void close() {
        ProgramRun.stop();
    }

    /** The riding page goes with the program, and so does the return dialog over it. */
    @Test
    public void theProgramClosesOverTheReturnDialog() {
        BlackHorseActivity main = RideJobsTest.startAt(39.9800, 116.3000);
        RideJobsTest.signIn("13800002222");
        RideOnServiceFragment riding = KnownCodeRideTest.rideNear(main, "800000004");
        // the ride's info has loaded (its fee shows), as a rider sees before returning
        RideJobsTest.await("the fee so far", () -> KnownCodeRideTest.shownText(riding.getView(), "1.5"));
        ProgramRun.tap(RideJobsTest.await("the return button", () -> KnownCodeRideTest.shownText(riding.getView(), "Return bike")));
        RideJobsTest.await("the return dialog", () -> RideJobsTest.dialogText());
        ProgramRun.stop();
        assertTrue(main.isDestroyed());
    }
}
