// Stand-in for OpenCV and its WeChat QR detector (a native library, not served): loads the native
// library when the device has it; without it every caller falls back to the Java decoders.
package org.opencv.android;

public class OpenCVLoader {

    private static final String LIBRARY = "opencv_java4";

    /** Loads OpenCV's native library; false when this device has none. */
    public static boolean initDebug() {
        try {
            System.loadLibrary(LIBRARY);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
