package com.didi.sdk.address.featureconfig;

/**
 * 功能配置
 */
public class FeatureConfig {

    /**
     *  tag
     */
    public static final String TAG = "TAG_ADDRESS";

}
