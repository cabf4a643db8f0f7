/*
 * Builds one-line log messages that label a class tag, a method name and free text for TraceLog
 * output.
 */
package com.didi.onecar.trace;

/**
 * 日志内容构造
 * LogBuild
 *
 */
public class TraceLogBuilder {

    public static final String LOG_CHAR_PREFIX 		= "【";
    public static final String LOG_CHAR_SUFFIX 		= "】";
    public static final String LOG_CHAR_SEPARATOR 	= "#";
    public static final String LOG_CLASS            = "Class";
    public static final String LOG_METHOD           = "Method";
    public static final String LOG_DESC             = "Desc";

    /**
     * 日志内容
     *
     * @param tag 日志标签
     * @param method 方法名
     * @param addition 日志内容
     * @return
     */
    public static String buildLog(String tag,String method,String addition) {

        // Example: buildLog("TraceFilters", "addFilter", "filter=x") gives
        // "Class【TraceFilters】#Method【addFilter】#Desc【filter=x】". A null argument appears as the
        // text null.
        StringBuilder logBuilder = new StringBuilder();

        logBuilder.append(LOG_CLASS);
        logBuilder.append(LOG_CHAR_PREFIX);
        logBuilder.append(tag);
        logBuilder.append(LOG_CHAR_SUFFIX);

        logBuilder.append(LOG_CHAR_SEPARATOR);

        logBuilder.append(LOG_METHOD);
        logBuilder.append(LOG_CHAR_PREFIX);
        logBuilder.append(method);
        logBuilder.append(LOG_CHAR_SUFFIX);

        logBuilder.append(LOG_CHAR_SEPARATOR);

        logBuilder.append(LOG_DESC);
        logBuilder.append(LOG_CHAR_PREFIX);
        logBuilder.append(addition);
        logBuilder.append(LOG_CHAR_SUFFIX);

        return logBuilder.toString();
    }



}
