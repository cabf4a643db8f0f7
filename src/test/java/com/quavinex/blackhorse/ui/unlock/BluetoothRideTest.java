package com.quavinex.blackhorse.ui.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.NokeLockDevice;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.ShadowLockRadio;
import com.didi.pay.activity.UniversalDispatchActivity;
import com.didi.ride.ui.onservice.RideOnServiceFragment;
import com.didi.ride.ui.unlock.RideUnlockFragment;
import com.didi.ride.ui.widget.xpanel.XPanelView;
import com.didi.universal.pay.sdk.model.UniversalPayParams;
import com.quavinex.blackhorse.BlackHorseActivity;
import com.quavinex.blackhorse.BlackHorseApplication;
import com.quavinex.blackhorse.ProgramRun;
import com.quavinex.blackhorse.R;
import com.quavinex.blackhorse.ShadowMMKV;
import com.quavinex.blackhorse.biz.unlock.ScannerViewModel;
import com.quavinex.blackhorse.ui.didipayment.DidiHTWPaymentFragment;

import backend.BackendStandIn;
import backend.BackendState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The ride of a bike whose lock opens by Bluetooth (odd vehicle ids in the stand-in's fleet): its lock
 * stand-in is in range, and the app's own lock code connects, authenticates and opens it. A class of
 * its own, since a sign-in stays with the test process. A phone's screen (411x891): the riding page's
 * panel rests short of its content's end, and a drag on its card brings the repair buttons into view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BlackHorseApplication.class, shadows = {ShadowMMKV.class, ShadowLockRadio.class},
        instrumentedPackages = "com.tencent.mmkv", qualifiers = "w411dp-h891dp")
public class BluetoothRideTest {
    static final String BIKE = "800000001";

    @After
    public void close() {
        ShadowLockRadio.reset();
        ProgramRun.stop();
    }

    /**
     * Job 7, the second lock type: the scanned code of a Bluetooth-lock bike opens the lock in range and the riding page;
     * job 9: there the card's fault report opens the repair page, and the lock-fail report is sent, which ends the ride;
     * job 10: the bicycle's payment page opens and hands the unpaid bill to the general cashier.
     */
    @Test
    public void aBluetoothLockBikeOpensByBluetoothAndTheRidingPageShows() {
        ShadowLockRadio.bluetoothOn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the phone's shared storage holds its public folders (Pictures), as a phone's does
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("").toPath());
        BlackHorseActivity main = RideJobsTest.startAt(39.9800, 116.3000);
        RideJobsTest.signIn("13800001111");
        NokeLockDevice lock = bikeInRange();
        RideOnServiceFragment riding = ride(main, lock);
        // the bicycle's card, and its repair card: the stand-in's two buttons
        RideJobsTest.await("the repair buttons", () -> KnownCodeRideTest.shownText(riding.getView(), "Vehicle fault"));
        String shown = RideJobsTest.texts(riding.getView());
        assertTrue(shown, shown.contains("| Pedal bike | Bike | NO.800000001 |  | Vehicle fault | The ride can't be ended |")
                && !shown.contains("Report a repair"));
        // job 9: the card's "Report a fault" opens the repair page for the ride's order and bike, as "Vehicle fault" does
        BackendState.Order order = BackendStandIn.state().orders.values().iterator().next();
        KnownCodeRideTest.reportFault(main, riding, order, "Report a fault");
        // the panel stands on the "Return bike" bar, showing the height its presenter sets; a drag on the card brings its
        // repair buttons into view whole above the bar
        XPanelView panel = riding.getView().findViewById(R.id.x_panel);
        int bar = KnownCodeRideTest.shownPart(riding.getView().findViewById(R.id.bike_onservice_bottom_bar)).top;
        Rect card = KnownCodeRideTest.shownPart(panel.getDragViewGroup());
        assertTrue(card + " above " + bar, card.bottom == bar && card.height() == panel.getExposedHeight());
        // the panel's part above the card leaves a touch to the map
        assertFalse("a touch above the card", panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                1, panel.getDragViewGroup().getY() - 1, 0)));
        ProgramRun.drag(KnownCodeRideTest.shownText(riding.getView(), "NO." + BIKE), -100);
        View fault = KnownCodeRideTest.shownText(riding.getView(), "Vehicle fault");
        Rect button = KnownCodeRideTest.shownPart(fault);
        assertTrue(button + " above " + bar, button.height() == fault.getHeight() && button.bottom <= bar);
        KnownCodeRideTest.reportFault(main, riding, order, "Vehicle fault");
        // job 9: under "Report a repair", the ride can't be ended: confirm; the report page names the bike and lists each
        // reason once; Submit does nothing until a reason is picked
        // each riding-info answer redraws the repair buttons: a tap under which they are redrawn is lost, and the rider
        // taps the new button again
        while (!ProgramRun.tap(KnownCodeRideTest.shownText(riding.getView(), "The ride can't be ended"))) {
            continue;
        }
        ProgramRun.tap(RideJobsTest.await("the lock-fail dialog", () -> RideJobsTest.dialogText() == null ? null
                : KnownCodeRideTest.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Confirm")));
        View page = main.getWindow().getDecorView();
        RideJobsTest.await("the report page", () -> KnownCodeRideTest.shownText(page, "The lock won't close"));
        shown = RideJobsTest.texts(page);
        assertTrue(shown, shown.contains("| Bike No.800000001 | Forgot to lock | The lock won't close | The lock won't open | "
                + "Locked, but the ride has not ended | Take a photo like this example |") && shown.indexOf("Submit") == shown.lastIndexOf("Submit"));
        EditText where = page.findViewById(R.id.bike_lock_report_location_input);
        assertEquals("" + where.getHint(), "", where.getText().toString());
        View submit = KnownCodeRideTest.shownText(page, "Submit");
        ProgramRun.tap(submit);
        assertNull(RideJobsTest.dialogText());
        // "The lock won't close" asks for a photo: the photo slot opens the photo menu (storage and camera allowed), "Take a
        // photo" the camera, which leaves the photo where the app asked; Submit then sends the report with the uploaded photo
        ProgramRun.tap(KnownCodeRideTest.shownText(page, "The lock won't close"));
        ProgramRun.tap(KnownCodeRideTest.shownText(page, "Add a photo"));
        PopupWindow menu = RideJobsTest.await("the photo menu", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        ProgramRun.tap(KnownCodeRideTest.shownText(menu.getContentView(), "Take a photo"));
        Intent camera = RideJobsTest.await("the camera", () -> shadowOf(main).peekNextStartedActivity());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream photo = new FileOutputStream(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                shot.getLastPathSegment()))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, null);
        RideJobsTest.await("the photo taken", () -> submit.isEnabled() ? true : null);
        // the photo opens its preview, whose Back returns to the report with the photo kept
        ProgramRun.tap(page.findViewById(R.id.bike_lock_report_image_0).findViewById(R.id.image_preview));
        Activity preview = ProgramRun.follow(main);
        ProgramRun.tap(KnownCodeRideTest.shownText(preview.getWindow().getDecorView(), "Back"));
        assertTrue(preview.isFinishing());
        ProgramRun.tap(submit);
        RideJobsTest.await("the report sent", () -> order.faultReport);
        assertTrue(order.faultReport, order.faultReport.matches("reason 2 at .* photos http://.*/upload/\\p{XDigit}{32}\\.jpg"));
        // the report ends the ride (the app asks to finish the order, then polls it until it has ended) and, job 10, the
        // bicycle's payment page opens: the ride ended, its trade handed to the general cashier, the bill unpaid
        ended(main, order);
        Intent cashier = RideJobsTest.await("the general cashier", () -> {
            Intent started = shadowOf(main).peekNextStartedActivity();
            return started != null && started.getComponent() != null ? started : null;
        });
        assertEquals(UniversalDispatchActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals(order.outTradeId, ((UniversalPayParams) cashier.getSerializableExtra("universal_pay_params")).outTradeId);
        assertEquals("the bill is unpaid", 1, order.payStatus);
    }

    /** Bike 800000001, a Bluetooth-lock bike of the fleet, stands next to the rider, its lock in range. */
    static NokeLockDevice bikeInRange() {
        BackendState.Vehicle bike = new BackendState.Vehicle(BIKE, 39.9801, 116.3001, 80);
        BackendStandIn.state().vehicles.put(bike.id, bike);
        NokeLockDevice lock = bike.bicycleLock();
        ShadowLockRadio.inRange(lock);
        return lock;
    }

    /** The rider scans the bike's code: its lock opens by Bluetooth and the riding page shows the bike. */
    static RideOnServiceFragment ride(BlackHorseActivity main, NokeLockDevice lock) {
        ScannerViewModel camera = ViewModelHelper.getViewModel(KnownCodeRideTest.scanNear(main, BIKE), ScannerViewModel.class);
        camera.postResult("https://scan.example/htw?id=" + Long.toHexString(Long.parseLong(BIKE)));
        RideJobsTest.await("the unlock page", () -> RideJobsTest.find(main.getSupportFragmentManager(), RideUnlockFragment.class));
        // the lock advertises while the app scans for it
        RideOnServiceFragment riding = RideJobsTest.await("the riding page", () -> {
            ShadowLockRadio.advertise(lock);
            return RideJobsTest.find(main.getSupportFragmentManager(), RideOnServiceFragment.class);
        });
        assertFalse("the lock opened", lock.isLocked());
        RideJobsTest.await("the bike's number on the riding page",
                () -> RideJobsTest.texts(riding.getView()).contains("NO." + BIKE) ? true : null);
        return riding;
    }

    /** The order has ended, and the bicycle's payment page opens and says so. */
    static void ended(BlackHorseActivity main, BackendState.Order order) {
        RideJobsTest.await("the order ended", () -> order.endTime > 0 ? order : null);
        DidiHTWPaymentFragment payment = RideJobsTest.await("the payment page",
                () -> RideJobsTest.find(main.getSupportFragmentManager(), DidiHTWPaymentFragment.class));
        RideJobsTest.await("the ride ended", () -> KnownCodeRideTest.shownText(payment.getView(), "Ride ended"));
    }

}
