/*
 * Feature under app_htw_bluetooth_fusion_config_v3 that adds an upload-support check.
 */
package com.didi.bike.htw.biz.config;

import com.didi.bike.config.BaseFeature;

public class BluetoothFusionConfig extends BaseFeature {

    public boolean isUploadSupported() {
        // True only when the feature is enabled and supportUpload is exactly 1. With the default
        // of 0 it is false.
        return enabled && 1 == getConfigValue("supportUpload", 0);
    }

    @Override
    public String getFeatureKey() {
        return "app_htw_bluetooth_fusion_config_v3";
    }
}
