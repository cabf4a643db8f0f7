/*
 * Finds an attached USB device matching one fixed vendor/product ID pair, gets USB permission for
 * it and hands an opened UsbSerialDevice to a USBConnectCallback. requestConnect stores the
 * callback and scans. If the scan finds nothing, it registers a broadcast receiver for the
 * permission action plus attach and detach events. Permission requests go out as a broadcast
 * PendingIntent that the same receiver handles. The receiver reports success, code -2 when the
 * serial device could not be created, or -1 when permission was refused. The callback and the
 * hasRegister flag are instance state shared by these paths, and destroy unregisters the receiver
 * and drops the callback.
 */
package com.didi.bike.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;

import com.didi.bike.bluetooth.easyble.util.BleLogHelper;

import java.util.HashMap;

public class LockUSBManager {

    public static final String TAG = "LockUSBManager";

    private UsbManager usbManager;
    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
    private USBConnectCallback usbConnectCallback;
    private Context mContext;

    public LockUSBManager(Context context) {
        this.mContext = context;
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    /**
     * The callback is stored before scanning because getLockUSBDevice and the receiver report
     * through the field, not through the parameter.
     */
    public void requestConnect(USBConnectCallback callback) {
        usbConnectCallback = callback;
        UsbDevice nokeDevice = getLockUSBDevice();
        // 如果没有直接获取到设备，就注册广播接收
        if (nokeDevice == null) {
            // Prevents registering the same receiver twice; a repeated call while waiting only
            // replaces the stored callback.
            if (hasRegister) {
                //already register, do nothing
                return;
            }
            registerBroadcastReceiver();
        } else {
            // 判断权限
            boolean usbPermission = hasPermission(nokeDevice);
            if (!usbPermission) {
                BleLogHelper.e(TAG, "permission is denied");
                // 申请权限
                requestPermission(nokeDevice);
            } else {
                // With a null callback no serial device is created at all.
                if (callback != null) {
                    UsbSerialDevice device = UsbSerialDevice.createUsbSerialDevice(nokeDevice, usbManager);
                    callback.onUSBConnectSuccess(device);
                }
            }
        }
    }

    /**
     * Set only after registerReceiver succeeds and cleared only after unregisterReceiver succeeds,
     * so a failed call leaves it unchanged.
     */
    private boolean hasRegister = false;
    /**
     * Handles the permission reply, detach and attach; the permission reply carries the device and
     * the grant flag as intent extras.
     */
    private BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            //监听用户授权结果
            if (action.equals(ACTION_USB_PERMISSION)) {
                // Locks on the receiver instance itself.
                synchronized (this) {
                    //初始化前面通过UsbManager传递过来的device对象
                    UsbDevice nokeDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    //判断用户是否已经授权了相应的权限
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        // A granted reply with no device extra reports nothing to the callback.
                        if (nokeDevice != null) {
                            //准备发送/接收数据
                            UsbSerialDevice device = UsbSerialDevice.createUsbSerialDevice(nokeDevice, usbManager);
                            if (usbConnectCallback != null) {
                                if (device != null) {
                                    usbConnectCallback.onUSBConnectSuccess(device);
                                } else {
                                    usbConnectCallback.onUSBConnectFail(-2, "open device失败");
                                }
                            }
                        }
                    } else {
                        // 授权失败
                        if (usbConnectCallback != null) {
                            usbConnectCallback.onUSBConnectFail(-1, "权限授予失败");
                        }
                        BleLogHelper.e(TAG, "permission is denied");
                    }
                }
                //设备拔出
            } else if (action.equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
                // Detach is only logged; no connection state is cleared here.
                UsbDevice khandUsbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (khandUsbDevice != null) {
                    BleLogHelper.d(TAG, "设备断开");
                }
            } else if (action.equals(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {
                BleLogHelper.d(TAG,"设备接入");
                //重新扫描设备
                getLockUSBDevice();
            }
        }
    };

    public void registerBroadcastReceiver() {
        // The custom permission action must be in the filter, because the PendingIntent from
        // requestPermission broadcasts it.
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // Failures are only printed; hasRegister stays false, so a later requestConnect tries to
        // register again.
        try {
            mContext.registerReceiver(mUsbReceiver, filter);
            hasRegister = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isSupportDevice(int vendorId, int productId) {
        // Both IDs must match exactly, e.g. vendor 0x28E9 with product 0x018B is rejected.
        return 0x28E9 == vendorId && 0x018A == productId;
    }

    public boolean hasPermission(UsbDevice nokeDevice) {
        return usbManager.hasPermission(nokeDevice);
    }

    /**
     * The system answers asynchronously through the ACTION_USB_PERMISSION broadcast, which is
     * handled only while mUsbReceiver is registered.
     */
    public void requestPermission(UsbDevice nokeDevice) {
        // Request code 0 and a package-scoped action give one shared PendingIntent; FLAG_MUTABLE is
        // needed from API 31 (S) up so the system can add the device and grant extras.
        PendingIntent mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(ACTION_USB_PERMISSION).setPackage(mContext.getPackageName()), Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
        usbManager.requestPermission(nokeDevice, mPermissionIntent);
    }

    /**
     * unregisterReceiver throws if the receiver was never registered; that exception is caught and
     * printed.
     */
    public void unregister() {
        try {
            mContext.unregisterReceiver(mUsbReceiver);
            hasRegister = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the callback after unregistering means a broadcast already in flight finds no
     * callback to notify.
     */
    public void destroy() {
        unregister();
        usbConnectCallback = null;
    }

    /**
     * Failure codes used here are -1 for refused permission and -2 when creating the serial device
     * returned null.
     */
    public interface USBConnectCallback {
        void onUSBConnectSuccess(UsbSerialDevice device);

        void onUSBConnectFail(int code, String msg);
    }


    /**
     * Logs every attached device and takes the first match in HashMap iteration order, whose order
     * is unspecified. With permission it creates the serial device and reports through the stored
     * callback; without permission it sends a permission request whose answer arrives in
     * mUsbReceiver. Any exception during the scan is printed.
     */
    private UsbDevice getLockUSBDevice() {
        UsbDevice device = null;
        try {
            HashMap<String, UsbDevice> usbList = usbManager.getDeviceList();
            for (UsbDevice usbDevice : usbList.values()) {
                BleLogHelper.i("device", "vid:" + usbDevice.getVendorId() + "   pid:" + usbDevice.getProductId() + "   " + usbDevice.getDeviceName());
                if (isSupportDevice(usbDevice.getVendorId(), usbDevice.getProductId())) {
                    device = usbDevice;
                    break;
                }
            }
            if (device == null) {
                BleLogHelper.e("usbdevice", "没有获取到设备, 等待设备连接");
                return null;
            }
            if (usbManager.hasPermission(device)) {
                //create usb serial device
                UsbSerialDevice mUsbDevice = UsbSerialDevice.createUsbSerialDevice(device, usbManager);
                if (usbConnectCallback != null) {
                    if (mUsbDevice != null) {
                        usbConnectCallback.onUSBConnectSuccess(mUsbDevice);
                    } else {
                        usbConnectCallback.onUSBConnectFail(-2, "open device失败");
                    }
                }
            } else {
                // 没有权限
                BleLogHelper.e(TAG, "permission is denied");
                // 申请权限
                requestPermission(device);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
