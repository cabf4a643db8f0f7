package com.garvilix.prism.tool.test.http.model;

/**
 * Flattened view of TestScriptList.DataBean with the same fields, probably filled by hand because
 * there are no SerializedName annotations.
 */
public class TestScriptInfo {
    //业务
    public String owner;
    //测试点id
    public int bundleId;
    //测试点名称
    public String bundleLabel;
    //测试界面
    public String appLabel;
    //测试界面分类
    public String bundleType;
    //测试功能
    public String appType;
    //回放id
    public int replayId;
    //回放名称
    public String replayName;
    //创建时间
    public String createTime;
    //回放次数
    public int replayTimes;
    //测试任务id
    public int taskId;

    public int appId;
}
