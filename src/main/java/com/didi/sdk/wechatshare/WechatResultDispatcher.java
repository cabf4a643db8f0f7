/*
 * Routes a WeChat SDK response to an optional status listener by error code, and then passes the
 * raw response to an optional callback. Instances come from InstanceRegistry rather than the
 * private constructor.
 */
package com.didi.sdk.wechatshare;

import com.didi.sdk.util.InstanceRegistry;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WechatResultDispatcher {
    public static WechatResultDispatcher getInstance() {
        return InstanceRegistry.getInstance(WechatResultDispatcher.class);
    }

    public interface ShareStatusListener {
        void onSuccess(int errCode);

        void onError(int errCode);

        void onCancel(int errCode);
    }

    public interface ResponseCallback {
        void onResponse(BaseResp baseResp);
    }

    /**
     * Both start as null and nothing in this class assigns them, so dispatchResponse does nothing
     * unless they are set by other means.
     */
    private ShareStatusListener listener = null;
    private ResponseCallback callback = null;

    public void dispatchResponse(BaseResp bResp) {
        if (listener != null) {
            // Error codes other than the five listed reach no listener method, but they still
            // reach the callback below.
            switch (bResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    listener.onSuccess(bResp.errCode);
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    listener.onError(bResp.errCode);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    listener.onCancel(bResp.errCode);
                    break;
            }
        }

        if (callback != null) {
            callback.onResponse(bResp);
        }
    }

    private WechatResultDispatcher() {

    }
}
