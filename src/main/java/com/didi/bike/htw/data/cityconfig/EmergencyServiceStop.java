package com.didi.bike.htw.data.cityconfig;

import com.google.gson.annotations.SerializedName;

/**
 * 区域运维专属
 */
public class EmergencyServiceStop implements java.io.Serializable {
    /**
     * 是否是区域服务运维中，true：是
     */
    @SerializedName("serviceStop")
    public boolean serviceStop;
    /**
     * 界面文案，如：由于XXXXXX原因，请跳转至其他区域使用嘀嘀单车
     */
    @SerializedName("messageContent")
    public String messageContent;
    /**
     * 扫码按钮文案，如：前往其他区域
     */
    @SerializedName("scanButtonContent")
    public String scanButtonContent;
    /**
     * 扫码拦截提示，如：很抱歉，由于XXXX原因，北京市区域服务暂时中止
     */
    @SerializedName("scanInterceptMessage")
    public String scanInterceptMessage;
    /**
     * 维护开始时间，单位：毫秒
     */
    @SerializedName("startTime")
    public long startTime;
    /**
     * 维护结束时间，单位：毫秒
     */
    @SerializedName("endTime")
    public long endTime;
}
