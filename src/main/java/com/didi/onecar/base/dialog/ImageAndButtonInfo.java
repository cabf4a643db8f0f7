/*
 * Data for ImageAndButtonDialog: the image URL to load and the button text. The setters return
 * this so that calls can be chained.
 */
package com.didi.onecar.base.dialog;

public class ImageAndButtonInfo extends DialogInfo {
    private String imageUrl;

    private String button;

    public ImageAndButtonInfo(int id) {
        super(id);
    }

    public ImageAndButtonInfo setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public ImageAndButtonInfo setButton(String button) {
        this.button = button;
        return this;
    }


    public String getImageUrl() {
        return imageUrl;
    }


    public String getButton() {
        return button;
    }
}
