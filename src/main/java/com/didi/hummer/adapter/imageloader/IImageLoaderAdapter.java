package com.didi.hummer.adapter.imageloader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.didi.hummer.adapter.image.ImageLoader;
import com.didi.hummer.core.engine.JSCallback;

/**
 * 图像加载适配器
 */

public interface IImageLoaderAdapter extends ImageLoader {

    /**
     * 填充图片
     * @param url 图片链接
     * @param imageView ImageView容器
     */
    void setImage(final String url, final ImageView imageView);

    /**
     * 填充图片
     * @param url 图片链接
     * @param imageView ImageView容器
     * @param callback 图片加载成功或失败回调，可用于通知JS图片下载的结果
     */
    void setImage(final String url, final ImageView imageView, final JSCallback callback);

    /**
     * 填充图片
     * @param resourceId 图片资源ID
     * @param imageView ImageView容器
     */
    void setImage(int resourceId, final ImageView imageView);

    /**
     * 填充图片
     * @param resourceId 图片资源ID
     * @param imageView ImageView容器
     * @param callback 图片加载成功或失败回调，可用于通知JS图片下载的结果
     */
    void setImage(int resourceId, final ImageView imageView, final JSCallback callback);

    /**
     * 填充图片
     * @param url 图片链接
     * @param placeholderDrawable 占位图
     * @param errorDrawable 出错时图片
     * @param imageView ImageView容器
     */
    void setImage(String url, Drawable placeholderDrawable, Drawable errorDrawable, ImageView imageView);

    /**
     * 填充图片
     * @param url 图片链接
     * @param placeholderDrawable 占位图
     * @param errorDrawable 出错时图片
     * @param imageView ImageView容器
     * @param callback 图片加载成功或失败回调，可用于通知JS图片下载的结果
     */
    void setImage(String url, Drawable placeholderDrawable, Drawable errorDrawable, ImageView imageView, JSCallback callback);

    /**
     * 填充GIF图片
     * @param url 图片链接
     * @param playLoop 播放的次数
     * @param imageView ImageView容器
     */
    void setGif(String url, int playLoop, ImageView imageView);

    /**
     * 填充GIF图片
     * @param url 图片链接
     * @param playLoop 播放的次数
     * @param imageView ImageView容器
     * @param callback 图片加载成功或失败回调，可用于通知JS图片下载的结果
     */
    void setGif(String url, int playLoop, ImageView imageView, JSCallback callback);

    /**
     * 填充GIF图片
     * @param resourceId 图片资源ID
     * @param playLoop 播放的次数
     * @param imageView ImageView容器
     */
    void setGif(int resourceId, int playLoop, ImageView imageView);

    /**
     * 填充GIF图片
     * @param resourceId 图片资源ID
     * @param playLoop 播放的次数
     * @param imageView ImageView容器
     * @param callback 图片加载成功或失败回调，可用于通知JS图片下载的结果
     */
    void setGif(int resourceId, int playLoop, ImageView imageView, JSCallback callback);

    /**
     * 填充GIF图片
     * @param url 图片链接
     * @param placeholderDrawable 占位图
     * @param errorDrawable 出错时图片
     * @param playLoop 播放的次数
     * @param imageView ImageView容器
     */
    void setGif(String url, Drawable placeholderDrawable, Drawable errorDrawable, int playLoop, ImageView imageView);

    /**
     * 填充GIF图片
     * @param url 图片链接
     * @param placeholderDrawable 占位图
     * @param errorDrawable 出错时图片
     * @param playLoop 播放的次数
     * @param imageView ImageView容器
     * @param callback 图片加载成功或失败回调，可用于通知JS图片下载的结果
     */
    void setGif(String url, Drawable placeholderDrawable, Drawable errorDrawable, int playLoop, ImageView imageView, JSCallback callback);

    /**
     * 获取图片大小
     * @param url 图片链接
     * @param callback 图片大小监听
     */
    void getImageSize(String url, ImageSizeCallback callback);

    /**
     * 获取图片大小
     * @param resourceId 图片资源ID
     * @param callback 图片大小监听
     */
    void getImageSize(int resourceId, ImageSizeCallback callback);

    /**
     * 预加载图片
     * @param url 图片链接
     * @param callback 图片加载成功或失败回调，可用于通知JS图片下载的结果
     */
    void loadDrawable(String url, DrawableCallback callback);

    /**
     * 预加载图片
     * @param resourceId 图片资源ID
     * @param callback 图片加载成功或失败回调，可用于通知JS图片下载的结果
     */
    void loadDrawable(int resourceId, DrawableCallback callback);
}
