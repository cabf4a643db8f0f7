/*
 * Gson model that adds a nested data object holding one ldap string to the fields BaseResult
 * carries; data stays null if absent.
 */
package com.garvilix.prism.tool.http.model;

import com.google.gson.annotations.SerializedName;
import com.garvilix.prism.tool.common.http.model.BaseResult;

public class StaffInfoResult extends BaseResult {

    @SerializedName("data")
    public DataBean data;

    public static class DataBean {

        @SerializedName("ldap")
        public String ldap;
    }
}
