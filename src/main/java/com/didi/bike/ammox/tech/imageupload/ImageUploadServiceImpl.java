/*
 * Reads an image from a content Uri on an AsyncUtils worker, optionally JPEG-compressing it under
 * a 409,600-byte cap. It then base64-encodes the bytes into an ImageBody and sends the JSON
 * through the shared HTTP service. The key name comes from the LazyLambda given to
 * initImageUploadPrivateUidLazy and the Context from attachContext, so both must be in place
 * before upload is called. The reply is parsed into a SuccessResult and mapped onto the caller's
 * UploadCallback through the main-looper handler: private uploads report the returned key, public
 * ones the url, and every failure reports code -1.
 */
package com.didi.bike.ammox.tech.imageupload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.didi.bike.ammox.LazyLambda;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.ammox.tech.http.Callback;
import com.didi.bike.utils.JsonUtil;
import com.didi.bike.utils.AsyncUtils;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads run on a AsyncUtils worker; callback results are always delivered on the main looper.
 */
@ServiceProvider(value = ImageUploadService.class, priority = 2)
public class ImageUploadServiceImpl implements ImageUploadService {
    private final static String UPLOAD_URL = "https://star.vendor.example/upload/img.node";
    /**
     * Starting JPEG quality for the size-capped compression; each retry lowers it by 15.
     */
    private final static int START_COMPRESS_QUALITY = 75;

    /**
     * Bound to the main looper, so every Runnable handed to post runs on the main thread whichever
     * thread the HTTP callback fires on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    /**
     * Queried once per upload in uploadAsync, so whatever value it yields at request time is what
     * gets sent as keyName.
     */
    private LazyLambda<String> imageUploadPrivateUidLazy;


    @Override
    public void initImageUploadPrivateUidLazy(LazyLambda<String> lazy) {
        this.imageUploadPrivateUidLazy = lazy;
    }

    @Override
    public void attachContext(Context context) {
        // Used by readImageData to reach the ContentResolver, so it has to be attached before any
        // upload.
        mContext = context;
    }

    @Override
    public void onDetach() {

    }

    @Override
    public void upload(Uri uri, boolean needPrivate, boolean needCompress, UploadCallback uploadCallback) {
        AsyncUtils.execute(new Runnable() {
            @Override
            public void run() {
                // An unreadable Uri yields an empty array, which is still passed on and encoded.
                final byte[] imageBytes = readImageData(mContext, uri, needCompress);
                uploadAsync(imageBytes, needPrivate, uploadCallback);
            }
        });
    }

    @Override
    public void upload(Uri uri, boolean needPrivate, UploadCallback callback) {
        // Defaults to compressing the image.
        upload(uri, needPrivate, true, callback);
    }

    @Override
    public void upload(Uri uri, UploadCallback callback) {
        // Defaults to a private, compressed upload, so on success the callback receives the
        // returned key rather than a url.
        upload(uri, true, true, callback);
    }

    /**
     * Runs on the worker thread started by upload; the HTTP callbacks below switch to the main
     * thread through post before touching uploadCallback.
     */
    private void uploadAsync(final byte[] imageBytes, final boolean needPrivate, final UploadCallback uploadCallback) {
        ImageBody body = new ImageBody();
        body.needPrivate = needPrivate;
        // Called on every upload, so the provider set by initImageUploadPrivateUidLazy has to be
        // present here.
        body.keyName = imageUploadPrivateUidLazy.value();
        // Adds the JPEG data-URI header in front of the encoded bytes; Base64.DEFAULT also inserts
        // line breaks into the encoded text.
        body.imgData = "data:image/jpeg;base64," + Base64.encodeToString(imageBytes, Base64.DEFAULT);
        List<Pair<String, String>> header = new ArrayList<>();
        header.add(new Pair<>("Referer", "https://www.vendor.example"));
        AmmoxTechService.getHttpService().performHttpRequest(UPLOAD_URL, JsonUtil.jsonFromObject(body), header,
                new Callback() {
                    @Override
                    public void onSuccess(final String response) {
                        // With a null callback the reply is neither parsed nor posted.
                        if (uploadCallback == null) {
                            return;
                        }

                        // Parsed off the main thread before posting; a null result is handled as a
                        // failure below.
                        final SuccessResult result = JsonUtil.objectFromJson(response, SuccessResult.class);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // Success needs both the flag and a non-empty identifier, key for
                                // private uploads and url for public ones; anything else calls
                                // onFail with -1 and the raw reply text.
                                if (result != null && result.success) {
                                    if (!needPrivate) {
                                        if (!TextUtils.isEmpty(result.url)) {
                                            uploadCallback.onSuccess(result.url, imageBytes);
                                        } else {
                                            uploadCallback.onFail(-1, response, imageBytes);
                                        }
                                    } else {
                                        if (!TextUtils.isEmpty(result.key)) {
                                            uploadCallback.onSuccess(result.key, imageBytes);
                                        } else {
                                            uploadCallback.onFail(-1, response, imageBytes);
                                        }
                                    }
                                } else {
                                    uploadCallback.onFail(-1, response, imageBytes);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail(String message) {
                        // Posted even when the callback is null; the null check happens on the
                        // main thread.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (uploadCallback != null) {
                                    uploadCallback.onFail(-1, message, imageBytes);
                                }
                            }
                        });
                    }
                }
        );
    }

    /**
     * Returns the raw or compressed bytes of the Uri's content; a null stream or any IOException,
     * FileNotFoundException included, gives an empty array instead of throwing.
     */
    private byte[] readImageData(Context context, Uri uri, boolean compress) {
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            if (inputStream != null) {
                if (compress) {
                    // The cap is 1024 * 400 = 409,600 bytes.
                    return compressBitmap(inputStream, START_COMPRESS_QUALITY, 1024 * 400);  // 单位b
                } else {
                    ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
                    byte[] buff = new byte[1024]; //buff用于存放循环读取的临时数据
                    int rc = 0;
                    // Copies in 1 KB chunks until read returns -1 at end of stream, or 0.
                    while ((rc = inputStream.read(buff)) > 0) {
                        swapStream.write(buff, 0, rc);
                    }
                    return swapStream.toByteArray();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new byte[0];
    }


    // 按照质量压缩
    private byte[] compressBitmap(InputStream inputStream, int quality) {
        // Single JPEG encode at the given quality with no size limit; any exception, including one
        // from a bitmap that failed to decode, is caught and gives an empty array.
        Bitmap b = BitmapFactory.decodeStream(inputStream);
        ByteArrayOutputStream baos;

        try {
            baos = new ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            baos.flush();
            baos.close();
            return baos.toByteArray();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return new byte[0];
    }


    // 按质量压缩，并且不超过最大限制
    private byte[] compressBitmap(InputStream inputStream, int quality, int maxSize) {
        // Decodes once, then re-encodes the same Bitmap at falling quality until the output fits
        // maxSize.
        Bitmap b = BitmapFactory.decodeStream(inputStream);
        ByteArrayOutputStream baos;

        try {
            baos = new ByteArrayOutputStream();

            do {
                // Reset so each pass measures only its own output, not the sum of earlier
                // attempts.
                baos.reset();
                b.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                // From 75 the passes run at 75, 60, 45, 30 and 15; after the 15 pass quality is 0
                // and the loop ends, so that last output is returned even if it still exceeds
                // maxSize.
                quality -= 15;
            } while (quality > 0 && baos.size() > maxSize);

            baos.flush();
            baos.close();
            return baos.toByteArray();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return new byte[0];
    }


    /**
     * Every UploadCallback call goes through here, so results arrive on the main looper.
     */
    private void post(Runnable r) {
        mHandler.post(r);
    }
}
