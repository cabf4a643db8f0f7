package com.didi.bike.ebike.data.search;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serializable, so every field type here must stay serializable for the object to be passed in a
 * Bundle or Intent.
 */
public class SearchParkingSpot implements Serializable {
    @SerializedName("title")
    public String title;

    @SerializedName("desc")
    public String desc;

    @SerializedName("iconUrl")
    public String iconUrl;

    @SerializedName("buttonMsg")
    public String buttonMsg;

    @SerializedName("noParkingAreaList")
    public ArrayList<NoParkingArea2> noParkingAreaList;

    @SerializedName("areaStatus")
    public
    HashMap<String, Integer> areaStatus;

    @SerializedName("nearbyParkingSpotList")
    public
    ArrayList<ParkingSpot2> parkingSpots;

    /**
     * latitude and longitude have no SerializedName and are filled by the app, not by the
     * response.
     */
    public double latitude;
    public double longitude;

    /**
     * These checks are false when areaStatus is null or the key is missing; the key test comes
     * before get so a missing key never unboxes a null Integer.
     */
    public boolean hasNoParkingArea() {
        return areaStatus != null && areaStatus.containsKey("noParkingAreaStatus")
                && areaStatus.get("noParkingAreaStatus") == 1;
    }

    public boolean isOpen() {
        return areaStatus != null && areaStatus.containsKey("opStatus")
                && areaStatus.get("opStatus") == 1;
    }

    public boolean hasParkingSpot() {
        return areaStatus != null && areaStatus.containsKey("hasParkingSpotStatus")
                && areaStatus.get("hasParkingSpotStatus") == 1;
    }

    //是否是不可还车区域
    public boolean isUnavailable() {
        // True only when both opStatus and hasParkingSpotStatus are not 1, and also when
        // areaStatus is null.
        return !isOpen() && !hasParkingSpot();
    }

    /**
     * The search page's second default subtitle: a no-parking area that is still usable (the
     * search views' noParkingArea-but-not-unavailable case).
     */
    public boolean useAlternativeDesc() {
        return hasNoParkingArea() && !isUnavailable();
    }

    /**
     * Normal unless the area is unusable (out of the operating region with no parking spot),
     * the case the search views draw in the warning colour.
     */
    public boolean isNormalStatus() {
        return !isUnavailable();
    }

}
