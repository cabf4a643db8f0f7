// Stand-in for OpenCV and its WeChat QR detector (a native library, not served): colour conversion, which is
// native; without the library it fails, as OpenCV does when it isn't loaded.
package org.opencv.imgproc;

import org.opencv.core.Mat;

public class Imgproc {

    public static void cvtColor(Mat src, Mat dst, int code, int dstCn) {
        throw new UnsatisfiedLinkError("OpenCV native library is not loaded");
    }
}
