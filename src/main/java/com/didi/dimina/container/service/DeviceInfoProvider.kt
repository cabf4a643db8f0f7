/*
 * Declares the device and app details a host supplies to the container, such as channel, device
 * id, version, OS, model, root and debug flags, network type and screen size. Each getter except
 * getChannel takes a Context.
 */
package com.didi.dimina.container.service

import android.content.Context

/**
 * 信息接口
 */
interface DeviceInfoProvider {
    fun getChannel(): String?  // 渠道
    fun getDeviceId(context: Context): String? // 设备id
    fun getVersionCode(context: Context): Int // 版本号
    fun getVersionName(context: Context): String?  // 版本名
    fun getAppName(context: Context): String?  // 应用名
    fun getPackageName(context: Context): String?  // 包名
    fun getOsVersion(context: Context): String?  // 系统版本
    fun getModel(context: Context): String?   // 设备名
    fun isRooted(context: Context): Boolean  // 是否root
    fun isDebug(context: Context): Boolean  // 是否Debug包
    /**
     * Unlike most string getters here, the network type is non-null, as are the numeric and
     * boolean results.
     */
    fun getNetworkType(context: Context): String // 网络状态
    fun getScreenWidth(context: Context): Int  // 屏幕宽度
    fun getScreenHeight(context: Context): Int  // 屏幕高度
}
