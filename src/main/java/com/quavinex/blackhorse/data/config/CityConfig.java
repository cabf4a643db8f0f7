/*
 * Gson model of a per-city configuration grouping bike and ebike sections, two externally defined
 * config types, brand icons, home business entries and bubble text. Each nested class maps one
 * JSON object and is an inner (non-static) class. Absent object keys leave the matching reference
 * null, so each section must be null-checked before use.
 */
package com.quavinex.blackhorse.data.config;

import com.didi.ride.biz.data.resp.RideRidingBubbleEdu;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CityConfig {

    @SerializedName("bikeConfig")
    public BikeConfig bikeConfig;

    /**
     * The fully qualified name picks the CityConfig in the bh package, not this class or the
     * nested BhEbikeConfig.
     */
    @SerializedName("bhEbikeConfig")
    public com.quavinex.blackhorse.data.config.bh.CityConfig bhEbikeConfig;

    /**
     * A third class named CityConfig, from another package, hence the full name.
     */
    @SerializedName("htwBikeConfig")
    public com.didi.bike.htw.data.cityconfig.CityConfig htwBikeConfig;

    @SerializedName("ebikeConfig")
    public EbikeConfig ebikeConfig;

    @SerializedName("brandIcons")
    public ArrayList<BrandIcon> brandIcons;

    @SerializedName("homeBizList")
    public ArrayList<HomeBiz> homeBizList;

    @SerializedName("bubbleContent")
    public BubbleContent bubbleContent;

    /**
     * Button entry used by the BikeConfig and EbikeConfig lists; BhEbikeConfig below has the same
     * three keys.
     */
    public class HomeFunAreaButtonConfig {

        @SerializedName("btnText")
        public String btnText;

        @SerializedName("isNeedLogin")
        public boolean isNeedLogin;

        @SerializedName("jumpUrl")
        public String jumpUrl;
    }

    public class SupportVehicleType {

        @SerializedName("type")
        public int type;

        @SerializedName("name")
        public String name;
    }

    public class BhEbikeConfig {

        @SerializedName("btnText")
        public String btnText;

        @SerializedName("isNeedLogin")
        public boolean isNeedLogin;

        @SerializedName("jumpUrl")
        public String jumpUrl;
    }

    public class BubbleContent {

        @SerializedName("outOperationAreaBubble")
        public String outOperationAreaBubble;

        @SerializedName("forbidRegionBubble")
        public String forbidRegionBubble;

        @SerializedName("defaultBuble")
        public String defaultBuble;
    }

    /**
     * type pairs with TYPE_BIKE (1) or TYPE_EBIKE (2); a missing key leaves 0, which matches
     * neither.
     */
    public class HomeBiz {

        public static final int TYPE_BIKE = 1;
        public static final int TYPE_EBIKE = 2;

        @SerializedName("type")
        public int type;

        @SerializedName("bizName")
        public String bizName;

        @SerializedName("bizImg3x")
        public String bizImg3x;
    }

    public class BikeConfig {

        @SerializedName("isOpen")
        public boolean isOpen;
        @SerializedName("timeConfig")
        public TimeConfig timeConfig;

        @SerializedName("homeBubbleConfigs")
        public List<RideRidingBubbleEdu> homeBubbleConfigs;

        @SerializedName("needHiding")
        public int needHiding;

        @SerializedName("supportVehicleTypes")
        public ArrayList<SupportVehicleType> supportVehicleTypes;

        @SerializedName("homeFunAreaButtonConfig")
        public ArrayList<HomeFunAreaButtonConfig> homeFunAreaButtonConfig;

        /**
         * Only the value 1 equals BLUE_SPIKE_AREA_SWITCH_ON; an absent key gives 0.
         */
        @SerializedName("blueSpikeAreaSwitch")
        public int blueSpikeAreaSwitch;

        public static final int BLUE_SPIKE_AREA_SWITCH_ON = 1;
    }

    /**
     * Same keys as BikeConfig minus timeConfig and blueSpikeAreaSwitch.
     */
    public class EbikeConfig {

        @SerializedName("isOpen")
        public boolean isOpen;

        @SerializedName("needHiding")
        public int needHiding;

        @SerializedName("supportVehicleTypes")
        public ArrayList<SupportVehicleType> supportVehicleTypes;

        @SerializedName("homeFunAreaButtonConfig")
        public ArrayList<HomeFunAreaButtonConfig> homeFunAreaButtonConfig;

        @SerializedName("homeBubbleConfigs")
        public List<RideRidingBubbleEdu> homeBubbleConfigs;
    }

    /**
     * Initializers give 60, 30 and 10, and a key present in the JSON replaces its value. The two
     * interval keys are the same as in the bh CityConfig, which defaults them the other way round,
     * to 10 and 30.
     */
    public class TimeConfig {

        // 默认值
        @SerializedName("unlockWaitingTime")
        public int unlockWaitingTime = 60;

        @SerializedName("ridingInfoRefreshInterval")
        public int ridingInfoRefreshInterval = 30;

        @SerializedName("ridingOrderCheckInterval")
        public int ridingOrderCheckInterval = 10;
    }

    public class BrandIcon {

        @SerializedName("type")
        public int type;

        @SerializedName("text")
        public String text;

        @SerializedName("iconUrl")
        public String iconUrl;
    }

}
