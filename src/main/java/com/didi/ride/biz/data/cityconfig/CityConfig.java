/*
 * Gson-mapped city configuration with separate sections for bike and e-bike plus two configs typed
 * from other packages, followed by the home business list, brand icons, bubble texts and
 * version-upgrade rules. BikeConfig and EbikeConfig are static nested classes, while the other
 * nested types are inner classes of CityConfig. An object field stays null whenever the reply
 * leaves its key out.
 */
package com.didi.ride.biz.data.cityconfig;

import com.didi.ride.biz.data.resp.RideRidingBubbleEdu;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Inner classes such as SupportVehicleType can only be built by hand through an enclosing
 * CityConfig instance, while the static BikeConfig and EbikeConfig need none.
 */
public class CityConfig {

    @SerializedName("bikeConfig")
    public BikeConfig bikeConfig;

    @SerializedName("ebikeConfig")
    public EbikeConfig ebikeConfig;

    /**
     * The types of this field and of bhEbikeConfig share the simple name CityConfig with this
     * class, so they are written fully qualified.
     */
    @SerializedName("htwBikeConfig")
    public com.didi.bike.htw.data.cityconfig.CityConfig htwBikeConfig;

    @SerializedName("bhEbikeConfig")
    public com.didi.bike.ebike.data.config.CityConfig bhEbikeConfig;

    /**
     * Each entry carries a type code; HomeBiz names only 1 for bike and 2 for e-bike.
     */
    @SerializedName("homeBizList")
    public ArrayList<HomeBiz> homeBizList;

    // 车型配置
    public static class BikeConfig {

        // 功能开通开关,是否有车功能（现用于区分小蓝车在业务开展区与非业务开展区的不同）
        @SerializedName("isOpen")
        public boolean isOpen;

        // 是否在蓝色尖刺区域内，1=在，其他都属于不在
        @SerializedName("blueSpikeAreaSwitch")
        public int blueSpikeAreaSwitch;

        /**
         * A reply without blueSpikeAreaSwitch leaves it at 0, which counts as outside the area, as
         * does 2.
         */
        public static final int BLUE_SPIKE_AREA_SWITCH_ON = 1;

        // 支持的车型列表
        @SerializedName("supportVehicleTypes")
        public ArrayList<SupportVehicleType> supportVehicleTypes;

        // 首页功能区按钮配置
        @SerializedName("homeFunAreaButtonConfig")
        public ArrayList<HomeFunAreaButtonConfig> homeFunAreaButtonConfig;

        // 小蓝车首页气泡教育
        @SerializedName("homeBubbleConfigs")
        public List<RideRidingBubbleEdu> homeBubbleConfigs;

        // 骑行时间配置
        @SerializedName("timeConfig")
        public TimeConfig timeConfig;

    }

    /**
     * Has the same fields as BikeConfig except blueSpikeAreaSwitch and timeConfig. The two share
     * no base type, so code that handles both must read each one separately.
     */
    public static class EbikeConfig {

        // 功能开通开关
        @SerializedName("isOpen")
        public boolean isOpen;

        // 支持的车型列表
        @SerializedName("supportVehicleTypes")
        public ArrayList<SupportVehicleType> supportVehicleTypes;

        // 首页功能区按钮配置
        @SerializedName("homeFunAreaButtonConfig")
        public ArrayList<HomeFunAreaButtonConfig> homeFunAreaButtonConfig;

        // 首页气泡教育
        @SerializedName("homeBubbleConfigs")
        public List<RideRidingBubbleEdu> homeBubbleConfigs;
    }

    /**
     * Pairs a numeric vehicle type code with its display name, and fills the supportVehicleTypes
     * lists of both BikeConfig and EbikeConfig.
     */
    public class SupportVehicleType {

        @SerializedName("type")
        public int type;

        @SerializedName("name")
        public String name;

    }

    // 首页功能区按钮配置
    public class HomeFunAreaButtonConfig {

        @SerializedName("btnText")
        public String btnText;

        @SerializedName("isNeedLogin")
        public boolean isNeedLogin;

        @SerializedName("jumpUrl")
        public String jumpUrl;

    }

    // 骑行中查询时间
    public class TimeConfig {

        //时间单位：秒，开锁等待时间(默认60秒）
        @SerializedName("unlockWaitingTime")
        public int unlockWaitingTime = 60;

        //时间单位：秒，订单查询时间间隔(默认10秒）
        @SerializedName("ridingOrderCheckInterval")
        public int ridingOrderCheckInterval = 10;

        //骑行中信息请求时间间隔
        @SerializedName("ridingInfoRefreshInterval")
        public int ridingInfoRefreshInterval = 30;

    }

    /**
     * One entry of the brandIcons list below, holding display text, an icon URL and a type code.
     */
    public class BrandIcon {

        //品牌全部图标展示文字
        @SerializedName("text")
        public String text;

        //品牌icon链接
        @SerializedName("iconUrl")
        public String iconUrl;

        //图标type
        @SerializedName("type")
        public int type;
    }

    // 气泡文案
    public class BubbleContent {

        // 默认气泡文案
        @SerializedName("defaultBuble")
        public String defaultBuble;

        // 禁停区气泡文案
        @SerializedName("forbidRegionBubble")
        public String forbidRegionBubble;

        // 区外气泡文案
        @SerializedName("outOperationAreaBubble")
        public String outOperationAreaBubble;

    }

    // 版本更新配置
    public class HmVersionUpgradeConfig {

        // 是否强制升级，true是 false 否
        @SerializedName("forceUpgrade")
        public boolean forceUpgrade;

        // 需要更新到的版本
        @SerializedName("lowestVersion")
        public String lowestVersion;

        // 版本更新文案
        @SerializedName("content")
        public String content;
    }

    // 品牌图标
    @SerializedName("brandIcons")
    public ArrayList<BrandIcon> brandIcons;

    // 气泡文案
    @SerializedName("bubbleContent")
    public BubbleContent bubbleContent;

    // 版本更新配置
    @SerializedName("hmVersionUpgradeConfig")
    public HmVersionUpgradeConfig hmVersionUpgradeConfig;

    /**
     * One entry of homeBizList; its type code says which business it stands for.
     */
    public class HomeBiz {

        /**
         * Only these two type values are named, so any other code from the reply matches neither
         * constant.
         */
        public static final int TYPE_BIKE = 1;// 单车
        public static final int TYPE_EBIKE = 2;// 助力车

        // 业务名
        @SerializedName("bizName")
        public String bizName;

        // 业务icon
        @SerializedName("bizImg3x")
        public String bizImg3x;

        // 业务类型
        @SerializedName("type")
        public int type;
    }

}
