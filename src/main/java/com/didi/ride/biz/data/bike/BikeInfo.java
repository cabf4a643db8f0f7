/*
 * Holds one bike as the server sends it, mapped by Gson from vehicleId, lat, lng, batteryLevel,
 * endurance and canRing. It is Serializable. equals and hashCode both cover all six fields, so two
 * instances with the same data act as one key in hash collections.
 */
package com.didi.ride.biz.data.bike;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 唯一标志一个单车的实体
 */
public class BikeInfo implements Serializable {

    /**
     * 服务器返回的单车编号
     */
    @SerializedName("vehicleId")
    public String id;

    @SerializedName("lat")
    public double lat;

    @SerializedName("lng")
    public double lng;

    /**
     * 单车电量
     */
    @SerializedName("batteryLevel")
    public int battery;

    /**
     * 续航
     */
    @SerializedName("endurance")
    public long endurance;

    /**
     * 是否可以响铃
     */
    @SerializedName("canRing")
    public long canRing;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getId() {
        return id;
    }

    @Override
    public int hashCode() {
        // Sums the hash of every field that equals compares, so equal objects always get equal
        // hashes. A null id adds nothing.
        int hashCode = 0;
        if (id != null) {
            hashCode += id.hashCode();
        }
        // Boxing into Double reuses Double.hashCode for the coordinates, folding all 64 bits of
        // each value into an int.
        hashCode += (new Double(lat)).hashCode();
        hashCode += (new Double(lng)).hashCode();
        hashCode += battery;
        // endurance and canRing are longs. The compound += narrows each long sum back to int, so
        // large values wrap rather than fail.
        hashCode += endurance;
        hashCode += canRing;
        return hashCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        // The instanceof test is already false for null. Subclasses of BikeInfo pass this check.
        if ((obj == null) || !(obj instanceof BikeInfo))
            return false;

        BikeInfo other = (BikeInfo) obj;
        // TextUtils.equals treats two null ids as equal. The coordinates are compared with exact
        // ==, so values that differ in any bit are unequal.
        if ((this.battery != other.battery)
                || (this.canRing != other.canRing)
                || (this.endurance != other.endurance)
                || (!TextUtils.equals(this.id, other.id))
                || (this.lat != other.lat)
                || (this.lng != other.lng)) {
            return false;
        }

        return true;
    }
}
