// Replacement for Hummer's default image loader adapter: hands on to Glide. A callback is told
// whether the image came (true) or not (false).
package com.didi.hummer.adapter.imageloader.impl;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.didi.hummer.HummerSDK;
import com.didi.hummer.adapter.imageloader.DrawableCallback;
import com.didi.hummer.adapter.imageloader.IImageLoaderAdapter;
import com.didi.hummer.adapter.imageloader.ImageSizeCallback;
import com.didi.hummer.core.engine.JSCallback;

public class DefaultImageLoaderAdapter implements IImageLoaderAdapter {

    @Override
    public void setImage(String url, ImageView imageView) {
        setImage(url, null, null, imageView, null);
    }

    @Override
    public void setImage(String url, ImageView imageView, JSCallback callback) {
        setImage(url, null, null, imageView, callback);
    }

    @Override
    public void setImage(int resourceId, ImageView imageView) {
        setImage(resourceId, imageView, null);
    }

    @Override
    public void setImage(int resourceId, ImageView imageView, JSCallback callback) {
        Glide.with(imageView).load(resourceId).listener(new Result<>(callback)).into(imageView);
    }

    @Override
    public void setImage(String url, Drawable placeholderDrawable, Drawable errorDrawable, ImageView imageView) {
        setImage(url, placeholderDrawable, errorDrawable, imageView, null);
    }

    @Override
    public void setImage(String url, Drawable placeholderDrawable, Drawable errorDrawable, ImageView imageView, JSCallback callback) {
        Glide.with(imageView).load(url).placeholder(placeholderDrawable).error(errorDrawable)
                .listener(new Result<>(callback)).into(imageView);
    }

    @Override
    public void setGif(String url, int playLoop, ImageView imageView) {
        setGif(url, null, null, playLoop, imageView, null);
    }

    @Override
    public void setGif(String url, int playLoop, ImageView imageView, JSCallback callback) {
        setGif(url, null, null, playLoop, imageView, callback);
    }

    @Override
    public void setGif(int resourceId, int playLoop, ImageView imageView) {
        setGif(resourceId, playLoop, imageView, null);
    }

    @Override
    public void setGif(int resourceId, int playLoop, ImageView imageView, JSCallback callback) {
        loop(Glide.with(imageView).asGif().load(resourceId), playLoop, callback).into(imageView);
    }

    @Override
    public void setGif(String url, Drawable placeholderDrawable, Drawable errorDrawable, int playLoop, ImageView imageView) {
        setGif(url, placeholderDrawable, errorDrawable, playLoop, imageView, null);
    }

    @Override
    public void setGif(String url, Drawable placeholderDrawable, Drawable errorDrawable, int playLoop, ImageView imageView, JSCallback callback) {
        loop(Glide.with(imageView).asGif().load(url).placeholder(placeholderDrawable).error(errorDrawable),
                playLoop, callback).into(imageView);
    }

    @Override
    public void getImageSize(String url, ImageSizeCallback callback) {
        Glide.with(HummerSDK.appContext).asBitmap().load(url).into(new SizeTarget(callback));
    }

    @Override
    public void getImageSize(int resourceId, ImageSizeCallback callback) {
        Glide.with(HummerSDK.appContext).asBitmap().load(resourceId).into(new SizeTarget(callback));
    }

    @Override
    public void loadDrawable(String url, DrawableCallback callback) {
        Glide.with(HummerSDK.appContext).load(url).into(new DrawableTarget(callback));
    }

    @Override
    public void loadDrawable(int resourceId, DrawableCallback callback) {
        Glide.with(HummerSDK.appContext).load(resourceId).into(new DrawableTarget(callback));
    }

    /**
     * playLoop is how often the GIF plays; 0 or less plays it for ever.
     */
    private static RequestBuilder<GifDrawable> loop(RequestBuilder<GifDrawable> builder, final int playLoop, JSCallback callback) {
        return builder.listener(new Result<GifDrawable>(callback) {
            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                resource.setLoopCount(playLoop > 0 ? playLoop : GifDrawable.LOOP_FOREVER);
                return super.onResourceReady(resource, model, target, dataSource, isFirstResource);
            }
        });
    }

    private static class Result<R> implements RequestListener<R> {
        private final JSCallback callback;

        Result(JSCallback callback) {
            this.callback = callback;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<R> target, boolean isFirstResource) {
            if (callback != null) {
                callback.call(false);
            }
            return false;
        }

        @Override
        public boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource) {
            if (callback != null) {
                callback.call(true);
            }
            return false;
        }
    }

    private static class SizeTarget extends CustomTarget<Bitmap> {
        private final ImageSizeCallback callback;

        SizeTarget(ImageSizeCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            callback.onSizeReady(resource.getWidth(), resource.getHeight());
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            callback.onSizeReady(0, 0);
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
        }
    }

    private static class DrawableTarget extends CustomTarget<Drawable> {
        private final DrawableCallback callback;

        DrawableTarget(DrawableCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
            callback.onDrawableLoaded(resource);
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            callback.onDrawableLoaded(null);
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
        }
    }
}
