/*
 * Response wrapper whose data object holds a rows array, so reaching one entry means
 * result.data.rows.get(i). Each ResultBean maps snake_case keys to camelCase fields, with dates
 * and timestamps kept as strings.
 */
package com.garvilix.prism.tool.common.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PageTimeTotalResult extends BaseResult {

    @SerializedName("data")
    public DataBean data;

    public static class DataBean {

        /**
         * Null when the rows key is absent and empty for an empty JSON array, so callers need to
         * handle both.
         */
        @SerializedName("rows")
        public List<ResultBean> rows;

        public static class ResultBean {

            @SerializedName("id")
            public int id;
            @SerializedName("event_id")
            public String eventId;
            @SerializedName("app_name")
            public String appName;
            @SerializedName("report_date")
            public String reportDate;
            @SerializedName("dim_val")
            public String dimVal;
            @SerializedName("pv")
            public int pv;
            @SerializedName("uv")
            public int uv;
            @SerializedName("pagepause_time")
            public int pagepauseTime;
            @SerializedName("create_time")
            public String createTime;
            @SerializedName("update_time")
            public String updateTime;
            @SerializedName("data_type")
            public int dataType;
            /**
             * Declared long, so values above 2147483647 still fit without overflow.
             */
            @SerializedName("_FLINK_DATA_TIME")
            public long FLINKDATATIME;
            @SerializedName("es_kibana_date")
            public String esKibanaDate;
        }
    }
}
