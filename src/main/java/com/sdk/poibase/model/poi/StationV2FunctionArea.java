package com.sdk.poibase.model.poi;

import com.sdk.poibase.model.RpcPoi;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A function area of a station and the pick-up points recommended in it.
 */
public class StationV2FunctionArea implements Serializable {

    public String areaName;
    public ArrayList<RpcPoi> areaRecPoi;
}
