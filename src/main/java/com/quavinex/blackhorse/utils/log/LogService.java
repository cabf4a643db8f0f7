package com.quavinex.blackhorse.utils.log;

/**
 * 提供日志记录能力
 */
public interface LogService {

    /**
     * 记录Debug日志
     *
     * @param tag tag标签
     * @param msg 日志内容
     */
    void logd(String tag, String msg);

    /**
     * 记录 Information日志
     *
     * @param tag tag标签
     * @param msg 日志内容
     */
    void logi(String tag, String msg);

    /**
     * 记录 Warning 日志
     *
     * @param tag tag标签
     * @param msg 日志内容
     */
    void logw(String tag, String msg);

    /**
     * 记录 Warning 日志，并输出异常堆栈
     *
     * @param tag       tag标签
     * @param msg       日志内容
     * @param throwable 异常实例
     */

    void logw(String tag, String msg, Throwable throwable);

    /**
     * 记录 Error日志
     *
     * @param tag tag标签
     * @param msg 日志内容
     */
    void loge(String tag, String msg);

    /**
     * 记录 Error 日志，并输出异常堆栈
     *
     * @param tag       tag标签
     * @param msg       日志内容
     * @param throwable 异常实例
     */

    void loge(String tag, String msg, Throwable throwable);

    /**
     * 记录日志到文件
     *
     * @param tag tag标签
     * @param msg 日志内容
     */
    void logFile(String tag, String msg);


    /**
     * Takes only a message, with no tag or priority.
     */
    void traceLog(String msg);

}
