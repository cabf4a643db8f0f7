package com.quavinex.blackhorse.btcontroller;

import android.content.Context;
import android.os.Bundle;

public interface BTController {

    /**
     * 控制器初始化
     * @param context
     */
    void init(Context context);

    /**
     * 开蓝牙
     * @param params
     * @param callback
     */
    void unlock(Bundle params, StepResultCallback callback);

    /**
     * 关蓝牙
     * @param params
     * @param callback
     */
    void lock(Bundle params, StepResultCallback callback);


    /**
     * 暂时关锁（不断蓝牙）
     * @param params
     * @param callback
     */
    void tempLock(Bundle params, StepResultCallback callback);


    /**
     * 暂时开锁（不断蓝牙）
     * @param params
     * @param callback
     */
    void tempUnlock(Bundle params, StepResultCallback callback);

    /**
     * 操作自行车
     * @param params
     * @param callback
     */
    void command(Bundle params, ResultCallback callback);

    /**
     * 获取自行车信息
     * @param callback
     */
    void getInfo(ResultCallback callback);

    /**
     * 获取车子地址
     * @return
     */
    double[] getLocation();


    /**
     * 开启关闭Debug
     * @param isDebug
     */
    void setDebug(boolean isDebug);


    /**
     * 断蓝牙
     */
    void disconnect();


    /**
     * 预扫描，扫出来的数据缓存起来
     */
    void preScan();
}
