package com.quavinex.blackhorse.ui.unlock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.didi.bike.base.ViewModelHelper;
import com.didi.pay.activity.HummerGeneralPayActivity;
import com.didi.pay.activity.UniversalDispatchActivity;
import com.didi.ride.ui.onservice.RideOnServiceFragment;
import com.didi.universal.pay.sdk.model.UniversalPayParams;
import com.quavinex.blackhorse.BlackHorseActivity;
import com.quavinex.blackhorse.BlackHorseApplication;
import com.quavinex.blackhorse.ProgramRun;
import com.quavinex.blackhorse.R;
import com.quavinex.blackhorse.ShadowMMKV;
import com.quavinex.blackhorse.biz.unlock.ScannerViewModel;
import com.quavinex.blackhorse.ui.didipayment.DidiBHPaymentFragment;

import backend.BackendStandIn;
import backend.BackendState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 14: a ride left unfinished when the program closed is resumed at the next start, and so is its payment page
 * (job 10). The ride is taken as KnownCodeRideTest takes it (the bike parked in the stand-in's fleet as input); a
 * class of its own, since a sign-in stays with the test process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BlackHorseApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class OrderResumeTest {

    @After
    public void close() {
        ProgramRun.stop();
    }

    /**
     * The program closed during a ride opens the riding page of that ride again at its next start; returned, the ride's
     * payment page opens, and closed on it, the next start opens it again, which hands the bill to the cashier and, backed
     * out of it, shows the fee owed and a Pay button that opens the cashier again.
     */
    @Test
    public void anUnfinishedRideOpensItsRidingPageAtTheNextStart() {
        BlackHorseActivity main = RideJobsTest.startAt(39.9800, 116.3000);
        RideJobsTest.signIn("13800001111");
        BackendStandIn.state().vehicles.put("800000002", new BackendState.Vehicle("800000002", 39.9801, 116.3001, 80));
        ScannerViewModel camera = ViewModelHelper.getViewModel(RideJobsTest.openScanner(main), ScannerViewModel.class);
        camera.postResult("https://scan.example/hm?vehicleId=800000002");
        RideJobsTest.await("the riding page", () -> RideJobsTest.find(main.getSupportFragmentManager(), RideOnServiceFragment.class));

        // the program closes during the ride; the scan page's camera-permission prompt goes with it
        BlackHorseActivity again = startAgain(main);
        RideOnServiceFragment riding = RideJobsTest.await("the riding page after the start",
                () -> RideJobsTest.find(again.getSupportFragmentManager(), RideOnServiceFragment.class));
        RideJobsTest.await("the bike's number on the riding page",
                () -> RideJobsTest.texts(riding.getView()).contains("No.800000002") ? true : null);

        ProgramRun.tap(RideJobsTest.await("the return button", () -> KnownCodeRideTest.shownText(riding.getView(), "Return bike")));
        ProgramRun.tap(RideJobsTest.await("the return dialog", () -> RideJobsTest.dialogText() == null ? null
                : KnownCodeRideTest.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Return and lock")));
        RideJobsTest.await("the payment page", () -> RideJobsTest.find(again.getSupportFragmentManager(), DidiBHPaymentFragment.class));
        // the program closes on the payment page; the cashier it opened goes with it
        BlackHorseActivity third = startAgain(again);
        DidiBHPaymentFragment payment = RideJobsTest.await("the payment page after the start",
                () -> RideJobsTest.find(third.getSupportFragmentManager(), DidiBHPaymentFragment.class));
        backOutOfCashier(third, cashier(third), BackendStandIn.state().orders.values().iterator().next());
        String owed = third.getString(R.string.ride_car_noti_endservice_pay_pre) + third.getString(R.string.ride_pay_value, "1.50");
        RideJobsTest.await("the fee owed", () -> KnownCodeRideTest.shownText(payment.getView(), owed));
        ProgramRun.tap(KnownCodeRideTest.shownText(payment.getView(), third.getString(R.string.ride_car_pay_entrance_title)));
        cashier(third);
    }

    /** The program closes (what its page opened goes with it) and starts again at the same place. */
    private static BlackHorseActivity startAgain(BlackHorseActivity main) {
        shadowOf(main).clearNextStartedActivities();
        ProgramRun.stop();
        return RideJobsTest.startAt(39.9800, 116.3000);
    }

    /** The general cashier the page opened. */
    static Intent cashier(Activity main) {
        return RideJobsTest.await("the general cashier", () -> {
            Intent started = shadowOf(main).getNextStartedActivity();
            return started != null && started.getComponent() != null
                    && UniversalDispatchActivity.class.getName().equals(started.getComponent().getClassName()) ? started : null;
        });
    }

    /**
     * The cashier opened with the order's trade; its general page lists its channels from a script bundle this build
     * lacks, so it offers none, and the rider backs out of it (through the pay SDK's dispatch page).
     */
    static void backOutOfCashier(Activity main, Intent cashier, BackendState.Order order) {
        assertEquals(order.outTradeId, ((UniversalPayParams) cashier.getSerializableExtra("universal_pay_params")).outTradeId);
        Activity dispatch = Robolectric.buildActivity(UniversalDispatchActivity.class, new Intent(cashier)).setup().get();
        Intent general = shadowOf(dispatch).getNextStartedActivity();
        assertEquals(HummerGeneralPayActivity.class.getName(), main.getPackageManager().resolveActivity(general, 0).activityInfo.name);
        Activity generalCashier = Robolectric.buildActivity(HummerGeneralPayActivity.class, new Intent(general)).setup().get();
        ProgramRun.idle();
        assertEquals("", RideJobsTest.texts(generalCashier.getWindow().getDecorView()));
        generalCashier.onBackPressed();
        shadowOf(dispatch).receiveResult(general, shadowOf(generalCashier).getResultCode(), shadowOf(generalCashier).getResultIntent());
        shadowOf(main).receiveResult(cashier, shadowOf(dispatch).getResultCode(), shadowOf(dispatch).getResultIntent());
    }
}
