package com.didi.bike.htw.data.imageselect;

/**
 * Fields describing how an image should be requested and uploaded.
 */
public class ImageRequestInfo {
    public String imageTag;//图片tag
    public boolean uploadPrivate;//是否私有图片
    public int imageWidth;//图片宽
    public int imageHeight;//图片高
}
