/*
 * Singleton that relays a WeChat share response to registered listeners. It keeps at most one
 * result listener and one complete listener. Each register call replaces the listener of its own
 * type and overwrites the stored app id. shareResult maps the error code to onFail, onCancel or
 * onSuccess on the result listener, then passes the raw response to the complete listener.
 */
package com.didi.sdk.wxapi;

import com.didi.sdk.util.SingletonHolder;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信分享的回调监听
 *
 */
public class WXEntryCallBack {

    private IWXShareResultListener mListener = null;
    private IWXCompleteListener mCompleteListener = null;
    private String mAppId;

    private WXEntryCallBack(){}

    public static WXEntryCallBack getInstance(){
        return SingletonHolder.getInstance(WXEntryCallBack.class);
    }

    public void setWXEntryResultListener(String APPId,IWXShareResultListener listener){
        mAppId = APPId;
        this.mListener = listener;
    }

    public void setWXEntryResultListener(String APPId,IWXCompleteListener listener){
        mAppId = APPId;
        this.mCompleteListener = listener;
    }

    public String getAPPId(){
        return mAppId;
    }

    public void shareResult(BaseResp baseResp) {
        if (mListener != null) {

            // Codes outside these cases trigger no result callback, but the complete listener
            // below still runs.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    mListener.onFail(baseResp.errCode);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    mListener.onCancel(baseResp.errCode);
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    mListener.onSuccess(baseResp.errCode);
                    break;
            }
        }
        // Runs for every response, whatever its error code, and whether or not a result listener
        // is set.
        if (mCompleteListener != null){
            mCompleteListener.onComplete(baseResp);
        }
    }

    /**
     * 微信分享结果的回调监听
     */
    public interface IWXShareResultListener {

        void onSuccess(int errorCode);

        void onCancel(int errorCode);

        void onFail(int errorCode);

    }

    public interface IWXCompleteListener {

        void onComplete(BaseResp baseResp);

    }
}
