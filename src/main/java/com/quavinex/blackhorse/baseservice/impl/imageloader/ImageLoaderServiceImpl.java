/*
 * Loads images with Glide through the attached context: url loads rewrite http to https through
 * SystemUtil, resource loads go straight to Glide, and results land either in an ImageView or with
 * a FinishListener. An empty url falls back to loading the default resource id instead. isLoaded
 * checks the on-disk data cache by rebuilding the key for the url and probing the
 * image_manager_disk_cache directory, and download fills that cache. A file-based load sizes its
 * request from the file's bounds so the image covers the requested box.
 */
package com.quavinex.blackhorse.baseservice.impl.imageloader;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.disklrucache.DiskLruCache;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.cache.SafeKeyGenerator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.EmptySignature;
import com.didi.bike.utils.SystemUtil;
import com.didi.ride.util.LogUtils;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.baseservice.imageloader.FinishListener;
import com.quavinex.blackhorse.baseservice.imageloader.ImageLoaderService;

import java.io.File;
import java.security.MessageDigest;

@ServiceProvider(ImageLoaderService.class)
public class ImageLoaderServiceImpl implements ImageLoaderService {
    /**
     * Every Glide request and the cache-directory lookup in isLoaded use this, so attachContext
     * must come first.
     */
    private Context mContext;

    @Override
    public void attachContext(Context context) {
        this.mContext = context;
    }

    @Override
    public void loadInto(String url, int defaultResId, final ImageView imageView) {
        // With no url the default resource is loaded with error id 0, and that path leaves the
        // view unchanged on failure.
        if (TextUtils.isEmpty(url)) {
            loadInto(defaultResId, 0, imageView);
            return;
        }
        // Both the original data and the decoded resource are cached on disk.
        Glide.with(mContext).load(new GlideUrl(SystemUtil.httpToHttps(url)))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .error(defaultResId)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        if (resource == null) {
                            return;
                        }
                        imageView.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // The drawable built from defaultResId arrives here; when none was
                        // resolved the view keeps its current image.
                        if (errorDrawable != null) {
                            imageView.setImageDrawable(errorDrawable);
                        }
                    }
                });
    }

    @Override
    public void load(String url, FinishListener listener) {
        load(url, 0, listener);
    }

    @Override
    public void load(String url, int defaultResId, final FinishListener listener) {
        if (TextUtils.isEmpty(url)) {
            load(defaultResId, 0, listener);
            return;
        }
        // RESOURCE writes only the decoded resource to disk, so these loads do not create the data
        // entry that isLoaded looks up; loadInto by url and download do.
        RequestBuilder<Drawable> builder = Glide.with(mContext)
                .load(new GlideUrl(SystemUtil.httpToHttps(url)))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .dontAnimate();

        if (defaultResId != 0) {
            builder.error(defaultResId);
        }

        builder.into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                // The listener gets null both for a missing resource and for a failure, so it
                // cannot tell the two apart.
                if (resource == null) {
                    if (listener != null) {
                        listener.onDrawableFinish(null);
                    }
                    return;
                }
                if (listener != null) {
                    listener.onDrawableFinish(resource);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // Even when defaultResId produced an error drawable, the listener receives null,
                // not that drawable.
                if (listener != null) {
                    listener.onDrawableFinish(null);
                }
            }
        });
    }

    @Override
    public void load(int resId, int defaultResId, final FinishListener listener) {
        RequestBuilder<Drawable> builder = Glide.with(mContext).load(resId)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .dontAnimate();

        if (defaultResId != 0) {
            builder.error(defaultResId);
        }

        builder.into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                if (resource == null) {
                    if (listener != null) {
                        listener.onDrawableFinish(null);
                    }
                    return;
                }
                if (listener != null) {
                    listener.onDrawableFinish(resource);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (listener != null) {
                    listener.onDrawableFinish(null);
                }
            }
        });
    }

    @Override
    public void load(int resId, FinishListener listener) {
        load(resId, 0, listener);
    }

    @Override
    public void loadInto(int resId, int defaultResId, final ImageView imageView) {

        // This target does not override onLoadFailed, so on failure nothing is set on the view
        // even when defaultResId is given.
        Glide.with(mContext).load(resId)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .dontAnimate()
                .error(defaultResId)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        if (resource == null) {
                            return;
                        }
                        imageView.setImageDrawable(resource);
                    }
                });
    }

    @Override
    public boolean isLoaded(String url) {
        boolean result = false;

        // This key mirrors the data-cache key format with an empty signature, so the lookup
        // matches only entries stored under that scheme for this url after the https rewrite.
        DataCacheKey dataCacheKey = new DataCacheKey(new GlideUrl(SystemUtil.httpToHttps(url)), EmptySignature.obtain());
        // The generator hashes the key into the string that DiskLruCache uses to name entries.
        SafeKeyGenerator safeKeyGenerator = new SafeKeyGenerator();
        String key = safeKeyGenerator.getSafeKey(dataCacheKey);

        DiskLruCache diskLruCache = null;
        try {
            // A separate DiskLruCache is opened on that directory for this lookup alone, with
            // version 1 and one value per entry, and is closed in finally.
            diskLruCache = DiskLruCache.open(new File(mContext.getCacheDir(), "image_manager_disk_cache"), 1, 1, 100 * 1000 * 1000);
            DiskLruCache.Value value = diskLruCache.get(key);
            // The result is true only when an entry exists and its single value file is present;
            // any exception leaves it false.
            result = value != null && value.getFile(0) != null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (diskLruCache != null) {
                try {
                    diskLruCache.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        LogUtils.d("isLoaded url===" + url + ", loaded=" + result);
        return result;
    }

    @Override
    public void download(String url) {
        // downloadOnly stores the source data in Glide's cache and the empty callback ignores the
        // file, so this only fills the cache that isLoaded checks.
        Glide.with(mContext)
                .load(new GlideUrl(SystemUtil.httpToHttps(url)))
                .downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {

                    }
                });
    }

    /**
     * Rebuilds the source-data key: the url key and then the signature feed the digest, and that
     * order decides the resulting safe key.
     */
    private static class DataCacheKey implements Key {
        private final Key sourceKey;
        private final Key signature;

        public DataCacheKey(Key sourceKey, Key signature) {
            this.sourceKey = sourceKey;
            this.signature = signature;
        }

        public Key getSourceKey() {
            return sourceKey;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            sourceKey.updateDiskCacheKey(messageDigest);
            signature.updateDiskCacheKey(messageDigest);
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof DataCacheKey) {
                DataCacheKey other = (DataCacheKey) o;
                return sourceKey.equals(other.sourceKey) && signature.equals(other.signature);
            }
            return false;
        }

        @Override
        public int hashCode() {
            int result = sourceKey.hashCode();
            result = 31 * result + signature.hashCode();
            return result;
        }

        @Override
        public String toString() {
            return "DataCacheKey{" + "sourceKey=" + sourceKey + ", signature=" + signature + '}';
        }
    }

    @Override
    public boolean load(File imageFile, int height, int width, final FinishListener listener) {
        // sizes holds height then width; a file whose bounds cannot be read gives values of 0 or
        // below, and the method returns false without making a request.
        int[] sizes = getImageWidthAndHeight(imageFile);
        if (sizes[0] <= 0 || sizes[1] <= 0) {
            return false;
        }
        // Cross-multiplying compares aspect ratios without division. If the image is wider than
        // the box in proportion, the height is fixed and the width is scaled; otherwise the width
        // is fixed. Example: a 1000 high, 2000 wide image into a 100 by 100 box gives 2000*100 >
        // 1000*100, so newWidth = 2000*100/1000 = 200 and the target is 200 wide by 100 high.
        if (sizes[1] * height > sizes[0] * width) {
            int newWidth = sizes[1] * height / sizes[0];
            sizes[0] = height;
            sizes[1] = newWidth;
        } else {
            int newHeight = sizes[0] * width / sizes[1];
            sizes[0] = newHeight;
            sizes[1] = width;
        }
        // SimpleTarget takes width then height, hence sizes[1] before sizes[0]. The listener is
        // called only on success, and true means the request was issued, not that it finished.
        Glide.with(mContext)
                .load(imageFile)
                .into(new SimpleTarget<Drawable>(sizes[1], sizes[0]) {
                    @Override
                    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                        if (drawable != null && listener != null) {
                            listener.onDrawableFinish(drawable);
                        }
                    }
                });
        return true;
    }

    /**
     * 获取图片的宽度和高度
     */
    private int[] getImageWidthAndHeight(File file) {
        int[] size = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outHeight and outWidth without allocating pixels, so
        // decodeFile returns null here.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        size[0] = options.outHeight;
        size[1] = options.outWidth;
        return size;
    }
}
