/*
 * Int constants for a module's install state: idle, installing, or done.
 */
package com.didi.mait.sdk.installer;

@SuppressWarnings("WeakerAccess")
public @interface InstallState {

    /**
     * 模块安装状态：空闲
     */
    int IDLE = 1;

    /**
     * 模块安装状态：正在安装中
     */
    int DOING = 2;

    /**
     * 模块安装状态：安装完毕
     */
    int DONE = 3;
}
