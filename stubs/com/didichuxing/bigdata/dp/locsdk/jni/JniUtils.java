// Stand-in for the location SDK's native coordinate converter (a native library that is not shipped
// and that no registry serves). With no library loaded, the conversion answers zeros, which its caller
// GCJ02Transform reads as a failed conversion and so uses its own closed-form WGS84-to-GCJ02 offset.
package com.didichuxing.bigdata.dp.locsdk.jni;

public final class JniUtils {

    private JniUtils() {
    }

    /**
     * WGS84 to GCJ02 in units of 1/(1024*3600) degree: [0] longitude, [1] latitude; zeros when the
     * native converter is missing.
     */
    public static int[] wgToChinaGjc(int flag, int lng, int lat, int height, int week, int weekSeconds) {
        return new int[]{0, 0};
    }
}
