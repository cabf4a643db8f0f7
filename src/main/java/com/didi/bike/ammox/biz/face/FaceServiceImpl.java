/*
 * Runs face checks: the two verify methods hand the URL to the RequestService found through
 * ServiceManager and pass on its success or failure, while start builds a DiFaceParam and calls
 * FaceRecognizer directly. init2 must be called first, because every path passes the stored
 * context to ServiceManager.
 */
package com.didi.bike.ammox.biz.face;

import android.content.Context;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.services.ServiceManager;
import com.didichuxing.diface.DiFaceParam;
import com.didichuxing.diface.FaceRecognizer;
import com.didichuxing.diface.core.DiFaceResult;
import com.quavinex.blackhorse.baseservice.callback.RequestCallback;
import com.quavinex.blackhorse.baseservice.callback.RequestService;

/**
 * 人脸服务
 */
@com.didichuxing.foundation.spi.annotation.ServiceProvider(priority = 8)
public class FaceServiceImpl implements FaceService {

    private Context context;

    @Override
    public void verify(String url, final FaceCallback callback) {
        RequestService requestService = ServiceManager.getInstance().getService(context, RequestService.class);
        requestService.requestByUrl(url, new RequestCallback() {
            @Override
            public void onSuccess() {
                // callback is invoked without a null check, so callers pass one that is not null.
                callback.onSuccess();
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    @Override
    public void verify(int bizCode, String url, final FaceCallback callback) {
        RequestService requestService = ServiceManager.getInstance().getService(context, RequestService.class);
        // Works like the URL-only verify, but passes bizCode through requestWithCode.
        requestService.requestWithCode(bizCode, url, new RequestCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    @Override
    public void start(int bizCode, String sessionId, final FaceCallback callback) {
        // The request service sets up the face SDK when it is first looked up.
        ServiceManager.getInstance().getService(context, RequestService.class);
        DiFaceParam diFaceParam = new DiFaceParam();
        diFaceParam.setBizCode(bizCode);
        // The token is read from the user info service at call time.
        diFaceParam.setToken(AmmoxBizService.getUserInfoService().getToken());
        diFaceParam.setSessionId(sessionId);
        FaceRecognizer.start(diFaceParam, new FaceRecognizer.Callback() {
            @Override
            public void onResult(DiFaceResult diFaceResult) {
                int code = diFaceResult.toUniCode();
                // Unified codes from 0 through 99 count as success; for example, 0 and 99 succeed,
                // while 100 and -1 fail.
                if (code >= 0 && code < 100) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    @Override
    public void start(String sessionId, FaceCallback callback) {
        // 30011 is the business code used when the caller gives none; FaceVerifierImpl uses the
        // same default.
        start(30011, sessionId, callback);
    }

    @Override
    public void init2(Context context) {
        this.context = context;
    }

}
