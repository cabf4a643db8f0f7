/*
 * Integer channel codes used by analytics, with -1 marking an unknown channel.
 */
package com.quavinex.blackhorse.biz.analysis;

public interface AnalysisConstant {
    //蓝牙
    int CHANNEL_BLUETOOTH = 1;
    //轮询
    int CHANNEL_LOOP = 0;
    //push
    int CHANNEL_PUSH = 2;
    //未知
    int CHANNEL_UNKNOWN = -1;
}
