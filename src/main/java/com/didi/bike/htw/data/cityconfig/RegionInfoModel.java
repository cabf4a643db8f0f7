/*
 * Gson fills a show-dialog flag, an update time, a fee text and a short and a detail
 * HTWEducationConfig; a key missing from the JSON leaves false, 0 or null.
 */
package com.didi.bike.htw.data.cityconfig;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The operating region's education of the city config.
 */
public class RegionInfoModel implements Serializable {
    @SerializedName("regionEducationShowDialog")
    public boolean regionEducationShowDialog;

    @SerializedName("regionEducationUpdatedTime")
    public long regionEducationUpdatedTime;

    @SerializedName("feeCalculatingInfo")
    public String feeCalculatingInfo;

    @SerializedName("educationConfig")
    public HTWEducationConfig educationConfig;

    @SerializedName("educationDetailsConfig")
    public HTWEducationConfig educationDetailsConfig;
}
