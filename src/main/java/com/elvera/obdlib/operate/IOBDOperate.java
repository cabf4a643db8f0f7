package com.elvera.obdlib.operate;

import com.elvera.obdlib.bean.OBDOption;
import com.elvera.obdlib.listener.OnCarInfoListener;
import com.elvera.obdlib.listener.OnConnectionListener;
import com.elvera.obdlib.listener.OnDeviceInfoListener;
import com.elvera.obdlib.listener.OnFileSenderListener;
import com.elvera.obdlib.listener.OnOBDDataListener;

/**
 * Entry point for driving one OBD device over Bluetooth through a background service.
 */
public interface IOBDOperate {
    /**
     * 连接蓝牙设备
     * @param code 校验码
     */
    void connect(String code);

    /**
     * 断开蓝牙设备
     */
    void disconnect();

    /**
     * 断开蓝牙设备，并移除保存的数据，蓝牙连接依赖的服务close
     * @param closeBlueService 是否关闭蓝牙连接服务
     */
    void disconnectWithService(boolean closeBlueService);


    /**
     * 设置连接监听
     * @param connectionListener 设备连接监听
     */
    void setConnectionListener(OnConnectionListener connectionListener);

    /**
     * 设置连接上设备后的设备信息监听
     * @param deviceInfoListener 设备信息监听
     */
    void setDeviceInfoListener(OnDeviceInfoListener deviceInfoListener);

    /**
     * 设置OBD数据监听
     * @param obdDataListener OBD数据监听
     */
    void setOBDDataListener(OnOBDDataListener obdDataListener);

    /**
     * 设置车辆信息监听
     * @param carInfoListener 车辆信息监听
     */
    void setCarInfoListener(OnCarInfoListener carInfoListener);

    /**
     * 发送文件
     * @param data 文件数据
     * @param fileSenderListener 文件发送监听
     */
    void sendFile(byte[] data, OnFileSenderListener fileSenderListener);

    /**
     * 是否已连接
     * @return true: 已连接；false：未连接
     */
    boolean isConnected();

    /**
     * Parameters applied to the connector once Bluetooth reports success; a null option is
     * ignored.
     */
    void setOption(OBDOption option);

    /**
     * 是否存在OBD数据，用于判断是否已上报了一次OBD数据
     * @return true: 有；false：没有
     */
    boolean hasReportData();
}
