/*
 * Picks a CameraX aspect-ratio constant once, at construction, from the screen size, and applies
 * it only to the image-analysis builder. The camera selector and preview are passed to the base
 * builders unchanged.
 */
package com.didi.zxing.zxingbarcode.camera;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.camera.core.AspectRatio;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;

/**
 * 按画面比例设置相机参数
 */
public class AspectRatioConfig extends CameraConfig {

    private int aspectRatio;

    public AspectRatioConfig(Context context) {
        chooseAspectRatio(context);
    }

    private void chooseAspectRatio(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // Long side over short side, so orientation does not matter. For example, 1080x2340 gives
        // about 2.17, which is nearer 16:9 (1.78) than 4:3 (1.33), so RATIO_16_9 is chosen. An
        // exact tie also falls to 16:9.
        float ratio = (float) Math.max(width, height) / Math.min(width, height);
        if (Math.abs(ratio - RATIO_4_3_VALUE) < Math.abs(ratio - RATIO_16_9_VALUE)) {
            aspectRatio = AspectRatio.RATIO_4_3;
        } else {
            aspectRatio = AspectRatio.RATIO_16_9;
        }
        Log.d("DQR_AspectRatio", "aspectRatio: " + aspectRatio);
    }

    @Override
    public CameraSelector buildCameraSelector(CameraSelector.Builder builder) {
        return super.buildCameraSelector(builder);
    }

    @Override
    public Preview buildPreview(Preview.Builder builder) {
        return super.buildPreview(builder);
    }

    @Override
    public ImageAnalysis buildImageAnalysis(ImageAnalysis.Builder builder) {
        // Set before super calls build(), so the built analysis use case carries the ratio.
        builder.setTargetAspectRatio(aspectRatio);
        return super.buildImageAnalysis(builder);
    }

}
