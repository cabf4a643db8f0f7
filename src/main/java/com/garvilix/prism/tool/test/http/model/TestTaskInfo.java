/*
 * Plain task holder with no Gson annotations.
 */
package com.garvilix.prism.tool.test.http.model;

public class TestTaskInfo {

    public int taskId;

    public String taskName;

    public String bundleType;

    public String owner;

    public String updateTime;

    /**
     * Starts at -1 rather than Java's default 0 until a caller assigns it.
     */
    public int appId = -1;

}
