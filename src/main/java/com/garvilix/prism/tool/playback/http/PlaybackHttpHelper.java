/*
 * Sends collect requests for playback data through one lazily built RPC service bound to a fixed
 * gateway domain. Both static request methods build a query map of fixed routing values plus the
 * app id read from PrismStore, and a body map with the stored uid and the given dataId. They then
 * pass both maps, with the caller's callback, to the same collectPlayback method. The two differ
 * only in the fn query value and in whether collectDesc is sent. The first request creates the
 * service, so PrismStore.context must already be set by then.
 */
package com.garvilix.prism.tool.playback.http;

import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.garvilix.prism.tool.common.PrismStore;

import java.util.HashMap;

public class PlaybackHttpHelper {

    private static final String PRISM_DOMAIN = "https://gateway.example";

    private RpcServiceFactory mRpcServiceFactory;

    private PlayBackHttpApi mPrismHttpApi;

    private static PlaybackHttpHelper sHttpHelper;

    private PlaybackHttpHelper() {
        mRpcServiceFactory = new RpcServiceFactory(PrismStore.context);
        mPrismHttpApi = mRpcServiceFactory.newRpcService(PlayBackHttpApi.class, PRISM_DOMAIN);
    }

    public static PlaybackHttpHelper getInstance() {
        // Locking on the class makes the null check and the creation one atomic step, so
        // concurrent first callers share a single instance.
        synchronized (PlaybackHttpHelper.class) {
            if (null == sHttpHelper) {
                sHttpHelper = new PlaybackHttpHelper();
            }
            return sHttpHelper;
        }
    }

    public static void requestCancelCollectPlayback(String dataId,
                                                    RpcService.Callback<Object> callback) {

        HashMap<String, Object> querys = new HashMap<>(4);
        querys.put("fn", "deleteCollect");
        querys.put("ns", "prisma");
        querys.put("platform", "android");
        querys.put("appId", PrismStore.getInstance().get("packageName"));

        HashMap<String, Object> params = new HashMap<>(2);
        params.put("userId", PrismStore.getInstance().get("uid"));
        params.put("dataId", dataId);

        getInstance().mPrismHttpApi.collectPlayback(querys, params, callback);
    }

    public static void requestCollectPlaybackRemark(String dataId, String content,
                                                    RpcService.Callback<Object> callback) {

        HashMap<String, Object> querys = new HashMap<>(4);
        querys.put("fn", "uploadCollectNew");
        querys.put("ns", "prisma");
        querys.put("platform", "android");
        querys.put("appId", PrismStore.getInstance().get("packageName"));

        HashMap<String, Object> params = new HashMap<>(3);
        params.put("userId", PrismStore.getInstance().get("uid"));
        params.put("dataId", dataId);
        params.put("collectDesc", content);

        getInstance().mPrismHttpApi.collectPlayback(querys, params, callback);
    }

}
