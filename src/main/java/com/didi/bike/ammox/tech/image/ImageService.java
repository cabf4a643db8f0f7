package com.didi.bike.ammox.tech.image;

import android.widget.ImageView;

import com.didi.bike.ammox.AmmoxService;

import java.io.File;

/**
 * @desc 图片加载接口
 */
public interface ImageService extends AmmoxService {
    /**
     * 加载网络图片
     * @param url
     * @param errDrawable  0 则不显示错误图片
     * @param view
     */
    void loadUrlWithError(String url, int errDrawable, ImageView view);

    default void loadImage(String url, int errDrawable, ImageView view) {
        loadUrlWithError(url, errDrawable, view);
    }

    void loadDrawable(String url, DrawableCallback drawable);

    /**
     * The loads above under the short names that the pages call.
     */
    default void load(String url, int errDrawable, ImageView view) {
        loadUrlWithError(url, errDrawable, view);
    }

    default void loadUrl(String url, int errDrawable, ImageView view) {
        loadUrlWithError(url, errDrawable, view);
    }

    default void load(String url, DrawableCallback drawable) {
        loadDrawable(url, drawable);
    }

    default void load(int resource, ImageView view) {
        loadResource(resource, view);
    }

    default void load(int resource, int errDrawable, ImageView view) {
        loadResourceWithError(resource, errDrawable, view);
    }

    /**
     * 加载本地图片
     * @param resource
     * @param view
     */
    void loadResource(int resource, ImageView view);

    /**
     * 本地图片
     * @param resource
     * @param errDrawable
     * @param view
     */
    void loadResourceWithError(int resource, int errDrawable, ImageView view);

    /**
     * 预加载
     * @param url
     */
    void preload(String url);

    void downloadFile(String url, FileCallback callback);

    void loadBitmap(String url, BitmapCallback callback);

    boolean scaleBitmap(File file, int width, int height, BitmapCallback callback);


    void loadFile(File file, ImageView view);

    /**
     * loadFile under the name some callers use.
     */
    default void loadLocalImage(File file, ImageView view) {
        loadFile(file, view);
    }
}
