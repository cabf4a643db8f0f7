package com.quavinex.blackhorse.baseservice.bluetooth;

import android.content.Context;

/**
 * Lock client; results arrive through the Callback set with setCallback.
 */
public interface Client {
    /**
     * 小黄车开关锁事件回调接口
     */
    void setCallback(Callback callback);

    /**
     * 为开关锁做小黄车相关准备工作，比如扫描
     */
    void preScan(Context context);

    /**
     * 小黄车开锁
     *
     * @param bikeId 自行车id
     * @param skey   密钥
     */
    void unlock(String bikeId, String skey);

    /**
     * 小黄车关锁
     */
    void lock(String bikeId, String skey);


    /**
     * 小黄车临时开锁
     */
    void tempUnlock(String bikeId, String skey);

    /**
     * 小黄车临时关锁
     */
    void tempLock(String bikeId, String skey);

    /**
     * 获取小黄车当前位置
     *
     * @return 小黄车位置信息
     */
    double[] getLocation();

}
