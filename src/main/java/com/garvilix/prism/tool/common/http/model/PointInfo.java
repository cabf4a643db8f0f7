/*
 * Gson-mapped record of one point with camelCase keys, nested attribute and app lists, and image
 * keys. Fields without @SerializedName, pointCNName and the fields from omegaItemIndex down to
 * detect, still fill from JSON keys spelled exactly like their names under Gson's default naming;
 * otherwise they keep null, 0 or false until code sets them.
 */
package com.garvilix.prism.tool.common.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PointInfo {

    @SerializedName("pointChangeDesc")
    public String pointChangeDesc;
    @SerializedName("pointName")
    public String pointName;
    @SerializedName("moduleName")
    public String moduleName;
    /**
     * Unannotated, so it is only filled from a JSON key spelled exactly pointCNName.
     */
    public String pointCNName;
    @SerializedName("pointId")
    public long pointId;
    @SerializedName("pointLabel")
    public String pointLabel;
    @SerializedName("pointBizOwner")
    public String pointBizOwner;
    @SerializedName("renewTime")
    public String renewTime;
    @SerializedName("pointProposer")
    public String pointProposer;
    @SerializedName("createTime")
    public String createTime;
    @SerializedName("isAlarm")
    public int isAlarm;
    @SerializedName("pointDesc")
    public String pointDesc;
    @SerializedName("pointStatus")
    public int pointStatus;
    @SerializedName("pointUsage")
    public int pointUsage;
    @SerializedName("pointMethod")
    public int pointMethod;
    @SerializedName("pointGrade")
    public int pointGrade;
    @SerializedName("bizId")
    public int bizId;
    @SerializedName("pointTrigger")
    public String pointTrigger;
    @SerializedName("bizName")
    public String bizName;
    @SerializedName("pointTaskType")
    public int pointTaskType;
    @SerializedName("moduleId")
    public int moduleId;
    @SerializedName("creatVersion")
    public String creatVersion;
    /**
     * A boolean field, so the JSON value must be true or false rather than 0 or 1, unlike int
     * flags such as isAlarm.
     */
    @SerializedName("isUpGrade")
    public boolean isUpGrade;
    @SerializedName("bundleLabel")
    public String bundleLabel;
    @SerializedName("createUser")
    public String createUser;
    @SerializedName("isDiscard")
    public int isDiscard;
    @SerializedName("bundleId")
    public int bundleId;
    @SerializedName("area")
    public int area;
    @SerializedName("pointAttrs")
    public List<PointAttrsBean> pointAttrs;
    /**
     * Read from a JSON array of strings; a missing key leaves the array null rather than empty.
     */
    @SerializedName("imgKey")
    public String[] imgKey;
    /**
     * Each entry carries its own app id, name and people fields, separate from the point-level
     * bundle fields.
     */
    @SerializedName("appList")
    public List<AppType> appList;
    @SerializedName("bundleType")
    public String bundleType;
    @SerializedName("isFollow")
    public int isFollow;
    @SerializedName("isHitWhite")
    public int isHitWhite;
    @SerializedName("bundleName")
    public String bundleName;

    /**
     * These three strings carry no annotation and stay null unless code assigns them or the JSON
     * has a key with the same name.
     */
    public String omegaItemIndex;
    public String omegaItemName;
    public String funnelInfo;

    /**
     * type, isCheck and detect default to 0 and false when nothing sets them.
     */
    public int type;

    public boolean isCheck;

    public boolean detect;

    /**
     * Static nested so Gson can build each attribute entry of pointAttrs directly.
     */
    public static class PointAttrsBean {

        @SerializedName("flag")
        public int flag;
        @SerializedName("status")
        public int status;
        @SerializedName("desc")
        public String desc;
        @SerializedName("key")
        public String key;
    }

    /**
     * One entry of appList; whiteStartTime stays a string, so no date parsing happens here.
     */
    public static class AppType{

        @SerializedName("appName")
        public String appName;
        @SerializedName("appType")
        public String appType;
        @SerializedName("appId")
        public int appId;
        @SerializedName("isWhite")
        public int isWhite;
        @SerializedName("pointQA")
        public String pointQA;
        @SerializedName("pointRD")
        public String pointRD;
        @SerializedName("whiteStartTime")
        public String whiteStartTime;
    }
}
