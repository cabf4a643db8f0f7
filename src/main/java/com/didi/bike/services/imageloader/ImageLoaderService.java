package com.didi.bike.services.imageloader;

import android.widget.ImageView;

import com.didi.bike.services.Service;

import java.io.File;

/**
 * 非常重要的一点，使用改service进行图片加载时，一定要注意图片尺寸。使所加载图片尽量小。
 */
public interface ImageLoaderService extends Service {

    /**
     * 加载图片，得到结果后通过FinishListener回调
     */
    void load (String url, FinishListener listener);

    /**
     * 加载图片，得到结果后通过FinishListener回调
     */
    void load (String url, int placeholderRes, FinishListener listener);

    /**
     * 加载图片，得到结果后通过FinishListener回调
     */
    void load (int drawableRes, FinishListener listener);

    /**
     * 加载图片，得到结果后通过FinishListener回调
     */
    void load (int drawableRes, int placeholderRes, FinishListener listener);

    /**
     * 加载图片并显示到target中
     */
    void loadInto(String url, int placeholderRes, final ImageView target);

    /**
     * 加载图片并显示到target中
     */
    void loadInto(int drawableRes, int placeholderRes, final ImageView target);
    /**
     * 下载图片，不返回任何结果
     */
    void download(final String url);

    /**
     * 加载本地图片文件
     * @param file 图片文件
     */
    boolean load(File file, int w, int h, FinishListener listener);

    /**
     * 判断该资源是否已经加载完成
     */
    boolean isLoaded(String url);
}
