package com.didichuxing.tracklib;

/**
 * 对外暴露的分心监听
 */
public interface OnDistractionListener {
    /**
     * 分心行为事件
     */
    void onDistraction(RiskBehavior riskBehavior, long startTime, long endTime, double lat, double lng, float maxSpeed);

}
