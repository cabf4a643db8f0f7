/*
 * Holds a width and height pair and derives scaled sizes from it: fitInside and fitOutside keep
 * this aspect ratio while matching one side of another size, and ordering compares areas.
 */
package com.didi.zxing.barcodescanner;

public class ImageSize implements Comparable {

    public int width;

    public int height;

    @Override
    public int compareTo(Object o) {
        return compareArea((ImageSize) o);
    }

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public ImageSize transpose() {
        return new ImageSize(height, width);
    }

    public ImageSize fitInside(ImageSize other) {
        // When this shape is relatively wider, match other's width, else its height; e.g. 400x300
        // into 200x200 gives 80000 >= 60000, so 200x150, which fits inside.
        if (width * other.height >= other.width * height) return new ImageSize(other.width, height * other.width / width);
        return new ImageSize(width * other.height / height, other.height);
    }

    public ImageSize fitOutside(ImageSize other) {
        // Opposite choice, so the result covers other; e.g. 400x300 with 200x200 gives 266x200.
        if (width * other.height <= other.width * height) return new ImageSize(other.width, height * other.width / width);
        return new ImageSize(width * other.height / height, other.height);
    }

    public int compareArea(ImageSize other) {
        int m0 = height * width;
        int m1 = other.height * other.width;
        if (m1 < m0) return 1;
        if (m1 > m0) return -1;
        return 0;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ImageSize size = (ImageSize) o;

        return width == size.width && height == size.height;

    }

    @Override
    public int hashCode() {
        return width * 31 + height;
    }
}
