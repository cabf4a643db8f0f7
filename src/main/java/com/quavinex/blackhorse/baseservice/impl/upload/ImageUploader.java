/*
 * Uploads an image from a content uri as a JSON post. upload starts an UploadTask whose run calls
 * doUpload. doUpload reads the bytes, optionally recompressing them, puts them into UploadRequest
 * as a base64 JPEG data URL, and posts it with the HTTP service. The reply is parsed into
 * UploadResult, and the outcome is handed to UploadCallback through HandlerUtils.runOnUiThread
 * together with the raw image bytes.
 */
package com.quavinex.blackhorse.baseservice.impl.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.http.HttpCallback;
import com.didi.bike.services.http.HttpService;
import com.didi.bike.services.logging.LogHelper;
import com.didi.bike.utils.JsonUtils;
import com.didi.sdk.util.HandlerUtils;
import com.didichuxing.omega.sdk.common.threadpool.ThreadTaskObject;
import com.google.gson.annotations.SerializedName;
import com.quavinex.blackhorse.baseservice.account.LoginService;
import com.quavinex.blackhorse.baseservice.upload.UploadCallback;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageUploader {

    private String tag = "ImageUploader";

    /**
     * The JSON body, with wire names fixed by SerializedName: keyName carries the login uid and
     * imgData carries the data URL string.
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
     * Parsed from the reply. success must be true, and the key or url that needPrivate calls for
     * must be non-empty.
     */
    public class UploadResult {
        @SerializedName("success")
        public boolean success = true;
        @SerializedName("url")
        public String url = "";
        @SerializedName("key")
        public String key = "";
    }

    /**
     * Hands the arguments to an UploadTask and starts it; results come back only through the
     * callback.
     */
    public void upload(Context context, Uri uri, UploadCallback callback, boolean needPrivate, boolean compress) {
        UploadTask task = new UploadTask(context, uri, callback, needPrivate, compress);
        task.start();
    }

    /**
     * Carries the upload arguments to run, which passes them unchanged to doUpload on the outer
     * instance.
     */
    private class UploadTask extends ThreadTaskObject {
        private Context context;
        private Uri uri;
        private UploadCallback callback;
        private boolean needPrivate;
        private boolean compress;

        public UploadTask(Context context, Uri uri, UploadCallback callback, boolean needPrivate, boolean compress) {
            this.callback = callback;
            this.context = context;
            this.uri = uri;
            this.needPrivate = needPrivate;
            this.compress = compress;
        }

        @Override
        public void run() {
            ImageUploader.this.doUpload(this.context, this.uri, this.callback, this.needPrivate, this.compress);
        }
    }

    private void doUpload(Context context, Uri uri, UploadCallback callback, boolean needPrivate, boolean compress) {

        HttpService httpService = ServiceManager.getInstance().getService(context, HttpService.class);

        LoginService loginService = ServiceManager.getInstance().getService(context, LoginService.class);

        UploadRequest request = new UploadRequest();
        request.needPrivate = needPrivate;
        // Uses the logged-in uid as the key name, so the login service must be available from
        // ServiceManager.
        request.keyName = loginService.getUid();
        // On a read failure this is an empty array, and the failure is reported without uploading.
        final byte[] bytes = this.readImageBytes(context, uri, compress);
        if (bytes.length == 0) {
            final UploadCallback failCallback = callback;
            HandlerUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (failCallback != null) {
                        failCallback.onFail(-1, "", bytes);
                    }
                }
            });
            return;
        }
        // The data URL is always labelled JPEG; without compression the file's own bytes are sent
        // as they are.
        request.imgData = "data:image/jpeg;base64," + Base64.encodeToString(bytes, Base64.DEFAULT);

        List<Pair<String, String>> headers = new ArrayList<>();
        headers.add(new Pair("Referer", "http://www.uploader.example"));
        final UploadCallback navigationCallback = callback;


        final boolean needPvt = needPrivate;

        // Both outcomes report error code -1 and the raw response text, so callers can tell
        // failures apart only by that text.
        httpService.post("https://star.uploader.example/upload/img.node", JsonUtils.toJson(request), headers, new HttpCallback() {
            @Override
            public void onSuccess(final String response) {
                // With a null callback the response is never parsed.
                if (navigationCallback != null) {
                    // The reply is parsed on the thread that delivers it, and the decision runs on
                    // the UI thread. With needPrivate the key is returned, otherwise the url. A
                    // missing result, a false success or an empty key or url reports onFail.
                    final UploadResult result = JsonUtils.fromJson(response, UploadResult.class);
                    HandlerUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (result != null && result.success) {
                                if (needPvt && !TextUtils.isEmpty(result.key)) {
                                    navigationCallback.onSuccess(result.key, bytes);
                                } else if (!needPvt && !TextUtils.isEmpty(result.url)) {
                                    navigationCallback.onSuccess(result.url, bytes);
                                } else {
                                    navigationCallback.onFail(-1, response, bytes);
                                }
                            } else {
                                navigationCallback.onFail(-1, response, bytes);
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
                        if (navigationCallback != null) {
                            navigationCallback.onFail(-1, response, bytes);
                        }
                    }
                });
            }
        });
    }


    /**
     * Returns the whole file, or its recompressed form when compress is set. A
     * FileNotFoundException or IOException yields an empty array, which doUpload treats as a
     * failed read.
     */
    private byte[] readImageBytes(Context context, Uri uri, boolean compress) {
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            if (compress) {
                // Starts at quality 75 with a limit of 409600 bytes (400 KiB).
                return compressBitmap(inputStream, 75, 409600);
            } else {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int n = 0;
                // The loop ends when read returns 0 or -1.
                while ((n = inputStream.read(buffer)) > 0) {
                    output.write(buffer, 0, n);
                }

                return output.toByteArray();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return new byte[0];
    }

    /**
     * Tries qualities 75, 60, 45, 30 and 15, stopping once the output fits maxSize or quality
     * reaches 0, so after the 15 pass the result can still exceed maxSize. A stream that does not
     * decode leaves bitmap null; the resulting exception is caught and an empty array returned.
     */
    private byte[] compressBitmap(InputStream inputStream, int quality, int maxSize) {
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            // 每次降低15的质量，直到大小不超过maxSize
            do {
                // reset discards the previous attempt so the output holds only the latest
                // encoding.
                output.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
                quality -= 15;
            } while (quality > 0 && output.size() > maxSize);

            output.flush();
            output.close();

            return output.toByteArray();
        } catch (IOException e) {
            LogHelper.report(this.tag, e.toString());
        } catch (Exception e) {
            LogHelper.report(this.tag, e.toString());
        }

        return new byte[0];
    }
}
