/*
 * Gson-mapped vehicle education tip with a title, picture, A/B split value, helmet button, extra
 * strings and a free-form extraInfo map. It also declares string constants for section and key
 * names, and getExtraInfoValue reads single entries from the map.
 */
package com.didi.ride.biz.data.resp;

import com.didi.ride.biz.data.lock.RideReadyLockButton;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class RideVehicleEduTip {

    public static final String BIKE_USE_TIME_SECTION = "bikeUseTimeSection";
    public static final String BIKE_HEALTHY_SCORE_SECTION = "bikeHealthyScoreSection";

    public static final String BIKE_USE_TIME = "bikeUseTime";
    public static final String BIKE_USE_TIME_CONTENT = "bikeUseTimeContent";
    public static final String BIKE_HEALTHY_SCORE = "bikeHealthyScore";
    public static final String BIKE_HEALTHY_SCORE_CONTENT = "bikeHealthyScoreContent";

    @SerializedName("title")
    public String title;

    @SerializedName("eduPic")
    public String eduPic;

    // abtest分流
    @SerializedName("abTest")
    public int abTest;

    @SerializedName("extraInfo")
    public Map<String, String> extraInfo;

    @SerializedName("helmetButton")
    public RideReadyLockButton helmetButton;

    // htw额外信息
    @SerializedName("htwExtraInfos")
    public List<String> htwExtraInfos;

    /**
     * A null map returns the empty string, but an absent key in a present map returns null, so
     * callers must handle both. For example, extraInfo {bikeUseTime: 5} with key bikeHealthyScore
     * gives null.
     */
    public String getExtraInfoValue(String key) {
        if (extraInfo == null) {
            return "";
        }
        return extraInfo.get(key);
    }
}
