/*
 * Runs the NokeLock layer end to end against a NokeLockDevice placed in range through
 * ShadowLockRadio. setUp switches the radio on before the program starts and puts a fresh device
 * in range; tearDown clears the radio and stops the program. The first test scans, connects, then
 * runs one task chain at a time: open, query, position, return status, close, query. The other two
 * give NokeLockConnector a wrong key or an address nothing answers at and check the error code.
 * All waiting goes through idleUntil, which advances the main looper's clock instead of sleeping.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.result.BleError;
import com.didi.bike.bluetooth.easyble.scan.result.ResultCallback;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.constant.LockException;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.constant.NokeLockSpec;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.task.DeviceConnectTask;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.util.CoordinateUtils;
import com.didi.bike.bluetooth.lockkit.task.TaskCallback;
import com.quavinex.blackhorse.BlackHorseApplication;
import com.quavinex.blackhorse.ProgramRun;
import com.quavinex.blackhorse.ShadowMMKV;

import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The bicycle lock layer that the ride's unlock step drives (BluetoothController's strategies: the
 * lock scan, NokeLock's task chains, NokeLockConnector), against the lock stand-in in range.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BlackHorseApplication.class, shadows = {ShadowMMKV.class, ShadowLockRadio.class},
        instrumentedPackages = "com.tencent.mmkv")
public class NokeLockStandInTest {
    private static final String MAC = "C8:47:8C:12:34:56";
    private static final byte[] KEY = {0x38, 0x08, 0x13, 0x6B, 0x1E, 0x5A, 0x55, 0x23,
            0x66, 0x76, 0x0D, 0x4D, 0x03, 0x6B, 0x3E, 0x7A};
    private static final byte[] OPEN_PWD = {0x30, 0x30, 0x30, 0x30, 0x30, 0x31};
    private static final int LOCK_NUMBER = 4711;

    private NokeLockDevice device;

    @Before
    public void setUp() {
        // Comes before ProgramRun starts the program, the order ShadowLockRadio's bluetoothOn asks
        // for.
        ShadowLockRadio.bluetoothOn();
        ProgramRun.startWithConsent();
        // A new device each test, so lock state and return status from one test never carry into
        // the next.
        device = new NokeLockDevice(MAC, KEY, OPEN_PWD, LOCK_NUMBER);
        ShadowLockRadio.inRange(device);
    }

    @After
    public void tearDown() {
        // The radio's maps are static and would otherwise keep this test's lock for the next one.
        ShadowLockRadio.reset();
        ProgramRun.stop();
    }

    /** The options BluetoothController hands the unlock strategies from the order's Bluetooth data. */
    private static Bundle options(String mac, byte[] key) {
        Bundle options = new Bundle();
        options.putString("ble_id", mac);
        options.putString("encrypt_key", Base64.encodeToString(key, Base64.NO_WRAP));
        options.putString("open_pwd", Base64.encodeToString(OPEN_PWD, Base64.NO_WRAP));
        options.putInt("open_lock_number", LOCK_NUMBER);
        return options;
    }

    @Test
    public void scanFindsTheLockThatThenOpensReportsItsStateAndPositionAndCloses() {
        DeviceConnectTask scan = new DeviceConnectTask(options(MAC, KEY), new UUID[]{NokeLockSpec.NOKE_DEVICE_SERVICE});
        NokeLock[] found = new NokeLock[1];
        scan.setNeedConnect(true);
        scan.setCallback(new ResultCallback<NokeLock>() {
            @Override
            public void onSuccess(NokeLock lock) {
                found[0] = lock;
            }

            @Override
            public void onTimeout() {
            }
        });
        // The scan starts before the advertisement, since advertise only reaches scan callbacks
        // already registered.
        EasyBle.startTimedScan(scan, 12000L);
        ShadowLockRadio.advertise(device);
        idleUntil(() -> found[0] != null);
        NokeLock lock = found[0];
        assertNotNull("the scan finds the lock", lock);
        // Across the test, lockState and status 1 go with a locked device and status 0 with an
        // open one.
        assertEquals("advertised as locked", 1, lock.getLockInfo().lockState);

        assertNull(run(lock::execute));
        assertFalse("the lock opened", device.isLocked());
        assertNull(run(lock::queryLockState));
        assertEquals(0, lock.getLockState().status);

        // the ride's return asks where the lock stands and sets its return status
        device.placeAt(30.27, 120.15);
        assertNull(run(lock::queryLatLng));
        // The lock reports the converted position, not the raw coordinates placed on the device,
        // so the expectation runs them through CoordinateUtils too.
        double[] position = CoordinateUtils.convertCoordinate(30.27, 120.15);
        assertEquals(position[0], lock.latitude, 1e-6);
        assertEquals(position[1], lock.longitude, 1e-6);
        // setOutTime takes the callback first, hence the lambda; the device then holds 35 as its
        // return status.
        assertNull(run(callback -> lock.setOutTime(callback, 35)));
        assertEquals(35, device.getReturnStatus());

        assertNull(run(lock::closeLock));
        assertTrue("the lock closed", device.isLocked());
        assertNull(run(lock::queryLockState));
        assertEquals(1, lock.getLockState().status);
    }

    @Test
    public void aWrongKeyGetsNoTokenAndTheLockStaysShut() {
        // Cloned so the shared KEY stays intact.
        byte[] wrong = KEY.clone();
        wrong[0] ^= 0x55;
        BleError[] error = new BleError[1];
        NokeLockConnector connector = new NokeLockConnector();
        connector.connect(options(MAC, wrong), new NokeLockConnector.NokeLockListener() {
            @Override
            public void onError(BleError e) {
                error[0] = e;
            }
        });
        idleUntil(() -> error[0] != null);
        assertNotNull(error[0]);
        assertEquals(LockException.tokenFetchFailed.code, error[0].code);
        assertTrue(device.isLocked());
    }

    @Test
    public void noLockInRangeFailsToConnect() {
        BleError[] error = new BleError[1];
        // No lock is in range at this address, so connectGatt attaches nothing and the connection
        // never comes up; the connector ends with CONNECT_ERROR.
        new NokeLockConnector().connect(options("C8:47:8C:65:43:21", KEY), new NokeLockConnector.NokeLockListener() {
            @Override
            public void onError(BleError e) {
                error[0] = e;
            }
        });
        idleUntil(() -> error[0] != null);
        assertNotNull(error[0]);
        assertEquals(BleError.CONNECT_ERROR.code, error[0].code);
    }

    /** Runs one of the lock's task chains to its end; null when it finished, else its error. */
    private static BleError run(Consumer<TaskCallback> chain) {
        // Arrays let the anonymous callback write back; onError sets done too, so one wait covers
        // either ending.
        boolean[] done = new boolean[1];
        BleError[] error = new BleError[1];
        chain.accept(new TaskCallback() {
            @Override
            public void onQueueEmpty() {
                done[0] = true;
            }

            @Override
            public void onError(BleError e) {
                error[0] = e;
                done[0] = true;
            }
        });
        idleUntil(() -> done[0]);
        // Fails here if the chain neither emptied its queue nor erred within idleUntil's limit.
        assertTrue("the task chain ended", done[0]);
        return error[0];
    }

    private static void idleUntil(BooleanSupplier condition) {
        // At most 1200 steps of 100 ms, two minutes of looper time; it returns as soon as the
        // condition holds and never fails itself, so callers assert afterwards.
        for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
