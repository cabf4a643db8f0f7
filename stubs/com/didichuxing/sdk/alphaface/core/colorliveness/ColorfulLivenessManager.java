// Stand-in for the face detector's ColorfulLivenessManager (a host): only the frame holder the face SDK reads.
package com.didichuxing.sdk.alphaface.core.colorliveness;

public class ColorfulLivenessManager {
    /** A captured RGBA frame (4 bytes a pixel). */
    public static class PicWithScore {
        public byte[] rgba;
        public int width;
        public int height;
    }
}
