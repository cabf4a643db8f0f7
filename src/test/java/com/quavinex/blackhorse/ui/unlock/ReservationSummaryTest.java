package com.quavinex.blackhorse.ui.unlock;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.didi.bike.services.ServiceManager;
import com.didi.common.map.Map;
import com.quavinex.blackhorse.BlackHorseActivity;
import com.quavinex.blackhorse.BlackHorseApplication;
import com.quavinex.blackhorse.ProgramRun;
import com.quavinex.blackhorse.ShadowMMKV;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.didiendservice.DidiEndServiceFragment;
import com.quavinex.blackhorse.ui.template.reserve.DidiRideBookFragment;
import com.quavinex.blackhorse.ui.template.reserve.DidiRideBookingFragment;

import backend.BackendStandIn;
import backend.BackendState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Jobs 12 and 13 (a class of its own, since a sign-in stays with the test process): a cancelled reservation's summary. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BlackHorseApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ReservationSummaryTest {

    @After
    public void close() {
        ProgramRun.stop();
    }

    /**
     * The rider books e-bike 800000104, opens the scan page from the "Cancel reservation" panel and leaves it by its
     * back arrow, then cancels the reservation: the trip summary's arrow leads home, and the summary stays closed.
     */
    @Test
    public void theSummaryOfAReservationCancelledAfterTheScanPageLeadsHome() {
        // Granted up front, so the scan page can reach the camera preview awaited below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Placed in the fleet before the start, a few hundred metres south-east of the rider's
        // 39.9800/116.3000, so the home map can carry the marker that tapOnMap taps.
        BackendStandIn.state().vehicles.put("800000104", new BackendState.Vehicle("800000104", 39.9781, 116.3025, 70));
        BlackHorseActivity main = RideJobsTest.startAt(39.9800, 116.3000);
        RideJobsTest.signIn("13800004445");
        KnownCodeRideTest.tapOnMap(main, "800000104");
        ProgramRun.tap(ReservedScanTest.page(main, DidiRideBookFragment.class).findViewById(R.id.button_positive));
        View booking = ReservedScanTest.page(main, DidiRideBookingFragment.class);
        ProgramRun.tap(RideJobsTest.await("Cancel reservation", () -> KnownCodeRideTest.shownText(booking, "Cancel reservation")));
        ProgramRun.tap(RideJobsTest.await("the panel's Scan", () -> KnownCodeRideTest.shownText(booking, "Scan")));
        View scan = ReservedScanTest.page(main, ScannerFragment.class);
        // Waits until the preview mask no longer shows, so the back arrow is tapped only after the
        // scan page has started its camera.
        RideJobsTest.await("the camera's preview", () -> scan.findViewById(R.id.preview_mask).isShown() ? null : true);
        ProgramRun.tap(scan.findViewById(R.id.title_bar).findViewById(R.id.left_icon));
        // After the back arrow the booking page is current again, and its "Cancel reservation"
        // entry is looked up afresh rather than reusing the earlier view.
        View again = RideJobsTest.await("the booking page", () -> main.currentFragment() instanceof DidiRideBookingFragment
                ? KnownCodeRideTest.shownText(main.currentFragment().getView(), "Cancel reservation") : null);
        ProgramRun.tap(again);
        ProgramRun.tap(RideJobsTest.await("Confirm", () -> KnownCodeRideTest.shownText(main.currentFragment().getView(), "Confirm")));
        ProgramRun.tap(ReservedScanTest.page(main, DidiEndServiceFragment.class).findViewById(R.id.left_back_img));
        Map map = ServiceManager.getInstance().getService(main, MapService.class).getMap();
        // The home page alone is not enough: the vehicle's nearby-bike marker must also be back on
        // the map before the summary is judged closed.
        RideJobsTest.await("the home with the vehicle in view", () -> main.isHomePage()
                && !map.getElementsByTag("tag_nearby_bike800000104").isEmpty() ? true : null);
        // Runs pending work once more, so a summary reopened by a late callback would fail the two
        // checks below.
        ProgramRun.idle();
        assertTrue(main.isHomePage());
        assertNull(RideJobsTest.find(main.getSupportFragmentManager(), DidiEndServiceFragment.class));
    }
}
