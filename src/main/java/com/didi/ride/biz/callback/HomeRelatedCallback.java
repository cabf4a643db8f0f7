package com.didi.ride.biz.callback;

import com.didi.ride.biz.data.homerelated.RideHomeInfoResult;

/** 首页相关业务的回调 */
public interface HomeRelatedCallback {
    /** 获取首页数据成功 */
    void onSuccess(RideHomeInfoResult homeInfoResult);
    /** 获取首页数据失败 */
    void onFailure(int errCode, String msg);
}
