/*
 * Plain holder for a picture's Uri or Bitmap, width, title and description.
 */
package com.didi.bike.htw.data.info;

import android.graphics.Bitmap;
import android.net.Uri;

public class PictureInfo {
    public Uri uri;
    public int width;
    public String title;
    public String description;
    public Bitmap bitmap;

}
