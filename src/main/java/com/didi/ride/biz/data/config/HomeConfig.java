/*
 * Home-screen configuration mapped by Gson. It has separate blocks for bikes, the two ebike kinds
 * and the htw bike, version-upgrade settings, home business lists, brand icons, and bubble texts.
 * The nested types only hold data. BikeConfig and EbikeConfig are static, while BubbleContent,
 * RidingTimeConfig, VersionUpgradeConfig and VehicleType are inner classes tied to a HomeConfig
 * instance.
 */
package com.didi.ride.biz.data.config;

import com.didi.bike.ebike.data.config.ConfigInfo;
import com.didi.bike.htw.data.cityconfig.CityConfig;
import com.didi.ride.biz.data.resp.RideRidingBubbleEdu;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HomeConfig {

    @SerializedName("bikeConfig") public BikeConfig bikeConfig;
    @SerializedName("bhEbikeConfig")    public ConfigInfo bhEbikeConfig;
    @SerializedName("ebikeConfig")    public EbikeConfig ebikeConfig;
    @SerializedName("hmVersionUpgradeConfig")    public VersionUpgradeConfig hmVersionUpgradeConfig;
    /**
     * Declared as ArrayList of Object, so Gson fills these lists with its generic maps, lists,
     * strings and numbers. Readers must cast or re-parse the elements.
     */
    @SerializedName("homeBizList")    public ArrayList<Object>  homeBizList;
    @SerializedName("brandIcons")    public ArrayList<Object> brandIcons;
    @SerializedName("htwBikeConfig") public CityConfig htwBikeConfig; // 青桔配置
    @SerializedName("bubbleContent")  public BubbleContent bubbleContent;// 下沉气泡内容

    /**
     * Static nested class, so it can be built without a HomeConfig. It shares VehicleType and the
     * bubble list shape with BikeConfig.
     */
    public static class EbikeConfig {

        @SerializedName("isOpen") public boolean isOpen; // 电单车开关
        @SerializedName("supportVehicleTypes") public ArrayList<VehicleType>  supportVehicleTypes; // 电单车支持的车辆类型
        @SerializedName("homeBubbleConfigs") public List<RideRidingBubbleEdu> homeBubbleConfigs; //后台托管内容：首页气泡配置
        @SerializedName("homeFunAreaButtonConfig") public ArrayList<Object>  homeFunAreaButtonConfig;
    }


    /**
     * Bike-side counterpart of EbikeConfig. It adds the riding-time settings and an int switch for
     * the blue area, read as a number and not a boolean.
     */
    public static class BikeConfig {

        @SerializedName("isOpen") public boolean isOpen;
        @SerializedName("timeConfig")   public RidingTimeConfig timeConfig;
        @SerializedName("supportVehicleTypes") public ArrayList<VehicleType>  supportVehicleTypes;
        @SerializedName("blueSpikeAreaSwitch") public int blueSpikeAreaSwitch; // 蓝区域开关
        @SerializedName("homeBubbleConfigs") public List<RideRidingBubbleEdu> homeBubbleConfigs; //后台托管内容：首页气泡配置
        @SerializedName("homeFunAreaButtonConfig") public ArrayList<Object>  homeFunAreaButtonConfig;
    }

    /**
     * Non-static inner class holding the bubble texts for the default case, for outside the
     * operation area, and for a forbidden region.
     */
    public class BubbleContent{
        @SerializedName("defaultBuble") public String defaultBuble;
        @SerializedName("outOperationAreaBubble") public String outOperationAreaBubble;
        @SerializedName("forbidRegionBubble") public String forbidRegionBubble;
    }

    /**
     * Non-static inner class. Its initializers give 30, 10 and 60 when an instance is built with
     * new from a HomeConfig.
     */
    public class RidingTimeConfig {

        @SerializedName("ridingInfoRefreshInterval") public int ridingInfoRefreshInterval = 30;//骑行中信息刷新页面间隔
        @SerializedName("ridingOrderCheckInterval") public int ridingOrderCheckInterval = 10;//骑行中订单校验间隔
        @SerializedName("unlockWaitingTime") public int unlockWaitingTime = 60;//解锁等待时间
    }

    /**
     * Upgrade rule: the lowest still-supported version as a string, whether the upgrade is forced,
     * and the text to show.
     */
    public class VersionUpgradeConfig {

        @SerializedName("lowestVersion") public String lowestVersion; // 向后兼容的最后版本
        @SerializedName("forceUpgrade") public boolean forceUpgrade; //是否强制升级
        @SerializedName("content") public String content; // 升级内容
    }

    /**
     * Used by the supportVehicleTypes lists of both BikeConfig and EbikeConfig.
     */
    public class VehicleType {

        @SerializedName("type") public int type;
        @SerializedName("name") public String name;
    }
}
