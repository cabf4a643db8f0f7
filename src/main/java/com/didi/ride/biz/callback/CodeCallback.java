package com.didi.ride.biz.callback;

/**
 * 返回状态的回调接口
 */
public interface CodeCallback {

    /**
     * 获取到状态时候的回复
     * @param result 状态值
     */
    public void onStatus(int result);

    /**
     * 发生错误的时候的回复
     * @param errxNo 错误码
     * @param errxMsg 提示信息
     */
    public void onFailure(int errxNo, String errxMsg);
}
