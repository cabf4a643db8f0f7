/*
 * Gson model of one entry in a playback event sequence: an event id with two time values.
 */
package com.garvilix.prism.tool.playback.http.model;

import com.google.gson.annotations.SerializedName;

public class PlaybackEvent {

    @SerializedName("eventId") public String eventId;
    @SerializedName("timestamp") public long timestamp;
    @SerializedName("millisecond") public long millisecond;

}
