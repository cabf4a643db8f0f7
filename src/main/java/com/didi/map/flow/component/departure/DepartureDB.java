/*
 * Process-wide store for the departure pin's state: the city id, whether the user dragged the pin,
 * the absorb switch, a timestamp, and the reverse-geocoded and user-set positions with their
 * coordinate types. getInstance creates the single instance lazily under the class lock. clear()
 * swaps in a fresh instance, so the reset is seen only by callers that fetch the instance again.
 */
package com.didi.map.flow.component.departure;

import com.didi.common.map.model.LatLng;
import com.didi.map.flow.model.LatlngCotype;

public class DepartureDB {
    /**
     * These mark an unset value: the city id starts at -1 and the timestamp at 0.
     */
    private final static int NO_VALUE = -1;
    private final static long NO_TIME = 0;

    private int cityId = NO_VALUE; // city id
    private LatlngCotype userSetLatlngCotype;
    private long createTime = NO_TIME;
    private boolean userset = false; // 用户是否拖动过
    private boolean isAbsorb = true; // 位置吸附, 默认打开
    // rgeo
    private String regoCo; // rgeo coordinate type
    private LatLng originLoc; // 逆地理返回的位置
    // address
    private String pinCo;
    private LatLng pinLoc; // 用户拖动Pin点后的位置

    private static DepartureDB store = null;


    public synchronized static DepartureDB getInstance() {
        if (store == null) {
            store = new DepartureDB();
        }
        return store;
    }

    public LatlngCotype getUserSetLatlngCotype() {
        return userSetLatlngCotype;
    }

    public void setUserSetLatlngCotype(LatlngCotype userSetLatlngCotype) {
        this.userSetLatlngCotype = userSetLatlngCotype;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    /**
     * The POI time getter and setter read and write the createTime field.
     */
    public long getPoiTime() {
        return createTime;
    }

    public void setPoiTime(long createTime) {
        this.createTime = createTime;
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

    public void setRegoCo(String regoCo) {
        this.regoCo = regoCo;
    }

    public LatLng getRgeoLatlng() {
        return originLoc;
    }

    public void setRgeoLatlng(LatLng rgeoLatlng) {
        this.originLoc = rgeoLatlng;
    }

    public String getPinCo() {
        return pinCo;
    }

    public void setPinCo(String pinCo) {
        this.pinCo = pinCo;
    }

    public LatLng getPinLatlng() {
        return pinLoc;
    }

    public void setPinLatlng(LatLng pinLatlng) {
        this.pinLoc = pinLatlng;
    }

    public boolean getAbsorb() {
        return isAbsorb;
    }

    public void setAbsorb(boolean mAbsorb) {
        this.isAbsorb = mAbsorb;
    }

    /**
     * Replaces the instance rather than resetting its fields, so any reference taken before this
     * call keeps the old values.
     */
    public synchronized static void clear() {
        store = new DepartureDB();
    }

}
