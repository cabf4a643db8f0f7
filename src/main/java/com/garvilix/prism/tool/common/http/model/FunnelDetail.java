/*
 * Gson-mapped funnel description; funnel_nodes keeps the JSON array order, and a missing key
 * leaves the list null rather than empty.
 */
package com.garvilix.prism.tool.common.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FunnelDetail {

    @SerializedName("funnel_id")
    public String funnelId;
    @SerializedName("funnel_name")
    public String funnelName;
    @SerializedName("creator_id")
    public String creatorId;
    @SerializedName("funnel_nodes")
    public List<FunnelNode> funnelNodes;
}
