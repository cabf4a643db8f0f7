/*
 * Gson model of the emergency service stop setting read from HomeStaticContent, holding a stop
 * flag, start and end times, and the texts for the message layer, the scan intercept dialog and
 * the scan button.
 */
package com.didi.bike.htw.data.cityconfig;

import com.google.gson.annotations.SerializedName;

public class ServiceStopConfig {

  @SerializedName("serviceStop")
  public boolean serviceStop;

  @SerializedName("startTime")
  public long startTime;

  @SerializedName("endTime")
  public long endTime;

  //紧急服务停止消息弹层文案内容
  @SerializedName("messageContent")
  public String messageContent;

  //紧急服务停止扫码拦截弹窗文案内容
  @SerializedName("scanInterceptMessage")
  public String scanInterceptMessage;

  //紧急服务停止home页面底部呼吸灯文案
  @SerializedName("scanButtonContent")
  public String scanButtonContent;

}
