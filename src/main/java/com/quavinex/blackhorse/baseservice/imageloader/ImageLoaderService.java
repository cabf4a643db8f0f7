package com.quavinex.blackhorse.baseservice.imageloader;

import android.widget.ImageView;

import com.didi.bike.services.Service;

import java.io.File;

/**
 * ImageLoader Service
 */
public interface ImageLoaderService extends Service {


    /**
     * 根据资源Id加载
     *
     * @param resId  资源Id
     * @param width  图片的宽
     */
    void load(int resId, int width, FinishListener finishListener);

    /**
     * 根据资源Id加载
     *
     * @param resId 资源Id
     */
    void load(int resId, FinishListener finishListener);

    /**
     * @param imgUrl 图片的URL
     * @param width  图片的宽
     */
    void load(String imgUrl, int width, FinishListener finishListener);

    /**
     * @param imgUrl 图片的URL
     */
    void load(String imgUrl, FinishListener finishListener);

    /**
     * @param imgUrl   图片文件
     * @param emptyRes emptyResids
     * @param errorRes errorResids
     */
    boolean load(File imgUrl, int emptyRes, int errorRes, FinishListener finishListener);

    /**
     * @param imgUrl 图片的URL
     */
    void download(String imgUrl);

    /**
     * Loading image into imgView
     *
     * @param resId     资源的Id
     * @param imgWidth  图片的宽
     * @param imageView ImageView
     */
    void loadInto(int resId, int imgWidth, ImageView imageView);

    /**
     * Loading image into imgView
     *
     * @param imgUrl    图片的URL
     * @param imgWidth  图片的宽
     * @param imageView ImageView
     */
    void loadInto(String imgUrl, int imgWidth, ImageView imageView);

    /**
     * @param imgUrl 图片URL
     * @return 是否已加载
     */
    public boolean isLoaded(String imgUrl);
}
