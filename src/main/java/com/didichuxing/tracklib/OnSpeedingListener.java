/*
 * Callback that receives a speeding event described as a risk behavior.
 */
package com.didichuxing.tracklib;

/**
 * 对外暴露的超速监听
 */
public interface OnSpeedingListener {

    void onSpeeding(RiskBehavior riskBehavior);

}
