package com.didi.hummer.adapter.imageloader;

/**
 * Receives the size asked for through getImageSize, by url or by resource id.
 */
public interface ImageSizeCallback {

    /**
     * 获取图片大小
     *
     * @param width  图片宽度
     * @param height 图片高度
     */
    void onSizeReady(int width, int height);
}
