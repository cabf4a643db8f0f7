/*
 * Exposes the push channel implemented by DiDiPush through the PushService interface, delegating
 * start, stop, connection state, registration and message sending to one DiDiPush instance.
 * initPushConfig must run before startPush: it stores the Context that startPush passes to
 * initPush, and it installs this component as the DPushManager listener. Connection results come
 * back through onConnection and are copied into manager Result objects for every
 * ConnectionListener gathered by registerReconnectionListener. Register and unregister calls are
 * forwarded only for listeners whose push type name matches TENCENT_PUSH.
 */
package com.didi.sdk.push.dpush;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.push.api.PushService;
import com.didi.sdk.push.PushConnResult;
import com.didi.sdk.push.PushConnectionListener;
import com.didi.sdk.push.PushRequestCallback;
import com.didi.sdk.push.http.PushInfo;
import com.didi.sdk.push.manager.ConnectionListener;
import com.didi.sdk.push.manager.DPushLisenter;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.push.manager.DPushType;
import com.didi.sdk.push.manager.DiDiPushListener;
import com.didi.sdk.push.manager.PushCallback;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 自有推送通道的推送服务组件
 *
 */
@ServiceInfo
public class DiDiPushComponent implements PushService, PushConnectionListener, DiDiPushListener{

    /**
     * Null until initPushConfig runs.
     */
    private Context context;

    /**
     * 待注册的服务器监听
     */
    private Set<ConnectionListener> listeners = new HashSet<>();

    private DiDiPush mDiPush = new DiDiPush();

    @Override
    public void initPushConfig(Context context) {
        this.context = context;

        DPushManager.getInstance().setDiDiPushListener(this);
    }

    @Override
    public PushInfo startPush() {
        // initPush runs on every startPush, each time with the stored context.
        mDiPush.initPush(context);
        mDiPush.startPush();

        return null;
    }

    @Override
    public void stopPush() {
        mDiPush.stopPush();
    }

    /**
     * Forwards only TENCENT_PUSH listeners and reports false in every case, whether or not it
     * forwarded.
     */
    @Override
    public boolean unregisterPush(DPushLisenter lisenter) {
        if (lisenter.pushType().getName().equals(DPushType.TENCENT_PUSH.getName())) {
            mDiPush.unregisterPush(lisenter);
        }

        return false;
    }

    @Override
    public void registerPush(DPushLisenter lisenter) {
        String token = lisenter.topic();
        // Both conditions are needed; TextUtils.isEmpty treats a null topic the same as an empty
        // one.
        if (lisenter.pushType().getName().equals(DPushType.TENCENT_PUSH.getName()) && !TextUtils.isEmpty(token)) {
            mDiPush.registerPush(lisenter);
        }
    }

    @Override
    public boolean isConnected(){
        return mDiPush.isConnected();
    }

    /**
     * Shares its lock with onConnection. The HashSet ignores a listener already present, and this
     * component re-registers itself with mDiPush on each call.
     */
    @Override
    public synchronized void registerReconnectionListener(ConnectionListener connectionListener) {
        listeners.add(connectionListener);

        mDiPush.registerReconnectionListener(this);
    }

    @Override
    public PushInfo getPushInfo(Context context) {
        return null;
    }

    @Override
    public void sendPushMessage(int cmd, byte[] head, byte[] body, final PushCallback callback){

        if (body == null) {
            // 空body时使用8字节的占位数组
            body = new byte[8];
        }

        mDiPush.sendRequest(head, cmd, true, 0, body, new PushRequestCallback() {
            @Override
            public void onRequest(CallbackInfo info) {
                // The result is passed on only when a callback was supplied; its retCode, msgType
                // and seqId are copied into a PushCallback.CallbackInfo.
                if (callback != null) {
                    callback.onRequest(new PushCallback.CallbackInfo(info.retCode, info.msgType, info.seqId));
                }

            }
        });


    }

    @Override
    public synchronized void onConnection(PushConnResult result) {
        // Iterates over a copy so that a listener calling registerReconnectionListener from inside
        // its callback does not change the set being walked; the lock is re-entrant on the same
        // thread. Each listener gets its own Result.
        for (ConnectionListener listener: new HashSet<>(listeners)) {
            com.didi.sdk.push.manager.Result ret = new com.didi.sdk.push.manager.Result();
            ret.setRetCode(result.getRetCode());
            ret.setSubCode(result.getSubCode());
            ret.setExtraMsg(result.getExtraMsg());
            listener.onConnection(ret);
        }
    }

    /**
     * Response body of addPush, filled by the Gson deserializer.
     */
    class Result{

        public int errno;
        public String errmsg;

        @Override
        public String toString() {
            return "Result{" +
                    "errno=" + errno +
                    "errmsg='" + errmsg + '\'' +
                    '}';
        }
    }

    public interface Callback {
        void onSuccess();
        void onFailure();
    }

    /**
     * RPC contract: a POST to class path /passenger and method path /addpush, with params
     * serialised by Gson as the body; the callback runs on the main thread with the parsed Result.
     */
    @Path("/passenger")
    public static interface AddPushService extends RpcService {

        @Post
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        @Path("/addpush")
        void addPush(@BodyParameter("") HashMap<String,Object> params,
                     @TargetThread(ThreadType.MAIN) RpcService.RpcCallback<Result> callback);

    }

}
