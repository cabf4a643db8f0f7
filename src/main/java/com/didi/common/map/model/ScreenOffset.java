/*
 * Holds four pixel offsets, one per screen edge, as public mutable fields, with a copy constructor
 * and a readable string form.
 */
package com.didi.common.map.model;

/**
 * Offsets in pixels from each edge of the screen.
 */
public class ScreenOffset {

    public int left;
    public int top;
    public int right;
    public int bottom;

    public ScreenOffset() {
    }

    public ScreenOffset(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public ScreenOffset(ScreenOffset other) {
        // A null source leaves all four sides at 0.
        if (other != null) {
            this.left = other.left;
            this.top = other.top;
            this.right = other.right;
            this.bottom = other.bottom;
        }
    }

    @Override
    public String toString() {
        return "ScreenOffset{left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + "}";
    }
}
