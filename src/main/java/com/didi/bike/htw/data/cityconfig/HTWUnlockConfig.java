package com.didi.bike.htw.data.cityconfig;

import com.google.gson.annotations.SerializedName;

/**
 * 开锁引导，包括开锁中、开锁成功、开锁失败
 */
public class HTWUnlockConfig {
    //操作文案
    @SerializedName("operationSource")
    public String operationSource;

    //功能文案
    @SerializedName("functionContent")
    public String functionContent;

    //引导文案
    @SerializedName("eduContent")
    public String eduContent;

    //引导图片
    @SerializedName("eduPic")
    public String eduPic;

    //引导配置
    @SerializedName("educationConfig")
    public HTWEducationConfig educationConfig;

}
