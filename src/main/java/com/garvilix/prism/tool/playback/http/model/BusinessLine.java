/*
 * Gson model of a business line. Its dynamics supply the choices that BusinessPickerPanel shows in
 * its second wheel, after an extra first entry.
 */
package com.garvilix.prism.tool.playback.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BusinessLine {

    @SerializedName("app_id") public String appId;
    @SerializedName("id") public int id;
    @SerializedName("name") public String name;
    @SerializedName("event_id") public String eventId;
    @SerializedName("dynamics") public List<Dynamics> dynamics;

    public static class Dynamics {
        @SerializedName("id") public String id;
        @SerializedName("name") public String name;
        @SerializedName("business_id") public int businessId;
        @SerializedName("event_ids") public List<String> eventIds;
        /**
         * Typed Object, so Gson fills it with whatever maps or lists the JSON holds.
         */
        @SerializedName("event_query") public Object eventQuery;
    }

}
