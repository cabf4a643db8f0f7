/*
 * Pairs one decoded barcode result with the raw frame bytes it came from. It reports the frame's
 * size as seen after rotation and builds a bitmap from the NV21 data only when asked.
 */
package com.didi.zxing.zxingbarcode.analyzer;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;

import com.didi.dqr.BarcodeResult;
import com.didi.zxing.zxingbarcode.camera.FrameInfo;
import com.didi.zxing.zxingbarcode.image.YuvBitmapConverter;

/**
 * 条码即是包含了帧图像数据，也包含了二维码结果信息
 */
public class BarcodeFrame {

    private byte[] data;

    private int format;

    private FrameInfo imageInfo;

    private BarcodeResult result;

    private Bitmap bitmap;

    public BarcodeFrame(byte[] data, int format, FrameInfo imageInfo, BarcodeResult result) {

        this.data = data;
        this.format = format;
        this.imageInfo = imageInfo;
        this.result = result;
    }


    /**
     * Only NV21 frames can be converted; other formats throw IllegalArgumentException. The bitmap
     * is cached, so the conversion runs at most once per frame.
     */
    public Bitmap getBitmap() {
        if (format != ImageFormat.NV21) {
            throw new IllegalArgumentException("only support ImageFormat.NV21 for now.");
        }
        if (bitmap == null) {
            bitmap = YuvBitmapConverter.convert(data, imageInfo);
        }
        return bitmap;
    }

    public int getWidth() {
        // A 90 or 270 degree rotation swaps the axes, so a 640x480 frame at 90 degrees reports
        // width 480 and height 640.
        if (imageInfo.getRotation() % 180 == 0) {
            return imageInfo.getWidth();
        }
        return imageInfo.getHeight();
    }

    public int getHeight() {
        if (imageInfo.getRotation() % 180 == 0) {
            return imageInfo.getHeight();
        }
        return imageInfo.getWidth();
    }

    public String getText() {
        return result.getText();
    }

    public BarcodeResult getResult() {
        return result;
    }
}
