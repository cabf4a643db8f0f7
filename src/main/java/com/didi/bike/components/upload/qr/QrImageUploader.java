/*
 * Uploads a folder of saved QR frames. upload hands the URI to a CompressTask, whose run zips the
 * path into QrImgSaveUtil.uploadDir. It then posts the zip as a multipart form through OkHttp's
 * asynchronous enqueue. Every outcome reaches the caller's HttpCallback on the UI thread through
 * UiThreadHandler: an exception while zipping, a network failure, or a response parsed into
 * SuccessResult. Failures always carry code -1, with either the exception text or the raw response
 * body.
 */
package com.didi.bike.components.upload.qr;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.aoe.utils.ZipUtil;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.utils.JsonUtil;
import com.didi.sdk.util.UiThreadHandler;
import com.didichuxing.omega.sdk.common.threadpool.ThreadTaskObject;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 二维码图片上传
 */
public class QrImageUploader {
    public final static String logTag = "QrImageUploader";

    private static final String uploadUrl = "https://img.company.example/upload/img.node";

    /**
     * Returns at once. The zip and request run in CompressTask, and the callback, which may be
     * null, fires later.
     */
    public void upload(Uri uri, HttpCallback callback) {
        new CompressTask(uri, callback).start();
    }

    private void zipAndUpload(Uri uri, final HttpCallback callback) throws Exception {
        // The zip is named by elapsedRealtime milliseconds, so repeated uploads get distinct
        // names. This method leaves the zip on disk; QrImgSaveUtil.clearAll removes the whole
        // upload directory.
        String zipPath = QrImgSaveUtil.uploadDir + File.separator + SystemClock.elapsedRealtime() + ".zip";
        // uri.getPath() is treated as a local path, so the URI must be a plain path such as
        // resolvePath builds. Zip errors propagate to CompressTask.run.
        ZipUtil.writeToZip(new File(zipPath), new File(uri.getPath()));
        File file = new File(zipPath);
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/zip"), file);
        // The form carries the zip in field "file" under its own file name, plus an innerPublic
        // field with the string "true".
        MultipartBody imageAndParamsBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addPart(Headers.of("Content-Disposition", "form-data; name=\"file\"; filename=\"" + file.getName() + "\""), fileBody)
                .addFormDataPart("innerPublic", String.valueOf(true))
                .build();
        OkHttpClient case2 = new OkHttpClient();
        Request request2 = new Request.Builder()
                .url(uploadUrl)
                .addHeader("Referer", "https://www.company.example")
                .addHeader("Content-Type", "application/zip")
                .post(imageAndParamsBody)
                .build();
        // enqueue returns immediately and OkHttp calls back off the UI thread, hence the
        // UiThreadHandler posts.
        case2.newCall(request2).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                e.printStackTrace();
                final String msg = e.getMessage();
                AmmoxTechService.getLogService().debug(logTag, "upload fail " + msg);
                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFail(-1, msg);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call,Response response) throws IOException {
                //onResponse 在子线程回调
                final String respStr = response.body().string();
                AmmoxTechService.getLogService().debug(logTag, "upload onResponse: " + respStr);
                if (callback != null) {
                    final SuccessResult result = JsonUtil.fromJson(respStr, SuccessResult.class);
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null result from an unparseable body and success false both report
                            // the raw body to onFail.
                            if (result != null && result.success) {
                                AmmoxTechService.getLogService().debug(logTag, "upload success: " + result.url);
                                if (!TextUtils.isEmpty(result.url)) {
                                    // For "a/b.zip", index0 is 2 and lies inside the string, so
                                    // the full url goes to onSuccess. A url with no "/" gives 0
                                    // and also succeeds. A url ending in "/" makes index0 equal
                                    // its length and reports onFail.
                                    int index0 = result.url.lastIndexOf("/") + 1;
                                    if (index0 >= 0 && index0 < result.url.length()) {
                                        String detailUrl = result.url.substring(index0);
                                        callback.onSuccess(result.url);
                                    } else {
                                        callback.onFail(-1, respStr);
                                    }
                                } else {
                                    callback.onFail(-1, respStr);
                                }
                            } else {
                                AmmoxTechService.getLogService().debug(logTag, "upload fail");
                                callback.onFail(-1, respStr);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Wraps zipAndUpload so any exception from zipping or building the request becomes onFail(-1,
     * e.toString()) on the UI thread.
     */
    private class CompressTask extends ThreadTaskObject {
        private HttpCallback callback;
        private Uri uri;

        public CompressTask(Uri uri, HttpCallback callback) {
            this.callback = callback;
            this.uri = uri;
        }

        @Override
        public void run() {
            try {
                zipAndUpload(uri, callback);
            } catch (Exception e) {
                e.printStackTrace();
                AmmoxTechService.getLogService().info(logTag, e.toString());
                final String msg = e.toString();
                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFail(-1, msg);
                        }
                    }
                });
            }
        }
    }

    /**
     * When the JSON parser keeps these initial values, a missing success counts as success, and a
     * missing url then fails at the empty-url check.
     */
    public static class SuccessResult {
        @SerializedName("success")
        public boolean success = true;
        @SerializedName("url")
        public String url = "";
    }
}
