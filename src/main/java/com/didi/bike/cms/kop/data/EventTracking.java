package com.didi.bike.cms.kop.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * One tracking rule: an event code plus the channels it is sent to.
 */
public class EventTracking implements Serializable {

  @SerializedName("eventCode")
  public String eventCode;

  @SerializedName("channel")
  public List<TrackingChannel> channel;

  /**
   * host, protocol and param together describe one endpoint; param may be null when absent.
   */
  public static class TrackingChannel {

    @SerializedName("host")
    public String host;

    @SerializedName("param")
    public Map<String, String> param;

    @SerializedName("protocol")
    public String protocol;
  }
}
