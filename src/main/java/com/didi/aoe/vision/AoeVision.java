package com.didi.aoe.vision;

/**
 * Image steps on camera frames (NV21) before a model reads them.
 */
public class AoeVision {

    /**
     * Cuts the box (x, y, cropWidth, cropHeight) out of an NV21 frame, turns it clockwise by
     * rotation (0, 90, 180, 270) and scales it (nearest pixel) to dstWidth x dstHeight; the
     * result is NV21 again. Odd box corners and sizes are taken down to even ones, as the
     * frame's colour samples cover 2x2 pixels.
     */
    public static byte[] cropAndRotateThenResize(byte[] nv21, int width, int height, int rotation,
                                                 int x, int y, int cropWidth, int cropHeight,
                                                 int dstWidth, int dstHeight) {
        if (nv21 == null || width <= 0 || height <= 0 || nv21.length < width * height * 3 / 2) {
            return null;
        }
        int left = Math.max(0, x) & ~1;
        int top = Math.max(0, y) & ~1;
        int cw = Math.min(cropWidth, width - left) & ~1;
        int ch = Math.min(cropHeight, height - top) & ~1;
        int dw = dstWidth & ~1;
        int dh = dstHeight & ~1;
        if (cw <= 0 || ch <= 0 || dw <= 0 || dh <= 0) {
            return null;
        }
        int turn = ((rotation % 360) + 360) % 360;
        boolean swap = turn == 90 || turn == 270;
        int rw = swap ? ch : cw;
        int rh = swap ? cw : ch;
        byte[] out = new byte[dw * dh * 3 / 2];
        int frameSize = width * height;
        int outFrame = dw * dh;
        for (int oy = 0; oy < dh; oy++) {
            int ry = oy * rh / dh;
            for (int ox = 0; ox < dw; ox++) {
                int rx = ox * rw / dw;
                int cx;
                int cy;
                switch (turn) {
                    case 90:
                        cx = ry;
                        cy = ch - 1 - rx;
                        break;
                    case 180:
                        cx = cw - 1 - rx;
                        cy = ch - 1 - ry;
                        break;
                    case 270:
                        cx = cw - 1 - ry;
                        cy = rx;
                        break;
                    default:
                        cx = rx;
                        cy = ry;
                        break;
                }
                int sx = left + cx;
                int sy = top + cy;
                out[oy * dw + ox] = nv21[sy * width + sx];
                if ((ox & 1) == 0 && (oy & 1) == 0) {
                    int src = frameSize + (sy >> 1) * width + (sx & ~1);
                    int dst = outFrame + (oy >> 1) * dw + ox;
                    out[dst] = nv21[src];
                    out[dst + 1] = nv21[src + 1];
                }
            }
        }
        return out;
    }
}
