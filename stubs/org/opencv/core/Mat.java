// Stand-in for OpenCV and its WeChat QR detector (a native library, not served): a matrix kept in Java
// arrays: bytes for 8-bit matrices, floats for the rest.
package org.opencv.core;

public class Mat {

    private int rows;
    private int cols;
    private int type;
    private byte[] bytes;
    private float[] floats;

    public Mat() {
        this(0, 0, CvType.CV_8UC1);
    }

    public Mat(int rows, int cols, int type) {
        create(rows, cols, type);
    }

    public void create(int rows, int cols, int type) {
        this.rows = rows;
        this.cols = cols;
        this.type = type;
        if (type == CvType.CV_8UC1) {
            bytes = new byte[rows * cols];
            floats = null;
        } else {
            floats = new float[rows * cols];
            bytes = null;
        }
    }

    public int rows() {
        return rows;
    }

    public int cols() {
        return cols;
    }

    public int type() {
        return type;
    }

    /** Writes data from (row, col) on, row by row; returns how many elements were written. */
    public int put(int row, int col, byte[] data) {
        int start = row * cols + col;
        int n = Math.min(data.length, bytes.length - start);
        System.arraycopy(data, 0, bytes, start, n);
        return n;
    }

    /** Reads from (row, col) on into data; returns how many elements were read. */
    public int get(int row, int col, float[] data) {
        int start = row * cols + col;
        if (floats == null) {
            int n = Math.min(data.length, bytes.length - start);
            for (int i = 0; i < n; i++) {
                data[i] = bytes[start + i] & 0xff;
            }
            return n;
        }
        int n = Math.min(data.length, floats.length - start);
        System.arraycopy(floats, start, data, 0, n);
        return n;
    }

    /** Frees the data; the matrix is empty afterwards. */
    public void release() {
        create(0, 0, type);
    }
}
