package com.didi.openble.model;

import com.didi.openble.common.vehicle.VehicleType;

/**
 * 连接配置类
 * <p>
 * 存储设备连接的配置参数，包括连接模式、自动重连、强制刷新状态和超时时间
 */
public class ConnectConfig {

    /**
     * 设备地址
     */
    public String address;

    /**
     * 设备名称，可为null
     */
    public String name;

    /**
     * 连接模式，默认为BIKE
     */
    public VehicleType connectMode = VehicleType.BIKE;

    /**
     * 是否自动重连，默认为true
     */
    public boolean autoConnect = true;

    /**
     * 是否强制刷新状态，默认为false
     */
    public boolean forceRefresh = false;

    /**
     * 扫描超时时间（毫秒），默认为10000ms
     */
    public long timeout = 10000L;
}
