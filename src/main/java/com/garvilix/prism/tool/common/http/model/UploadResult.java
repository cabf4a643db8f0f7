/*
 * Response wrapper whose data key is a single string rather than an object.
 */
package com.garvilix.prism.tool.common.http.model;

import com.google.gson.annotations.SerializedName;

public class UploadResult extends BaseResult {

    @SerializedName("data")
    public String data;
}
