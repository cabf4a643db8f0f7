/*
 * Weather settings mapped from JSON by Gson. The plain fields carry the weather type, scene, city
 * id, order type and car level. Two raw JsonElement blocks are kept unparsed and decoded on demand
 * into a caller-chosen class by getData and getSceneData. getSceneConfig then accepts a
 * SceneConfig, such as one from getSceneData, only when its id matches the requested scene and its
 * status is on. It copies the outer weather type into that object so the caller can read it
 * through getWeatherType.
 */
package com.didi.bike.components.weather;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

public class WeatherConfig {
    // 天气图片类型
    @SerializedName("type")
    public int type;
    // 场景类型(1home 2unlock 3unlock_success)
    @SerializedName("scence")
    public String scene;
    // 城市id
    @SerializedName("id")
    public int id;
    /**
     * 订单类型 目前有 0.：有订单 1，无订单
     */
    @SerializedName("order_type")
    public int orderType;
    /**
     * 用车等级，0：单车，1，助力车
     */
    @SerializedName("car_level")
    public int carLevel;

    @SerializedName("data")
    private JsonElement data;

    @SerializedName("scene_config")
    private JsonElement sceneData;

    /**
     * Each call parses the raw block again with a new Gson into clazz. It returns null when the
     * JSON had no data field.
     */
    public <T> T getData(Class<T> clazz) {
        if (data == null) {
            return null;
        }
        return new Gson().fromJson(data.toString(), clazz);
    }

    /**
     * Works like getData, but on the scene_config block.
     */
    public <T> T getSceneData(Class<T> clazz) {
        if (sceneData == null) {
            return null;
        }
        return new Gson().fromJson(sceneData.toString(), clazz);
    }

    /**
     * Mutates and returns the given config only when its id equals sceneId and its status is 1;
     * otherwise it returns null. For example, sceneId 2 with id 2 and status 1 returns the config
     * stamped with this type, while status 0 returns null.
     */
    public SceneConfig getSceneConfig(SceneConfig config, int sceneId) {
        if (config == null) {
            return null;
        }
        if (config.isScene(sceneId) && config.isOn()) {
            config.type = type;
            return config;
        }
        return null;
    }

    public class SceneConfig {
        public static final int SCENE_NONE = -1;
        public static final int SCENE_HOME = 1;
        public static final int SCENE_UNLOCK = 2;
        public static final int SCENE_UNLOCK_SUCCESS = 3;

        /**
         * The only status value that isOn treats as enabled; the default of 0 is off.
         */
        private static final int STATUS_ON = 1;

        public static final int TYPE_RAIN = 1;

        // 场景类型(1home 2unlock 3unlock_success)
        @SerializedName("id")
        private int id = -1;

        // 该场景是否展示，总开关
        @SerializedName("status")
        private int status = 0;

        @SerializedName("dismiss_time")
        private int dismissTime = 0;

        /**
         * Has no SerializedName, and getSceneConfig overwrites it with the outer config's type
         * before returning.
         */
        private int type;

        public boolean isOn() {
            return this.status == STATUS_ON;
        }

        public boolean isScene(int scene) {
            return this.id == scene;
        }

        public int getWeatherType() {
            return this.type;
        }

        /**
         * Returns the raw dismiss_time value, which defaults to 0 when absent.
         */
        public int getShowTime() {
            return dismissTime;
        }

        /**
         * Equality looks only at id and dismissTime, so two configs that differ only in status or
         * type compare equal.
         */
        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }
            if (!(o instanceof SceneConfig)) {
                return false;
            }

            SceneConfig dst = (SceneConfig) o;
            return (this.id == dst.id && this.dismissTime == dst.dismissTime);
        }
    }
}
