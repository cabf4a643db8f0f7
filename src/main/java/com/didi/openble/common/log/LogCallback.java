package com.didi.openble.common.log;

/**
 * 日志打印回调
 */
public interface LogCallback {

    /**
     * 收到日志
     * @param level 级别
     * @param log 日志内容
     */
    void onLogReceived(int level, String log);
}
