package com.didi.dimina.container.secondparty;

import android.os.Build;

import com.didi.dimina.v8.V8;

import java.util.Arrays;
import java.util.List;

/**
 * Whether this device can run mini programs: the container's JS engine (J2V8, see
 * {@link com.didi.dimina.container.jsengine.DiminaEngine}) ships its native library for these ABIs only,
 * and that library must load here (a runtime is made once and released).
 */
public class DiminaSupport {

    private static final List<String> ENGINE_ABIS = Arrays.asList("armeabi-v7a", "arm64-v8a", "x86", "x86_64");

    private static Boolean sSupported;

    private DiminaSupport() {
    }

    public static synchronized boolean isSupported() {
        if (sSupported == null) {
            boolean supported = false;
            String[] abis = Build.SUPPORTED_ABIS;
            if (abis != null) {
                for (String abi : abis) {
                    if (ENGINE_ABIS.contains(abi)) {
                        supported = true;
                        break;
                    }
                }
            }
            if (supported) {
                try {
                    V8.createV8Runtime().release();
                } catch (Throwable e) {
                    // The native library is missing or can't load on this machine.
                    supported = false;
                }
            }
            sSupported = supported;
        }
        return sSupported;
    }
}
