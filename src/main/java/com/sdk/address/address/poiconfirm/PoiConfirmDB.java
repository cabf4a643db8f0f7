/*
 * Keeps one process-wide record of the data for the current pick-up or drop-off point
 * confirmation: the location and coordinate system sent with the reverse-geocode request, the
 * pin's position, whether the user placed the point by hand, and whether it snapped to a
 * recommended point. It is a lazily created singleton that callers reach through getInstance, fill
 * through setters and reset through clear. The instance accessors are synchronized, but the
 * getters and setters are not. Callers must not keep an old reference across clear, because clear
 * swaps in a fresh instance.
 */
package com.sdk.address.address.poiconfirm;

import com.didi.common.map.model.LatLng;
import com.sdk.poibase.model.poi.StationInfo;

public class PoiConfirmDB {

    /**
     * Stays null until the first getInstance call, and is replaced each time clear runs.
     */
    private static PoiConfirmDB store;

    /**
     * -1 means no city has been recorded yet.
     */
    private int cityId = -1;
    /**
     * Written and read only through setPoiTime and getPoiTime, and 0 until one is set.
     */
    private long createTime = 0;
    private String regoCo;// 逆地理上报坐标系
    private LatLng originLoc;// 逆地理上报的经纬度
    private String pinCo;// pin点的坐标系
    private LatLng pinLoc;// pin点的经纬度
    private boolean userset = false;// 是否是用户手动操作选点
    private boolean isAbsorb = true;  //是否吸附到服务器返回的推荐点
    /**
     * These start as empty strings, not null, so a fresh instance returns "" from their getters.
     */
    private String lastPoi = "";
    private String lastSelectStation = "";
    private StationInfo stationInfo;


    /**
     * Creates the instance on first use, and again after clear has run.
     */
    public synchronized static PoiConfirmDB getInstance() {
        if (null == store) {
            store = new PoiConfirmDB();
        }
        return store;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public long getPoiTime() {
        return createTime;
    }

    public void setPoiTime(long time) {
        this.createTime = time;
    }

    public boolean getIsUserSet() {
        return userset;
    }

    public void setIsUserSet(boolean isUserSet) {
        this.userset = isUserSet;
    }

    public String getRegoCo() {
        return regoCo;
    }

    public void setRegoCo(String coordinate) {
        this.regoCo = coordinate;
    }

    public LatLng getRgeoLatlng() {
        return originLoc;
    }

    public void setRgeoLatlng(LatLng loc) {
        this.originLoc = loc;
    }

    public String getPinCo() {
        return pinCo;
    }

    public void setPinCo(String coordinate) {
        this.pinCo = coordinate;
    }

    public LatLng getPinLatlng() {
        return pinLoc;
    }

    public void setPinLatlng(LatLng loc) {
        this.pinLoc = loc;
    }

    public boolean getAbsorb() {
        return isAbsorb;
    }

    public void setAbsorb(boolean isAbsorb) {
        this.isAbsorb = isAbsorb;
    }

    public StationInfo getStationInfo() {
        return stationInfo;
    }

    public void setStationInfo(StationInfo stationInfo) {
        this.stationInfo = stationInfo;
    }

    public String getLastPoi() {
        return lastPoi;
    }

    public void setLastPoi(String lastPoi) {
        this.lastPoi = lastPoi;
    }

    public String getLastSelectStation() {
        return lastSelectStation;
    }

    public void setLastSelectStation(String station) {
        this.lastSelectStation = station;
    }

    /**
     * 清除逆地理请求时上报的数据
     */
    public synchronized static void clear() {
        // Replaces the whole instance rather than resetting its fields, so every field returns to
        // its default: cityId -1, absorb true, userset false, and the strings "".
        store = new PoiConfirmDB();
    }
}
