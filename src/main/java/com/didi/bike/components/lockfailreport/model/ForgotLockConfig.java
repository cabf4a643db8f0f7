package com.didi.bike.components.lockfailreport.model;

import com.google.gson.annotations.SerializedName;

/**
 * 忘记关锁提示数据模型
 */
public class ForgotLockConfig {

    //弹窗标题
    @SerializedName("alert_title")
    public String alertTitle;
    //弹窗内容
    @SerializedName("alert_content")
    public String alertContent;

}
