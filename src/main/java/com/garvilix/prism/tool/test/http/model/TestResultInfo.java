/*
 * Plain holder of a task id and a result text; it carries no Gson annotations.
 */
package com.garvilix.prism.tool.test.http.model;

public class TestResultInfo {

    //当前报告所在的测试任务id
    public String eventid;
    //测试者填写的测试结果描述
    public String result;
}
