/*
 * Response wrapper whose data key holds a JSON array of FunnelInfo rows.
 */
package com.garvilix.prism.tool.common.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FunnelListResult extends BaseResult {

    @SerializedName("data")
    public List<FunnelInfo> data;
}
