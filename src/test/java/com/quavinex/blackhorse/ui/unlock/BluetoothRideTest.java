package com.quavinex.blackhorse.ui.unlock;

import static org.junit.Assert.assertFalse;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.NokeLockDevice;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.ShadowLockRadio;
import com.didi.ride.ui.onservice.RideOnServiceFragment;
import com.didi.ride.ui.unlock.RideUnlockFragment;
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
 * The ride of a bike whose lock opens by Bluetooth (odd vehicle ids in the stand-in's fleet): its lock
 * stand-in is in range, and the app's own lock code connects, authenticates and opens it. A class of
 * its own, since a sign-in stays with the test process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BlackHorseApplication.class, shadows = {ShadowMMKV.class, ShadowLockRadio.class},
        instrumentedPackages = "com.tencent.mmkv")
public class BluetoothRideTest {

    @After
    public void close() {
        ShadowLockRadio.reset();
        ProgramRun.stop();
    }

    /** Job 7, the second lock type: the scanned code of a Bluetooth-lock bike opens the lock in range and the riding page. */
    @Test
    public void aBluetoothLockBikeOpensByBluetoothAndTheRidingPageShows() {
        ShadowLockRadio.bluetoothOn();
        BlackHorseActivity main = RideJobsTest.startAt(39.9800, 116.3000);
        RideJobsTest.signIn("13800001111");
        BackendState.Vehicle bike = new BackendState.Vehicle("800000001", 39.9801, 116.3001, 80);
        BackendStandIn.state().vehicles.put(bike.id, bike);
        NokeLockDevice lock = bike.bicycleLock();
        ShadowLockRadio.inRange(lock);
        ScannerViewModel camera = ViewModelHelper.getViewModel(RideJobsTest.openScanner(main), ScannerViewModel.class);
        camera.postResult("https://scan.example/htw?id=" + Long.toHexString(Long.parseLong(bike.id)));
        RideJobsTest.await("the unlock page", () -> RideJobsTest.find(main.getSupportFragmentManager(), RideUnlockFragment.class));
        // the lock advertises while the app scans for it
        RideOnServiceFragment riding = RideJobsTest.await("the riding page", () -> {
            ShadowLockRadio.advertise(lock);
            return RideJobsTest.find(main.getSupportFragmentManager(), RideOnServiceFragment.class);
        });
        assertFalse("the lock opened", lock.isLocked());
        RideJobsTest.await("the bike's number on the riding page",
                () -> RideJobsTest.texts(riding.getView()).contains("NO.800000001") ? true : null);
    }
}
