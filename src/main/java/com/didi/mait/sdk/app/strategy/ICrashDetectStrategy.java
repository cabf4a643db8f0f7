/*
 * Reports whether the app's previous run is judged to have crashed.
 */
package com.didi.mait.sdk.app.strategy;

/**
 * Crash检测策略接口
 */
public interface ICrashDetectStrategy {

    boolean isLastCrashed();

}
