// Stand-in for the vendor's on-device face detector (a native library, a host not in this program):
// no detection model is loaded, so it detects no face. Only the members the face SDK calls are here.
package com.didichuxing.sdk.alphaface.core;

public class AlphaFaceFacade {
    private static final AlphaFaceFacade INSTANCE = new AlphaFaceFacade();

    private final AFNative afNative = new AFNative();

    private AlphaFaceFacade() {
    }

    public static AlphaFaceFacade getInstance() {
        return INSTANCE;
    }

    public AFNative getAfNative() {
        return afNative;
    }
}
