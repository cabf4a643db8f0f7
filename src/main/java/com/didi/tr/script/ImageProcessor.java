/*
 * Wraps an ImageView, and its createTag adds nothing beyond the base processing.
 */
package com.didi.tr.script;

import android.widget.ImageView;

public class ImageProcessor extends ElementProcessor<ImageView> {


    public ImageProcessor(ImageView imageView,Element element) {
        super(imageView,element);
    }

    @Override
    public void createTag() {

    }
}
