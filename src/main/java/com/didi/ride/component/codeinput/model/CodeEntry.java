/*
 * Pairs an integer vehicle type with a display name; the constructor sets both public fields.
 */
package com.didi.ride.component.codeinput.model;

/**
 * 在选择锁车类型页面显示使用数据
 *
 */
public class CodeEntry {

    /**
     * 车辆类型
     */
    public int type;

    /**
     * 名称
     */
    public String name;

    public CodeEntry(int type, String name) {
        this.type = type;
        this.name = name;
    }

}
