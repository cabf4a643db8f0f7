/*
 * Plain holder of three public strings that carry an image upload's token, URL and key.
 */
package com.quavinex.blackhorse.data.imageselect;

public class ImageUploadInfo {

    public String uploadToken;
    public String uploadUrl;
    public String uploadKey;
}
