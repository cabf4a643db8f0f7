package com.didi.zxing.zxingbarcode.camera;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;

/**
 * 相机配置基类
 */
public class CameraConfig {

    /**
     * Reference ratios that screen ratios are compared against, about 1.333 and 1.778.
     */
    public static final float RATIO_4_3_VALUE = 4.0f / 3.0f;
    public static final float RATIO_16_9_VALUE = 16.0f / 9.0f;

    /**
     * 相机选择器配置
     * @param builder 相机选择器
     * @return camera selector
     */
    public CameraSelector buildCameraSelector(CameraSelector.Builder builder) {
        // Default configs apply nothing beyond what the caller already set on the builder;
        // subclasses add settings before delegating here.
        return builder.build();
    }

    /**
     * 预览配置
     * @param builder preview
     * @return preview
     */
    public Preview buildPreview(Preview.Builder builder) {
        return builder.build();
    }

    /**
     * 图片分析配置
     * @param builder analysis
     * @return analysis
     */
    public ImageAnalysis buildImageAnalysis(ImageAnalysis.Builder builder) {
        return builder.build();
    }

}
