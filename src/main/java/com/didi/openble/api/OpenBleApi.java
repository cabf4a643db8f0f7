package com.didi.openble.api;

import android.content.Context;

import com.didi.openble.api.callback.DeviceListener;
import com.didi.openble.api.callback.ResultListener;
import com.didi.openble.api.callback.ResponseListener;
import com.didi.openble.api.model.KeyValue;
import com.didi.openble.api.model.RequestOptions;
import com.didi.openble.common.callback.LogListener;
import com.didi.openble.core2.DataCallback;

/**
 * Entry point of the BLE service; stop() and disconnect() refer to each other, so their relative
 * effect is defined by the implementation.
 */
public interface OpenBleApi {

    static OpenBleApi getInstance() {
        return OpenBle.getInstance();
    }

    /**
     * The platform token of the device with the given address.
     */
    void setAccessToken(String bluetoothSn, String accessToken);

    /**
     * Sends a command to the device; the same as connect.
     */
    default void sendRequest(RequestOptions options, ResponseListener listener) {
        connect(options, listener);
    }

    /**
     * Uploads device data for the device; the same as write.
     */
    default void sendRequest(KeyValue keyValue, ResponseListener listener) {
        write(keyValue, listener);
    }


    /**
     * 断开设备连接
     *
     * @see OpenBleApi#stop()
     */
    void disconnect();

    /**
     * 启动服务
     *
     * @param context 上下文
     */
    void start(Context context);

    /**
     * 添加指定数据类型的监听.
     *
     * @param callback 数据回调
     */
    void addCallback(DataCallback callback);

    /**
     * 添加设备信息监听
     *
     * @param listener 监听器
     */
    void addScanListener(DeviceListener listener);

    /**
     * 添加全局设备状态监听
     *
     * @param listener 监听器
     */
    void addStateListener(ResultListener listener);

    /**
     * 写入设备
     *
     * @param keyValue 需要写入的值
     * @param listener 写入结果监听
     */
    void write(KeyValue keyValue, ResponseListener listener);

    /**
     * 连接设备
     *
     * @param optionBundle 连接设备所需的参数
     * @param listener     连接结果监听
     */
    void connect(RequestOptions optionBundle, ResponseListener listener);

    /**
     * 设置日志监听
     *
     * @param listener 监听器
     */
    void addLogListener(LogListener listener);

    /**
     * 设置属性
     *
     * @param key   属性名
     * @param value 属性值
     */
    void setProperty(String key, String value);

    /**
     * 停止服务
     *
     * @see OpenBleApi#disconnect()
     */
    void stop();

    /**
     * 移除数据监听.
     *
     * @param callback 数据回调
     */
    void removeCallback(DataCallback callback);
}
