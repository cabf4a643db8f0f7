package com.didi.bike.services.map.walkNavi;

/**
 * Callback for walking navigation initialisation; the result arrives as an error code.
 */
public interface WalkNaviListener {
    /**
     * 步行导航初始化成功回调
     *
     * @param errorCode 错误码
     */
    void onWalkNaviSuccess(int errorCode);
}
