/*
 * Singleton that turns raw notification bytes into a hex command string and hands it to two tiers
 * of listeners. Every high-priority listener sees each command, and the low-priority tier runs
 * only when none of them returned true. Both tiers are copy-on-write lists, so listeners may
 * register or unregister during delivery.
 */
package com.didi.openble.ble.data;

import com.didi.openble.ble.util.BleLogHelper;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.utils.ConvertUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BleDataManager {
    private static final String TAG = "BleDataManager";

    private final List<BleDataListener> mHighPriorityBleDataListenerList = new CopyOnWriteArrayList<>();
    private final List<BleDataListener> mLowPriorityBleDataListenerList = new CopyOnWriteArrayList<>();

    private BleDataManager() {
    }

    public void addHighPriorityBleDataListener(BleDataListener l) {
        if (l == null) return;

        if (!mHighPriorityBleDataListenerList.contains(l)) {
            mHighPriorityBleDataListenerList.add(l);
        }
    }

    public void removeHighPriorityBleDataListener(BleDataListener l) {
        if (l == null) return;

        mHighPriorityBleDataListenerList.remove(l);
    }

    public void addLowPriorityBleDataListener(BleDataListener l) {
        if (l == null) return;

        if (!mLowPriorityBleDataListenerList.contains(l)) {
            mLowPriorityBleDataListenerList.add(l);
        }
    }

    public void removeLowPriorityBleDataListener(BleDataListener l) {
        if (l == null) return;

        mLowPriorityBleDataListenerList.remove(l);
    }

    public void onReceivedData(byte[] data) {
        // Packets shorter than 16 bytes are dropped and longer ones are cut to 16, so a 20-byte
        // packet keeps bytes 0 to 15 and loses bytes 16 to 19.
        if (data == null || data.length < 16) {
            BleLogHelper.e(TAG, "data is null or invalid");
            return;
        }

        // 只取前16字节
        byte[] data16 = new byte[16];
        System.arraycopy(data, 0, data16, 0, data16.length);
        String command = ConvertUtils.bytes2HexString(data16);
        BleLogHelper.d(TAG, "onReceivedData, data: " + command);
        notifyListeners(command);
    }

    private void notifyListeners(String data) {
        boolean isHandle = false;

        // All high-priority listeners run even after one returns true, so several can react to the
        // same command.
        for (BleDataListener l : mHighPriorityBleDataListenerList) {
            boolean handled = l.onHandleReceivedData(data);
            if (handled) {
                isHandle = true;
            }
        }

        // A single true from the high tier suppresses every low-priority listener. The
        // communication task's listener returns true for every packet, so it has this effect while
        // it is registered.
        if (isHandle) return;

        for (BleDataListener l : mLowPriorityBleDataListenerList) {
            l.onHandleReceivedData(data);
        }
    }

    public static BleDataManager getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final BleDataManager INSTANCE = new BleDataManager();
    }
}
