// Stand-in for the map engine's native binding of its HWBS manager (a generated JNI class; the engine's
// native library is not shipped): it keeps the native pointer it is given and whether it owns it.
package com.didi.hawaii.mapsdkv2.jni;

public class HWBSManager {

    private final long swigCPtr;
    protected boolean swigCMemOwn;

    protected HWBSManager(long cPtr, boolean cMemoryOwn) {
        swigCPtr = cPtr;
        swigCMemOwn = cMemoryOwn;
    }
}
