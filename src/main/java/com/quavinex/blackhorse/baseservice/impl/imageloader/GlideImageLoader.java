/*
 * Loads images through Glide for the ImageLoader service: remote URLs (passed through toHttpsUrl)
 * or resource ids go either into an ImageView or to a DrawableCallback, and an empty URL falls
 * back to the error resource. Every load calls Glide.with on the context stored by init, so init
 * has to run before any of them. isCached does not load anything; it rebuilds a disk cache key
 * with CacheKeyPair and SafeKeyGenerator and looks it up in a DiskLruCache opened on the default
 * Glide cache directory. writeToFile reads the image size from the file header, scales it to fit
 * the given box and loads the file at that size.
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
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.SafeKeyGenerator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.EmptySignature;
import com.didi.bike.utils.DeviceInfoUtils;
import com.didi.ride.util.RideLog;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.baseservice.image.DrawableCallback;
import com.quavinex.blackhorse.baseservice.image.ImageLoader;

import java.io.File;
import java.security.MessageDigest;

@ServiceInfo
public class GlideImageLoader implements ImageLoader {
    /**
     * Set by init and used by every Glide.with call and by getCacheDir in isCached.
     */
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void displayUrl(String url, int errorRes, final ImageView imageView) {
        // A null or empty URL shows errorRes instead, with 0 as that load's own error resource.
        if (TextUtils.isEmpty(url)) {
            displayResource(errorRes, 0, imageView);
            return;
        }

        // RESOURCE caches the decoded resource on disk, and dontAnimate turns off the fade so the
        // drawable is set at once.
        Glide.with(context).load(new GlideUrl(DeviceInfoUtils.toHttpsUrl(url)))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate().error(errorRes)
                .into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        showDrawable((Drawable) resource, transition);
                    }

                    // A null drawable leaves the view unchanged. No onLoadFailed override is
                    // declared, so nothing is done to the view on failure.
                    public void showDrawable(Drawable drawable, Transition<? super Drawable> transition) {
                        if (drawable == null) {
                            return;
                        }
                        imageView.setImageDrawable(drawable);
                    }
                });
    }


    @Override
    public void loadUrlAsync(String url, DrawableCallback drawableCallback) {
        // Passing 0 means no error resource, so a failed load reports null to the callback.
        loadUrlWithCallback(url, 0, drawableCallback);
    }

    /**
     * 根据传入对象加载网络图片
     *
     * @param url
     * @param errorRes
     * @param callback
     */
    @Override
    public void loadUrlWithCallback(String url, int errorRes, final DrawableCallback callback) {
        // An empty URL loads errorRes as a resource and reports through the same callback. 0 is
        // passed as its error resource, so it has no fallback of its own.
        if (TextUtils.isEmpty(url)) {
            loadResourceWithCallback(errorRes, 0, callback);
            return;
        }

        RequestBuilder builder = Glide.with(context).load(new GlideUrl(DeviceInfoUtils.toHttpsUrl(url)))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .dontAnimate();

        // 0 is taken as "no error resource", so error is only added for a real id.
        if (errorRes != 0) {
            builder.error(errorRes);
        }

        builder.into(new SimpleTarget() {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                showDrawable((Drawable) resource, transition);
            }

            // The callback may be null. Otherwise it gets the drawable, or null when none was
            // delivered.
            public void showDrawable(Drawable drawable, Transition<? super Drawable> transition) {
                if (drawable == null) {
                    if (callback != null) {
                        callback.onDrawableLoaded(null);
                    }
                    return;
                }

                if (callback != null) {
                    callback.onDrawableLoaded(drawable);
                }
            }

            // On failure the callback gets null, not the error drawable, so callers see a failure
            // as null either way.
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (callback != null) {
                    callback.onDrawableLoaded(null);
                }
            }
        });
    }

    /**
     * The same callback flow as loadUrlWithCallback, but for a resource id. It is also the
     * fallback for empty URLs.
     */
    public void loadResourceWithCallback(int resId, int errorResId, final DrawableCallback callback) {
        RequestBuilder builder = Glide.with(context).load(resId)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .dontAnimate();

        if (errorResId != 0) {
            builder.error(errorResId);
        }

        builder.into(new SimpleTarget() {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                showDrawable((Drawable) resource, transition);
            }

            public void showDrawable(Drawable drawable, Transition<? super Drawable> transition) {
                if (drawable == null) {
                    if (callback != null) {
                        callback.onDrawableLoaded(null);
                    }
                    return;
                }

                if (callback != null) {
                    callback.onDrawableLoaded(drawable);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (callback != null) {
                    callback.onDrawableLoaded(null);
                }
            }
        });
    }

    /**
     * 根据传入对象加载本地图片
     *
     * @param resId
     * @param errorRes
     * @param imageView
     */
    @Override
    public void displayResource(int resId, int errorRes, final ImageView imageView) {
        // Unlike the callback path, error(errorRes) is passed even when errorRes is 0.
        Glide.with(context).load(resId)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .dontAnimate().error(errorRes)
                .into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        showDrawable((Drawable) resource, transition);
                    }

                    public void showDrawable(Drawable drawable, Transition<? super Drawable> transition) {
                        if (drawable == null) {
                            return;
                        }
                        imageView.setImageDrawable(drawable);
                    }
                });
    }

    @Override
    public boolean isCached(String url) {
        // Like the load paths, the URL is passed through toHttpsUrl, so the key matches the URL
        // string that was cached.
        Key sourceKey = new GlideUrl(DeviceInfoUtils.toHttpsUrl(url));
        // EmptySignature stands for a load that was given no signature option.
        Key signature = EmptySignature.obtain();
        CacheKeyPair homeGlideKey = new CacheKeyPair(sourceKey, signature);
        SafeKeyGenerator originalKeyGenerator = new SafeKeyGenerator();
        // The key pair is digested into the string that names the cache entry. A lookup only hits
        // if both parts equal those used when the entry was written.
        String safeKey = originalKeyGenerator.getSafeKey(homeGlideKey);

        boolean isLoaded = false;
        try {
            // The directory is the default Glide cache directory under the app cache dir. It is
            // opened with app version 1, one value per entry and a 100000000-byte limit.
            File cacheFile = new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR);
            DiskLruCache diskLruCache = DiskLruCache.open(cacheFile, 1, 1, 100000000);
            try {
                DiskLruCache.Value diskLruCacheValue = diskLruCache.get(safeKey);
                // Any exception while opening or reading is caught below, so an unreadable cache
                // reports false rather than throwing.
                if (diskLruCacheValue != null) {
                    File file = diskLruCacheValue.getFile(0);
                    if (file != null) {
                        isLoaded = true;
                    }
                }
            } finally {
                // Closing in finally releases the cache even if get throws.
                diskLruCache.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        RideLog.log("isLoaded url===" + url + ", loaded=" + isLoaded);
        return isLoaded;
    }

    @Override
    public void preload(final String url) {
        // Downloads the URL into Glide's cache. The result is ignored.
        Glide.with(context).load(new GlideUrl(DeviceInfoUtils.toHttpsUrl(url)))
                .downloadOnly(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        onFileReady((File) resource, transition);
                    }

                    // The downloaded file is ignored; only the caching side effect matters.
                    public void onFileReady(File file, Transition<? super File> transition) {
                    }

                });
    }

    @Override
    public boolean writeToFile(File f, final int maxWidth, final int maxHeight, final DrawableCallback callback) {
        int[] bounds = readBounds(f);
        // BitmapFactory sets outWidth and outHeight to -1 when the file can't be decoded, so an
        // unreadable or missing image returns false without loading.
        if (bounds[0] <= 0 || bounds[1] <= 0) {
            return false;
        }
        // bounds is [height, width]. This scales to fit within maxWidth x maxHeight while keeping the
        // aspect ratio. Example: a 200h x 100w image with max 50w x 50h: 100*50 > 200*50 is false,
        // so width becomes 100*50/200 = 25 and height becomes 50.
        if (bounds[1] * maxHeight > bounds[0] * maxWidth) {
            // The other branch: a 100h x 200w image with max 50w x 50h gives 200*50 > 100*50, so
            // height becomes 100*50/200 = 25 and width becomes 50. Integer division truncates.
            bounds[0] = bounds[0] * maxWidth / bounds[1];
            bounds[1] = maxWidth;
        } else {
            bounds[1] = bounds[1] * maxHeight / bounds[0];
            bounds[0] = maxHeight;
        }
        Glide.with(context).load(f)
                .into(new SimpleTarget(bounds[1], bounds[0]) {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        showDrawable((Drawable) resource, transition);
                    }

                    // The callback is only called with a non-null drawable. A failed load never
                    // reaches it, so true here means only that the load was started.
                    public void showDrawable(Drawable drawable, Transition<? super Drawable> transition) {
                        if (drawable != null) {
                            if (callback != null) {
                                callback.onDrawableLoaded(drawable);
                            }
                        }
                    }
                });
        return true;
    }

    /**
     * inJustDecodeBounds reads only the header, with no pixels allocated, and returns [height,
     * width].
     */
    private int[] readBounds(File file) {
        int[] bounds = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        bounds[0] = options.outHeight;
        bounds[1] = options.outWidth;
        return bounds;
    }

    /**
     * A Key made of a source key and a signature. Equality, hashing and the disk digest all use
     * both parts, so the safe key differs whenever either part differs.
     */
    private static class CacheKeyPair implements Key {

        private final Key sourceKey;
        private final Key signature;

        public CacheKeyPair(Key sourceKey, Key signature) {
            this.sourceKey = sourceKey;
            this.signature = signature;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof CacheKeyPair) {
                CacheKeyPair other = (CacheKeyPair) o;
                return sourceKey.equals(other.sourceKey)
                        && signature.equals(other.signature);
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
            return "DataCacheKey{"
                    + "sourceKey=" + sourceKey
                    + ", signature=" + signature
                    + '}';
        }

        @Override
        public void updateDiskCacheKey(MessageDigest md) {
            sourceKey.updateDiskCacheKey(md);
            // The digest takes the source first, then the signature. Changing this order changes
            // every safe key, and isCached lookups would miss.
            signature.updateDiskCacheKey(md);
        }
    }
}
