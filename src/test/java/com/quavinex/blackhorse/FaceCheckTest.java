package com.quavinex.blackhorse;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.account.LoginService;
import com.quavinex.blackhorse.biz.unlock.ScannerViewModel;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.unlock.ScannerFragment;
import com.quavinex.blackhorse.ui.unlock.UnlockIndicatorFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.Supplier;

import backend.BackendStandIn;
import backend.BackendState;

/**
 * Job 3's face check, from the program's start: a rider certified on the identity step scans a bike, the
 * pre-unlock check asks for the face to be matched to the ID, and the face SDK's stand-in refuses. A class of
 * its own, so the ride pages it opens run in a program (a process) of their own, as the ride tests do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BlackHorseApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class FaceCheckTest {

    @After
    public void endTheProgram() {
        ProgramRun.stop();
    }

    @Test
    public void certifiedRidersFirstScanAsksForTheFaceCheckWhichTheStandInRefuses() {
        BlackHorseActivity main = ProgramRun.startWithConsent();
        ProgramRun.signIn(main, "13800000033");
        AccountJobsTest.certify(main);
        BackendStandIn.state().vehicles.put("800000033", new BackendState.Vehicle("800000033", 39.9801, 116.3001, 80));

        // The rider scans a bike: the stand-in's pre-unlock check asks a certified rider for the face check first.
        ProgramRun.tap(main.findViewById(R.id.bh_home_scan));
        ScannerFragment scanner = shown("the scan page", () -> AccountJobsTest.find(main, ScannerFragment.class));
        ViewModelHelper.getViewModel(scanner, ScannerViewModel.class).postResult("https://scan.example/hm?vehicleId=800000033");
        View window = shown("the face check prompt", () -> AccountJobsTest.withText(main.getWindow().getDecorView(), "Face check"));
        while (window.findViewById(com.didi.ride.R.id.btn_confirm) == null) {
            window = (View) window.getParent();
        }

        // Its button starts the face check; the face SDK's stand-in ends it unauthorised, and the page says so.
        ProgramRun.tap(window.findViewById(com.didi.ride.R.id.btn_confirm));
        String failed = main.getString(com.didi.ride.R.string.ride_unlock_error_toast);
        shown("the refusal", () -> failed.equals(AccountJobsTest.toast()) ? true : null);
        BackendState.User rider = BackendStandIn.state().userOfToken(
                ServiceManager.getInstance().getService(main, LoginService.class).getToken());
        assertNotNull("a face session was given", rider.faceSessionId);
        assertFalse(rider.faceMatched);
        assertTrue(BackendStandIn.state().orders.isEmpty());

        // Back on the scan page, the code scanned before is not checked again: the face check does not come back.
        long settled = System.currentTimeMillis() + 2000;
        shown("the scan page", () -> System.currentTimeMillis() > settled && main.currentFragment() instanceof UnlockIndicatorFragment ? true : null);
        assertNull(AccountJobsTest.withText(main.getWindow().getDecorView(), "Face check"));
    }

    private static <T> T shown(String what, Supplier<T> answer) {
        return ProgramRun.within(answer, what, 5000);
    }
}
