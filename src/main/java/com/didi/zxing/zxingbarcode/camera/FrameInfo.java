package com.didi.zxing.zxingbarcode.camera;

/**
 * The size of a camera frame and how far it is turned.
 */
public class FrameInfo {

    private final int width;
    private final int height;
    private final int rotation;

    public FrameInfo(int width, int height, int rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotation() {
        return rotation;
    }
}
