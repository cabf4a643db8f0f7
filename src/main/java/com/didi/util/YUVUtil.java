/*
 * Turns a bitmap into a YUV420 semi-planar buffer that holds only luminance: getYUV420sp reads the
 * ARGB pixels and sizes the buffer for even dimensions, and encodeYUV420SP fills the leading Y
 * plane.
 */
package com.didi.util;

import android.graphics.Bitmap;

/**
 * YUV转换工具类
 *
 */
public class YUVUtil {

    /**
     * Recycles the bitmap before returning, so callers must not use it afterwards.
     */
    public static byte[] getYUV420sp(int inputWidth, int inputHeight, Bitmap scaled) {

        int[] argb = new int[inputWidth * inputHeight];

        scaled.getPixels(argb, 0, inputWidth, 0, 0, inputWidth, inputHeight);

        //宽高向上取偶数，按YUV420的大小分配空间
        int requiredWidth = inputWidth % 2 == 0 ? inputWidth : inputWidth + 1;

        int requiredHeight = inputHeight % 2 == 0 ? inputHeight : inputHeight + 1;

        // Odd sizes round up: 5 by 3 becomes 6 by 4, giving 6*4*3/2 = 36 bytes; the loop fills the
        // first 15 and the rest stay zero.
        int byteLength = requiredWidth * requiredHeight * 3 / 2;

        byte[] YUVS = new byte[byteLength];

        encodeYUV420SP(YUVS, argb, inputWidth, inputHeight);

        scaled.recycle();

        return YUVS;
    }

    /**
     * RGB转YUV420sp，只写入Y分量
     *
     * @param yuv420sp inputWidth * inputHeight * 3 / 2
     * @param argb     inputWidth * inputHeight
     */
    private static void encodeYUV420SP(byte[] yuv420sp, int[] argb, int width, int height) {
        final int frameSize = width * height;
        int yIndex = 0;
        int argbIndex = 0;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                // Alpha is dropped; the three weights add to 256, so the shift by 8 keeps white
                // (255,255,255) at 255.
                int r = (argb[argbIndex] & 0xff0000) >> 16;
                int g = (argb[argbIndex] & 0xff00) >> 8;
                int b = (argb[argbIndex] & 0xff);
                argbIndex++;
                // 亮度，BT.601权重
                int y = (77 * r + 150 * g + 29 * b) >> 8;

                //限制在0~255之间
                y = Math.max(0, Math.min(y, 255));

                yuv420sp[yIndex++] = (byte) y;
            }
        }
    }


}
