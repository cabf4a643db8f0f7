/*
 * Two policies for how often a denied-permission alert may be raised.
 */
package com.quavinex.blackhorse.baseservice.impl.permission;

public enum AlertMode {
    /**
     * 仅弹框一次
     */
    Once,

    /**
     * 每次都弹框
     */
    EveryTime
}
