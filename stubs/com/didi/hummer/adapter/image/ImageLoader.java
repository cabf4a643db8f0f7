// Replacement: the older name of Hummer's image loader adapter; IImageLoaderAdapter extends it, so
// every image loader adapter is one.
package com.didi.hummer.adapter.image;

import android.widget.ImageView;

public interface ImageLoader {

    /**
     * Shows the picture at url in imageView.
     */
    void setImage(String url, ImageView imageView);
}
