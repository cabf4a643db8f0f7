/*
 * Gson-mapped funnel summary row in which only id is numeric; the app id and both timestamps
 * arrive as strings and are kept unparsed, so any conversion happens in the caller.
 */
package com.garvilix.prism.tool.common.http.model;

import com.google.gson.annotations.SerializedName;

public class FunnelInfo {

    @SerializedName("id")
    public int id;
    @SerializedName("business_id")
    public String businessId;
    @SerializedName("app_id")
    public String appId;
    @SerializedName("creator_id")
    public String creatorId;
    @SerializedName("funnel_id")
    public String funnelId;
    @SerializedName("create_time")
    public String createTime;
    @SerializedName("update_time")
    public String updateTime;
}
