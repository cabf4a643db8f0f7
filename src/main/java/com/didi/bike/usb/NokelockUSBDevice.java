/*
 * Serial device bound to interface 1 of a USB device: the constructor picks its endpoints, opens a
 * connection, claims the interface and starts reading into itself. The serial-line settings, close
 * and syncClose are empty overrides, and syncOpen reports false. openBox and closeBox each build a
 * task dispatcher that first runs a token task and then the open or close task, reporting to the
 * given listener.
 */
package com.didi.bike.usb;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.lockkit.task.BleTaskDispatcher;
import com.didi.bike.bluetooth.lockkit.task.OnTasksListener;
import com.didi.bike.usb.task.USBCloseBoxTask;
import com.didi.bike.usb.task.USBGetTokenTask;
import com.didi.bike.usb.task.USBOpenBoxTask;

public class NokelockUSBDevice extends UsbSerialDevice {

    private UsbManager usbManager;


    public NokelockUSBDevice(UsbDevice device, UsbManager usbManager) {
        super(device);
        this.usbManager = usbManager;


        // interface 1: endpoint 0 is used for output, endpoint 1 for input
        UsbInterface usbInterface = device.getInterface(1);
        UsbEndpoint inEndPoint = usbInterface.getEndpoint(0);
        UsbEndpoint outEndpoint = usbInterface.getEndpoint(1);

        // Assigns the inherited fields, so reads use interface endpoint 1 and writes use endpoint
        // 0.
        inEndpoint = outEndpoint;
        this.outEndpoint = inEndPoint;
        // openDevice may return null, so the interface is claimed only when a connection exists.
        connection = usbManager.openDevice(device);
        if (connection != null) {
            // Passing true forces the claim, detaching a kernel driver if one is bound.
            connection.claimInterface(usbInterface, true);
        }

        // Each missing piece logs and returns before open, so the object is still constructed but
        // never starts reading.
        if (inEndpoint == null) {
            BleLogHelper.e("cici", "inEndPoint == null");
            return;
        }
        if (this.outEndpoint == null) {
            BleLogHelper.e("cici", "outEndpoint == null");
            return;
        }
        if (connection == null) {
            BleLogHelper.e("cici", "connection == null");
            return;
        }
        open();
    }

    @Override
    public boolean open() {
        // Returns true whatever the superclass open reports, after registering this object as its
        // own read handler.
        super.open();
        read(this);
        return true;
    }

    @Override
    public void close() {

    }

    @Override
    public boolean syncOpen() {
        return false;
    }

    @Override
    public void syncClose() {

    }

    /**
     * Serial-line settings are accepted and ignored.
     */
    @Override
    public void setBaudRate(int baudRate) {

    }

    @Override
    public void setDataBits(int dataBits) {

    }

    @Override
    public void setStopBits(int stopBits) {

    }

    @Override
    public void setParity(int parity) {

    }

    @Override
    public void setFlowControl(int flowControl) {

    }

    private String deviceId;
    /**
     * Public so other code can read or set it directly.
     */
    public byte[] token;

    /**
     * A new dispatcher is made per call; tasks run in the order added, so the token is fetched
     * before the open command. The deviceId parameter shadows the field.
     */
    public void openBox(String deviceId, String pwd, OnTasksListener onTasksListener) {
        BleLogHelper.d("cici", "open box requestConnect");
        BleTaskDispatcher dispatcher = new BleTaskDispatcher();
        dispatcher.addTask(new USBGetTokenTask(this, deviceId));
        dispatcher.addTask(new USBOpenBoxTask(this, deviceId, pwd));
        dispatcher.onListener(onTasksListener);
        dispatcher.start();
    }


    /**
     * Same sequence as openBox, with the close task after the token task.
     */
    public void closeBox(String deviceId, OnTasksListener onTasksListener) {
        BleLogHelper.d("cici", "close box close");
        BleTaskDispatcher dispatcher = new BleTaskDispatcher();
        dispatcher.addTask(new USBGetTokenTask(this, deviceId));
        dispatcher.addTask(new USBCloseBoxTask(this, deviceId));
        dispatcher.onListener(onTasksListener);
        dispatcher.start();
    }

}
