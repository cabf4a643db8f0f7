package com.quavinex.blackhorse.ui.unlock;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.didi.bike.base.ViewModelHelper;
import com.didi.ride.ui.onservice.RideOnServiceFragment;
import com.didi.ride.ui.unlock.RideUnlockFragment;
import com.quavinex.blackhorse.BlackHorseActivity;
import com.quavinex.blackhorse.BlackHorseApplication;
import com.quavinex.blackhorse.ProgramRun;
import com.quavinex.blackhorse.ShadowMMKV;
import com.quavinex.blackhorse.biz.unlock.ScannerViewModel;
import com.quavinex.blackhorse.ui.R;

import backend.BackendStandIn;
import backend.BackendState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 6 on the typed-code page (a class of its own, since a sign-in stays with the test process): the rider picks
 * the vehicle type among those of the city and types the bike's code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BlackHorseApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class TypedCodeRideTest {

    @After
    public void close() {
        ProgramRun.stop();
    }

    /**
     * A scanned code that names no vehicle is refused; then, on "Enter the code", the e-bike's code typed under
     * "E-bike" unlocks that e-bike and its riding page shows it as one: its range and "Lock temporarily".
     */
    @Test
    public void aTypedEbikeCodeAfterAnUnknownScannedOneRidesAsAnEbike() {
        BlackHorseActivity main = RideJobsTest.startAt(39.9800, 116.3000);
        RideJobsTest.signIn("13800002222");
        BackendStandIn.state().vehicles.put("800000002", new BackendState.Vehicle("800000002", 39.9801, 116.3001, 80));
        ScannerFragment scanner = KnownCodeRideTest.scanNear(main, "800000002");
        ViewModelHelper.getViewModel(scanner, ScannerViewModel.class).postResult("https://scan.example/hm?vehicleId=870001234");
        RideJobsTest.await("the refusal", () -> "No vehicle has the code 870001234".equals(ShadowToast.getTextOfLatestToast()) ? true : null);

        ProgramRun.tap(scanner.getView().findViewById(R.id.manual_input));
        View typing = RideJobsTest.await("the typed-code page", () -> RideJobsTest.find(main.getSupportFragmentManager(), ManualInputFragment.class)).getView();
        ProgramRun.tap(KnownCodeRideTest.shownText(typing, "E-bike"));
        RideJobsTest.type(typing.findViewById(R.id.keyboard), "800000002");
        ProgramRun.tap(typing.findViewById(R.id.confirm_unlock));
        RideJobsTest.await("the unlock page", () -> RideJobsTest.find(main.getSupportFragmentManager(), RideUnlockFragment.class));
        RideOnServiceFragment riding = RideJobsTest.await("the riding page", () -> RideJobsTest.find(main.getSupportFragmentManager(), RideOnServiceFragment.class));
        RideJobsTest.await("the temporary lock button", () -> KnownCodeRideTest.shownText(riding.getView(), "Lock temporarily"));
        String shown = RideJobsTest.texts(riding.getView());
        assertTrue(shown, shown.contains("No.800000002") && shown.contains("You can keep riding 32 km | E-bike |"));
    }
}
