/*
 * Uploads an image from a content Uri as a base64 data URI inside a JSON body and reports the
 * outcome to an HttpCallback on the UI thread. Each public call wraps its arguments in a task
 * whose run reads the image, optionally re-encoding it as JPEG at quality 75. The task then builds
 * the body with the uid as keyName and posts it with a fixed Referer header. The reply is parsed
 * and traced, then delivered according to needPrivate and the entry point: as the key string, as
 * the url string, or as the whole result.
 */
package com.didi.bike.components.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.ammox.tech.http.Callback;
import com.didi.bike.htw.biz.constant.BikeTrace;
import com.didi.bike.utils.JsonUtil;
import com.didi.sdk.util.UiThreadHandler;
import com.didichuxing.dfbasesdk.utils.IOUtils;
import com.didichuxing.omega.sdk.common.threadpool.ThreadTaskObject;
import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 图像上传模块.
 */
public class ImageUploader {

    private ThreadTaskObject compressTask;

    /**
     * Both upload paths post their JSON body to this endpoint.
     */
    public static final String URL = "https://upload-host.example/upload/img.node";

    /**
     * Log tag used by the compression and resize log lines.
     */
    private String TAG = "ImageUploader";

    /**
     * Convenience form that fixes needPrivate to true, so on success the callback receives the
     * returned key rather than the url.
     */
    public void upload(Context context, Uri uri, HttpCallback<String> httpCallback, boolean compress) {
        upload(context, uri, httpCallback, true, compress);
    }

    public void upload(Context context, Uri uri, HttpCallback<String> httpCallback,
                       boolean needPrivate, boolean compress) {
        // start() queues the task to the shared pool, so reading, compressing and encoding stay off
        // the caller's thread.
        new CompressTask(context, uri, httpCallback, needPrivate, compress).start();
    }

    /**
     * Same flow as upload, but the callback receives the whole parsed SuccessResult, so the caller
     * can read url, key and originResult together.
     */
    public void uploadDetail(Context context, Uri uri, HttpCallback<SuccessResult> httpCallback,
                             boolean needPrivate, boolean compress) {
        new CompressDetailTask(context, uri, httpCallback, needPrivate, compress).start();
    }

    /**
     * Carries the upload arguments onto the worker thread, where run hands them unchanged to
     * uploadAsync.
     */
    private class CompressTask extends ThreadTaskObject {

        private HttpCallback<String> httpCallback;
        private Context context;
        private Uri uri;
        private boolean needPrivate;
        private boolean compress;

        public CompressTask(Context context, Uri uri, HttpCallback<String> httpCallback,
                            boolean needPrivate, boolean compress) {
            this.httpCallback = httpCallback;
            this.context = context;
            this.uri = uri;
            this.needPrivate = needPrivate;
            this.compress = compress;
        }

        @Override
        public void run() {
            uploadAsync(context, uri, httpCallback, needPrivate, compress);
        }
    }

    /**
     * Same as CompressTask, except that run goes to uploadAsyncDetail and the callback type is
     * SuccessResult.
     */
    private class CompressDetailTask extends ThreadTaskObject {

        private HttpCallback<SuccessResult> httpCallback;
        private Context context;
        private Uri uri;
        private boolean needPrivate;
        private boolean compress;

        public CompressDetailTask(Context context, Uri uri, HttpCallback<SuccessResult> httpCallback,
                                  boolean needPrivate, boolean compress) {
            this.httpCallback = httpCallback;
            this.context = context;
            this.uri = uri;
            this.needPrivate = needPrivate;
            this.compress = compress;
        }

        @Override
        public void run() {
            uploadAsyncDetail(context, uri, httpCallback, needPrivate, compress);
        }
    }

    /** Reports on the UI thread that the image could not be read, with nothing uploaded. */
    private void failUnread(final HttpCallback<?> callback) {
        // The post happens even for a null callback, with the null check inside the runnable; code
        // -1 matches the other failure paths.
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFail(-1, "");
                }
            }
        });
    }

    /**
     * Runs on the worker thread: it builds the body, reads and encodes the image, then sends the
     * request. Every outcome reaches httpCallback only through a UiThreadHandler post.
     */
    private void uploadAsync(final Context context, final Uri uri,
                             final HttpCallback<String> httpCallback, boolean needPrivate, boolean compress) {
        final ImageBody imageBody = new ImageBody();
        imageBody.needPrivate = needPrivate;
        // The uid from the user info service is sent as keyName.
        imageBody.keyName = AmmoxBizService.getUserInfoService().getUid();
        // readAndDecodeImageData returns "" on error; that is reported as a failure without
        // uploading.
        final String imageBase64 = readAndDecodeImageData(context, uri, compress);
        if (TextUtils.isEmpty(imageBase64)) {
            failUnread(httpCallback);
            return;
        }
        // imgData goes out as a data URI: a fixed JPEG prefix followed by the base64 text.
        imageBody.imgData = "data:image/jpeg;base64," + imageBase64;
        List<Pair<String, String>> headers = new ArrayList<>();
        headers.add(new Pair<String, String>("Referer", "https://www.upload-host.example"));
        Callback callback;
        // The body is ImageBody serialized to JSON, with the keys keyName, imgData and needPrivate
        // from its SerializedName annotations.
        AmmoxTechService.getHttpService().performHttpRequest(URL, JsonUtil.jsonFromObject(imageBody),
                headers, callback = new Callback() {
            @Override
            public void onSuccess(final String content) {
                // With no callback the reply is ignored entirely: nothing is parsed, posted or
                // traced.
                if (httpCallback != null) {
                    // Parsed before posting, so only the result object crosses to the UI thread; a
                    // null result is reported as a failure with the raw content.
                    final SuccessResult result = JsonUtil.objectFromJson(content, SuccessResult.class);
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (result != null && result.success) {
                                File file = new File(uri.getPath());
                                // error holds {height, width} of the source image, or {0, 0} if
                                // the Uri cannot be opened again.
                                int[] error = readImageSize(context, uri);
                                BikeTrace.Builder("bike_image_upload_success")
                                        .addParams("originFileSize", file.length())
                                        .addParams("uploadFileSize", result.originResult.file_size)
                                        .addParams("originHeight", error[0])
                                        .addParams("originWidth", error[1])
                                        .addParams("uploadHeight", error[0])
                                        .addParams("uploadWidth", error[1])
                                        .send();
                                // needPrivate decides which field counts as the answer: key when
                                // private, url otherwise. For example, needPrivate true with key
                                // "" but url set still fails, and onFail gets the raw reply
                                // content.
                                if (needPrivate && !TextUtils.isEmpty(result.key)) {
                                    httpCallback.onSuccess(result.key);
                                } else if (!needPrivate && !TextUtils.isEmpty(result.url)) {
                                    httpCallback.onSuccess(result.url);
                                } else {
                                    httpCallback.onFail(-1, content);
                                }
                            } else {
                                httpCallback.onFail(-1, content);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFail(final String msg) {
                // On a network failure the caller is told first and the failure is traced
                // afterwards; the trace is sent whether or not a callback was given.
                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (httpCallback != null) {
                            httpCallback.onFail(-1, msg);
                        }
                        File file = new File(uri.getPath());
                        int[] error = readImageSize(context, uri);
                        BikeTrace.Builder("bike_image_upload_failed")
                                .addParams("originFileSize", file.length())
                                .addParams("uploadFileSize", imageBody.imgData.toString().length())
                                .addParams("originHeight", error[0])
                                .addParams("originWidth", error[1])
                                .send();
                    }
                });
            }
        });
    }

    /**
     * Follows the same steps as uploadAsync; only the success branch differs.
     */
    private void uploadAsyncDetail(final Context context, final Uri uri,
                                   final HttpCallback<SuccessResult> httpCallback,
                                   boolean needPrivate, boolean compress) {
        final ImageBody imageBody = new ImageBody();
        imageBody.needPrivate = needPrivate;
        imageBody.keyName = AmmoxBizService.getUserInfoService().getUid();
        final String imageBase64 = readAndDecodeImageData(context, uri, compress);
        if (TextUtils.isEmpty(imageBase64)) {
            failUnread(httpCallback);
            return;
        }
        imageBody.imgData = "data:image/jpeg;base64," + imageBase64;
        List<Pair<String, String>> headers = new ArrayList<>();
        headers.add(new Pair<String, String>("Referer", "https://www.upload-host.example"));
        Callback callback;
        AmmoxTechService.getHttpService().performHttpRequest(URL, JsonUtil.jsonFromObject(imageBody),
                headers, callback = new Callback() {
                    @Override
                    public void onSuccess(final String content) {
                        if (httpCallback != null) {
                            final SuccessResult result = JsonUtil.objectFromJson(content, SuccessResult.class);
                            UiThreadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (result != null && result.success) {
                                        File file = new File(uri.getPath());
                                        int[] error = readImageSize(context, uri);
                                        BikeTrace.Builder("bike_image_upload_success")
                                                .addParams("originFileSize", file.length())
                                                .addParams("uploadFileSize", result.originResult.file_size)
                                                .addParams("originHeight", error[0])
                                                .addParams("originWidth", error[1])
                                                .addParams("uploadHeight", error[0])
                                                .addParams("uploadWidth", error[1])
                                                .send();
                                        // Both branches pass the same result object; needPrivate
                                        // only decides whether key or url must be non-empty for
                                        // the upload to count as a success.
                                        if (needPrivate && !TextUtils.isEmpty(result.key)) {
                                            httpCallback.onSuccess(result);
                                        } else if (!needPrivate && !TextUtils.isEmpty(result.url)) {
                                            httpCallback.onSuccess(result);
                                        } else {
                                            httpCallback.onFail(-1, content);
                                        }
                                    } else {
                                        httpCallback.onFail(-1, content);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(final String msg) {
                        UiThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (httpCallback != null) {
                                    httpCallback.onFail(-1, msg);
                                }
                                File file = new File(uri.getPath());
                                int[] error = readImageSize(context, uri);
                                BikeTrace.Builder("bike_image_upload_failed")
                                        .addParams("originFileSize", file.length())
                                        .addParams("uploadFileSize", imageBody.imgData.toString().length())
                                        .addParams("originHeight", error[0])
                                        .addParams("originWidth", error[1])
                                        .send();
                            }
                        });
                    }
                });
    }

    /**
     * Opens a fresh stream, because the one used for encoding is already closed, and reads the
     * bounds only. It returns {height, width}: for example {3000, 4000} for an image 4000 wide and
     * 3000 tall. It returns {0, 0} when the Uri cannot be opened.
     */
    private int[] readImageSize(Context context, Uri uri) {
        InputStream secondInputStream = null;
        try {
            secondInputStream = context.getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // inJustDecodeBounds makes decodeStream fill outHeight and outWidth without loading
            // any pixels.
            BitmapFactory.decodeStream(secondInputStream, new Rect(), options);
            int[] size = {options.outHeight, options.outWidth};
            return size;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed on both the return path and the exception path.
            IOUtils.closeQuietly(secondInputStream);
        }
        return new int[]{0, 0};
    }

    /**
     * Returns the image as base64 text, or "" on an IOException or a failure inside
     * bitmapToBase64; callers treat "" as unreadable. With compress the image is re-encoded at
     * quality 75, and without it the original bytes are copied unchanged.
     */
    private String readAndDecodeImageData(Context context, Uri uri, boolean compress) {
        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            if (compress) {
                return bitmapToBase64(inputStream, 75);
            } else {
                ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
                // Copies the stream in 1 KB chunks; read returns -1 at the end of the stream,
                // which ends the loop.
                byte[] buff = new byte[1024];
                int rc = 0;
                while ((rc = inputStream.read(buff)) > 0) {
                    swapStream.write(buff, 0, rc);
                }
                // Base64.DEFAULT inserts line breaks into the encoded output.
                return Base64.encodeToString(swapStream.toByteArray(), Base64.DEFAULT);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
        return "";
    }

    /**
     * Request body; SerializedName fixes the JSON key names independently of the field names.
     */
    public class ImageBody {
        @SerializedName("keyName")
        public String keyName = "";

        /**
         * imgData holds the data URI string built in the upload methods.
         */
        @SerializedName("imgData")
        public Object imgData;

        /**
         * Sent as given by the caller; the same flag later decides whether key or url in the reply
         * must be non-empty.
         */
        @SerializedName("needPrivate")
        public boolean needPrivate;
    }

    /**
     * Parsed server reply read by both upload paths. success must be true, and key or url (chosen
     * by needPrivate) must be non-empty, for an upload to succeed.
     */
    public static class SuccessResult {
        @SerializedName("url")
        public String url = "";

        @SerializedName("key")
        public String key = "";

        @SerializedName("success")
        public boolean success = true;

        @SerializedName("originResult")
        public OriginResult originResult;
    }

    /**
     * On success, file_size from the reply is traced as uploadFileSize.
     */
    public class OriginResult {
        @SerializedName("file_size")
        public long file_size;

    }

    /**
     * 压缩图片，按比例质量压缩
     *
     * @param quality  压缩的质量 0~ 100:最好
     */
    private String bitmapToBase64(InputStream inputStream, int quality) {

        // Decodes the whole image into memory, then JPEG-encodes it at the given quality. If
        // decoding returns null, the resulting exception is caught by the general catch and "" is
        // returned.
        Bitmap b = BitmapFactory.decodeStream(inputStream);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.JPEG, quality, out);

            // flush and close on a ByteArrayOutputStream leave the buffered bytes intact, and
            // toByteArray still returns them.
            out.flush();
            out.close();

            byte[] bb = out.toByteArray();
            return Base64.encodeToString(bb, Base64.DEFAULT);
        } catch (IOException e) {
            AmmoxTechService.getLogService().logd(TAG, e.toString());
        } catch (Exception e) {
            AmmoxTechService.getLogService().logd(TAG, e.toString());
        }
        return "";
    }

    /**
     * 图片压缩
     *
     * @param mContext     上下文
     * @param outPutFile   输出文件
     * @param outputWidth  输出文件的大小宽度 单位是像素
     * @param outputHeight 输出文件的大小高度 单位是像素
     * @return 0 压缩失败 1:不需要压缩 2:压缩成功
     */
    private int resizePic(Context mContext, File outPutFile, Uri imageUri,
                          int outputWidth, int outputHeight) {
        // Decodes twice: first for bounds only to pick a sample size, then downsampled into memory
        // to write the JPEG output file.
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;// 不把图片读进内存中，但是可以获得一些基本信息，如图片的大小。
            BitmapFactory.decodeStream(mContext.getContentResolver()
                    .openInputStream(imageUri), null, opts);
            int imageWidth = opts.outWidth;
            int imageHeight = opts.outHeight;
            int restWidth = outputWidth;
            int restHeight = outputHeight;
            // 判断图片是否是横向.
            if ((imageHeight > imageWidth && restHeight < restWidth)
                    || (imageHeight < imageWidth && restHeight > restWidth)) {
                // The target sides are swapped when their orientation differs from the image's.
                // For example, an image 3000 wide and 4000 tall with a 1000x800 target gets
                // restWidth 800 and restHeight 1000.
                restHeight = outputWidth;
                restWidth = outputHeight;
            }
            if (imageHeight > restHeight && imageWidth > restWidth) {// 图片宽高都大于输出大小
                // Each ratio comes from integer division. In the example above, 4000/1000 = 4 and
                // 3000/800 = 3, so inSampleSize becomes 4.
                int heightRatio = Math.round(imageHeight / restHeight);
                int widthRatio = Math.round(imageWidth / restWidth);
                opts.inSampleSize = Math.max(heightRatio, widthRatio);// 设置出样本大小
            } else {
                // Reached when either side already fits the target, for example a width of 900
                // against a restWidth of 1000; no file is written.
                return 1;
            }
            // Both ratios can still be 1: for example, 1500x1200 against 1000x800 gives 1 and 1,
            // and no file is written.
            if (opts.inSampleSize == 1) {// 不需要压缩.
                return 1;
            }
            opts.inJustDecodeBounds = false;// 把图片读进内存中.
            AmmoxTechService.getLogService().logi(TAG, "opts.inSampleSize->" + opts.inSampleSize);

            // The Uri is reopened for the full decode. An inSampleSize of 4 divides each side by
            // 4, so 3000x4000 becomes a 750x1000 bitmap.
            Bitmap infoBitmap = BitmapFactory.decodeStream(mContext
                    .getContentResolver().openInputStream(imageUri), null, opts);
            // A null bitmap means the full decode failed, and 0 is returned before anything is
            // written.
            if (infoBitmap == null) {
                return 0;
            }
            // 将bitmap保存为jpg文件
            infoBitmap.compress(
                    Bitmap.CompressFormat.JPEG,
                    90,
                    mContext.getContentResolver().openOutputStream(
                            Uri.fromFile(outPutFile)));
            // The bitmap is recycled after the JPEG at quality 90 has been written to outPutFile
            // through the content resolver.
            if (infoBitmap != null) {
                if (!infoBitmap.isRecycled()) { // 回收图片
                    infoBitmap.recycle();
                }
            }
            AmmoxTechService.getLogService().logi(TAG, "outPutFile->" + outPutFile.getAbsolutePath()
                    + ",outPutFile.length->" + outPutFile.length());
            // Success requires the output file to exist and hold at least 100 bytes; anything
            // smaller counts as a failed write.
            if (outPutFile.exists() && outPutFile.length() >= 100) {
                return 2;
            } else { // 压缩文件生成失败
                return 0;
            }
        } catch (Exception e) {
            // Any exception, such as a Uri that cannot be opened, maps to 0.
            return 0;
        }
    }
}
