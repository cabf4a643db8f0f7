/*
 * Receives the result of fetching lock coordinates from the server: onSuccess gets the parsed
 * RideLockLatLng, and onFailure gets an error number and message.
 */
package com.didi.ride.biz.callback;

import com.didi.ride.biz.data.lock.RideLockLatLng;

public interface LockLatLngCallback {
    /**
     * 获取到服务器返回的坐标
     */
    public void onSuccess(RideLockLatLng rideLockLatLng);

    /**
     * 获取服务器坐标时发生错误
     */
    public void onFailure(int errotNo, String msg);
}
