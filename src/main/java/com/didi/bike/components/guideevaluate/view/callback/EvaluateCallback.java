package com.didi.bike.components.guideevaluate.view.callback;

/**
 * 描述：标签评价回调
 */
public interface EvaluateCallback {

}
