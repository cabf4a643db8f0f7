/*
 * Plain mutable holder of a coordinate plus integer type, method and first-request values, all
 * zero by default.
 */
package com.didi.map.destinationselector.model;

public class DestinationPrickModel {
    /** 经度 */
    public double lng;
    /** 纬度 */
    public double lat;
    /** 业务类型 */
    public int type;
    /** 方法类型 */
    public int method;
    /** 是否是第一次请求 */
    public int if_first;

    public DestinationPrickModel() {
    }
}
