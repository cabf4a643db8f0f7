package com.didi.bike.ammox.tech.imageloader;

import java.io.File;

/**
 * 图片加载完成
 */
public interface FinishFileListener {
    /**
     * 接口回调，返回File对象，代表加载完成
     * @param file 加载完的文件
     */
    void onFileFinish(File file);
}
