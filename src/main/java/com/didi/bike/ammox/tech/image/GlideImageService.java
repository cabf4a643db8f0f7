/*
 * Implements image loading on Glide, using the context stored by init2, which must be set before
 * any load. Remote urls pass through DeviceInfoUtils.toHttpsUrl, and most requests cache only the
 * decoded resource on disk. A load either goes straight into an ImageView or into a SimpleTarget
 * that hands its result to a callback; outside scaleBitmap, a reported failure reaches the
 * callback as null. The ImageView, Drawable and Bitmap url loads fall back to loading the error
 * resource id when the url is empty. scaleBitmap first reads the file's bounds without decoding
 * pixels, then asks Glide for a bitmap sized from them.
 */
package com.didi.bike.ammox.tech.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.bike.utils.DeviceInfoUtils;

import java.io.File;

/**
 * @desc 基于Glide的实现
 */
@com.didichuxing.foundation.spi.annotation.ServiceProvider(priority = 2)
public class GlideImageService implements ImageService {

    /**
     * Set by init2; every Glide.with call uses it, so init2 must run before any load.
     */
    private Context context;

    /**
     * For an empty or null url, errDrawable is shown through loadResourceWithError and no network
     * request starts. DiskCacheStrategy.RESOURCE writes only the decoded image to disk, not the
     * original download.
     */
    @Override
    public void loadUrlWithError(String url, int errDrawable, ImageView view) {
        if(TextUtils.isEmpty(url)){
            loadResourceWithError(errDrawable, 0, view);
            return;
        }
        Glide.with(context)
                .load(DeviceInfoUtils.toHttpsUrl(url))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(errDrawable)
                .into(view);
    }

    @Override
    public void init2(Context context) {
        this.context = context;
    }

    /**
     * Returns without loading for resource id 0 or a null view. asGif decodes the resource as a
     * GIF.
     */
    @Override
    public void loadResource(int resource, ImageView view) {
        if(resource == 0 || view == null){
            return;
        }
        Glide.with(context)
                .asGif()
                .load(resource)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(view);
    }

    /**
     * Url load with no error drawable; the result, or null, goes to the callback.
     */
    public void loadDrawable(String url, DrawableCallback callback){
        loadDrawableInto(url, 0, callback);
    }

    /**
     * For an empty or null url, the errDrawable id itself is loaded through loadResourceDrawable
     * instead of a network request.
     */
    public void loadDrawableInto(String url, int errDrawable, final DrawableCallback callback) {
        if(TextUtils.isEmpty(url)){
            loadResourceDrawable(errDrawable, 0, callback);
            return;
        }

        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                .load(new GlideUrl(DeviceInfoUtils.toHttpsUrl(url)))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .dontAnimate();
        
        // Only a non-zero id is registered as the error drawable.
        if (errDrawable != 0) {
            requestBuilder.error(errDrawable);
        }
        // A SimpleTarget built without a size asks Glide for the image at its original size.
        requestBuilder.into(new SimpleTarget<Drawable>() {
              @Override
              public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                  deliverDrawable(resource, transition);
              }

              // Passes a null resource on as null and any other resource unchanged.
              public void deliverDrawable(Drawable resource, Transition<? super Drawable> transition) {
                  if (resource == null) {
                    if (callback != null) {
                        callback.onResult(null);
                    }
                  } else if (callback != null) {
                    callback.onResult(resource);
                  }
              }
              // A failure still ends in a callback with null, so the caller is not left waiting;
              // the error drawable itself is not forwarded.
              @Override
              public void onLoadFailed(Drawable errorDrawable) {
                  super.onLoadFailed(errorDrawable);
                  if (callback != null) {
                      callback.onResult(null);
                  }
              }
          });
      }

    /**
     * Resource-id form of loadDrawableInto, with the same error-drawable handling and the same
     * null on failure.
     */
    public void loadResourceDrawable(int resource, int errDrawable, final DrawableCallback callback) {
        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                .load(resource)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .dontAnimate();

        if (errDrawable != 0) {
            requestBuilder.error(errDrawable);
        }
        requestBuilder.into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    deliverDrawable(resource, transition);
                }

                public void deliverDrawable(Drawable resource, Transition<? super Drawable> transition) {
                    if (resource == null) {
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    } else if (callback != null) {
                        callback.onResult(resource);
                    }
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    if (callback != null) {
                        callback.onResult(null);
                    }
                }

            });
    }

    /**
     * Unlike loadResource, this has no 0 or null check and does not use asGif; errDrawable is the
     * fallback image.
     */
    @Override
    public void loadResourceWithError(int resource, int errDrawable, ImageView view) {
        Glide.with(context)
                .load(resource)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(errDrawable)
                .into(view);
    }

    /**
     * Downloads the url into Glide's cache. The target ignores the file, so the call only serves
     * to let later loads of the same url find it cached.
     */
    @Override
    public void preload(String url) {
        Glide.with(context)
             .load(new GlideUrl(DeviceInfoUtils.toHttpsUrl(url)))
             .downloadOnly(new SimpleTarget<File>() {
                       @Override
                       public void onResourceReady(File resource, Transition transition) {
                           deliverFile(resource, transition);
                       }

                       public void deliverFile(File file, Transition<? super File> transition) {
                       }
             });
    }

    /**
     * On failure the callback is called with null.
     */
    @Override
    public void downloadFile(String url, final FileCallback callback) {
        // asFile with downloadOnly delivers the locally stored file for the url.
        Glide.with(context)
             .asFile()
             .load(new GlideUrl(DeviceInfoUtils.toHttpsUrl(url)))
             .downloadOnly(new SimpleTarget<File>() {
                 @Override
                 public void onResourceReady(File resource, Transition transition) {
                     deliverFile(resource, transition);
                 }

                 public void deliverFile(File file, Transition<? super File> transition) {
                     if (callback != null) {
                         callback.onResult(file);
                     }
                 }

                 @Override
                 public void onLoadFailed(Drawable errorDrawable) {
                     super.onLoadFailed(errorDrawable);
                     if (callback != null) {
                         callback.onResult(null);
                     }
                 }
             });
    }

    /**
     * Url bitmap load with no error drawable.
     */
    @Override
    public void loadBitmap(String url, BitmapCallback callback) {
        loadBitmapInto(url, 0, callback);
    }

    /**
     * Bitmap counterpart of loadDrawableInto: an empty or null url loads errDrawable through
     * loadResourceBitmap, and any reported failure gives the callback null.
     */
    public void loadBitmapInto(String url, int errDrawable, final BitmapCallback callback) {
        if(TextUtils.isEmpty(url)){
            loadResourceBitmap(errDrawable, 0, callback);
            return;
        }

        RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                .asBitmap()
                .load(new GlideUrl(DeviceInfoUtils.toHttpsUrl(url)))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .dontAnimate();

        if (errDrawable != 0) {
            requestBuilder.error(errDrawable);
        }
        requestBuilder.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                deliverBitmap(resource, transition);
            }

            public void deliverBitmap(final Bitmap resource, Transition<? super Bitmap> transition) {
                if (resource == null) {
                    if (callback != null) {
                        callback.onResult(null);
                    }
                } else if (callback != null) {
                    callback.onResult(resource);
                }
            }


            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (callback != null) {
                    callback.onResult(null);
                }
            }

        });
    }


    /**
     * Resource-id form of loadBitmapInto.
     */
    public void loadResourceBitmap(int resource, int errDrawable, final BitmapCallback callback) {
        RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                .asBitmap()
                .load(resource)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .dontAnimate();

        if (errDrawable != 0) {
            requestBuilder.error(errDrawable);
        }
        requestBuilder.into( new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    deliverBitmap(resource, transition);
                }

                public void deliverBitmap(final Bitmap resource, Transition<? super Bitmap> transition) {
                    if (resource == null) {
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    } else if (callback != null) {
                        callback.onResult(resource);
                    }
                }


                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    if (callback != null) {
                        callback.onResult(null);
                    }
                }
            });
    }

    /**
     * Computes a target size that keeps the image's aspect ratio while covering width by height,
     * then decodes the file at that size. It returns false without loading when the bounds read
     * back non-positive, and true only means the load was started. The callback runs only with a
     * non-null bitmap and is not called when the load fails.
     */
    @Override
    public boolean scaleBitmap(File file, int width, int height, BitmapCallback callback) {
        // originSize[0] 为高，originSize[1] 为宽
        int[] originSize =  readImageSize(file);
        if(originSize[0] > 0 && originSize[1] > 0){
            // Cross-multiplied ratio test, true when the image is wider relative to its height
            // than width is to height; it avoids dividing.
            if(originSize[1] * height > originSize[0] * width){
                // Example: an image 100 high by 200 wide with height 50 gives 200 * 50 / 100 = 100.
                int w = originSize[1] * height/ originSize[0];
                originSize[0] = height;
                originSize[1] = w;
            } else {
                // Width becomes the requested width and height scales with it. Example: 200 high
                // by 100 wide with width 50 gives 200 * 50 / 100 = 100 high; integer division
                // drops any remainder.
                int h = originSize[0] * width/ originSize[1];
                originSize[0] = h;
                originSize[1] = width;
            }

            // SimpleTarget takes width and then height, so index 1 is passed before index 0.
            Glide.with(context)
                    .asBitmap()
                    .load(file)
                    .into(new SimpleTarget<Bitmap>(originSize[1], originSize[0]) {
                          @Override
                          public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                              deliverBitmap(resource, transition);
                          }

                          public void deliverBitmap(final Bitmap resource, Transition<? super Bitmap> transition) {
                              if (resource != null && callback != null) {
                                  callback.onResult(resource);
                              }
                          }
                              });
            return true;
        }
        return false;
    }

    /**
     * Returns silently for a null view or for a null or missing file.
     */
    @Override
    public void loadFile(File file, ImageView view) {
        if(file == null || view == null || !file.exists()){
            return;
        }
        Glide.with(context)
             .load(file)
             .into(view);
    }

    /**
     * inJustDecodeBounds makes decodeFile read only the image's dimensions and return no bitmap. A
     * file that cannot be decoded leaves non-positive sizes, which scaleBitmap rejects.
     */
    private int[] readImageSize(File file){
        int[] size = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        size[0] = options.outHeight;
        size[1] = options.outWidth;
        return size;
    }
}
