/*
 * Gson model of a paged task-list response. Parsing runs from the envelope to data, whose list
 * holds one DataList per task; total is read separately from that list, so it need not equal
 * list.size(). Each task in turn nests a list of AppList entries. The nested classes are static so
 * Gson can build them without an outer instance.
 */
package com.garvilix.prism.tool.test.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class TestTaskList {

    @SerializedName("code")
    public String code;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public DataBean data;
    @SerializedName("messageDisplay")
    public String messageDisplay;
    @SerializedName("traceId")
    public String traceId;
    @SerializedName("success")
    public boolean success;
    @SerializedName("extra")
    public Map<String, Object> extra;

    /**
     * Either key may be absent: Gson then leaves list null and total 0, so check list before
     * iterating.
     */
    public static class DataBean {
        @SerializedName("list")
        public List<DataList> list;
        @SerializedName("total")
        public int total;
    }

    /**
     * One app entry under a task; its dates, users and status codes are carried as raw strings and
     * ints without conversion.
     */
    public static class AppList {

        @SerializedName("bundleId")
        public int bundleId;
        @SerializedName("bundleLabel")
        public String bundleLabel;
        @SerializedName("appId")
        public int appId;
        @SerializedName("bundleName")
        public String bundleName;
        @SerializedName("appLabel")
        public String appLabel;
        @SerializedName("scope")
        public int scope;
        @SerializedName("createDate")
        public String createDate;
        @SerializedName("createUser")
        public String createUser;
        @SerializedName("abandonedDate")
        public String abandonedDate;
        @SerializedName("abandonedUser")
        public String abandonedUser;
        @SerializedName("status")
        public int status;
        @SerializedName("updateTime")
        public String updateTime;
        @SerializedName("path")
        public String path;
        /**
         * Read from a JSON number into an int, like the other flag-like fields here.
         */
        @SerializedName("isWhite")
        public int isWhite;
        @SerializedName("createTime")
        public String createTime;
        @SerializedName("bundleType")
        public String bundleType;
        @SerializedName("owner")
        public String owner;
        @SerializedName("registeredPoints")
        public int registeredPoints;
        @SerializedName("authUv")
        public int authUv;
        @SerializedName("functionIds")
        public String functionIds;
        @SerializedName("processInstanceId")
        public String processInstanceId;
        /**
         * A JSON array of numbers becomes a List<Integer>; an absent key leaves it null, not
         * empty.
         */
        @SerializedName("authFunctionList")
        public List<Integer> authFunctionList;
        @SerializedName("accessStatus")
        public int accessStatus;
        @SerializedName("shuntType")
        public int shuntType;
        @SerializedName("appDesc")
        public String appDesc;
        @SerializedName("category")
        public int category;
        @SerializedName("appType")
        public String appType;
    }

    /**
     * One task row: counts, ids, names, owner and update time, plus lists of demand ids, function
     * ids and the apps under the task.
     */
    public static class DataList {
        @SerializedName("reportCnt")
        public int reportCnt;
        @SerializedName("taskId")
        public int taskId;
        @SerializedName("taskName")
        public String taskName;
        @SerializedName("updateTime")
        public String updateTime;
        @SerializedName("bizName")
        public String bizName;
        @SerializedName("bundleType")
        public String bundleType;
        @SerializedName("owner")
        public String owner;
        @SerializedName("bizId")
        public int bizId;
        @SerializedName("demandIdList")
        public List<Integer> demandIdList;
        @SerializedName("authFunctionList")
        public List<Integer> authFunctionList;
        @SerializedName("bundleLabel")
        public String bundleLabel;
        @SerializedName("bundleId")
        public int bundleId;
        /**
         * Gson builds each element through the static AppList class above.
         */
        @SerializedName("appList")
        public List<AppList> appList;
        @SerializedName("followStatus")
        public int followStatus;
    }
}
