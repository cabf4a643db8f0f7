/*
 * Routes each request by its runtime class. A class carrying @ApiAnnotation goes to the KopService
 * from AmmoxServiceManager, and any other class goes to BizServices.getKop(). Both paths report to
 * the caller's KopCallback, and the single instance keeps no state.
 */
package com.quavinex.blackhorse.biz.util;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.biz.kop.KopService;
import com.didi.bike.ammox.biz.kop.Request;

/**
 * 业务请求入口：带 @ApiAnnotation 的请求交给 KopService（HttpManager）发送，其余（@KopApi 或动态请求）
 * 交给 ammox 的 KopClient；结果回到 callback。
 */
public final class KopClient {

    private static final KopClient INSTANCE = new KopClient();

    private KopClient() {
    }

    public static KopClient getInstance() {
        return INSTANCE;
    }

    public <T> void send(Request<T> request, final KopCallback<T> callback) {
        // The check is made on the request object's class, not on the generic type T.
        if (request.getClass().isAnnotationPresent(ApiAnnotation.class)) {
            KopService service = AmmoxServiceManager.getInstance().getService(KopService.class);
            // The HttpCallback is adapted to KopCallback, and onFail's code and message are passed
            // to onFailure unchanged.
            service.performRequest(request, new HttpCallback<T>() {
                @Override
                public void onSuccess(T result) {
                    callback.onSuccess(result);
                }

                @Override
                public void onFail(int code, String msg) {
                    callback.onFailure(code, msg);
                }
            });
        } else {
            BizServices.getKop().request(request, callback);
        }
    }

    /**
     * Same as send, under another name.
     */
    public <T> void request(Request<T> request, KopCallback<T> callback) {
        send(request, callback);
    }
}
