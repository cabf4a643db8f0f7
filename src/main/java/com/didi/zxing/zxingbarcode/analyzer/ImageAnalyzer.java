package com.didi.zxing.zxingbarcode.analyzer;

import android.graphics.ImageFormat;

import androidx.camera.core.ImageProxy;

import com.didi.dqr.BarcodeResult;
import com.didi.zxing.zxingbarcode.camera.FrameInfo;
import com.google.zxing.Result;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * An analyzer that decodes the luminance (Y plane) of each frame, one byte per pixel first.
 */
public abstract class ImageAnalyzer implements Analyzer {

    /** Decodes a frame of dataWidth x dataHeight luminance bytes; null when nothing was found. */
    public abstract Result[] analyze(byte[] data, int dataWidth, int dataHeight);

    @Override
    public void analyze(ImageProxy image, Callback callback) {
        try {
            int width = image.getWidth();
            int height = image.getHeight();
            ImageProxy.PlaneProxy plane = image.getPlanes()[0];
            ByteBuffer buffer = plane.getBuffer();
            buffer.rewind();
            // NV21 layout: the luminance, then neutral chroma, so that a frame can be shown too.
            byte[] data = new byte[width * height * 3 / 2];
            Arrays.fill(data, width * height, data.length, (byte) 128);
            int rowStride = plane.getRowStride();
            for (int row = 0; row < height; row++) {
                buffer.position(Math.min(buffer.limit(), row * rowStride));
                buffer.get(data, row * width, Math.min(width, buffer.remaining()));
            }
            Result[] results = analyze(data, width, height);
            if (results == null || results.length == 0) {
                callback.onFailure(null);
                return;
            }
            FrameInfo info = new FrameInfo(width, height, image.getImageInfo().getRotationDegrees());
            BarcodeFrame[] frames = new BarcodeFrame[results.length];
            for (int i = 0; i < results.length; i++) {
                frames[i] = new BarcodeFrame(data, ImageFormat.NV21, info, new BarcodeResult(results[i]));
            }
            callback.onSuccess(frames);
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }
}
