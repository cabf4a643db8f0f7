// Stand-in for OpenCV and its WeChat QR detector (a native library, not served): the element types of a matrix.
package org.opencv.core;

public final class CvType {
    public static final int CV_8UC1 = 0;
    public static final int CV_32FC1 = 5;

    private CvType() {
    }
}
