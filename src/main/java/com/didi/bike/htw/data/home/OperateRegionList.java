/*
 * Operating-region data as cached: the full region list, a special list naming groups to keep or
 * remove, the data version, and the city switch. BikeOperateRegionManager stores the whole object
 * as JSON and reads it back by city.
 */
package com.didi.bike.htw.data.home;

import com.didi.bike.utils.JsonUtils;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OperateRegionList {
    /**
     * The switch counts as on only at 1. BikeOperateRegionManager compares the stored switch with
     * a literal 1 rather than this constant.
     */
    public static final int SWITCH_ON = 1;
    /**
     * Values of removeOrKeep. The default of -1 matches neither, in which case the
     * single-lock-type filter adds no regions at all.
     */
    public static final int SP_OP_REGION_KEEP = 1;
    public static final int SP_OP_REGION_REMOVE = 0;

    @SerializedName("spOpRegionList")
    public List<SpOperateRegion> spOpRegionList;

    @SerializedName("opRegionList")
    public List<OperateRegion> opRegionList;

    @SerializedName("regionVersion")
    public long regionVersion = -1;

    @SerializedName("opRegionCitySwitch")
    public int opRegionCitySwitch = 0;

    @SerializedName("removeOrKeep")
    public int removeOrKeep = -1;

    public boolean isOpRegionEnable() {
        return opRegionCitySwitch == SWITCH_ON;
    }

    /**
     * The htw.l.opRegion reply as {@link OperateRegionReq} reads it ({@link OpRegionResp}, the same
     * JSON), under this class's names.
     */
    public static OperateRegionList from(OpRegionResp resp) {
        // Converts by writing resp to JSON and parsing that text as OperateRegionList, so fields
        // carry over by matching JSON key. A null resp gives null.
        return resp == null ? null : JsonUtils.fromJson(JsonUtils.toJson(resp), OperateRegionList.class);
    }
}
