/*
 * Callback that receives a recommended-pickup result on success or the error on failure.
 */
package com.didi.sdk.map.mapbusiness.recommendpoi;

/**
 * Description: 推荐上车点请求返回
 **/
public interface IRecommendListener {

    void onSuccess(RecommendResult recommendResult);

    void onFail(Throwable e);
}
