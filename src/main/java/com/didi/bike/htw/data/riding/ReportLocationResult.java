/*
 * Holds the two frequencies returned by the location report call.
 */
package com.didi.bike.htw.data.riding;

public class ReportLocationResult {
    /**
     * 本地获取定位频率
     */
    public int acquireFrequency;
    /**
     * 上传定位点的频率
     */
    public int reportFrequency;
}
