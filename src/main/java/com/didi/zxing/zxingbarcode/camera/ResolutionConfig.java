/*
 * Computes a target analysis resolution. Its short side is the screen's short side, capped at
 * maxSidePixels, and its long side follows whichever of 4:3 or 16:9 is nearer the screen ratio.
 * Only buildImageAnalysis applies it; the other builders pass through. The one-argument
 * constructor uses a cap of 1080.
 */
package com.didi.zxing.zxingbarcode.camera;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;

/**
 * 按分辨率设置相机参数
 */
public class ResolutionConfig extends CameraConfig {

    /**
     * Set once in the constructor and oriented like the screen, so a portrait screen gives width <
     * height.
     */
    private Size targetSize;

    public ResolutionConfig(Context context) {
        this(context, 1080);
    }

    /**
     *
     * @param context 上下文
     * @param maxSidePixels 设备较短边所取像素的上限
     */
    public ResolutionConfig(Context context, int maxSidePixels) {
        chooseTargetSize(context, maxSidePixels);
    }

    private void chooseTargetSize(Context context, int maxSidePixels) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        if (width < height) {
            float ratio = (float) height / width;
            // Portrait example: 1080x2400 with cap 720 gives a ratio of about 2.22, nearer 16:9,
            // so the size is 720x1280 (720 × 1.778, rounded).
            int shortSideLength = Math.min(width, maxSidePixels);
            if (Math.abs(ratio - RATIO_4_3_VALUE) < Math.abs(ratio - RATIO_16_9_VALUE)) {
                targetSize = new Size(shortSideLength, Math.round(shortSideLength * RATIO_4_3_VALUE));
            } else {
                targetSize = new Size(shortSideLength, Math.round(shortSideLength * RATIO_16_9_VALUE));
            }
        } else {
            // A square screen (width == height) also lands here and gets a landscape-shaped size.
            int shortSideLength = Math.min(height, maxSidePixels);
            float ratio = (float) width / height;
            if (Math.abs(ratio - RATIO_4_3_VALUE) < Math.abs(ratio - RATIO_16_9_VALUE)) {
                targetSize = new Size(Math.round(shortSideLength * RATIO_4_3_VALUE), shortSideLength);
            } else {
                targetSize = new Size(Math.round(shortSideLength * RATIO_16_9_VALUE), shortSideLength);
            }
        }
        Log.d("DQR_Resolution", "targetSize: " + targetSize);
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
        // CameraX treats this as a target and may choose the closest size the camera supports.
        builder.setTargetResolution(targetSize);
        return super.buildImageAnalysis(builder);
    }
}
