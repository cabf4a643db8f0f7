package com.quavinex.blackhorse.ui.unlock;

import static org.robolectric.Shadows.shadowOf;

import com.didi.bike.base.ViewModelHelper;
import com.didi.ride.ui.onservice.RideOnServiceFragment;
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
 * Job 14: a ride left unfinished when the program closed is resumed at the next start. The ride is
 * taken as KnownCodeRideTest takes it (the bike parked in the stand-in's fleet as input); a class of its
 * own, since a sign-in stays with the test process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BlackHorseApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class OrderResumeTest {

    @After
    public void close() {
        ProgramRun.stop();
    }

    /** The program closed during a ride opens the riding page of that ride again at its next start. */
    @Test
    public void anUnfinishedRideOpensItsRidingPageAtTheNextStart() {
        BlackHorseActivity main = RideJobsTest.startAt(39.9800, 116.3000);
        RideJobsTest.signIn("13800001111");
        BackendStandIn.state().vehicles.put("800000002", new BackendState.Vehicle("800000002", 39.9801, 116.3001, 80));
        ScannerViewModel camera = ViewModelHelper.getViewModel(RideJobsTest.openScanner(main), ScannerViewModel.class);
        camera.postResult("https://scan.example/hm?vehicleId=800000002");
        RideJobsTest.await("the riding page", () -> RideJobsTest.find(main.getSupportFragmentManager(), RideOnServiceFragment.class));

        // the program closes during the ride; the scan page's camera-permission prompt goes with it
        shadowOf(main).clearNextStartedActivities();
        ProgramRun.stop();
        BlackHorseActivity again = RideJobsTest.startAt(39.9800, 116.3000);
        RideOnServiceFragment riding = RideJobsTest.await("the riding page after the start",
                () -> RideJobsTest.find(again.getSupportFragmentManager(), RideOnServiceFragment.class));
        RideJobsTest.await("the bike's number on the riding page",
                () -> RideJobsTest.texts(riding.getView()).contains("No.800000002") ? true : null);
    }
}
