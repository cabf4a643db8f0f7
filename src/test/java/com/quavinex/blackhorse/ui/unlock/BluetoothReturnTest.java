package com.quavinex.blackhorse.ui.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.didi.bike.bluetooth.lockkit.lock.nokelock.NokeLockDevice;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.ShadowLockRadio;
import com.quavinex.blackhorse.BlackHorseActivity;
import com.quavinex.blackhorse.BlackHorseApplication;
import com.quavinex.blackhorse.ProgramRun;
import com.quavinex.blackhorse.R;
import com.quavinex.blackhorse.ShadowMMKV;
import com.didi.bike.htw.bluetooth.HTWOrderService;
import com.didi.ride.ui.onservice.RideOnServiceFragment;
import com.quavinex.blackhorse.ui.didipayment.DidiHTWPaymentFragment;

import backend.BackendStandIn;
import backend.BackendState;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 8 on the bicycle path: the rider of a Bluetooth-lock bike ends the ride by closing the lock by hand. A class
 * of its own, since a sign-in stays with the test process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BlackHorseApplication.class, shadows = {ShadowMMKV.class, ShadowLockRadio.class},
        instrumentedPackages = "com.tencent.mmkv", qualifiers = "w411dp-h1200dp")
public class BluetoothReturnTest {

    @After
    public void close() {
        ShadowLockRadio.reset();
        ProgramRun.stop();
    }

    /**
     * With the in-ride lock check kept alive (the toggle's "keepalive"), the app stays linked to the opened lock; the
     * rider taps "Return bike" and ends the ride in its dialog, the page asks for the lock to be closed, the rider
     * pushes it shut, the lock reports its new state, the app finishes the order and the payment page says the ride
     * ended and, once the rider is back from the cashier, shows the fee owed.
     */
    @Test
    public void closingTheLockByHandEndsTheRide() {
        BlackHorseActivity main = returnByClosingTheLock(true);
        BackendState.Order order = BackendStandIn.state().orders.values().iterator().next();
        // Job 10: the payment page hands the ride's trade to the cashier; backed out of it, the page shows the ride time
        // and the fee owed.
        OrderResumeTest.backOutOfCashier(main, OrderResumeTest.cashier(main), order);
        View payment = RideJobsTest.find(main.getSupportFragmentManager(), DidiHTWPaymentFragment.class).getView();
        String owed = main.getString(R.string.ride_car_noti_endservice_pay_pre) + main.getString(R.string.ride_pay_value, "1.50");
        RideJobsTest.await("the fee owed", () -> KnownCodeRideTest.shownText(payment, owed));
        assertTrue(RideJobsTest.texts(payment), RideJobsTest.texts(payment).matches("(?s).*\\| Ride time \\d+s \\|.*"));
    }

    /** The rider rides the Bluetooth-lock bike, returns it and closes its lock by hand; the payment page says the ride ended. */
    static BlackHorseActivity returnByClosingTheLock(boolean keepAliveOn) {
        if (keepAliveOn) {
            Map<String, String> keepAlive = new HashMap<>();
            keepAlive.put("keepalive", "true");
            BackendStandIn.state().toggles.put("app_htw_inservice_lock_status", keepAlive);
        }
        ShadowLockRadio.bluetoothOn();
        BlackHorseActivity main = RideJobsTest.startAt(39.9800, 116.3000);
        RideJobsTest.signIn("13800001111");
        NokeLockDevice lock = BluetoothRideTest.bikeInRange();
        RideOnServiceFragment riding = BluetoothRideTest.ride(main, lock);
        // the system runs the order service that the unlock starts with the ride's order
        Intent keepAliveStart = RideJobsTest.await("the order service", () -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            return started != null && HTWOrderService.class.getName().equals(started.getComponent().getClassName())
                    ? started : null;
        });
        Robolectric.buildService(HTWOrderService.class, keepAliveStart).create().startCommand(0, 1);
        ProgramRun.idle();
        // "Return bike": the return check's dialog with the fee so far; "End ride" tells the lock the minute it waits to be
        // closed (its return status), and the page asks the rider to close it, counting the seconds down
        ProgramRun.tap(RideJobsTest.await("the return button", () -> KnownCodeRideTest.shownText(riding.getView(), "Return bike")));
        View endRide = RideJobsTest.await("the return dialog", () -> RideJobsTest.dialogText() == null ? null
                : KnownCodeRideTest.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "End ride"));
        assertTrue(RideJobsTest.dialogText(), RideJobsTest.dialogText().contains("Return bike No.800000001? | Fee so far: 1.5 | Keep riding |"));
        ProgramRun.tap(endRide);
        View page = main.getWindow().getDecorView();
        RideJobsTest.await("the close-the-lock prompt", () -> KnownCodeRideTest.shownText(page, "Close the lock to end your ride"));
        assertEquals(60, lock.getReturnStatus());
        ShadowLockRadio.closeByHand(lock);
        BackendState.Order order = BackendStandIn.state().orders.values().iterator().next();
        BluetoothRideTest.ended(main, order);
        return main;
    }
}
