/*
 * Holds the state of one pin-confirm flow as a process-wide singleton: departure and target names
 * and locations, source type, a from-user flag and pin visibility. reset does not clear fields but
 * swaps in a new instance with default values. A reference taken before a reset keeps the old
 * values. Only getInstance and reset are synchronized; the setters are not.
 */
package com.sdk.address.address.poiconfirm;

import com.didi.common.map.model.LatLng;

public class PoiConfirmState {

    /**
     * 来源类型
     */
    private int sourceType = -1;

    /**
     * 更新起点的地点
     */
    private LatLng departureLocation;
    /**
     * 更新起点地点的地址名称
     */
    private String departureName;

    /**
     * 更新起点流程的时间戳
     */
    private long timestamp = 0;

    /**
     * 是否由用户手势设置
     */
    private boolean fromUser = false;

    /**
     * 是否显示浮标
     */
    private boolean showPin = true;

    /**
     * 更新终点的地点
     */
    private LatLng targetLocation;
    /**
     * 更新终点地点的地址名称
     */
    private String targetName;

    private String extraId = "";

    private String extraSource = "";

    /**
     * Created lazily by getInstance and replaced by reset.
     */
    private static PoiConfirmState instance;
    public static synchronized PoiConfirmState getInstance() {
        if (instance == null) {
            instance = new PoiConfirmState();
        }

        return instance;
    }

    public PoiConfirmState() {}

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setFromUser(boolean isFromUser) {
        fromUser = isFromUser;
    }

    public void setDepartureName(String name) {
        departureName = name;
    }

    public void setDepartureLocation(LatLng latLng) {
        departureLocation = latLng;
    }

    public void setTargetName(String name) {
        targetName = name;
    }

    public void setTargetLocation(LatLng latLng) {
        targetLocation = latLng;
    }

    public void setShowPin(boolean showPin) {
        this.showPin = showPin;
    }

    /**
     * The new instance starts with sourceType -1, showPin true, timestamp 0 and empty extra
     * strings.
     */
    public static synchronized void reset() {
        instance = new PoiConfirmState();
    }
}
