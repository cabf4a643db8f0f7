package com.quavinex.blackhorse.ui.unlock;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.didi.bike.base.ViewModelHelper;
import com.quavinex.blackhorse.BlackHorseActivity;
import com.quavinex.blackhorse.BlackHorseApplication;
import com.quavinex.blackhorse.ProgramRun;
import com.quavinex.blackhorse.ShadowMMKV;
import com.quavinex.blackhorse.biz.unlock.ScannerViewModel;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.template.reserve.DidiRideBookFragment;
import com.quavinex.blackhorse.ui.template.reserve.DidiRideBookingFragment;

import backend.BackendStandIn;
import backend.BackendState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 13, a rider's mistake (a class of its own, since a sign-in stays with the test process): with an e-bike reserved,
 * the rider scans another bike's code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BlackHorseApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ReservedScanTest {

    @After
    public void close() {
        ProgramRun.stop();
    }

    /**
     * The rider taps e-bike 800000104 on the home map and books it on the book page, then, from the booking page's
     * "Scan to unlock", scans bike 800000102: the unfinished-order page tells of the reserved bike, and its "View order"
     * leads back to the reservation.
     */
    @Test
    public void anotherBikeScannedWhileOneIsReservedLeadsBackToTheReservation() {
        // two e-bikes of the fleet near the rider (test input), 100 m north and 300 m south-east
        BackendStandIn.state().vehicles.put("800000102", new BackendState.Vehicle("800000102", 39.9809, 116.3000, 90));
        BackendStandIn.state().vehicles.put("800000104", new BackendState.Vehicle("800000104", 39.9781, 116.3025, 70));
        BlackHorseActivity main = RideJobsTest.startAt(39.9800, 116.3000);
        RideJobsTest.signIn("13800004444");
        KnownCodeRideTest.tapOnMap(main, "800000104");
        ProgramRun.tap(page(main, DidiRideBookFragment.class).findViewById(R.id.button_positive));
        View booking = page(main, DidiRideBookingFragment.class);
        // the bike is 300 m off: "Ring to find the bike" has the server ring it, and the app says so
        ProgramRun.tap(RideJobsTest.await("the ring button", () -> {
            View ring = KnownCodeRideTest.shownText(booking, "Ring to find the bike");
            return ring != null && ring.isEnabled() ? ring : null;
        }));
        RideJobsTest.await("the ringing toast", () -> "Ringing…".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        ProgramRun.tap(RideJobsTest.await("the booking page's scan button", () -> KnownCodeRideTest.shownText(booking, "Scan to unlock")));
        ScannerFragment scanner = RideJobsTest.await("the scan page", () -> RideJobsTest.find(main.getSupportFragmentManager(), ScannerFragment.class));
        ViewModelHelper.getViewModel(scanner, ScannerViewModel.class).postResult("https://scan.example/hm?vehicleId=800000102");

        View screen = main.getWindow().getDecorView();
        View viewOrder = RideJobsTest.await("the unfinished order's button", () -> KnownCodeRideTest.shownText(screen, "View order"));
        String shown = RideJobsTest.texts(screen);
        assertTrue(shown, shown.contains("Notice | ") && shown.contains("Unfinished trip | You have an unfinished ride on vehicle 800000104 | View order |"));
        ProgramRun.tap(viewOrder);
        RideJobsTest.await("the reservation again", () -> main.currentFragment() instanceof DidiRideBookingFragment
                ? KnownCodeRideTest.shownText(main.currentFragment().getView(), "Reserved") : null);
    }

    /** The view of the page of this type, once it shows. */
    static View page(BlackHorseActivity main, Class<? extends androidx.fragment.app.Fragment> type) {
        return RideJobsTest.await("the page " + type.getSimpleName(), () -> {
            androidx.fragment.app.Fragment page = RideJobsTest.find(main.getSupportFragmentManager(), type);
            return page == null ? null : page.getView();
        });
    }
}
