package com.quavinex.blackhorse.data.imageselect;

/**
 * 图片请求相关信息，包括文件路径、图片宽高等
 */
public class ImageRequestInfo {

    /**
     * 压缩后的图片上传的filepath
     */
    public String filePath;

    /**
     * 上传的图片是否被压缩
     */
    public boolean compressed;
    /**
     * 压缩后上传的图片宽
     */
    public int width;
    /**
     * 压缩后上传的图片高
     */
    public int height;

}
