/*
 * Holds one public string constant, TAG, for shared use.
 */
package com.sdk.address;

/**
 * <p>Description:地址搜索按</p>
 *
 */

public class FeatureConfig {
    public static final String TAG = "TAG_ADDRESS";
}
