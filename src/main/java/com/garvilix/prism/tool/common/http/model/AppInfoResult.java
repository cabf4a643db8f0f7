/*
 * Gson-mapped response that adds one nested app record under the data key to the error fields
 * inherited from BaseResult.
 */
package com.garvilix.prism.tool.common.http.model;

import com.google.gson.annotations.SerializedName;

public class AppInfoResult extends BaseResult {

    @SerializedName("data")
    public DataBean data;

    /**
     * Static nested so Gson can build it without an outer instance; absent numeric keys such as
     * appId stay 0 and absent strings stay null.
     */
    public static class DataBean {

        @SerializedName("appId")
        public int appId;
        @SerializedName("appName")
        public String appName;
        @SerializedName("appLabel")
        public String appLabel;
        @SerializedName("appType")
        public String appType;
        @SerializedName("bundleId")
        public int bundleId;
        @SerializedName("status")
        public int status;
        @SerializedName("createUser")
        public String createUser;
    }
}
