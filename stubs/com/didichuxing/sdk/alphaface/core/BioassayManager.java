// Stand-in for the face detector's BioassayManager (a host): only the frame holder the face SDK reads.
package com.didichuxing.sdk.alphaface.core;

public class BioassayManager {
    /** A captured RGBA frame (4 bytes a pixel). */
    public static class PicWithScore {
        public byte[] rgba;
        public int width;
        public int height;
    }
}
