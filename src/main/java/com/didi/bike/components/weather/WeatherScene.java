/*
 * Gson-mapped weather scene record; the nested scene_config and data payloads are kept as raw JSON
 * elements.
 */
package com.didi.bike.components.weather;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

public class WeatherScene {

    /**
     * The annotation key, not the field name, must match the JSON, which uses this spelling.
     */
    @SerializedName("scence")
    public String scene;

    @SerializedName("type")
    public int type;

    @SerializedName("id")
    public int id;

    @SerializedName("order_type")
    public int orderType;

    @SerializedName("car_level")
    public int carLevel;

    @SerializedName("scene_config")
    private JsonElement sceneData;

    @SerializedName("data")
    private JsonElement data;

    public class SceneConfig {

        private int type;

        @SerializedName("id")
        private int id = -1;

        @SerializedName("status")
        private int status = 0;

        /**
         * A dismiss time of 0 makes DefaultWeatherPresenter schedule no dismissal.
         */
        @SerializedName("dismiss_time")
        private int dismissTime = 0;


        public int getType() {
            return type;
        }

        public int getDismissTime() {
            return dismissTime;
        }

        /**
         * Equality uses only id and dismissTime; type and status are ignored, which
         * DefaultWeatherPresenter relies on to drop repeated configs.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == null)
                return false;

            if (!(obj instanceof SceneConfig))
                return false;

            SceneConfig lhs = (SceneConfig) obj;
            return id == lhs.id && dismissTime == lhs.dismissTime;
        }
    }
}
