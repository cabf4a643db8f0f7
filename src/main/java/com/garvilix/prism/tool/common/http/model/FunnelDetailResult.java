/*
 * Response wrapper whose data key holds a JSON array of FunnelDetail entries.
 */
package com.garvilix.prism.tool.common.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FunnelDetailResult extends BaseResult {

    @SerializedName("data")
    public List<FunnelDetail> data;


}
