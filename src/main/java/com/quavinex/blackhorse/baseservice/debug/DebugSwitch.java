package com.quavinex.blackhorse.baseservice.debug;

import android.content.Context;

/**
 * @desc: 调试开关
 */
public interface DebugSwitch {

    /**
     * 获取名称
     */
    String getName();

    /**
     * 获取开关
     */
    boolean geSwitch(Context context);
}
