/*
 * Pairs an integer type with a display name; CodeOptionProvider builds these and the code input
 * view shows them.
 */
package com.didi.ride.component.codeinput.model;

/**
 * 选择锁码类型页面的数据
 */
public class CodeOption {

    /**
     * 车辆类型
     */
    public int type;

    /**
     * 名称
     */
    public String name;

    public CodeOption(int type, String name) {
        this.type = type;
        this.name = name;
    }

}
