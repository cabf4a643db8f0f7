package com.didi.tr.validator;

import com.google.gson.annotations.SerializedName;

/**
 * request 字段子项
 */
public class ParameterRule {
    //字段名称
    public String key;
    //规则描述
    @SerializedName("checkformat")
    public String checkFormat;
}
