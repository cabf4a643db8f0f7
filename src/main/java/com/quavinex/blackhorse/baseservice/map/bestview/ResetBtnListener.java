/*
 * Declares a single no-argument callback, onReset, for implementers to react to.
 */
package com.quavinex.blackhorse.baseservice.map.bestview;

/**
 * 重置按钮的监听
 */
public interface ResetBtnListener {

    void onReset();
}
