/*
 * Response wrapper whose data key holds a JSON array of PointInfo records.
 */
package com.garvilix.prism.tool.common.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PointInfoResult extends BaseResult {

    @SerializedName("data")
    public List<PointInfo> data;



}
