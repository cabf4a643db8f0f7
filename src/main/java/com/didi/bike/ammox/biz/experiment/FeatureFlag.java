package com.didi.bike.ammox.biz.experiment;

/**
 * FeatureFlag
 */
public interface FeatureFlag {

    /**
     * 是否生效
     */
    boolean isEnabled();


    /**
     * 获取参数
     */
    <T> T getValue(String key, T defaultValue);
}
