// Stand-in for the camera preview library's aspect ratio (com.google.android.cameraview): a width:height
// pair; NONE keeps the camera's own preview size.
package com.google.android.cameraview;

public final class AspectRatio {

    /** No ratio asked for: the camera's default preview size is used. */
    public static final AspectRatio NONE = new AspectRatio(0, 0);

    private final int x;
    private final int y;

    private AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static AspectRatio of(int x, int y) {
        return new AspectRatio(x, y);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    boolean matches(int width, int height) {
        return x > 0 && y > 0 && (long) width * y == (long) height * x;
    }
}
