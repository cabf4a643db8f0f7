/*
 * Log sink taking a level from the four constants below, numbered 1 through 4.
 */
package com.didi.bike.services.log;

/**
 * 采用委托模式，将日志打印交给特定的LogRecorder来进行打印；
 */
public interface LogRecorder {
    int I = 0X01;
    int D = 0X02;
    int W = 0X03;
    int E = 0X04;
    void log(int logLevel, String tag, String msg);
}
