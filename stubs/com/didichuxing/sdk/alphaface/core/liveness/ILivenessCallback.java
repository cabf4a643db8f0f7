// Stand-in for the face detector's liveness callback type (a host): only the frame holder the face SDK reads.
package com.didichuxing.sdk.alphaface.core.liveness;

public interface ILivenessCallback {
    /** A captured RGBA frame (4 bytes a pixel). */
    class PicWithScore {
        public byte[] rgba;
        public int width;
        public int height;
    }
}
