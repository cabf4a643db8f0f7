package com.quavinex.blackhorse.ui.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.services.ServiceManager;
import com.didi.common.map.Map;
import com.didi.common.map.model.MapMarker;
import com.didi.pay.activity.UniversalDispatchActivity;
import com.didi.ride.ui.onservice.RideOnServiceFragment;
import com.didi.ride.ui.unlock.RideUnlockFragment;
import com.didi.ride.ui.widget.xpanel.XPanelView;
import com.quavinex.blackhorse.BlackHorseActivity;
import com.quavinex.blackhorse.BlackHorseApplication;
import com.quavinex.blackhorse.ProgramRun;
import com.quavinex.blackhorse.R;
import com.quavinex.blackhorse.ShadowMMKV;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.webview.WebViewModel;
import com.quavinex.blackhorse.biz.unlock.ScannerViewModel;
import com.quavinex.blackhorse.ui.didiendservice.DidiEndServiceFragment;
import com.quavinex.blackhorse.ui.didipayment.DidiBHPaymentFragment;
import com.quavinex.blackhorse.ui.webview.WebViewActivity;

import backend.BackendStandIn;
import backend.BackendState;

import java.time.Duration;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The ride of a known bike as a user takes it (RideJobsTest's steps; a class of its own, since a sign-in
 * stays with the test process). The bike is parked in the stand-in's fleet (test input); the located home page
 * shows it on its map. The summary's rating toggle, turned on in the stand-in's toggle server before the start, is test
 * input too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BlackHorseApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class KnownCodeRideTest {
    /** How many fixes the device has reported. */
    private static int fixes;

    @After
    public void close() {
        ProgramRun.stop();
    }

    /**
     * Jobs 7, 8, 10 and 12: the code of a known bike with a network lock, scanned, unlocks it and opens the riding
     * page, where the rider locks it for a stop and reopens it; returning it locks the bike, ends the order and
     * opens the payment page, which shows the fee owed, and then the trip summary, which asks how the ride was and
     * takes the rider's answer.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aKnownCodeUnlocksTheBikeAndItsReturnBillsTheRide() {
        BackendStandIn.state().toggles.put("ebike_show_guide_evaluate", new HashMap<>());
        BlackHorseActivity main = RideJobsTest.startAt(39.9800, 116.3000);
        RideJobsTest.signIn("13800001111");
        RideOnServiceFragment riding = rideNear(main, "800000002");
        RideJobsTest.await("the bike number", () -> shownText(riding.getView(), "No.800000002"));
        // Job 7: the riding card shows the fee so far (the start fee) and the time ridden (under a minute: the ride
        // just began), and the e-bike's card the range its battery leaves (80% at 400 m a percent).
        RideJobsTest.await("the fee so far", () -> shownText(riding.getView(), "1.5"));
        String shown = RideJobsTest.texts(riding.getView());
        assertTrue(shown, shown.matches("(?s).*\\| Fee so far \\| ¥ \\| 1\\.5 \\| 00:[0-5]\\d \\|.*"));
        assertTrue(shown, shown.contains("You can keep riding 32 km | E-bike |"));
        // Job 7: "Lock temporarily" has the stand-in lock the bike for a stop; the page then offers "Unlock", which
        // reopens it, and the rider rides on.
        BackendState.Order order = BackendStandIn.state().orders.values().iterator().next();
        ProgramRun.tap(RideJobsTest.await("the temporary lock button", () -> shownText(riding.getView(), "Lock temporarily")));
        RideJobsTest.await("the reopen button", () -> shownText(riding.getView(), "Unlock"));
        assertTrue("the bike is locked for the stop", order.tempLockSince > 0);
        ProgramRun.tap(shownText(riding.getView(), "Unlock"));
        RideJobsTest.await("riding again", () -> shownText(riding.getView(), "Lock temporarily"));
        assertEquals("the bike is open again", 0, order.tempLockSince);
        // Job 9: the e-bike's card offers "Report a fault".
        reportFault(main, riding, order, "Report a fault");
        // Job 8: "Return bike", the return check's dialog with the fee so far, "Return and lock", the lock closes and the
        // order ends.
        ProgramRun.tap(RideJobsTest.await("the return button", () -> shownText(riding.getView(), "Return bike")));
        View returnAndLock = RideJobsTest.await("the return dialog", () -> shownAnywhere(main, "Return and lock"));
        assertTrue(RideJobsTest.dialogText(), RideJobsTest.dialogText().contains("Return bike No.800000002? | Fee so far: 1.5 |"));
        ProgramRun.tap(returnAndLock);
        RideJobsTest.await("the order ended", () -> order.endTime > 0 ? order : null);
        // Job 10: the payment page opens and hands the stand-in's bill to the general cashier; the bill stays unpaid.
        DidiBHPaymentFragment payment = RideJobsTest.await("the payment page",
                () -> RideJobsTest.find(main.getSupportFragmentManager(), DidiBHPaymentFragment.class));
        ProgramRun.idle();
        assertTrue(RideJobsTest.texts(payment.getView()), RideJobsTest.texts(payment.getView()).contains("Ride ended"));
        Intent cashier = shadowOf(main).getNextStartedActivity();
        assertEquals(UniversalDispatchActivity.class.getName(), cashier.getComponent().getClassName());
        // backed out of the cashier, the payment page shows the fee owed
        OrderResumeTest.backOutOfCashier(main, cashier, order);
        RideJobsTest.await("the fee owed", () -> shownText(payment.getView(), main.getString(R.string.ride_car_noti_endservice_pay_pre)
                + main.getString(R.string.ride_pay_value, "1.50")));
        // and the time ridden, its number apart from its label
        String bill = RideJobsTest.texts(payment.getView());
        assertTrue(bill, bill.matches("(?s).*\\| Ride time \\d+min \\|.*"));
        assertEquals("the bill is unpaid", 1, order.payStatus);
        // its title bar lies in front of the page's content: nothing covers the title
        ProgramRun.tap(payment.getView().findViewById(R.id.common_title_bar_middle_tv));
        ViewGroup titleBar = payment.getView().findViewById(R.id.ofo_end_service_fragment_title_bar);
        assertTrue("the back arrow shows an image", ((ImageView) titleBar.getChildAt(0)).getDrawable() != null);
        // Job 12: back from the payment page, the ride's pages see the ride ended and open the trip summary: the
        // fee, the ride time and the distance.
        main.onBackPressed();
        View summary = RideJobsTest.await("the trip summary", () -> {
            DidiEndServiceFragment page = RideJobsTest.find(main.getSupportFragmentManager(), DidiEndServiceFragment.class);
            return page == null ? null : page.getView();
        });
        RideJobsTest.await("the fee", () -> shownText(summary, "1.50"));
        ProgramRun.tap(summary.findViewById(R.id.img_arrow_expand));
        RideJobsTest.await("the ride time and distance", () -> shownText(summary, "Ride time") != null
                && shownText(summary, "Distance") != null ? summary : null);
        // The rating question and its two answers lie below the half of the panel that shows: the rider drags the
        // panel up by its fee to the top and taps "Good ride"; the answer is sent, and the card shows it alone.
        RideJobsTest.await("the rating question", () -> shownText(summary, "How was your ride on vehicle 800000002?"));
        assertTrue(shownText(summary, "Good ride") != null && shownText(summary, "Not good") != null);
        // the panel stands at the page's bottom (a phone's screen, 411x891)
        Rect panel = shownPart(((XPanelView) summary.findViewById(R.id.x_panel)).getDragViewGroup());
        assertEquals(panel.toString(), shownPart(summary).bottom, panel.bottom);
        int[] fee = new int[2];
        shownText(summary, "1.50").getLocationInWindow(fee);
        ProgramRun.drag(shownText(summary, "1.50"), -fee[1]);
        View good = shownText(summary, "Good ride");
        assertEquals("the rating card in view", good.getHeight(), shownPart(good).height());
        ProgramRun.tap(shownText(summary, "Good ride"));
        RideJobsTest.await("the answer sent", () -> order.rating);
        assertEquals("Good ride", order.rating);
        assertTrue(shownText(summary, "Good ride") != null && shownText(summary, "Not good") == null);
    }

    /**
     * Job 9: the riding card's "Report a fault" (or the bicycle's repair button "Vehicle fault") opens the repair page, a
     * web page for the ride's order and bike, where the rider tells the fault (the page's script sends it); back returns
     * to the ride. (The riding page's location permission request went to the system.) A tap lost under a redraw of the
     * repair buttons is tapped again.
     */
    static void reportFault(BlackHorseActivity main, RideOnServiceFragment riding, BackendState.Order order, String button) {
        shadowOf(main).clearNextStartedActivities();
        while (!ProgramRun.tap(shownText(riding.getView(), button))) {
            continue;
        }
        Activity repair = ProgramRun.follow(main);
        assertEquals(WebViewActivity.class, repair.getClass());
        String repairPage = ((WebViewModel) repair.getIntent().getBundleExtra("key_bundle_extra").getSerializable("key_data_model")).url;
        assertTrue(repairPage, repairPage.contains("/m/hamRepairs.html?orderId=" + order.id + "&vehicleId=" + order.vehicle.id + "&type=broken"));
        repair.onBackPressed();
        assertTrue(repair.isFinishing());
        // the riding page shows again, its repair card drawn anew
        ProgramRun.idle();
    }

    /** An e-bike of the fleet parked next to the located rider, who scans its code: the unlock page, then the riding page. */
    static RideOnServiceFragment rideNear(BlackHorseActivity main, String bike) {
        BackendStandIn.state().vehicles.put(bike, new BackendState.Vehicle(bike, 39.9801, 116.3001, 80));
        ScannerViewModel camera = ViewModelHelper.getViewModel(scanNear(main, bike), ScannerViewModel.class);
        camera.postResult("https://scan.example/hm?vehicleId=" + bike);
        RideJobsTest.await("the unlock page", () -> RideJobsTest.find(main.getSupportFragmentManager(), RideUnlockFragment.class));
        return RideJobsTest.await("the riding page", () -> RideJobsTest.find(main.getSupportFragmentManager(), RideOnServiceFragment.class));
    }

    /** The located home page shows the bike on its map (as {@link #locatedWith}); the rider taps "Scan to ride". */
    static ScannerFragment scanNear(BlackHorseActivity main, String bike) {
        locatedWith(main, bike);
        ProgramRun.tap(main.findViewById(R.id.bh_home_scan));
        return RideJobsTest.await("the scan page", () -> RideJobsTest.find(main.getSupportFragmentManager(), ScannerFragment.class));
    }

    /** The located home page shows the bike on its map (as {@link #locatedWith}); the rider taps its marker. */
    public static void tapOnMap(BlackHorseActivity main, String bike) {
        tapMarker(main, locatedWith(main, bike), bike);
    }

    /** The rider taps the bike's marker on the home map. */
    public static void tapMarker(BlackHorseActivity main, Map map, String bike) {
        Rect icon = ((MapMarker) map.getElementsByTag("tag_nearby_bike" + bike).get(0)).getScreenBounds();
        ProgramRun.tap(ServiceManager.getInstance().getService(main, MapService.class).getMapView(), icon.exactCenterX(), icon.exactCenterY());
    }

    /**
     * The rider answers "not now" to the emergency-contact prompt of a user without contacts; the home page gets the
     * device's place (a fix every 3 s of its clock) until it has loaded the city's config and shows the bike parked
     * there on its map, which it returns.
     */
    public static Map locatedWith(BlackHorseActivity main, String bike) {
        RideJobsTest.notNow(main);
        Map map = ServiceManager.getInstance().getService(main, MapService.class).getMap();
        LocationManager locations = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        RideJobsTest.await("bike " + bike + " on the home map", () -> {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(39.9800);
            fix.setLongitude(116.3000);
            fix.setAccuracy(10);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() + Duration.ofSeconds(3 * ++fixes).toNanos());
            shadowOf(locations).simulateLocation(fix);
            return map.getElementsByTag("tag_nearby_bike" + bike).isEmpty() ? null : true;
        });
        return map;
    }

    /** The visible text view with this text on the page or in the dialog that shows, or null. */
    private static View shownAnywhere(BlackHorseActivity main, String text) {
        View found = shownText(main.getWindow().getDecorView(), text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (found == null && dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            found = shownText(dialog.getWindow().getDecorView(), text);
        }
        return found;
    }

    /** The part of a view that shows in its window (in the window's pixels). */
    static Rect shownPart(View view) {
        Rect shown = new Rect();
        view.getGlobalVisibleRect(shown);
        return shown;
    }

    /** The visible text view that shows this text, or null. */
    public static View shownText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
