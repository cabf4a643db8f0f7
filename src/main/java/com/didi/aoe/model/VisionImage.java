package com.didi.aoe.model;

/**
 * A camera image handed to a model: the pixel bytes (NV21 from the camera, or ARGB after
 * conversion), its size and how far it is turned (degrees).
 */
public class VisionImage implements java.io.Serializable {

    private final byte[] data;

    private final int width;

    private final int height;

    private final int rotate;

    public VisionImage(byte[] data, int width, int height, int rotate) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.rotate = rotate;
    }

    public byte[] getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotate() {
        return rotate;
    }
}
