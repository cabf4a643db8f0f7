package com.didi.openble.model;

/**
 * GATT服务
 */
public class GattService {

    /**
     * 服务UUID
     */
    public String uuid;

}
