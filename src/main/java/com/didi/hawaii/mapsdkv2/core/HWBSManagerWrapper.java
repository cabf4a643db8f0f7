/*
 * Wraps an existing native pointer as an HWBSManager, passing false.
 */
package com.didi.hawaii.mapsdkv2.core;

import com.didi.hawaii.mapsdkv2.jni.HWBSManager;

public class HWBSManagerWrapper extends HWBSManager {

    public HWBSManagerWrapper(long cPtr) {
        super(cPtr, false);
    }
}
