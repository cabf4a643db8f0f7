package com.quavinex.blackhorse.data.imageselect;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * 选中图片的信息：一次图片选择的结果，由图片选择流程发给观察者
 */
public class ImageSelectedInfo {

    /**
     * 1: the image is loaded and {@link #bitmap} is set; 2: it could not be read for lack of the
     * storage permission; 3: it could not be read for another reason.
     */
    public int state;

    /**
     * The filePath of the {@link ImageRequestInfo} this selection answers.
     */
    public String filePath;

    /**
     * 本地图片路径
     */
    public String localPath;

    public Uri uri;

    public Bitmap bitmap;
}
