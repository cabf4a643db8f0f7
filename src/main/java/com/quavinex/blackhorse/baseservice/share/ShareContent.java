package com.quavinex.blackhorse.baseservice.share;

/**
 * What a share sends: the link, its picture, title and text; an image-only share sends just the
 * picture; with mpSupport 1 it goes out as a mini program card (mpImage, mpPath).
 */
public class ShareContent {
    public String url;
    /** The share picture (the icon, or the page's image when it gave one). */
    public String icon;
    public String title;
    public String content;
    /** Share the picture alone. */
    public boolean isImage;
    /** 1: share as a mini program card. */
    public int mpSupport;
    public String mpImage;
    public String mpPath;
}
