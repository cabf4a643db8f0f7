/*
 * Uploads a recorded video after a delay, but only when the network type and file size allow it.
 * uploadVideo checks its inputs and then posts a Runnable to a main-thread Handler. After
 * UPLOAD_DELAY milliseconds the Runnable checks the size limit, builds AlphaVideoParams and calls
 * upload. upload encrypts the video with a fresh AES key and puts the encrypted key into the
 * params' extra. It then converts the params into query and body maps and sends them through the
 * multipart RPC interface. Every branch inside the Runnable reports the outcome through
 * DiFaceAlphaReportHelper and deletes the video file.
 */
package com.didichuxing.diface.biz.bioassay.self.record.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didichuxing.dfbasesdk.data.NewBaseResult;
import com.didichuxing.dfbasesdk.data.ResultNothing;
import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.http.AbsRpcCallback;
import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.dfbasesdk.utils.NetworkUtils;
import com.didichuxing.diface.biz.bioassay.self.record.report.DiFaceAlphaReportHelper;
import com.didichuxing.diface.biz.bioassay.self.record.strategy.RecordAction;
import com.didichuxing.diface.biz.guide.M.GuideResult;
import com.didichuxing.dfbasesdk.utils.FileUtils;
import com.didichuxing.diface.utils.HttpUtils;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.http.MultipartSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.google.gson.Gson;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

public class AlphaUploadRecordVideo {
    /**
     * Delay in milliseconds between uploadVideo being called and the size check and upload
     * running.
     */
    public final static int UPLOAD_DELAY = 2000;
    /**
     * Bound to the main looper, so the delayed Runnable and its size check run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IUploadCaptureRequester requester;
    private final Context context;

    public AlphaUploadRecordVideo(Context context) {
        // The application context is kept because the delayed Runnable and the RPC callbacks use
        // it after this call returns.
        this.context = context.getApplicationContext();
        final RpcServiceFactory rpcFactory = new RpcServiceFactory(context);
        // The RPC proxy's base host is resolved from the API name through HttpUtils.getHostNew.
        requester = rpcFactory.newRpcService(IUploadCaptureRequester.class,
                HttpUtils.getHostNew(IUploadCaptureRequester.API));
    }

    @Interception(BizAccessInterceptor.class)
    public interface IUploadCaptureRequester extends RpcService {
        String API = "dd_face_data_burial_capture_push2";

        /**
         * Both parameter maps are passed whole, and the body is sent as multipart form data.
         */
        @Post(contentType = "multipart/form-data")
        @Deserialization(GsonDeserializer.class)
        @Serialization(MultipartSerializer.class)
        void upload(@QueryParameter("") Map<String, Object> queryParam,
                    @BodyParameter("") Map<String, Object> bodyParam,
                    AbsRpcCallback<NewBaseResult<ResultNothing>, ResultNothing> cb);
    }

    public void upload(AlphaVideoParams params,
                       AbsRpcCallback<NewBaseResult<ResultNothing>, ResultNothing> callback) {
        /* 用 AES 加密视频内容 */
        final byte[] aesKey = Encrypter.generateAesKey();
        /* 加密 AES key 并放入 extra */
        String encryptAesKey = Encrypter.encryptAesKey(aesKey);
        // The encrypted key must be added to extra before the params are serialized to JSON below,
        // or it would not reach the request.
        params.buildExtra("sc", encryptAesKey);

        final Gson gson = new Gson();
        /* QueryParam 和 BodyParam 都解析成 Map */
        final String originalData = gson.toJson(params);
        // The query map and the body map are both built from the same JSON, so any field can
        // appear in both.
        Map<String, Object> queryParam = HttpUtils.getQueryParam(originalData);
        Map<String, Object> bodyParam = HttpUtils.convertObj2Map(originalData);
        // A null conversion result is replaced with an empty TreeMap so the video entry can still
        // be added.
        if (bodyParam == null) {
            bodyParam = new TreeMap<>();
        }
        // The video is added after the JSON conversion, and Map.put replaces any "video" entry the
        // conversion produced.
        bodyParam.put("video", Encrypter.encrypt(params.video, aesKey));

        requester.upload(queryParam, bodyParam, callback);
    }

    public void uploadVideo(final GuideResult.Result.CaptureInfo captureInfo,
                            final String sessionId,
                            final String video,
                            final RecordAction action) {
        // Invalid input or an EXIT action returns right away, and in that case nothing is
        // reported, scheduled or deleted.
        if (captureInfo == null || TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(video)
                || !new File(video).exists() || action == RecordAction.EXIT) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final File videoFile = new File(video);
                // When the size check fails, the file is still deleted and a failed upload is
                // reported.
                if (!ifUpload(videoFile)){
                    DiFaceAlphaReportHelper.uploadReport(context, action, false);
                    FileUtils.deleteDir(videoFile);
                    LogUtils.d("xxxx","ifUpload: false : ");
                    return;
                }

                AlphaVideoParams params = new AlphaVideoParams();
                params.sessionId = sessionId;
                params.video = videoFile;
                // HAVE_FACE_RECORD sends captureAttackType, and every other action sends
                // captureDetectType.
                params.collectVideoType = action == RecordAction.HAVE_FACE_RECORD ? captureInfo.captureAttackType : captureInfo.captureDetectType;
                upload(params, new AbsRpcCallback<NewBaseResult<ResultNothing>, ResultNothing>() {
                    @Override
                    protected void success(ResultNothing no, int code, String msg) {
                        DiFaceAlphaReportHelper.uploadReport(context, action, true);
                        FileUtils.deleteDir(videoFile);
                        LogUtils.d("xxxx","success: code : "+code +"  msg : "+msg);
                    }

                    @Override
                    protected void failure(int code, String msg) {
                        DiFaceAlphaReportHelper.uploadReport(context, action, false);
                        FileUtils.deleteDir(videoFile);
                        LogUtils.d("xxxx","failure: code : "+code +"  msg : "+msg);
                    }
                });
            }

            private boolean ifUpload(File video){
                // Integer division gives whole kilobytes and truncates the remainder, so a
                // 1023-byte file counts as 0.
                long videoLen = video.length()/1024;

                // Thresholds are multiplied by 1024 to compare in kilobytes. For example, a
                // 3,500,000-byte file is 3417 KB, which passes when thresholdWifi is 5 (5120 KB).
                if (NetworkUtils.isWifi(context) && videoLen <= captureInfo.thresholdWifi *1024){
                    return true;
                } else if(NetworkUtils.is4G(context) && videoLen <= captureInfo.threshold4G*1024){
                    return true;
                }
                // Reached when the network is neither Wi-Fi nor 4G, or when the file is over the
                // active network's limit.
                return false;
            }
        }, UPLOAD_DELAY);
    }
}
