/*
 * Reply to the activity-config request: H5 extension JSON plus the activity description.
 */
package com.didi.bike.htw.data.common;

public class CommonActivityConfigResponse {
    // h5使用extend进行展示扩展，extend是一段json代码
    public  String extend;

    // 当前活动的说明
    public String description;
 }
