package com.quavinex.blackhorse.ui.unlock;

import static org.junit.Assert.assertTrue;

import com.didi.bike.base.ViewModelHelper;
import com.didi.ride.ui.onservice.RideOnServiceFragment;
import com.didi.ride.ui.unlock.RideUnlockFragment;
import com.quavinex.blackhorse.BlackHorseActivity;
import com.quavinex.blackhorse.BlackHorseApplication;
import com.quavinex.blackhorse.ProgramRun;
import com.quavinex.blackhorse.ShadowMMKV;
import com.quavinex.blackhorse.biz.unlock.ScannerViewModel;

import backend.BackendStandIn;
import backend.BackendState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The ride of a known bike as a user takes it (RideJobsTest's steps; a class of its own, since a sign-in
 * stays with the test process). The bike is parked in the stand-in's fleet: test input, as the home
 * page's nearby query that has the stand-in place bikes is not reached yet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BlackHorseApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class KnownCodeRideTest {

    @After
    public void close() {
        ProgramRun.stop();
    }

    /** Job 7: the code of a known bike with a network lock, scanned, unlocks it and opens the riding page. */
    @Test
    public void aKnownCodeUnlocksTheBikeAndOpensTheRidingPage() {
        BlackHorseActivity main = RideJobsTest.startAt(39.9800, 116.3000);
        RideJobsTest.signIn("13800001111");
        BackendStandIn.state().vehicles.put("800000002", new BackendState.Vehicle("800000002", 39.9801, 116.3001, 80));
        ScannerViewModel camera = ViewModelHelper.getViewModel(RideJobsTest.openScanner(main), ScannerViewModel.class);
        camera.postResult("https://scan.example/hm?vehicleId=800000002");
        RideJobsTest.await("the unlock page", () -> RideJobsTest.find(main.getSupportFragmentManager(), RideUnlockFragment.class));
        RideOnServiceFragment riding = RideJobsTest.await("the riding page",
                () -> RideJobsTest.find(main.getSupportFragmentManager(), RideOnServiceFragment.class));
        ProgramRun.idle();
        String shown = RideJobsTest.texts(riding.getView());
        assertTrue(shown, shown.contains("No.800000002"));
    }
}
