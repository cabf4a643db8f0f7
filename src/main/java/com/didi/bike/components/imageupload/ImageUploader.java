/*
 * Uploads an image read from a content Uri to the backend's upload endpoint as a base64 JPEG data
 * URI inside a JSON body, then returns either the stored image's address or the whole parsed
 * response. Both public methods build a task object and call its run() directly, so reading,
 * encoding and posting start on the caller's thread. The HTTP callbacks are then moved onto the UI
 * thread before the caller's KopCallback is invoked. needPrivate decides whether a private key or
 * a public URL must be present for success. A successful upload and an HTTP failure are also
 * recorded as tracking events with file size and image dimensions.
 */
package com.didi.bike.components.imageupload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.http.HttpCallback;
import com.didi.bike.htw.biz.trace.Trace;
import com.didi.bike.utils.JsonUtils;
import com.didi.sdk.util.HandlerUtils;
import com.didichuxing.dfbasesdk.utils.IOUtils;
import com.didichuxing.omega.sdk.common.threadpool.ThreadTaskObject;
import com.google.gson.annotations.SerializedName;
import com.quavinex.blackhorse.data.http.BackendHost;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片，获取图片URL或key
 */
@SuppressWarnings("all")
public class ImageUploader {

    /**
     * Delivers the key when needPrivate is true and the URL otherwise. compress re-encodes the
     * image as JPEG at quality 75 before upload, while false sends the stream bytes unchanged.
     */
    public void uploadImageUrl(Context context, Uri uri, KopCallback<String> callback,
                               boolean needPrivate, boolean compress) {

        new UrlUploadTask(context, uri, callback, needPrivate, compress).run();
    }

    /**
     * Performs the same upload as uploadImageUrl, but success passes the whole UploadResponse,
     * still only after the key or URL chosen by needPrivate is non-empty.
     */
    public void uploadImageResponse(Context context, Uri uri, KopCallback<UploadResponse> callback,
                                    boolean needPrivate, boolean compress) {
        new ResponseUploadTask(context, uri, callback, needPrivate, compress).run();
    }

    /**
     * Captures the upload arguments in a ThreadTaskObject; uploadImageUrl invokes its run() in
     * place rather than handing it to a pool.
     */
    private class UrlUploadTask extends ThreadTaskObject {

        private Context context;
        private Uri uri;
        private KopCallback<String> callback;
        private boolean needPrivate;
        private boolean compress;

        public UrlUploadTask(Context context, Uri uri, KopCallback<String> callback,
                             boolean needPrivate, boolean compress) {
            this.callback = callback;
            this.context = context;
            this.uri = uri;
            this.needPrivate = needPrivate;
            this.compress = compress;
        }

        @Override
        public void run() {
            uploadImageForUrl(context, uri, callback, needPrivate, compress);
        }
    }

    /**
     * Counterpart of UrlUploadTask whose run() leads to uploadImageForResponse; it is also invoked
     * synchronously from its public method.
     */
    private class ResponseUploadTask extends ThreadTaskObject {

        private Context context;
        private Uri uri;
        private KopCallback<UploadResponse> callback;
        private boolean needPrivate;
        private boolean compress;

        public ResponseUploadTask(Context context, Uri uri, KopCallback<UploadResponse> callback,
                                  boolean needPrivate, boolean compress) {
            this.callback = callback;
            this.context = context;
            this.uri = uri;
            this.needPrivate = needPrivate;
            this.compress = compress;
        }

        @Override
        public void run() {
            uploadImageForResponse(context, uri, callback, needPrivate, compress);
        }
    }

    /**
     * Log tag used when JPEG compression fails.
     */
    private String tag = "ImageUploader";

    /** Reports on the UI thread that the image could not be read, with nothing uploaded. */
    private void failUnread(final KopCallback<?> callback) {
        HandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // Code -1 with an empty message marks a read failure; HTTP failures also use
                    // -1 but pass the server's response text.
                    callback.onFailure(-1, "");
                }
            }
        });
    }

    /**
     * Builds the request, encodes the image, posts it, and maps the reply onto the callback.
     * keyName is the current user id from the shared biz service. needPrivate is both sent to the
     * server and used later to choose which response field counts as the result.
     */
    private void uploadImageForUrl(final Context context, final Uri uri, final KopCallback<String> callback,
                                   boolean needPrivate, boolean compress) {


        final UploadRequest request = new UploadRequest();
        request.needPrivate = needPrivate;
        request.keyName = BizServices.getShare().getUid();
        // The data-URI prefix always says JPEG, even when compress is false and the raw bytes of
        // another format are sent; a failed read is reported as a failure without uploading.
        final String imageBase64 = encodeImageBase64(context, uri, compress);
        if (TextUtils.isEmpty(imageBase64)) {
            failUnread(callback);
            return;
        }
        request.imgData = "data:image/jpeg;base64," + imageBase64;
        List<Pair<String, String>> headerList = new ArrayList<>();
        headerList.add(new Pair<>("Referer", "https://www.company.example"));
        // The body is the JSON form of UploadRequest with needPrivate, keyName and imgData. A
        // fixed Referer header is attached, and the endpoint path is resolved against BackendHost.
        TechServices.getHttpService().post(BackendHost.url("upload/img.node"), JsonUtils.toJson(request), headerList, new HttpCallback() {
            @Override
            public void onSuccess(final String response) {
                // With no callback the response is never parsed, so no success tracking event is
                // sent either.
                if (callback != null) {
                    // Parsed on the HTTP callback's thread before the UI hop; a null result goes
                    // to onFailure with the raw response text.
                    final UploadResponse uploadResponse = JsonUtils.fromJson(response, UploadResponse.class);
                    HandlerUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (uploadResponse != null && uploadResponse.success) {
                                // The Uri's path is treated as a file system path, and
                                // File.length() returns 0 when no file exists there, as can happen
                                // for content Uris.
                                File file = new File(uri.getPath());
                                // readImageSize returns {height, width}, so index 0 is the height.
                                // The upload dimensions reuse the original ones because JPEG
                                // recompression keeps the pixel size.
                                int[] imageSize = readImageSize(context, uri);

                                // 上传成功埋点
                                Trace.create("bike_image_upload_success")
                                        .put("originFileSize", file.length())
                                        .put("uploadFileSize", uploadResponse.originResult != null
                                                ? uploadResponse.originResult.file_size : 0)
                                        .put("originHeight", imageSize[0])
                                        .put("originWidth", imageSize[1])
                                        .put("uploadHeight", imageSize[0])
                                        .put("uploadWidth", imageSize[1])
                                        .send();
                                // needPrivate picks the field that must be non-empty. For example,
                                // needPrivate true with key "k1" yields "k1" even if url is also
                                // set. A success flag with the chosen field empty is reported as a
                                // failure carrying the raw body.
                                if (needPrivate && !TextUtils.isEmpty(uploadResponse.key)) {
                                    callback.onSuccess(uploadResponse.key);
                                } else if (!needPrivate && !TextUtils.isEmpty(uploadResponse.url)) {
                                    callback.onSuccess(uploadResponse.url);
                                } else {
                                    callback.onFailure(-1, response);
                                }
                            } else {
                                callback.onFailure(-1, response);
                            }
                        }
                    });

                }
            }

            @Override
            public void onFailure(final String response) {
                HandlerUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailure(-1, response);
                        }

                        // 上传失败埋点
                        File file = new File(uri.getPath());
                        int[] imageSize = readImageSize(context, uri);
                        // uploadFileSize here is the character length of the data URI, prefix
                        // included, not a byte count. For example, 1200 characters of base64 text
                        // give 1223, because the prefix adds 23.
                        Trace.create("bike_image_upload_failed")
                                .put("originFileSize", file.length())
                                .put("uploadFileSize", ((String) request.imgData).length())
                                .put("originHeight", imageSize[0])
                                .put("originWidth", imageSize[1])
                                .send();
                    }
                });

            }
        });

    }

    /**
     * Mirrors uploadImageForUrl step by step, except that onSuccess receives the parsed
     * UploadResponse. Changes to request building, headers or tracking have to be made in both
     * methods to keep them aligned.
     */
    private void uploadImageForResponse(final Context context, final Uri uri,
                                        final KopCallback<UploadResponse> callback,
                                        boolean needPrivate, boolean compress) {
        final UploadRequest request = new UploadRequest();
        request.needPrivate = needPrivate;
        request.keyName = BizServices.getShare().getUid();
        // An empty encoding means the image could not be read, so the callback fails on the UI
        // thread and nothing is posted.
        final String imageBase64 = encodeImageBase64(context, uri, compress);
        if (TextUtils.isEmpty(imageBase64)) {
            failUnread(callback);
            return;
        }
        request.imgData = "data:image/jpeg;base64," + imageBase64;
        List<Pair<String, String>> headerList = new ArrayList<>();
        headerList.add(new Pair<>("Referer", "https://www.company.example"));
        TechServices.getHttpService().post(BackendHost.url("upload/img.node"), JsonUtils.toJson(request), headerList, new HttpCallback() {
            @Override
            public void onSuccess(final String response) {
                if (callback != null) {
                    final UploadResponse uploadResponse = JsonUtils.fromJson(response, UploadResponse.class);
                    HandlerUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (uploadResponse != null && uploadResponse.success) {
                                File file = new File(uri.getPath());
                                int[] imageSize = readImageSize(context, uri);

                                // 上传成功埋点
                                Trace.create("bike_image_upload_success")
                                        .put("originFileSize", file.length())
                                        .put("uploadFileSize", uploadResponse.originResult != null
                                                ? uploadResponse.originResult.file_size : 0)
                                        .put("originHeight", imageSize[0])
                                        .put("originWidth", imageSize[1])
                                        .put("uploadHeight", imageSize[0])
                                        .put("uploadWidth", imageSize[1])
                                        .send();
                                if (needPrivate && !TextUtils.isEmpty(uploadResponse.key)) {
                                    // The response object is passed whole, so callers read key or
                                    // url themselves according to the needPrivate value they
                                    // passed.
                                    callback.onSuccess(uploadResponse);
                                } else if (!needPrivate && !TextUtils.isEmpty(uploadResponse.url)) {
                                    callback.onSuccess(uploadResponse);
                                } else {
                                    callback.onFailure(-1, response);
                                }
                            } else {
                                callback.onFailure(-1, response);
                            }
                        }
                    });

                }
            }

            @Override
            public void onFailure(final String response) {
                HandlerUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailure(-1, response);
                        }

                        // 上传失败埋点
                        File file = new File(uri.getPath());
                        int[] imageSize = readImageSize(context, uri);
                        Trace.create("bike_image_upload_failed")
                                .put("originFileSize", file.length())
                                .put("uploadFileSize", ((String) request.imgData).length())
                                .put("originHeight", imageSize[0])
                                .put("originWidth", imageSize[1])
                                .send();
                    }
                });

            }
        });
    }

    /**
     * Decodes only the bounds through inJustDecodeBounds, so no pixel memory is allocated, and
     * returns {height, width}. A missing file gives {0, 0}, and an undecodable stream leaves
     * BitmapFactory's -1 in both values.
     */
    private int[] readImageSize(Context context, Uri uri) {
        try {
            InputStream stream = context.getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(stream, new Rect(), options);
            return new int[]{options.outHeight, options.outWidth};
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return new int[]{0, 0};
    }

    /**
     * Returns the base64 text of either a recompressed JPEG or the raw stream bytes. Any
     * IOException, including a missing file, yields "", which both callers treat as unreadable.
     */
    private String encodeImageBase64(Context context, Uri uri, boolean compress) {
        InputStream inputStream = null;

        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            if (compress) {
                return compressToBase64(inputStream, 75);
            } else {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                // Copies in 1 KB chunks until read returns -1 or 0; for example, a 2500-byte image
                // takes reads of 1024, 1024 and 452 bytes.
                while ((len = inputStream.read(buffer)) > 0) {
                    baos.write(buffer, 0, len);
                }

                // Base64.DEFAULT inserts a line break after every 76 output characters, and these
                // breaks stay in the string sent to the server.
                return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the returns from inside the try block, so the stream
            // is closed whichever branch produced the result.
            IOUtils.closeQuietly(inputStream);
        }

        return "";
    }

    /**
     * Decodes the full bitmap and re-encodes it as JPEG at the given quality, from 0 to 100. A
     * stream that does not decode leaves bitmap null; the resulting NullPointerException is caught
     * by the generic handler, logged, and "" is returned.
     */
    private String compressToBase64(InputStream inputStream, int quality) {
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            out.close();
            return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
        } catch (IOException e) {
            // Failures are only logged through the location service under tag. The caller receives
            // "" and reports the image as unreadable.
            TechServices.getLocationService().log(tag, e.toString());
        } catch (Exception e) {
            TechServices.getLocationService().log(tag, e.toString());
        }
        return "";
    }

    /**
     * JSON body of the upload post. imgData holds the data-URI string, and the failure trace casts
     * it back to String to measure its length.
     */
    public class UploadRequest {
        @SerializedName("needPrivate")
        public boolean needPrivate;

        @SerializedName("keyName")
        public String keyName = "";

        @SerializedName("imgData")
        public Object imgData;
    }

    /**
     * Parsed server reply. The success checks read key when needPrivate is true and url when it is
     * false, and both must be non-empty to count.
     */
    public class UploadResponse {
        @SerializedName("success")
        public boolean success = true;

        @SerializedName("url")
        public String url = "";

        @SerializedName("key")
        public String key = "";

        @SerializedName("originResult")
        public UploadFileInfo originResult;
    }

    /**
     * file_size is reported as uploadFileSize in the success trace, or 0 when originResult is
     * absent.
     */
    public class UploadFileInfo {
        @SerializedName("file_size")
        public long file_size;
    }

}
