/*
 * Plain holder linking an uploaded image's local path, URL and tag.
 */
package com.didi.bike.htw.data.imageselect;

public class ImageUploadInfo {
    public String imagePath;//图片路径
    public String imageUrl;//图片链接
    public String imageTag;//图片tag
}
