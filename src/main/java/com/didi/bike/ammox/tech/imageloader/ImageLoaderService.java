package com.didi.bike.ammox.tech.imageloader;

import android.widget.ImageView;

import com.didi.bike.ammox.AmmoxService;
import com.didi.bike.ammox.collect.ServiceCollection;

import java.io.File;

/**
 * 图片加载接口
 */
@ServiceCollection
public interface ImageLoaderService extends AmmoxService {

    /**
     * 根据图片的url加载图片
     * @param imageView 需要显示的view
     */
    void loadInto(String url, int defaultImageId, ImageView imageView);

    /**
     * 根据图片的res加载图片
     * @param defaultImageId 加载失败的时候使用的占位图
     * @param imageView 需要显示的view
     */
    void loadInto(int resId, int defaultImageId, ImageView imageView);

    /**
     * 查询这个图片是否在缓存中
     */
    boolean isLoaded(String url);


    /**
     * 下载图片
     */
    void download(String url);


    /**
     * 下载到本地
     */
    void download(String url, FinishFileListener listener);


    /**
     * 加载网络图片成为Drawable
     */
    void load(String url, FinishDrawableListener finishedListener);

    /**
     * 加载网络图片成为Drawable
     * @param defaultImageId 加载失败的时候使用的占位图
     */
    void load(String url, int defaultImageId, FinishDrawableListener finishedListener);

    /**
     * 加载资源图片成为Drawable
     */
    void load(int resourceId, FinishDrawableListener finishedListener);

    /**
     * 加载资源图片成为Drawable
     * @param defaultImageId 加载失败的时候使用的占位图
     */
    void load(int resourceId, int defaultImageId, FinishDrawableListener finishedListener);

    /**
     * 使用asGif加载Gif图片
     */
    void loadGif(int gifRes, ImageView imageView);

    /**
     * 加载一张本地图片
     * @return 图片宽高无法解析时返回false
     */
    boolean load(File file, int height, int width, FinishDrawableListener finishedListener);

    /**
     * 加载网络图片成为bitmap
     */
    void load(String url, FinishBitmapListener finishedListener);

    /**
     * 加载网络图片成为bitmap
     * @param defaultImageId 加载失败的时候使用的占位图
     */
    void load(String url, int defaultImageId, FinishBitmapListener finishedListener);

    /**
     * 加载资源图片成为bitmap
     */
    void load(int resourceId, FinishBitmapListener finishedListener);

    /**
     * 加载资源图片成为bitmap
     * @param defaultImageId 加载失败的时候使用的占位图
     */
    void load(int resourceId, int defaultImageId, FinishBitmapListener finishedListener);

    /**
     * 加载一张本地图片
     * @return 图片宽高无法解析时返回false
     */
    boolean load(File file, int height, int width, FinishBitmapListener finishedListener);

    /**
     * 加载一张本地图片
     */
    void loadInto(File file, ImageView imageView);
}
