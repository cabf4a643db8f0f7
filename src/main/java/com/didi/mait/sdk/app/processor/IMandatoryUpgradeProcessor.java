/*
 * Hook called when a forced upgrade applies, given the app id and environment.
 */
package com.didi.mait.sdk.app.processor;

/**
 * 需要强制更新时的处理
 */
public interface IMandatoryUpgradeProcessor {

    boolean process(String appId, int env);

}
