package com.quavinex.blackhorse.ui.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.bike.base.ViewModelHelper;
import com.didi.pay.activity.HummerGeneralPayActivity;
import com.didi.pay.activity.UniversalDispatchActivity;
import com.didi.ride.component.guideevaluate.view.LeftImageRectangleView;
import com.didi.ride.ui.onservice.RideOnServiceFragment;
import com.didi.ride.ui.unlock.RideUnlockFragment;
import com.didi.universal.pay.sdk.model.UniversalPayParams;
import com.quavinex.blackhorse.BlackHorseActivity;
import com.quavinex.blackhorse.BlackHorseApplication;
import com.quavinex.blackhorse.ProgramRun;
import com.quavinex.blackhorse.R;
import com.quavinex.blackhorse.ShadowMMKV;
import com.quavinex.blackhorse.biz.unlock.ScannerViewModel;
import com.quavinex.blackhorse.ui.didiendservice.DidiEndServiceFragment;
import com.quavinex.blackhorse.ui.didipayment.DidiBHPaymentFragment;

import backend.BackendStandIn;
import backend.BackendState;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The ride of a known bike as a user takes it (RideJobsTest's steps; a class of its own, since a sign-in
 * stays with the test process). The bike is parked in the stand-in's fleet: test input, as the home
 * page's nearby query that has the stand-in place bikes is not reached yet. So is the summary's rating
 * toggle, turned on in the stand-in's toggle server before the start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BlackHorseApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class KnownCodeRideTest {

    @After
    public void close() {
        ProgramRun.stop();
    }

    /**
     * Jobs 7, 8, 10 and 12: the code of a known bike with a network lock, scanned, unlocks it and opens the riding
     * page, where the rider locks it for a stop and reopens it; returning it locks the bike, ends the order and
     * opens the payment page, which shows the fee owed, and then the trip summary, where the rider rates the ride.
     */
    @Test
    public void aKnownCodeUnlocksTheBikeAndItsReturnBillsTheRide() {
        BackendStandIn.state().toggles.put("ebike_show_guide_evaluate", new HashMap<>());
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
        // Job 7: the riding card shows the fee so far (the start fee) and the time ridden (under a minute: the ride
        // just began), and the vehicle card the range its battery leaves (80% at 400 m a percent).
        RideJobsTest.await("the fee so far", () -> shownText(riding.getView(), "1.5"));
        shown = RideJobsTest.texts(riding.getView());
        assertTrue(shown, shown.matches("(?s).*\\| 1\\.5 \\| 00:[0-5]\\d \\|.*"));
        assertTrue(shown, shown.contains("You can keep riding 32 km"));
        // Job 7: "Lock temporarily" has the stand-in lock the bike for a stop; the page then offers "Unlock", which
        // reopens it, and the rider rides on.
        BackendState.Order order = BackendStandIn.state().orders.values().iterator().next();
        RideJobsTest.await("the temporary lock button", () -> shownText(riding.getView(), "Lock temporarily")).performClick();
        RideJobsTest.await("the reopen button", () -> shownText(riding.getView(), "Unlock"));
        assertTrue("the bike is locked for the stop", order.tempLockSince > 0);
        shownText(riding.getView(), "Unlock").performClick();
        RideJobsTest.await("riding again", () -> shownText(riding.getView(), "Lock temporarily"));
        assertEquals("the bike is open again", 0, order.tempLockSince);
        // Job 8: "Return bike", the return check's dialog, "Return and lock", the lock closes and the order ends.
        RideJobsTest.await("the return button", () -> shownText(riding.getView(), "Return bike")).performClick();
        RideJobsTest.await("the return dialog", () -> shownAnywhere(main, "Return and lock")).performClick();
        RideJobsTest.await("the order ended", () -> order.endTime > 0 ? order : null);
        // Job 10: the payment page opens and hands the stand-in's bill to the general cashier; the bill stays unpaid.
        DidiBHPaymentFragment payment = RideJobsTest.await("the payment page",
                () -> RideJobsTest.find(main.getSupportFragmentManager(), DidiBHPaymentFragment.class));
        ProgramRun.idle();
        assertTrue(RideJobsTest.texts(payment.getView()), RideJobsTest.texts(payment.getView()).contains("Ride ended"));
        Intent cashier = shadowOf(main).getNextStartedActivity();
        assertEquals(UniversalDispatchActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals(order.outTradeId, ((UniversalPayParams) cashier.getSerializableExtra("universal_pay_params")).outTradeId);
        // The general cashier lists its channels from a script bundle this build lacks, so it offers none; backing
        // out of it (through the pay SDK's dispatch page) returns to the payment page, which shows the fee owed.
        Activity dispatch = Robolectric.buildActivity(UniversalDispatchActivity.class, new Intent(cashier)).setup().get();
        Intent general = shadowOf(dispatch).getNextStartedActivity();
        assertEquals(HummerGeneralPayActivity.class.getName(), main.getPackageManager().resolveActivity(general, 0).activityInfo.name);
        Activity generalCashier = Robolectric.buildActivity(HummerGeneralPayActivity.class, new Intent(general)).setup().get();
        ProgramRun.idle();
        assertEquals("", RideJobsTest.texts(generalCashier.getWindow().getDecorView()));
        generalCashier.onBackPressed();
        shadowOf(dispatch).receiveResult(general, shadowOf(generalCashier).getResultCode(), shadowOf(generalCashier).getResultIntent());
        shadowOf(main).receiveResult(cashier, shadowOf(dispatch).getResultCode(), shadowOf(dispatch).getResultIntent());
        RideJobsTest.await("the fee owed", () -> shownText(payment.getView(), main.getString(R.string.ride_car_noti_endservice_pay_pre)
                + main.getString(R.string.ride_pay_value, "1.50")));
        assertEquals("the bill is unpaid", 1, order.payStatus);
        // Job 12: back from the payment page, the ride's pages see the ride ended and open the trip summary: the
        // fee, the ride time and the distance.
        main.onBackPressed();
        View summary = RideJobsTest.await("the trip summary", () -> {
            DidiEndServiceFragment page = RideJobsTest.find(main.getSupportFragmentManager(), DidiEndServiceFragment.class);
            return page == null ? null : page.getView();
        });
        RideJobsTest.await("the fee", () -> shownText(summary, "1.50"));
        summary.findViewById(R.id.img_arrow_expand).performClick();
        RideJobsTest.await("the ride time and distance", () -> shownText(summary, "Ride time") != null
                && shownText(summary, "Distance") != null ? summary : null);
        // The rating question: the rider picks "Good ride", the stand-in stores it on the order and the page shows
        // only the answer given.
        RideJobsTest.await("the rating question", () -> shownText(summary, "How was your ride on vehicle 800000002?"));
        assertTrue(shownText(summary, "Not good") != null);
        View good = shownText(summary, "Good ride");
        while (!(good instanceof LeftImageRectangleView)) {
            good = (View) good.getParent();
        }
        good.performClick();
        RideJobsTest.await("the rating stored", () -> order.rating);
        assertEquals("Good ride", order.rating);
        assertTrue(RideJobsTest.texts(summary), shownText(summary, "Good ride") != null && shownText(summary, "Not good") == null);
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

    /** The visible text view that shows this text, or null. */
    static View shownText(View view, String text) {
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
