/*
 * Mutable holder for one page's image, title and content. The values are given either as resource
 * ids or as a Bitmap and strings, and a flag marks the last page.
 */
package com.quavinex.blackhorse.ui.home;

import android.graphics.Bitmap;

public class PageData {

    public int imgRes;
    public Bitmap img;
    public int titleRes;
    public String title;
    public int contentRes;
    public String content;
    public boolean isLast;

    public PageData(int imgRes, int titleRes, int contentRes) {
        this.imgRes = imgRes;
        this.titleRes = titleRes;
        this.contentRes = contentRes;
    }

    public PageData(int resId) {
        this.imgRes = resId;
    }

    public PageData(Bitmap img, String title, String content) {
        this.img = img;
        this.title = title;
        this.content = content;
    }


    /**
     * Returns this so the call can be chained onto a constructor. Otherwise isLast stays false.
     */
    public PageData setIsLast() {
        this.isLast = true;
        return this;
    }
}
