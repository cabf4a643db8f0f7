/*
 * Adapts ZXing's PlanarYUVLuminanceSource by sending row, matrix and crop reads to it. The width
 * and height given to the super constructor come from that source, so they are the region's size,
 * not the whole frame's.
 */
package com.didi.dqr;

import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;

/**
 * The luminance of a region of a camera frame (the Y plane of YUV data), as the readers take it.
 */
public class DecodeHints extends LuminanceSource {

    private final PlanarYUVLuminanceSource source;

    public DecodeHints(byte[] yuvData, int dataWidth, int dataHeight, int left, int top,
                       int width, int height, boolean reverseHorizontal) {
        // The region left, top, width, height must fit inside the dataWidth by dataHeight frame,
        // or PlanarYUVLuminanceSource throws.
        this(new PlanarYUVLuminanceSource(yuvData, dataWidth, dataHeight, left, top, width, height, reverseHorizontal));
    }

    private DecodeHints(PlanarYUVLuminanceSource source) {
        super(source.getWidth(), source.getHeight());
        this.source = source;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        return source.getRow(y, row);
    }

    @Override
    public byte[] getMatrix() {
        return source.getMatrix();
    }

    @Override
    public boolean isCropSupported() {
        return true;
    }

    @Override
    public LuminanceSource crop(int left, int top, int width, int height) {
        // Returns the plain PlanarYUVLuminanceSource crop, not a DecodeHints, with coordinates
        // relative to this region.
        return source.crop(left, top, width, height);
    }
}
