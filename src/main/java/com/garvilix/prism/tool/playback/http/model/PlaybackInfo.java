/*
 * Gson model of one playback record: owner and record ids, a collect flag and note, an event id
 * with start and end times kept as strings, the business name, the app version and the ordered
 * event list. steps carries no @SerializedName, so Gson binds it to a JSON key named steps.
 */
package com.garvilix.prism.tool.playback.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlaybackInfo {

    @SerializedName("uid") public String uid;
    @SerializedName("id") public String id;

    /**
     * 是否为收藏页面
     */
    @SerializedName("isCollect") public boolean isCollect;

    /**
     * 收藏序列备注
     */
    @SerializedName("collect_desc") public String collectDesc;

    /**
     * 事件 id
     */
    @SerializedName("event_id") public String eventId;

    /**
     * 事件开始时间
     */
    @SerializedName("event_start_time") public String eventStartTime;

    /**
     * 事件结束时间
     */
    @SerializedName("event_end_time") public String eventEndTime;

    /**
     * 业务线名称
     */
    @SerializedName("business_name") public String businessName;

    /**
     * 事件的步骤数
     */
    public int steps;

    /**
     * app 版本
     */
    @SerializedName("appversion") public String appversion;

    /**
     * 事件序列
     */
    @SerializedName("payload_json") public List<PlaybackEvent> payloadJson;

}
