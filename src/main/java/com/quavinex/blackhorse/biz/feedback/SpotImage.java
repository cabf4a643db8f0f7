/*
 * Holder for one image: a file path fixed at construction, plus a mutable Uri, url and upload
 * flag.
 */
package com.quavinex.blackhorse.biz.feedback;

import android.net.Uri;

public class SpotImage {
    public final String path;
    public Uri localUri;
    public String url;
    public boolean uploadSuccess;

    public SpotImage(String filePath) {
        path = filePath;
    }
}
