/*
 * Gson-mapped statistics row for one event, date and hour, holding one PVUVData1 under data plus
 * two string-keyed maps of PVUVData1. It implements Serializable, and so does PVUVData1, so whole
 * rows can go through Java serialization.
 */
package com.garvilix.prism.tool.common.http.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class PVUVBean implements Serializable {

    @SerializedName("event_id")
    public String eventId;
    @SerializedName("business")
    public String business;
    @SerializedName("city")
    public int city;
    @SerializedName("user_type")
    public int userType;
    @SerializedName("data")
    public PVUVData1 data;
    @SerializedName("data_date")
    public String dataDate;
    @SerializedName("data_hour")
    public int dataHour;
    @SerializedName("grouping_flag")
    public int groupingFlag;
    @SerializedName("update_time")
    public String updateTime;
    @SerializedName("id")
    public int id;
    @SerializedName("create_time")
    public String createTime;
    /**
     * Map keys are whatever names the JSON object uses; a missing key leaves the map null.
     */
    @SerializedName("key_data")
    public Map<String, PVUVData1> keyData;
    @SerializedName("position_data")
    public Map<String, PVUVData1> positionData;
}
