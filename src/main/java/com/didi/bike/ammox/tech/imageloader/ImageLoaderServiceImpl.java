/*
 * Loads images through Glide on behalf of the image loader service. Every request starts from
 * Glide.with(mContext), so attachContext must run before any load call. Remote urls pass through
 * SystemUtil.httpToHttps, and most requests cache the decoded resource on disk. Callback variants
 * report through the Finish listener interfaces and pass null on failure, while isLoaded looks up
 * the disk cache built by GlideDiskCache. The File-based loads first read the image bounds, then
 * compute a target size that keeps the aspect ratio.
 */
package com.didi.bike.ammox.tech.imageloader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.EmptySignature;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.utils.SystemUtil;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.io.File;
import java.lang.reflect.Constructor;

/**
 * glide 三方库关联类
 */
@ServiceProvider(value = ImageLoaderService.class, priority = 2)
public class ImageLoaderServiceImpl implements ImageLoaderService {

    /**
     * Set only by attachContext and shared by every request as the context handed to Glide.with;
     * it stays null until attachContext has run.
     */
    private Context mContext;

    @Override
    public void attachContext(Context context) {
        mContext = context;
    }


    @Override
    public void onDetach() {

    }

    @Override
    public void loadInto(String url, int defaultImageId, ImageView imageView){
        // An empty or null url falls back to loading defaultImageId as a resource, with 0 as that
        // request's error image.
        if (TextUtils.isEmpty(url)){
            loadInto(defaultImageId ,0 ,imageView);
            return;
        }

        //1. HTTP强制转HTTPS（此代码保留别去掉）
        //2. 强制用硬盘缓存
        Glide.with(mContext).load(SystemUtil.httpToHttps(url)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).error(defaultImageId).into(imageView);
    }

    @Override
    @SuppressLint("CheckResult")
    public void load(String url, FinishDrawableListener finishedListener) {
        // Passes 0 as the placeholder, which the three-argument form treats as no error image.
        load(url, 0, finishedListener);
    }

    @Override
    @SuppressLint("CheckResult")
    public void loadGif(int gifRes, ImageView imageView) {
        // A zero resource id or a missing view makes this a silent no-op.
        if (gifRes == 0 || imageView == null) return;
        Glide.with(mContext).asGif().load(gifRes).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(imageView);
    }


    @Override
    @SuppressLint("CheckResult")
    public void load(String url, int defaultImageId, final FinishDrawableListener finishedListener) {
        // With an empty url, defaultImageId becomes the image itself through the resource
        // overload, and that overload still notifies the listener.
        if (TextUtils.isEmpty(url)){
            load(defaultImageId ,0 ,finishedListener);
            return;
        }

        RequestBuilder<Drawable> target = Glide.with(mContext).load(new GlideUrl(SystemUtil.httpToHttps(url))).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .dontAnimate();
        // The error drawable is attached only for a non-zero placeholder id; 0 means Glide gets no
        // fallback.
        if (defaultImageId != 0){
            target = target.error(defaultImageId);
        }

        // Success hands the drawable to the listener and failure hands it null, so a caller hears
        // back on both paths; a null listener is simply skipped.
        target.into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                if(resource == null){
                    if(finishedListener != null){
                        finishedListener.onDrawableFinish(null);
                    }
                    return;
                }

                if(finishedListener != null){
                    finishedListener.onDrawableFinish(resource);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // The base target's failure handling runs before the listener is told.
                super.onLoadFailed(errorDrawable);
                if(finishedListener != null){
                    finishedListener.onDrawableFinish(null);
                }
            }
        });
    }


    @Override
    @SuppressLint("CheckResult")
    public void load(int imageResId, int defaultImageId, final FinishDrawableListener finishedListener) {

        // Same flow as the url variant, but the source is a resource id, so there is no
        // empty-input shortcut.
        RequestBuilder<Drawable> target = Glide.with(mContext).load(imageResId).diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate();
        if (defaultImageId != 0){
            target = target.error(defaultImageId);
        }

        target.into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                if(resource == null){
                    if(finishedListener != null){
                        finishedListener.onDrawableFinish(null);
                    }
                    return;
                }

                if(finishedListener != null){
                    finishedListener.onDrawableFinish(resource);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if(finishedListener != null){
                    finishedListener.onDrawableFinish(null);
                }
            }
        });


    }


    @Override
    public void load(int resourceId, FinishDrawableListener finishedListener) {
        // Delegates with 0, meaning no error placeholder.
        load(resourceId, 0, finishedListener);
    }

    @Override
    public void loadInto(int resId, int defaultImageId, ImageView imageView) {
        //强制用硬盘缓存
        RequestBuilder<Drawable> target = Glide.with(mContext).load(resId).diskCacheStrategy(DiskCacheStrategy.RESOURCE).error(defaultImageId);

        target.into(imageView);
    }


    @Override
    public boolean isLoaded(String url) {
        boolean downloaded;
        try {
            // The key is built by reflection to match the form Glide uses for source data disk
            // lookups: the url as requested (after the https conversion), plus an empty signature.
            // Any reflection or cache error is reported as not cached.
            Class<?> transformationClass = Class.forName("com.bumptech.glide.load.engine.DataCacheKey");
            Constructor<?> transformationCon = transformationClass.getDeclaredConstructor(Key.class, Key.class);

            transformationCon.setAccessible(true);

            Key key = (Key) transformationCon.newInstance(new GlideUrl(SystemUtil.httpToHttps(url)), EmptySignature.obtain());

            // getDiskCache creates one shared factory on first use, and its build() keeps the
            // first DiskCache it makes, so repeated checks reuse a single cache instance.
            DiskCache diskCache = GlideDiskCache.getDiskCache(mContext).build();

            File file = diskCache.get(key);

            AmmoxTechService.getLogService().logd("download", "url = " + url + "  downloaded = " + (file != null));

            // Any non-null file for the key counts as cached; the file's contents are not
            // inspected.
            if (file != null) {
                downloaded = true;
            } else {
                downloaded = false;
            }

        } catch (Exception e) {
            downloaded = false;
        }

        return downloaded;
    }

    @Override
    public void download(String url) {
        // Prefetch only: the empty callback discards the file, so the sole effect is what Glide
        // stores in its caches.
        Glide.with(mContext)
                .load(new GlideUrl(SystemUtil.httpToHttps(url)))
                .downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {

                    }
                });
    }

    @Override
    public void download(String url, final FinishFileListener listener) {
        // The listener gets the file on success and null when the download fails.
        Glide.with(mContext)
                .asFile()
                .load(new GlideUrl(SystemUtil.httpToHttps(url)))
                .downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                // A null listener makes the download a prefetch with no notification.
                if (listener != null) {
                    listener.onFileFinish(resource);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (listener != null) {
                    listener.onFileFinish(null);
                }
            }
        });
    }

    //获取图片宽高
    private int []getImageWidthAndHeight(File file){
        // Index 0 holds the height and index 1 the width. inJustDecodeBounds reads only the header
        // and allocates no pixels, and BitmapFactory sets the out fields to -1 when it cannot
        // decode the file, which the callers treat as an invalid image.
        int [] imageSize = new int[2];
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath() , option);
        imageSize[0] = option.outHeight;
        imageSize[1] = option.outWidth;
        return imageSize;
    }




    @Override
    @SuppressLint("CheckResult")
    public boolean load(File file, int height, int width, final FinishDrawableListener finishBitmapListener) {
        //获取图片原始宽高
        final int [] imageWidth = getImageWidthAndHeight(file);
        //如果图片格式不对，则直接返回false
        if(imageWidth[0] <= 0 || imageWidth[1] <= 0){
            return false;
        }
        // Despite its name, imageWidth holds [height, width]. The cross-multiplied test is true
        // when the image is relatively wider than the requested box; then the height is pinned to
        // the request and the width is scaled to match, otherwise the width is pinned. Example: an
        // image 400 wide and 200 high with a 100 by 100 request gives 400*100 > 200*100, so
        // tempHeight = 400*100/200 = 200 and the target is 200 wide by 100 high, covering the box.
        if(imageWidth[1] * height > imageWidth[0] * width){
            //说明图片宽度过宽
            int tempHeight = imageWidth[1] * height / imageWidth[0];
            imageWidth[0] = height;
            imageWidth[1] = tempHeight;
        }else{
            //说明图片高度过高
            int tempWidth = imageWidth[0] * width / imageWidth[1];
            imageWidth[0] = tempWidth;
            imageWidth[1] = width;
        }

        // SimpleTarget takes width then height, hence index 1 before index 0. Only a non-null
        // ready resource reaches the listener; with no onLoadFailed override here, the listener is
        // not called when the load fails.
        Glide.with(mContext)
                .load(file)
                .into(new SimpleTarget<Drawable>(imageWidth[1] ,  imageWidth[0]) {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        if(resource != null){
                            if(finishBitmapListener != null){
                                finishBitmapListener.onDrawableFinish(resource);
                            }
                        }
                    }
                });


        // True only means the bounds were readable and the request was started, not that a
        // drawable was delivered.
        return true;
    }

    @Override
    public void load(String url, FinishBitmapListener finishBitmapListener) {
        // Delegates with 0, meaning no error placeholder.
        load(url, 0 , finishBitmapListener);
    }

    @SuppressLint("CheckResult")
    @Override
    public void load(String url, int defaultImageId, final FinishBitmapListener finishedListener) {
        // An empty url loads defaultImageId as the bitmap through the resource overload.
        if (TextUtils.isEmpty(url)){
            load(defaultImageId ,0 ,finishedListener);
            return;
        }

        // asBitmap makes Glide decode into a Bitmap, so the listener receives a Bitmap rather than
        // a Drawable.
        RequestBuilder<Bitmap> target = Glide.with(mContext).asBitmap().load(new GlideUrl(SystemUtil.httpToHttps(url))).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .dontAnimate();
        if (defaultImageId != 0){
            target = target.error(defaultImageId);
        }

        target.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if(resource == null){
                    if(finishedListener != null){
                        finishedListener.onBitmapFinish(null);
                    }
                    return;
                }

                if(finishedListener != null){
                    finishedListener.onBitmapFinish(resource);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if(finishedListener != null){
                    finishedListener.onBitmapFinish(null);
                }
            }
        });


    }


    @Override
    @SuppressLint("CheckResult")
    public void load(int imageResId, int defaultImageId, final FinishBitmapListener finishedListener) {

        // Resource-id counterpart of the bitmap url load, with the same null-on-failure reporting.
        RequestBuilder<Bitmap> target = Glide.with(mContext).asBitmap().load(imageResId).diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate();
        if (defaultImageId != 0){
            target = target.error(defaultImageId);
        }

        target.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if(resource == null){
                    if(finishedListener != null){
                        finishedListener.onBitmapFinish(null);
                    }
                    return;
                }

                if(finishedListener != null){
                    finishedListener.onBitmapFinish(resource);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if(finishedListener != null){
                    finishedListener.onBitmapFinish(null);
                }
            }
        });



    }


    @Override
    public void load(int resourceId, FinishBitmapListener finishedListener) {
        // Delegates with 0, meaning no error placeholder.
        load(resourceId, 0, finishedListener);
    }




    @Override
    @SuppressLint("CheckResult")
    public boolean load(File file, int height, int width, final FinishBitmapListener finishBitmapListener) {
        //获取图片原始宽高
        final int [] imageWidth = getImageWidthAndHeight(file);
        //如果图片格式不对，则直接返回false
        if(imageWidth[0] <= 0 || imageWidth[1] <= 0){
            return false;
        }
        // Same sizing rule as the Drawable File overload. Example: an image 300 high and 100 wide
        // with a 50 by 50 request gives 100*50 > 300*50 as false, so tempWidth = 300*50/100 = 150
        // and the target is 50 wide by 150 high.
        if(imageWidth[1] * height > imageWidth[0] * width){
            //说明图片宽度过宽
            int tempHeight = imageWidth[1] * height / imageWidth[0];
            imageWidth[0] = height;
            imageWidth[1] = tempHeight;
        }else{
            //说明图片高度过高
            int tempWidth = imageWidth[0] * width / imageWidth[1];
            imageWidth[0] = tempWidth;
            imageWidth[1] = width;
        }

        // Decodes to a Bitmap at the computed size; as in the Drawable variant, only a non-null
        // result is passed on.
        Glide.with(mContext)
                .asBitmap()
                .load(file)
                .into(new SimpleTarget<Bitmap>(imageWidth[1] ,  imageWidth[0]) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if(resource != null){
                            if(finishBitmapListener != null){
                                finishBitmapListener.onBitmapFinish(resource);
                            }
                        }
                    }
                });


        // True means only that the request was started, not that a bitmap was delivered.
        return true;
    }

    @Override
    public void loadInto(File file, ImageView imageView) {
        // A null argument or a missing file returns without starting a request. Unlike the other
        // loads, this one sets no disk cache strategy and no placeholder.
        if(file == null || imageView == null || !file.exists()){
            return;
        }
        Glide.with(mContext).load(file).into(imageView);
    }
}
