package com.sdk.poibase.model.poi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The function areas of the station at the pin, and whether to show them (1) or not (0).
 */
public class StationInfo implements Serializable {

    @SerializedName("function_areas")
    public ArrayList<StationV2FunctionArea> functionAreas;

    public int showStationInfo;
}
