package com.didi.bike.usb;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbManager;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A lock box on the USB port, spoken to over two bulk endpoints that the device class sets up.
 * After open, a reader thread hands each block the device sends to the read callback; the device
 * itself, as that callback, hands it on to every callback added with addReadCallback (the tasks
 * waiting for an answer).
 */
public abstract class UsbSerialDevice implements UsbSerialInterface, UsbSerialInterface.UsbReadCallback {

    private static final int READ_BUFFER_SIZE = 64;

    protected final UsbDevice device;
    protected UsbDeviceConnection connection;
    protected UsbEndpoint inEndpoint;
    protected UsbEndpoint outEndpoint;

    private volatile UsbReadCallback readCallback;
    private final List<UsbReadCallback> readCallbacks = new CopyOnWriteArrayList<>();
    private Thread readThread;

    protected UsbSerialDevice(UsbDevice device) {
        this.device = device;
    }

    /**
     * The lock box device for the USB device, or null when there is none or it lacks the second
     * interface the lock box talks on.
     */
    public static UsbSerialDevice createUsbSerialDevice(UsbDevice device, UsbManager usbManager) {
        if (device == null || usbManager == null || device.getInterfaceCount() < 2) {
            return null;
        }
        return new NokelockUSBDevice(device, usbManager);
    }

    /**
     * Starts the reader thread once; it ends when the connection reports an error (e.g. the device
     * is detached).
     */
    @Override
    public boolean open() {
        if (connection == null || inEndpoint == null) {
            return false;
        }
        if (readThread == null) {
            readThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    byte[] buffer = new byte[READ_BUFFER_SIZE];
                    while (true) {
                        UsbDeviceConnection current = connection;
                        if (current == null) {
                            return;
                        }
                        int length = current.bulkTransfer(inEndpoint, buffer, buffer.length, 0);
                        if (length < 0) {
                            return;
                        }
                        UsbReadCallback callback = readCallback;
                        if (length > 0 && callback != null) {
                            callback.onReceivedData(Arrays.copyOf(buffer, length));
                        }
                    }
                }
            }, "usb-lock-read");
            readThread.setDaemon(true);
            readThread.start();
        }
        return true;
    }

    @Override
    public void read(UsbReadCallback callback) {
        readCallback = callback;
    }

    @Override
    public void write(byte[] buffer) {
        if (connection != null && outEndpoint != null && buffer != null) {
            connection.bulkTransfer(outEndpoint, buffer, buffer.length, 0);
        }
    }

    @Override
    public int syncWrite(byte[] buffer, int timeOut) {
        if (connection == null || outEndpoint == null || buffer == null) {
            return -1;
        }
        return connection.bulkTransfer(outEndpoint, buffer, buffer.length, timeOut);
    }

    @Override
    public int syncRead(byte[] buffer, int timeOut) {
        if (connection == null || inEndpoint == null || buffer == null) {
            return -1;
        }
        return connection.bulkTransfer(inEndpoint, buffer, buffer.length, timeOut);
    }

    public void addReadCallback(UsbReadCallback callback) {
        if (callback != null && !readCallbacks.contains(callback)) {
            readCallbacks.add(callback);
        }
    }

    public void removeReadCallback(UsbReadCallback callback) {
        readCallbacks.remove(callback);
    }

    @Override
    public void onReceivedData(byte[] data) {
        for (UsbReadCallback callback : readCallbacks) {
            callback.onReceivedData(data);
        }
    }
}
