/*
 * Holds the request parameters for recommended pickup points as public mutable fields, with
 * isPassenger defaulting to true. The class is Serializable, so field changes affect any stored or
 * passed serialized form.
 */
package com.didi.sdk.map.mapbusiness.recommendpoi;

import java.io.Serializable;

public class RecommendParam implements Serializable {

    public int      productid;
    public boolean  isPassenger = true;
    public String   token;
    public int      area;
    public String   mapType;
    public double   userLng;  /**用户定位的经度*/
    public double   userLat;  /**用户定位的纬度*/
    public double   departureLng;  /**上车点的经度*/
    public double   departureLat;  /**上车点的纬度*/
    public long     departureTime; //预约时间
    public int      qType;     /**是否是预约发单的标志，0是实时单，1是预约单*/
    public String   phoneNum;
    public String   passengerId;
    public String   deviceId;

    /**
     * Prints every field except deviceId, in declaration order, and wraps string fields in single
     * quotes, so a null string prints as 'null'.
     */
    @Override
    public String toString() {
        return "RecommendParam{" +
                "productid=" + productid +
                ", isPassenger=" + isPassenger +
                ", token='" + token + '\'' +
                ", area=" + area +
                ", mapType='" + mapType + '\'' +
                ", userLng=" + userLng +
                ", userLat=" + userLat +
                ", departureLng=" + departureLng +
                ", departureLat=" + departureLat +
                ", departureTime=" + departureTime +
                ", qType=" + qType +
                ", phoneNum='" + phoneNum + '\'' +
                ", passengerId='" + passengerId + '\'' +
                '}';
    }
}
