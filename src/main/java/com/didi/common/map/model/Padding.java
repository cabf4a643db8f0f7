/*
 * A ScreenOffset with value equality: two paddings with the same four sides compare equal and
 * produce the same hash.
 */
package com.didi.common.map.model;

/**
 * Space in pixels kept free on each side of the map (best view, camera bounds).
 */
public class Padding extends ScreenOffset {

    public Padding() {
    }

    public Padding(int left, int top, int right, int bottom) {
        super(left, top, right, bottom);
    }

    public Padding(Padding other) {
        super(other);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Any subclass of Padding can compare equal, but a plain ScreenOffset never does.
        if (!(o instanceof Padding)) {
            return false;
        }
        Padding p = (Padding) o;
        return left == p.left && top == p.top && right == p.right && bottom == p.bottom;
    }

    @Override
    public int hashCode() {
        // Folds the sides in order with factor 31; for 1, 2, 3, 4 it gives ((31+2)*31+3)*31+4 =
        // 31810.
        return ((left * 31 + top) * 31 + right) * 31 + bottom;
    }

    @Override
    public String toString() {
        return "Padding{left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + "}";
    }
}
