/*
 * A single-method log sink taking an integer priority from 1 to 4.
 */
package com.quavinex.blackhorse.utils.log;

/**
 * 日志记录
 */

public interface LogRecorder {

    int I = 1;
    int D = 2;
    int W = 3;
    int E = 4;

    void log(int priority, String tag, String msg);

}
