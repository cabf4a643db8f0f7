package com.didi.aoe.extensions.support.image;

/**
 * Image helpers for the models' inputs, on raw pixel bytes: camera NV21 to 4-byte pixels
 * (R, G, B, A in memory, as Android's ARGB_8888 lays them out), and cropping and scaling of
 * 4-byte-pixel images (the channel order is kept as it is).
 */
public class AoeSupport {

    public static byte[] convertNV21ToARGB8888(byte[] nv21, int width, int height) {
        if (nv21 == null || width <= 0 || height <= 0 || nv21.length < width * height * 3 / 2) {
            return null;
        }
        byte[] out = new byte[width * height * 4];
        int frameSize = width * height;
        for (int y = 0; y < height; y++) {
            int uvRow = frameSize + (y >> 1) * width;
            for (int x = 0; x < width; x++) {
                int lum = (nv21[y * width + x] & 0xff) - 16;
                if (lum < 0) {
                    lum = 0;
                }
                int uvIndex = uvRow + (x & ~1);
                int v = (nv21[uvIndex] & 0xff) - 128;
                int u = (nv21[uvIndex + 1] & 0xff) - 128;
                int y1192 = 1192 * lum;
                int r = clamp((y1192 + 1634 * v) >> 10);
                int g = clamp((y1192 - 833 * v - 400 * u) >> 10);
                int b = clamp((y1192 + 2066 * u) >> 10);
                int o = (y * width + x) * 4;
                out[o] = (byte) r;
                out[o + 1] = (byte) g;
                out[o + 2] = (byte) b;
                out[o + 3] = (byte) 0xff;
            }
        }
        return out;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(255, value);
    }

    /** The box (left, top, w, h) of a 4-byte-pixel image, cut to the image; null when empty. */
    public static byte[] cropABGR(byte[] src, int width, int height, int left, int top, int w, int h) {
        if (src == null || src.length < width * height * 4) {
            return null;
        }
        int l = Math.max(0, left);
        int t = Math.max(0, top);
        int r = Math.min(width, left + w);
        int b = Math.min(height, top + h);
        if (r <= l || b <= t) {
            return null;
        }
        byte[] out = new byte[w * h * 4];
        for (int y = t; y < b; y++) {
            System.arraycopy(src, (y * width + l) * 4, out, ((y - top) * w + (l - left)) * 4, (r - l) * 4);
        }
        return out;
    }

    /**
     * A 4-byte-pixel image scaled to dstWidth x dstHeight: mode 0 takes the nearest pixel, other
     * modes blend the four nearest (bilinear).
     */
    public static byte[] scaleBGRA(byte[] src, int width, int height, int dstWidth, int dstHeight, int mode) {
        if (src == null || width <= 0 || height <= 0 || dstWidth <= 0 || dstHeight <= 0
                || src.length < width * height * 4) {
            return null;
        }
        byte[] out = new byte[dstWidth * dstHeight * 4];
        float sx = (float) width / dstWidth;
        float sy = (float) height / dstHeight;
        for (int y = 0; y < dstHeight; y++) {
            float fy = Math.max(0f, (y + 0.5f) * sy - 0.5f);
            int y0 = Math.min(height - 1, (int) fy);
            int y1 = Math.min(height - 1, y0 + 1);
            float wy = fy - y0;
            for (int x = 0; x < dstWidth; x++) {
                float fx = Math.max(0f, (x + 0.5f) * sx - 0.5f);
                int x0 = Math.min(width - 1, (int) fx);
                int x1 = Math.min(width - 1, x0 + 1);
                float wx = fx - x0;
                int o = (y * dstWidth + x) * 4;
                for (int c = 0; c < 4; c++) {
                    if (mode == 0) {
                        int nx = wx < 0.5f ? x0 : x1;
                        int ny = wy < 0.5f ? y0 : y1;
                        out[o + c] = src[(ny * width + nx) * 4 + c];
                    } else {
                        float top = (src[(y0 * width + x0) * 4 + c] & 0xff) * (1 - wx)
                                + (src[(y0 * width + x1) * 4 + c] & 0xff) * wx;
                        float bottom = (src[(y1 * width + x0) * 4 + c] & 0xff) * (1 - wx)
                                + (src[(y1 * width + x1) * 4 + c] & 0xff) * wx;
                        out[o + c] = (byte) Math.round(top * (1 - wy) + bottom * wy);
                    }
                }
            }
        }
        return out;
    }
}
