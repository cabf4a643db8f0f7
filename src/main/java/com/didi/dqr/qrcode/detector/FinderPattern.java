package com.didi.dqr.qrcode.detector;

import com.didi.dqr.ResultPoint;

/**
 * One of the three square finder patterns of a QR code: where it is, the estimated size of a
 * module in pixels and how many scan lines confirmed it.
 */
public final class FinderPattern extends ResultPoint {

    private final float moduleSize;
    private final int count;

    public FinderPattern(float x, float y, float moduleSize, int count) {
        super(x, y);
        this.moduleSize = moduleSize;
        this.count = count;
    }

    /** The estimated width of one module, in pixels of the decoded image. */
    public float getModuleSize() {
        return moduleSize;
    }

    /** How many times the detector confirmed the pattern. */
    public int getCount() {
        return count;
    }
}
