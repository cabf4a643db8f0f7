// Replacement for the renamed Banner library's image adapter (com.youth.bannerpuhui): pages that
// are one full-size ImageView each.
package com.youth.bannerpuhui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.youth.bannerpuhui.holder.BannerImageHolder;

import java.util.List;

/**
 * Callers bind each page's image in onBindView.
 */
public abstract class BannerImageAdapter<T> extends BannerAdapter<T, BannerImageHolder> {

    public BannerImageAdapter(List<T> datas) {
        super(datas);
    }

    @Override
    public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerImageHolder(imageView);
    }
}
