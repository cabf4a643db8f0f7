package com.didi.bike.components.ofobicycleinfo.model;

/**
 * 车辆信息Model
 */
public class BicycleInfo {
    /**
     * 车辆标题
     */
    public String title;
    /**
     * 车辆编号
     */
    public String number;
}
