/*
 * Mutable bean for one trip point. It holds an order id, an odType code (the PASS_POINT_* values),
 * a pointType code (the POINT_TYPE_* values), raw coordinates, an address name and an optional
 * circle made of an index, centre and radius. equals and hashCode use the same nine fields, so
 * equal instances hash alike in sets and maps, and toString prints every field except
 * circleCenter.
 */
package com.didi.common.navigation.data;

import com.didi.common.map.model.LatLng;

import java.util.Objects;

/**
 * 存储了滴滴导航中的途径点信息
 */
public class DidiPassPointInfo {

    /*** 表示上车乘客去起点 ***/
    public static final int PASS_POINT_GET_ON_TYPE = 0;

    /**
     * The PASS_POINT_* values are the codes meant for odType; the setters accept any int.
     */
    public static final int PASS_POINT_GET_OFF_TYPE = 1;

    public static final int PASS_POINT_DRIVER_LOC_TYPE = 2;

    /**
     * Default of circleIndex, marking that no circle index was set.
     */
    public static final int INVALID_VALUE = -1;
    /*** 起点 ***/
    public static final int POINT_TYPE_START = 0;
    /*** 终点 ***/
    public static final int POINT_TYPE_DESTINATION = 1;
    /*** 途径点 ***/
    public static final int POINT_TYPE_PASS = 2;

    /*** 这个只有去中途任务点才有 ***/
    private int circleIndex = INVALID_VALUE;

    /**
     * Kept apart from the lat/lng pair below; nothing in this class ties the two together.
     */
    private LatLng circleCenter;

    private long orderId;

    private String pointAddressName;

    /*** 是接单还是送单 ***/
    private int odType;

    /*** 是起点还是终点还是途径点 ***/
    private int pointType;

    /**
     * lat and lng are plain doubles, unlike circleCenter, which is a LatLng.
     */
    private double lat;

    private double lng;

    private float circleRadius = 0.0f;

    public LatLng getCircleCenter() {
        return circleCenter;
    }

    public void setCircleCenter(LatLng circleCenter) {
        this.circleCenter = circleCenter;
    }

    public String getPointAddressName() {
        return pointAddressName;
    }

    public void setPointAddressName(String pointAddressName) {
        this.pointAddressName = pointAddressName;
    }

    public int getCircleIndex() {
        return circleIndex;
    }

    public void setCircleIndex(int circleIndex) {
        this.circleIndex = circleIndex;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public void setCircleRadius(float circleRadius) {
        this.circleRadius = circleRadius;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public int getOdType() {
        return odType;
    }

    /**
     * The parameter is named pointType, but the method writes odType; the pointType field changes
     * only through setPointType.
     */
    public void setOdType(int pointType) {
        this.odType = pointType;
    }

    public int getPointType() {
        return pointType;
    }

    public void setPointType(int pointType) {
        this.pointType = pointType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DidiPassPointInfo that = (DidiPassPointInfo) o;
        // Doubles and floats are compared with Double.compare and Float.compare, so NaN equals NaN
        // and 0.0 differs from -0.0, unlike ==. Objects.equals lets the address name and centre be
        // null on both sides.
        return orderId == that.orderId &&
                odType == that.odType &&
                pointType == that.pointType &&
                Double.compare(that.lat, lat) == 0 &&
                Double.compare(that.lng, lng) == 0 &&
                circleIndex == that.circleIndex &&
                Float.compare(that.circleRadius, circleRadius) == 0 &&
                Objects.equals(pointAddressName, that.pointAddressName) &&
                Objects.equals(circleCenter, that.circleCenter);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal objects get equal hash codes.
        return Objects.hash(orderId, odType, pointType, lat, lng, circleIndex, circleRadius, pointAddressName, circleCenter);
    }

    @Override
    public String toString() {
        // circleCenter is left out of the text.
        return "DidiPassPointInfo{" +
                "orderId=" + orderId +
                ", odType=" + odType +
                ", pointType=" + pointType +
                ", lat=" + lat +
                ", lng=" + lng +
                ", circleIndex=" + circleIndex +
                ", circleRadius=" + circleRadius +
                ", pointAddressName='" + pointAddressName + '\'' +
                '}';
    }
}
