/*
 * Gson model for a response whose data list holds only point names; Gson skips any other keys in
 * each item.
 */
package com.garvilix.prism.tool.test.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TestEventList {

    @SerializedName("code")
    String code;
    @SerializedName("success")
    public boolean success;
    @SerializedName("data")
    public List<DataBean> data;

    public static class DataBean {

        @SerializedName("pointName")
        public String pointName;
    }
}
