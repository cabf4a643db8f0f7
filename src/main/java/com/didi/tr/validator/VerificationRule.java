/*
 * Rule set for one URL prefix, filled by Gson from snake_case keys. The two JSON rules are kept as
 * strings and parsed on each check, while the two lists hold key-by-key parameter rules.
 */
package com.didi.tr.validator;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VerificationRule {
    //需校验的url
    public String url;
    //请求类型,如post/get
    public String method;
    //所有属性和item均为必须存在的key
    @SerializedName("request_json_rule")
    public String requestJsonRule;
    //字段,request parameter必须和配置项一一对应
    @SerializedName("request_rule")
    public List<ParameterRule> requestRule = new ArrayList<>();
    /**
     * Template JSON for the response body; null skips the response check.
     */
    @SerializedName("response_rule")
    public String responseRule;
    @SerializedName("request_body_rule")
    public List<ParameterRule> requestBodyRule = new ArrayList<>();
    //请求对应的测试用例ID
    @SerializedName("tp_id")
    public String tpId;
    //对应的测试用例名称
    @SerializedName("tp_name")
    public String tpName;

    /**
     * tpId and tpName are left out of this text.
     */
    @Override public String toString() {
        return "VerificationRule{" +
                "url='" + url + '\'' +
                ", method='" + method + '\'' +
                ", requestJsonRule='" + requestJsonRule + '\'' +
                ", requestRule=" + requestRule +
                ", responseRule='" + responseRule + '\'' +
                ", requestBodyRule=" + requestBodyRule +
                '}';
    }
}
