/*
 * Labels used by ExportFormat for the title and field lines of its text report.
 */
package com.didi.onecar.trace.format;

public class FormatEnum {
    public static final String ENUM_TRACK_INFO_TITLE    = "埋点信息总览";
    public static final String ENUM_TRACK_INFO_NAME     = "事件名称";
    public static final String ENUM_TRACK_INFO_TIME     = "采集时间";
    public static final String ENUM_TRACK_INFO_ATTRS    = "埋点属性";
    public static final String ENUM_TRACK_INFO_COMPONENT = "所属组件";
    public static final String ENUM_TRACK_INFO_CLASS = "所在类名";
    public static final String ENUM_TRACK_INFO_METHOD = "类中方法";
    /**
     * Shown in place of the attribute list when an event yields no attributes.
     */
    public static final String ENUM_NULL = "无";
}
