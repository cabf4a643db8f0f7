/*
 * Uploads saved QR-scan images. For each item, a thread-pool task zips the local file into the
 * upload directory and posts it with OkHttp as a multipart form to a fixed endpoint. The JSON
 * reply is parsed into SuccessResult, and the outcome goes to an HttpCallback on the UI thread as
 * a Result that holds the remote url, the local Uri and the detection output. uploadAll shares one
 * callback across all tasks; on success it reports the detection fields and the url as a trace
 * event and then deletes the local file, and it ignores failures.
 */
package com.didi.bike.components.upload.aoe;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.didi.aoe.qrcode.GroupOutputData;
import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.ammox.biz.user.UserInfoService;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.aoe.utils.ZipUtil;
import com.didi.bike.utils.JsonUtil;
import com.didi.ride.biz.RideTrace;
import com.didi.sdk.util.UiThreadHandler;
import com.didichuxing.omega.sdk.common.threadpool.ThreadTaskObject;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 多个二维码上传类
 */
public class AOEImageUploader {
    /**
     * Same tag string as AOEScanResultObserver.TAG, so upload and detection log lines share one
     * tag.
     */
    public static final String TAG = "AOEScanResultObserver";
    private static final String UPLOAD_URL = "https://star.vendor.example/upload/img.node";

    /**
     * Shape of the server's JSON reply. success defaults to true and url to empty, so the flag
     * alone is not enough: uploadFile also requires a non-empty url whose last path segment is not
     * empty.
     */
    public static class SuccessResult {
        @SerializedName("success")
        public boolean success = true;

        @SerializedName("url")
        public String url = "";
    }

    /**
     * Handed to the callback on success; localUri is the encrypted image that was zipped, not the
     * zip file itself.
     */
    public class Result {
        public String url;
        public Uri localUri;
        public GroupOutputData outputData;
    }

    /**
     * Runs one upload on a thread-pool worker. uploadFile only zips and enqueues the request here;
     * the network call then runs on OkHttp's own threads.
     */
    private class UploadTask extends ThreadTaskObject {
        private Uri uri;
        private GroupOutputData outputData;
        private HttpCallback callback;

        public UploadTask(Uri uri, GroupOutputData outputData, HttpCallback callback) {
            this.callback = callback;
            this.outputData = outputData;
            this.uri = uri;
        }

        @Override
        public void run() {
            try {
                uploadFile(uri, outputData, callback);
            } catch (Exception e) {
                e.printStackTrace();
                AmmoxTechService.getLogService().error(TAG, e.toString());
                if (callback != null) {
                    callback.onFail(-1, e.toString());
                }
            }
        }
    }

    /**
     * 上传所有的图片到服务器
     *
     * @param qrs 待上传图片集合
     */
    public void uploadAll(final ArrayList<AOEScanResultObserver.AOEUploadBean> qrs, final long sessionTime) {
        // One callback instance serves every task, and each task calls it independently, so
        // onSuccess runs once for each image that uploaded successfully, on the UI thread.
        HttpCallback<AOEImageUploader.Result> callback = new HttpCallback<AOEImageUploader.Result>() {
            @Override
            public void onSuccess(Result result) {
                UserInfoService userInfoService = AmmoxBizService.getUserInfoService();
                String sessionId;
                // With a valid login the session id is built from getUid() and sessionTime;
                // otherwise it is the fixed prefix followed by sessionTime.
                if (userInfoService.isLoginValid()) {
                    sessionId = userInfoService.getUid() + sessionTime;
                } else {
                    sessionId = "Android" + sessionTime;
                }
                RideTrace.create("tech_didi_unused_code_identify_bt")
                        .add("session_id", sessionId)
                        .add("aoe_track_key", result.outputData.getAoeTrackKey())
                        .add("qrid_ret", result.outputData.getQridRet())
                        .add("fc_ret", result.outputData.getQr4cRet())
                        .add("qrcode_zip_url", result.url)
                        .add("vlat", AmmoxBizService.getLocService().getLastLocation().latitude)
                        .add("vlng", AmmoxBizService.getLocService().getLastLocation().longitude)
                        .report();
                // The local encrypted image is deleted only after a successful upload and the
                // trace report; a failed upload leaves the file in place.
                AOEImgSaveUtil.deleteRecursively(new File(result.localUri.getPath()));
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // 上传失败不做处理
            }
        };

        // A null or empty list starts no tasks, so the callback is never called.
        if (qrs != null && qrs.size() > 0) {
            for (AOEScanResultObserver.AOEUploadBean qr : qrs) {
                new UploadTask(qr.uri, qr.outputData, callback).start();
            }
        }
    }

    /**
     * 压缩文件，异步上传
     *
     * @param uri    文件uri
     * @param result sdk返回结果
     */
    private void uploadFile(final Uri uri, final GroupOutputData result, final HttpCallback callback) throws Exception {
        // The zip is written into uploadDir and named after the current elapsedRealtime in
        // milliseconds, for example 123456.zip.
        String zipPath = AOEImgSaveUtil.uploadDir + File.separator + SystemClock.elapsedRealtime() + ".zip";
        // 压缩文件
        ZipUtil.writeToZip(new File(zipPath), new File(uri.getPath()));
        // The zip is sent as the form part named file, with its own file name and an
        // application/zip body, plus an innerPublic field holding the string true.
        File fileToUpload = new File(zipPath);
        // 构造请求参数
        MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                                                               .addPart(Headers.of("Content-Disposition", "form-data; name=\"file\"; filename=\"" + fileToUpload.getName() + "\""), RequestBody.create(MediaType.parse("application/zip"), fileToUpload))
                                                               .addFormDataPart("innerPublic", String.valueOf(true))
                                                               .build();

        // Each upload builds its own OkHttpClient, and so its own connection pool and dispatcher.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(UPLOAD_URL)
                                               .addHeader("Referer", "https://www.vendor.example")
                                               .addHeader("Content-Type", "application/zip")
                                               .post(requestBody)
                                               .build();

        // enqueue returns at once. Both OkHttp callbacks run on OkHttp worker threads, which is
        // why every call into the HttpCallback is posted to the UI thread.
        client.newCall(request)
              .enqueue(new okhttp3.Callback() {
                  @Override
                  public void onFailure(Call call, IOException e) {
                      e.printStackTrace();
                      final String message = e.getMessage();
                      AmmoxTechService.getLogService().info(TAG, "upload fail " + message);
                      UiThreadHandler.post(new Runnable() {
                          @Override
                          public void run() {
                              if (callback != null) {
                                  callback.onFail(-1, message);
                              }
                          }
                      });
                  }

                  @Override
                  public void onResponse(Call call, Response response) throws IOException {
                      // The body is read and logged before the callback check, so it is logged
                      // even when no callback was given; string() consumes the body.
                      final String jsonData = response.body().string();
                      AmmoxTechService.getLogService().info(TAG, "upload onResponse: " + jsonData);
                      if (callback != null) {
                          // JSON parsing happens on the OkHttp thread; only the decision and the
                          // callback call are posted.
                          final SuccessResult resut = JsonUtil.fromJson(jsonData, SuccessResult.class);
                          UiThreadHandler.post(new Runnable() {
                              @Override
                              public void run() {
                                  if (resut != null && resut.success) {
                                      AmmoxTechService.getLogService().info(TAG, "upload success: " + resut.url);
                                      if (!TextUtils.isEmpty(resut.url)) {
                                          // Worked example: for a url ending in /a.zip the index
                                          // points at the a and is below the length, so the upload
                                          // counts as a success. For a url ending in / the index
                                          // equals the length, so it fails. A url with no slash
                                          // gives 0 and passes.
                                          int fileNameEndIdx = resut.url.lastIndexOf("/") + 1;
                                          if (fileNameEndIdx < 0 || fileNameEndIdx >= resut.url.length()) {
                                              callback.onFail(-1, jsonData);
                                          } else {
                                              Result outResult = new Result();
                                              outResult.outputData = result;
                                              outResult.url = resut.url;
                                              outResult.localUri = uri;
                                              callback.onSuccess(outResult);
                                          }
                                      } else {
                                          // A true success flag with an empty url is still a
                                          // failure; the raw reply body becomes the error message.
                                          callback.onFail(-1, jsonData);
                                      }
                                  } else {
                                      AmmoxTechService.getLogService().info(TAG, "upload fail");
                                      // Reached when the parse result is null or success is false;
                                      // the raw body is passed on as the message.
                                      callback.onFail(-1, jsonData);
                                  }
                              }
                          });
                      }
                  }
              });
    }
}
