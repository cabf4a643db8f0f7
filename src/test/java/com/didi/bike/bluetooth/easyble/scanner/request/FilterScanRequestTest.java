/*
 * Builds BleDevice values from the shadow Bluetooth adapter, each with an address and a raw
 * advertisement, and asks FilterScanRequest whether each is the device it looks for. A request
 * made with an address matches only that exact address; one made with service UUIDs judges by the
 * advertisement, and each device there has its own address.
 */
package com.didi.bike.bluetooth.easyble.scanner.request;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.util.SparseArray;

import com.didi.bike.bluetooth.easyble.scanner.model.BleDevice;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The scan that looks for the bike's lock, by its address or by the service it advertises. */
@RunWith(RobolectricTestRunner.class)
public class FilterScanRequestTest {
    private static final String LOCK = "C0:11:22:33:44:55";
    private static final UUID SERVICE = UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb");
    private static final UUID UART = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");

    @Test
    public void lockIsFoundByItsAddress() {
        FilterScanRequest request = new FilterScanRequest(LOCK);

        // With an empty advertisement the match rests on the address alone; one differing only in
        // its last digit is refused.
        assertTrue(request.isTargetDevice(device(LOCK, new byte[0])));
        assertFalse(request.isTargetDevice(device("C0:11:22:33:44:56", new byte[0])));
    }

    @Test
    public void lockIsFoundByTheServiceInItsAdvertisement() {
        FilterScanRequest request = new FilterScanRequest(new UUID[]{SERVICE, UART});

        byte[] shortUuid = {0x02, 0x01, 0x06, 0x03, 0x03, (byte) 0xE7, (byte) 0xFE, 0x00};
        assertTrue(request.isTargetDevice(device("C0:00:00:00:00:01", shortUuid)));

        // This record differs from the one above in a single byte and is no longer a match.
        byte[] otherUuid = {0x02, 0x01, 0x06, 0x03, 0x03, (byte) 0xE8, (byte) 0xFE, 0x00};
        assertFalse(request.isTargetDevice(device("C0:00:00:00:00:02", otherUuid)));

        byte[] longUuid = {0x11, 0x07, (byte) 0x9E, (byte) 0xCA, (byte) 0xDC, 0x24, 0x0E, (byte) 0xE5,
                (byte) 0xA9, (byte) 0xE0, (byte) 0x93, (byte) 0xF3, (byte) 0xA3, (byte) 0xB5, 0x01, 0x00, 0x40, 0x6E};
        assertTrue(request.isTargetDevice(device("C0:00:00:00:00:03", longUuid)));
    }

    @Test
    public void cutOffAdvertisementMatchesNothing() {
        // A cut-off advertisement gives false rather than an exception.
        byte[] cut = {0x11, 0x07, (byte) 0x9E, (byte) 0xCA};

        assertFalse(new FilterScanRequest(new UUID[]{UART}).isTargetDevice(device("C0:00:00:00:00:04", cut)));
    }

    /**
     * getRemoteDevice accepts only a well-formed colon-separated address, so every address in
     * these tests has that form.
     */
    private static BleDevice device(String address, byte[] advertisement) {
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        return new BleDevice(adapter.getRemoteDevice(address), -60, advertisement, null, new SparseArray<>());
    }
}
