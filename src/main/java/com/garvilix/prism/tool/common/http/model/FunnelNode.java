/*
 * One funnel step as two strings, read from the lowercase keys eventid and source.
 */
package com.garvilix.prism.tool.common.http.model;

import com.google.gson.annotations.SerializedName;

public class FunnelNode {
    @SerializedName("eventid")
    public String eventid;
    @SerializedName("source")
    public String source;
}
