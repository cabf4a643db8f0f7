// Replacement for the renamed Banner library's image holder (com.youth.bannerpuhui).
package com.youth.bannerpuhui.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The holder of a page that is one ImageView.
 */
public class BannerImageHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;

    public BannerImageHolder(View view) {
        super(view);
        this.imageView = (ImageView) view;
    }
}
