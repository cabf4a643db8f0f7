package com.didi.bike.ammox.tech.log;

/**
 * 日志记录器
 */
public interface LogRecorder {
    /**
     * Level codes passed to log; values 1 to 4.
     */
    int I = 1;
    int D = 2;
    int W = 3;
    int E = 4;

    /**
     * @param level 日志级别
     * @param tag 标签
     * @param msg 内容
     */
    void log(int level, String tag, String msg);
}
