/*
 * Gson-mapped response of a KOP CMS delivery call. It holds the marketing spot, layout and variant
 * the content belongs to, a list of business content strings, a list of tracking rules and a map
 * of ThirdTracking entries. The nested LayoutInfo carries the layout's bundle URL, its digest and
 * digest type, and an encrypted flag.
 */
package com.didi.bike.cms.kop.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * @Description KOP响应数据
 */
public class CommonConfig implements Serializable {

  @SerializedName("marketingSpotId")
  public String marketingSpotId;

  @SerializedName("layoutId")
  public String layoutId;

  @SerializedName("variantInfo")
  public String variantInfo;

  /**
   * Stays -1 when the response has no endTime. Gson runs the class's no-argument constructor, so
   * this initializer survives a missing key.
   */
  @SerializedName("endTime")
  public long endTime = -1;

  @SerializedName("layoutInfo")
  public LayoutInfo layoutInfo;

  @SerializedName("bizContent")
  public List<String> bizContent;

  @SerializedName("tracking")
  public List<EventTracking> trackingList;

  @SerializedName("thirdTrackings")
  public Map<String, ThirdTracking> thirdTrackings;

  public static class LayoutInfo {

    @SerializedName("layoutId")
    public String layoutId;

    @SerializedName("bundleUrl")
    public String bundleUrl;

    @SerializedName("bundleDigest")
    public String bundleDigest;

    @SerializedName("digestType")
    public int digestType;

    @SerializedName("encrypted")
    public int encrypted;
  }

  /**
   * Prints only the spot, layout and variant; the variant is labelled vInfo.
   */
  @Override
  public String toString() {
    return "CommonConfig{" +
        "marketingSpotId='" + marketingSpotId + '\'' +
        ", layoutId='" + layoutId + '\'' +
        ", vInfo=" + variantInfo +
        '}';
  }
}
