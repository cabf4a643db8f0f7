/*
 * Tracks one photo for upload: its local path and uri, whether it is uploaded, and the URL
 * returned.
 */
package com.quavinex.blackhorse.biz.feedback;

import android.net.Uri;

public class PhotoItem {

    public final String path;

    public Uri uri;

    public boolean uploaded;

    public String url;

    public PhotoItem(String path) {
        this.path = path;
    }
}
