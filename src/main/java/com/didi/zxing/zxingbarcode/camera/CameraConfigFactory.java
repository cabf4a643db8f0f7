/*
 * Chooses a resolution-based or ratio-based camera config from the screen's short side. The
 * anonymous subclasses only forward buildCameraSelector to their parents, so they behave like the
 * plain classes.
 */
package com.didi.zxing.zxingbarcode.camera;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.camera.core.CameraSelector;

/**
 * 相机配置工厂
 */
public final class CameraConfigFactory {

    private CameraConfigFactory() {
        throw new AssertionError();
    }

    /**
     * 根据机型屏幕短边配置
     *
     * 1、短边大于720时按分辨率设置，短边上限为720或1080
     * 2、其余按画面比例设置
     *
     * @param context 上下文
     * @return 相机配置
     */
    public static CameraConfig create(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        // Examples: a short side of 1440 gives ResolutionConfig capped at 1080, and 1080 gives a
        // cap of 720 because the test is strict. A short side of 720 or less gives
        // AspectRatioConfig.
        if (shortSide > 720) {
            int maxSize = shortSide > 1080 ? 1080 : 720;
            return new ResolutionConfig(context, maxSize) {
                @Override
                public CameraSelector buildCameraSelector(CameraSelector.Builder builder) {
                    return super.buildCameraSelector(builder);
                }
            };
        } else {
            return new AspectRatioConfig(context) {
                @Override
                public CameraSelector buildCameraSelector(CameraSelector.Builder builder) {
                    return super.buildCameraSelector(builder);
                }
            };
        }
    }

}
