package com.quavinex.blackhorse.btcontroller;

/**
 * Step callbacks report intermediate progress; timeStamp is the elapsed milliseconds since the
 * step's start, not wall-clock time.
 */
public interface StepResultCallback extends ResultCallback {

    /**
     * 操作蓝牙步骤成功
     *
     * @param event
     * @param timeStamp
     */
    void onStepSuccess(String event, long timeStamp);

    /**
     * 操作蓝牙步骤失败
     *
     * @param event
     * @param timeStamp
     */
    void onStepFail(String event, long timeStamp);

}
