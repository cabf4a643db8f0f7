/*
 * Base analyzer for a rectangle of a YUV frame; the three-argument analyze scans the whole frame,
 * so subclasses implement only the rectangle form.
 */
package com.didi.zxing.zxingbarcode.analyzer;

import com.google.zxing.Result;

public abstract class AreaRectAnalyzer extends ImageAnalyzer {

    private float mAreaRectRatio = 0.8f;

    private int mAreaRectHorizontalOffset = 0;
    private int mAreaRectVerticalOffset = 0;

    /**
     * 分析YUV图像
     */
    @Override
    public Result[] analyze(byte[] data, int dataWidth, int dataHeight) {
        // The rectangle spans the full frame, e.g. 640x480 becomes (0, 0, 640, 480).
        return analyze(data, dataWidth, dataHeight, 0, 0, dataWidth, dataHeight);
    }

    public abstract Result[] analyze(byte[] data, int dataWidth, int dataHeight, int left, int top, int width, int height);

}
