/*
 * Loads an image URL into an ImageView with Glide, and skips the load when the URL or view is
 * missing or when the context's Activity is finishing or destroyed. URLs ending in .gif (lower or
 * upper case) are decoded as animated GIFs and their raw data is cached on disk. Other URLs are
 * decoded as bitmaps. A translucent color drawable is used as both the placeholder and the error
 * image.
 */
package com.bralavan.dimina.bridge.plugin.map.util

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.didi.sdk.util.TextUtil
import com.bralavan.dimina.plugin.bridge.map.R

class DMGlideUtils {
    companion object {
        fun isValid(context: Context?): Boolean {
            // A context that is not an Activity, such as the application context, counts as valid.
            // Only a null context or a finishing or destroyed Activity is rejected.
            return if (context == null) false else !(context is Activity && isDestroyed(
                context as Activity
            ))
        }

        fun isDestroyed(activity: Activity?): Boolean {
            // Activity.isDestroyed exists only from API 17, so the SDK check guards that call.
            // Below API 17, only isFinishing is checked.
            return if (activity == null) false else activity!!.isFinishing || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity!!.isDestroyed
        }
    }

    fun loadImageFromRemote(context: Context, url: String, imageView: ImageView?) {
        if (TextUtil.isEmpty(url) || imageView == null) {
            return
        }

        if (!isValid(context)) {
            return
        }

        var requestBuilder: RequestBuilder<*>? = null
        requestBuilder = if (url.startsWith("https://") || url.startsWith("HTTPS://")) {
            if (url.endsWith(".gif") || url.endsWith(".GIF")) Glide.with(context)
                .asGif().load(GlideUrl(url)) else Glide.with(
                context
            ).asBitmap().load(GlideUrl(url))
        } else {
            if (url.endsWith(".gif") || url.endsWith(".GIF")) Glide.with(context)
                .asGif().load(url) else Glide.with(
                context
            ).asBitmap().load(url)
        }

        val errorDrawable: Drawable =
            ColorDrawable(context.resources.getColor(R.color.dimina_map_dark_alpha_10))
        if (url.endsWith(".gif") || url.endsWith(".GIF")) {
            // DATA caches the original downloaded bytes rather than transformed output, so the GIF
            // can be decoded again from disk.
            requestBuilder = requestBuilder.diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(errorDrawable).error(errorDrawable)
            requestBuilder.into(imageView)
        } else {
            requestBuilder!!.placeholder(errorDrawable).error(errorDrawable)
            requestBuilder.into(imageView)
        }
    }
}
