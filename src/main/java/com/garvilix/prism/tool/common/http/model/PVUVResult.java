/*
 * Response wrapper mapping each string key of the data object to a PVUVData.
 */
package com.garvilix.prism.tool.common.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class PVUVResult extends BaseResult {

    @SerializedName("data")
    public Map<String, PVUVData> data;
}
