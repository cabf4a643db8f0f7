// Replacement for the map engine's native interpolation helpers (the engine's native library is not
// shipped): the linear interpolation between two values that the animation evaluators ask for, done
// in Java.
package com.didi.hawaii.mapsdkv2.jni;

public final class NativeSpeedUp {

    private NativeSpeedUp() {
    }

    /** start + (end - start) * fraction. */
    public static double doubleEvaluateNative(double start, double end, float fraction) {
        return start + (end - start) * fraction;
    }

    /** start + (end - start) * fraction. */
    public static float floatEvaluateNative(float start, float end, float fraction) {
        return start + (end - start) * fraction;
    }
}
