package com.quavinex.blackhorse.data.search;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The parking-spot search result (bh.c.searchParkingSpotV2) as the app's search pages read it:
 * spots and no-parking areas in this package's types. Either list may be null when the server
 * omits its key. The header fields and the area checks follow bike's twin
 * (com.didi.bike.ebike.data.search.SearchParkingSpot), which reads the same keys.
 */
@SuppressWarnings("Deprecated")
public class SearchParkingSpot implements Serializable {

    @SerializedName("title")
    public String title;

    @SerializedName("desc")
    public String desc;

    @SerializedName("iconUrl")
    public String iconUrl;

    @SerializedName("buttonMsg")
    public String buttonMsg;

    @SerializedName("nearbyParkingSpotList")
    public ArrayList<ParkingSpot> parkingSpots;

    @SerializedName("noParkingAreaList")
    public ArrayList<NoParkingArea> noParkingAreaList;

    @SerializedName("areaStatus")
    public HashMap<String, Integer> areaStatus;

    /**
     * A missing areaStatus or key reads as false.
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
        return !isOpen() && !hasParkingSpot();
    }

    /**
     * The second default subtitle: a no-parking area that is still usable.
     */
    public boolean useAlternativeDesc() {
        return hasNoParkingArea() && !isUnavailable();
    }

    public boolean isNormalStatus() {
        return !isUnavailable();
    }
}
