/*
 * Writes an RGBA frame to a file through the native compressor and lowers the quality step by step
 * until the file fits a size limit or a quality floor is reached. The same loop exists for three
 * PicWithScore types, each with a full overload and a short overload. The short overload fixes
 * start quality 75, step 5, floor 20 and limit 500 KB. Each pass overwrites the same file, so the
 * last pass's output is what remains.
 */
package com.didichuxing.diface.utils;

import com.didichuxing.sdk.alphaface.core.AlphaFaceFacade;
import com.didichuxing.sdk.alphaface.core.BioassayManager;
import com.didichuxing.sdk.alphaface.core.colorliveness.ColorfulLivenessManager;
import com.didichuxing.sdk.alphaface.core.liveness.ILivenessCallback;

import java.io.File;

/**
 * 逐步降低质量压缩图片，直到文件大小满足要求或达到最低质量
 */
public class CompressUtils {
    /**
     * 压缩图片
     *
     * @param file              需要保存的文件
     * @param pic               原图
     * @param maxQuality        压缩的开始质量
     * @param factor            每次压缩的递减因子
     * @param maxCompressFactor 允许的最低压缩质量
     * @param maxSizeKb         目标图片最大的size
     */
    public static void compressRGBA(File file, BioassayManager.PicWithScore pic,
                                    int maxQuality, int factor, int maxCompressFactor, int maxSizeKb) {
        // Trace with the defaults: quality 75 is written and drops to 70; if the file is at most
        // 500 KB the loop stops. Otherwise passes continue at 70, 65 and so on down to 20, at most
        // 12 encodings. Factor must be positive; with 0 and a file that never fits, quality never
        // falls below the floor and the loop does not end.
        int targetQuality = maxQuality;
        // do-while guarantees at least one encoding, even when maxQuality is already below
        // maxCompressFactor.
        do {
            AlphaFaceFacade.getInstance().getAfNative().compressRGBA(
                    pic.rgba,
                    pic.width,
                    pic.height,
                    targetQuality,
                    file.getAbsolutePath().getBytes(),
                    true);
            // The quality drops before the size check, so after a break targetQuality is one step
            // below the quality actually written; it is not used afterwards.
            targetQuality -= factor;
            // Integer division floors the size, so with a 500 KB limit any file up to 513023 bytes
            // passes. A file that was never written has length 0 and also ends the loop.
            if (file.length() / 1024 <= maxSizeKb) {
                break;
            }
        } while (targetQuality >= maxCompressFactor);
    }

    /**
     * 压缩图片
     *
     * @param file 需要保存的文件
     * @param pic  原图
     */
    public static void compressRGBA(File file, BioassayManager.PicWithScore pic) {
        int maxQuality = 75;
        int factor = 5;
        int maxCompressFactor = 20;
        int maxSize = 500;
        // Delegates with the fixed defaults to the full overload for this picture type.
        compressRGBA(file, pic, maxQuality, factor, maxCompressFactor, maxSize);

    }

    /**
     * 压缩图片
     *
     * @param file              需要保存的文件
     * @param pic               原图
     * @param maxQuality        压缩的开始质量
     * @param factor            每次压缩的递减因子
     * @param maxCompressFactor 允许的最低压缩质量
     * @param maxSizeKb         目标图片最大的size
     */
    public static void compressRGBA(File file, ColorfulLivenessManager.PicWithScore pic,
                                    int maxQuality, int factor, int maxCompressFactor, int maxSizeKb) {
        // Same loop and stopping rules as the BioassayManager overload, here for
        // ColorfulLivenessManager pictures.
        int targetQuality = maxQuality;
        do {
            AlphaFaceFacade.getInstance().getAfNative().compressRGBA(
                    pic.rgba,
                    pic.width,
                    pic.height,
                    targetQuality,
                    file.getAbsolutePath().getBytes(),
                    true);
            targetQuality -= factor;
            if (file.length() / 1024 <= maxSizeKb) {
                break;
            }
        } while (targetQuality >= maxCompressFactor);
    }

    /**
     * 压缩图片
     *
     * @param file 需要保存的文件
     * @param pic  原图
     */
    public static void compressRGBA(File file, ColorfulLivenessManager.PicWithScore pic) {
        int maxQuality = 75;
        int factor = 5;
        int maxCompressFactor = 20;
        int maxSize = 500;
        compressRGBA(file, pic, maxQuality, factor, maxCompressFactor, maxSize);

    }

    /**
     * 压缩图片
     *
     * @param file              需要保存的文件
     * @param pic               原图
     * @param maxQuality        压缩的开始质量
     * @param factor            每次压缩的递减因子
     * @param maxCompressFactor 允许的最低压缩质量
     * @param maxSizeKb         目标图片最大的size
     */
    public static void compressRGBA(File file, ILivenessCallback.PicWithScore pic,
                                    int maxQuality, int factor, int maxCompressFactor, int maxSizeKb) {
        // Same loop and stopping rules as the other full overloads, here for ILivenessCallback
        // pictures.
        int targetQuality = maxQuality;
        do {
            AlphaFaceFacade.getInstance().getAfNative().compressRGBA(
                    pic.rgba,
                    pic.width,
                    pic.height,
                    targetQuality,
                    file.getAbsolutePath().getBytes(),
                    true);
            targetQuality -= factor;
            if (file.length() / 1024 <= maxSizeKb) {
                break;
            }
        } while (targetQuality >= maxCompressFactor);
    }

    /**
     * 压缩图片
     *
     * @param file 需要保存的文件
     * @param pic  原图
     */
    public static void compressRGBA(File file, ILivenessCallback.PicWithScore pic) {
        int maxQuality = 75;
        int factor = 5;
        int maxCompressFactor = 20;
        int maxSize = 500;
        // Same defaults as the other short overloads: start 75, step 5, floor 20, limit 500 KB.
        compressRGBA(file, pic, maxQuality, factor, maxCompressFactor, maxSize);
    }
}
