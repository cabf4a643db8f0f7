/*
 * Loads an image URL into an ImageView with Glide, using one resource id as both the placeholder
 * and the error image. A null view returns before any request is made.
 */
package com.garmetro.finance.dcep.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class GlideUtil {
    public static void load(Context context,String url, ImageView imageView){
        load(context,url,imageView, -1);
    }

    public static void load(Context context,String url, ImageView imageView, int placeholderId){
        if(imageView==null) return;

        ((RequestBuilder) ((RequestBuilder) Glide.with(context)
                .load(url)
                .placeholder(placeholderId))
                .error(placeholderId))
                .into(imageView);
    }

}
