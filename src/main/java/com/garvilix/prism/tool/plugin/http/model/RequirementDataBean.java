/*
 * Gson model of a paged requirement response. It has a status envelope with string and numeric
 * codes, a success flag, messages, a trace id and a free-form extra map, plus data holding a total
 * and a list of requirements, each with a business owner, a demand id and a name.
 */
package com.garvilix.prism.tool.plugin.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class RequirementDataBean {

    @SerializedName("code")
    public String code;

    @SerializedName("data")
    public RequirementList data;

    /**
     * The presence flags are read as sent; nothing here sets them from whether data or extra is
     * null.
     */
    @SerializedName("dataPresent")
    public boolean dataPresent;

    @SerializedName("extra")
    public Map<String, Object> extra;

    @SerializedName("extraPresent")
    public boolean extraPresent;

    @SerializedName("intCode")
    public int intCode;

    @SerializedName("message")
    public String message;

    @SerializedName("messageDisplay")
    public String messageDisplay;

    @SerializedName("success")
    public boolean success;

    @SerializedName("traceId")
    public String traceId;

    public static class RequirementList {

        @SerializedName("list")
        public List<Requirement> list;

        @SerializedName("total")
        public int total;
    }

    public static class Requirement {

        @SerializedName("bizOwner")
        public String bizOwner;

        @SerializedName("demandId")
        public String demandId;

        @SerializedName("name")
        public String name;
    }
}
