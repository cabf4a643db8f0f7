/*
 * Fans incoming BLE notification packets out to registered listeners as hex strings. A packet
 * enters through onDataReceived, is cut to its first 16 bytes and converted, and dispatch then
 * offers it to every handler. Fallbacks see a packet only when no handler returns true. Both lists
 * are copy-on-write, so a callback may add or remove listeners while a dispatch is iterating
 * without disturbing that pass. One shared instance is reached through getInstance.
 */
package com.didi.openble.core2;

import com.didi.openble.common.util.HexUtils;
import com.didi.openble.util.BleLogger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @Description: 统一管理接收数据的分发
 */
public class BleDataManager {

    /**
     * Primary listeners. The contains check in addHandler rejects duplicates, so registering the
     * same callback twice still delivers each packet to it once.
     */
    private final List<DataCallback> handlers = new CopyOnWriteArrayList<>();
    private final List<DataCallback> fallbacks = new CopyOnWriteArrayList<>();

    private static final class SingletonHolder {
        private static final BleDataManager INSTANCE = new BleDataManager();
    }

    private BleDataManager() {
    }

    /**
     * 注册回调
     *
     * @param callback 回调接口
     */
    public void addHandler(DataCallback callback) {
        if (callback != null && !handlers.contains(callback)) {
            handlers.add(callback);
        }
    }

    /**
     * 移除回调
     *
     * @param callback 回调接口
     */
    public void removeHandler(DataCallback callback) {
        if (callback != null) {
            handlers.remove(callback);
        }
    }

    /**
     * 注册兜底回调
     *
     * @param callback 回调接口
     */
    public void addFallback(DataCallback callback) {
        if (callback != null && !fallbacks.contains(callback)) {
            fallbacks.add(callback);
        }
    }

    /**
     * 移除兜底回调
     *
     * @param callback 回调接口
     */
    public void removeFallback(DataCallback callback) {
        if (callback != null) {
            fallbacks.remove(callback);
        }
    }

    /**
     * 当收到数据时调用
     *
     * @param data 原始数据
     */
    public void onDataReceived(byte[] data) {
        // Packets shorter than 16 bytes are dropped with an error log and reach no listener.
        // Longer ones are truncated, so a 20-byte packet dispatches only bytes 0 to 15.
        if (data == null || data.length < 16) {
            BleLogger.error("BleDataManager", "data is null or invalid");
            return;
        }

        byte[] validData = new byte[16];
        System.arraycopy(data, 0, validData, 0, 16);
        String hex = HexUtils.bytesToHex(validData);
        BleLogger.debug("BleDataManager", "onReceivedData, data: " + hex);

        dispatch(hex);
    }

    private void dispatch(String hex) {
        // Every handler is called even after one returns true; the flag only records whether any
        // of them did.
        boolean handled = false;
        // 先交给所有回调处理
        for (DataCallback handler : handlers) {
            if (handler.onData(hex)) {
                handled = true;
            }
        }
        if (handled) {
            return;
        }

        // 无人处理时交给兜底回调
        for (DataCallback fallback : fallbacks) {
            fallback.onData(hex);
        }
    }

    public static BleDataManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

}
