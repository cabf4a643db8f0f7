/*
 * Extra display data for the unlock flow: a title, a helmet button, a header picture, a string map
 * of extras and an A/B test flag.
 */
package com.didi.ride.biz.data.resp;

import com.didi.ride.biz.data.lock.RideReadyLockButton;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class RideUnlockExtInfo {
    @SerializedName("title") // 界面标题
    public String title;
    @SerializedName("helmetButton") // 头盔教育页面按钮
    public RideReadyLockButton helmetButton;

    /**
     * 头部图片 url，目前只有头盔模式，需端上置灰处理
     * true=灰色图
     * false=endTime > currentTime 灰色图 : 彩色图
     */
    @SerializedName("eduPic")
    public String eduPic;
    @SerializedName("extraInfo")
    public Map<String, String> extraInfo;

    @SerializedName("abTest")
    public int abTest;//abtest实验组开关：1：为实验组

    @SerializedName("htwExtraInfos") // 弃用字段
    public List<String> htwExtraInfos;

    /**
     * Returns an empty string when the map itself is null, but the map lookup can still return
     * null when the key is absent.
     */
    public String getExtraInfo(String key) {
        if (extraInfo == null) {
            return "";
        }
        return extraInfo.get(key);
    }
}
