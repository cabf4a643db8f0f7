/*
 * Gson model of the per-city configuration reply. CityConfigManager.saveCityConfig splits the
 * top-level fields into separate store keys and keeps HomeStaticContent whole. Several getters
 * prefer values from HomeStaticContent and fall back to the top-level copies. Interval fields hold
 * seconds, which the manager turns into milliseconds.
 */
package com.didi.bike.htw.data.cityconfig;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 城市定制信息接口
 */
public class CityConfig {

  /**
   * Seconds between riding-order status checks; the default 10 stays when the reply omits the key.
   */
  @SerializedName("ridingOrderCheckInterval")
  public int                 ridingOrderCheckInterval = 10;

  /**
   * Seconds between riding-info refreshes, default 30; the manager falls back to 10000 ms when the
   * stored value is not positive.
   */
  @SerializedName("ridingInfoRefreshInterval")
  public int                 ridingInfoRefreshInterval = 30;

  @SerializedName("homeBanner")
  public HTWHomeBannerModel  homeBanner;

  @SerializedName("iconList")
  public ArrayList<HTWIconInfo> iconList;

  @SerializedName("changePriceConfig")
  public ChangePriceConfig   changePriceConfig;

  @SerializedName("unlockingOperMsg")
  public String              unlockingOperMsg;

  @SerializedName("unlockScdOperMsg")
  public String              unlockScdOperMsg;

  @SerializedName("unpayNotInParkingArea")
  public String              unpayNotInParkingArea;

  @SerializedName("unpayInParkingArea")
  public String              unpayInParkingArea;

  /**
   * Stored under key_order_info_start_interval; 60 when the reply omits it.
   */
  @SerializedName("unlockWaitingTime")
  public int                 unlockWaitingTime        = 60;

  /**
   * Feature codes read by the manager: 3 means riding is supported, and 1 or 2 means unlocking is.
   */
  @SerializedName("support")
  public ArrayList<Integer>  support;

  @SerializedName("regionInfo")
  public RegionInfoModel     regionInfo;

  /**
   * The JSON key parkingSpotInfo maps to the parkingPortInfo field.
   */
  @SerializedName("parkingSpotInfo")
  public ParkingPortModel    parkingPortInfo;

  @SerializedName("isCitySupport")
  public int                 isCitySupport;

  /**
   * Matched by type in CityConfigManager.getWeatherHint, where the first entry with the requested
   * type wins.
   */
  @SerializedName("weatherHints")
  public WeatherHint[] weatherHints;

  @SerializedName("homeStaticContent")
  public HomeStaticContent   homeStaticContent;

  /**
   * A non-static inner class holding the same settings as the top level, plus home-screen
   * resources, bubble texts and the emergency stop config. The manager caches it in memory and
   * uses its values ahead of the separately stored ones.
   */
  public class HomeStaticContent {

    @SerializedName("homeBanner")
    public HTWHomeBannerModel homeBanner;

    @SerializedName("iconList")
    public ArrayList<HTWIconInfo> iconList;

    @SerializedName("functionAreaConfigs")
    public ArrayList<HTWFunctionConfig> functionAreaConfig;

    @SerializedName("educationAreaConfigs")
    public ArrayList<HTWEducationConfig> educationAreaConfig;

    @SerializedName("homeResourceConfig")
    public HomeResourceConfig  homeResourceConfig;

    @SerializedName("brandResourceConfig")
    public BrandResourceConfig brandResourceConfig;

    @SerializedName("unlockScdOperMsg")
    public String              unlockScdOperMsg;           // 开锁成功 描述信息

    @SerializedName("unlockingOperMsg")
    public String              unlockingOperMsg;  // 开锁中 描述信息

    @SerializedName("unpayNotInParkingArea") 
    public String              unpayNotInParkingArea;  // 未支付且不在停车区 描述信息

    @SerializedName("unpayInParkingArea")
    public String              unpayInParkingArea; // 未支付且在停车区 描述信息

    /**
     * The manager uses this only when it is above 0; 0 or less falls through to the stored
     * top-level interval.
     */
    @SerializedName("ridingInfoRefreshInterval")
    public int                 ridingInfoRefreshInterval;

    /**
     * 轮询骑行中状态
     */
    @SerializedName("ridingOrderCheckInterval")
    public int                 ridingOrderCheckInterval = 10;

    @SerializedName("unlockWaitingTime")
    public int                 unlockWaitingTime        = 60;

    @SerializedName("support")
    public ArrayList<Integer>  support;

    @SerializedName("regionInfo")
    public RegionInfoModel     regionInfo;

    @SerializedName("parkingSpotInfo")
    public ParkingPortModel    parkingPortInfo;

    @SerializedName("weatherHints")
    public WeatherHint[] weatherHints;

    @SerializedName("isCitySupport")
    public int                 isCitySupport;

    /**
     * The only source for CityConfigManager.getEmergencyServiceStop.
     */
    @SerializedName("emergencyServiceStop")
    public ServiceStopConfig   emergencyServiceStop;

  @SerializedName("noParkingSpotBubble")
    // 页面上浮层提示文案
    public String              noParkingSpotBubble;

  @SerializedName("nearbyNoCarBubble")
    // 附近无车 浮层提示文案
    public String              nearbyNoCarBubble;

  @SerializedName("defaultBubble")
    // 默认气泡文案
    public String              defaultBubble;

  /**
   * The JSON key outOperationAreaBubble fills operationAreaBubble.
   */
  @SerializedName("outOperationAreaBubble")
    // 运营区域外 气泡文案
    public String              operationAreaBubble;

    public class BrandResourceConfig {
      @SerializedName("content")
      public String content;
    }
  }

  public  class WeatherHint{
    @SerializedName("type")
    public int type;

    @SerializedName("hint")
    public String hint;
  }
}
