package com.didi.pay.method;

import android.content.Context;

import com.didi.pay.model.PayResponse;
import com.didi.payment.base.logger.PayLogger;

import java.util.Map;

/**
 * 支付实际接口执行者，依据传进来的参数，执行真正的支付流程。
 * 支持如下方法。若资源需要释放，则重载release()方法，进行释放操作
 */
public class PayMethod {
    /**
     * Log module tag shared with subclasses.
     */
    protected static final String MODULE = "PayMethod";

    protected Context mContext;
    protected int mChannel;
    /** The channel and context under the names the methods joined from PayMethod2 read. */
    protected int methodType;
    protected Context context;

    /**
     * 构造函数
     *
     * @param channel 支付渠道
     * @param context 上下文
     */
    public PayMethod(int channel, Context context) {
        mChannel = channel;
        mContext = context;
        this.methodType = channel;
        this.context = context;
    }

    /**
     * 释放资源
     */
    protected void release() {
        // After release, mContext is null. Subclass actions that pass mContext on would then pass
        // null.
        mContext = null;
        context = null;
    }

    /**
     * 最外层统一入口回调方法
     *
     * @param action   方法名
     * @param data     方法参数
     * @param callBack 专属的回调
     */
    public void call(int action, Map<String, Object> data, PayCallback callBack) {
        // Action codes not listed here, such as 1, 3, 4, 6, 7 or anything above 17, are ignored
        // silently and callBack is never called. 10 (merged pay) pays like 5.
        switch (action) {
            case 0:
                bindCard(data, getResultCallback(callBack));
                break;
            case 2:
                doSign(data, getResultCallback(callBack));
                break;
            case 9:
                verify(data, getResultCallback(callBack));
                break;
            case 5:
            case 10:
                doPay(data, getResultCallback(callBack));
                break;
            case 11:
                open(data, getResultCallback(callBack));
                break;
            case 12:
                upgrade(data, getResultCallback(callBack));
                break;
            case 8:
                unLimit(data, getResultCallback(callBack));
                break;
            case 14:
                pay3dsAuth(data, getResultCallback(callBack));
                break;
            case 13:
                biometricsOpen(data, getResultCallback(callBack));
                break;
            case 15:
                signPayChannel(data, getResultCallback(callBack));
                break;
            case 16:
                openResultPage(data, getResultCallback(callBack));
                break;
            case 17:
                startWxMini(data, getResultCallback(callBack));
                break;
            default:
                break;
        }
    }

    /**
     * Wraps the caller's callback into a PayResponse. A null callBack is allowed and results are
     * then dropped, but every action still gets a non-null ResultCallback.
     */
    private ResultCallback getResultCallback(final PayCallback callBack) {
        return new ResultCallback() {
            @Override
            public void onResult(int resultCode, String msg, Map<String, Object> ext) {
                PayResponse response = new PayResponse();
                response.code = resultCode;
                response.message = msg;
                response.data = ext;
                if (callBack != null) {
                    callBack.call(response);
                }
            }
        };
    }

    /**
     * 开通接口外部开放
     *
     * @param data     数据包装器
     * @param callback 回调
     */
    protected void bindCard(Map<String, Object> data, ResultCallback callback) {
        PayLogger.w("HummerPay", MODULE, "default method [bindCard] invoked, call onResult direct.");
        // The default reports success (0), like doPay, unLimit and pay3dsAuth. The other defaults
        // report failure (1).
        callback.onResult(0, null, null);
    }

    /**
     * 支付接口外部开放
     *
     * @param data     数据包装器
     * @param callback 回调
     */
    protected void doPay(Map<String, Object> data, final ResultCallback callback) {
        PayLogger.w("HummerPay", MODULE, "default method [doPay] invoked, call onResult direct.");
        callback.onResult(0, null, null);
    }

    /**
     * 签约接口外部开放
     *
     * @param data     数据包装器
     * @param callback 回调
     */
    protected void doSign(Map<String, Object> data, ResultCallback callback) {
        PayLogger.w("HummerPay", MODULE, "default method [doSign] invoked, call onResult direct.");
        callback.onResult(1, null, null);
    }

    /**
     * 验密
     *
     * @param data     数据对象
     * @param callback 回调
     */
    protected void verify(Map<String, Object> data, ResultCallback callback) {
        PayLogger.w("HummerPay", MODULE, "default method [verify] invoked, call onResult direct.");
        callback.onResult(1, null, null);
    }

    /**
     * 开通接口（逻辑开通）外部开放
     *
     * @param data     数据包装器
     * @param callback 回调
     */
    protected void open(Map<String, Object> data, ResultCallback callback) {
        PayLogger.w("HummerPay", MODULE, "default method [open] invoked, call onResult direct.");
        callback.onResult(1, null, null);
    }

    /**
     * 刷脸接口
     *
     * @param data     数据对象
     * @param callback 回调
     */
    protected void upgrade(Map<String, Object> data, ResultCallback callback) {
        PayLogger.w("HummerPay", MODULE, "default method [upgrade] invoked, call onResult direct.");
        callback.onResult(1, null, null);
    }

    /**
     * 提额接口
     *
     * @param data     数据对象
     * @param callback 回调
     */
    protected void unLimit(Map<String, Object> data, ResultCallback callback) {
        PayLogger.w("HummerPay", MODULE, "default method [unLimit] invoked, call onResult direct.");
        callback.onResult(0, null, null);
    }

    /**
     * 3DS认证
     *
     * @param data     数据对象
     * @param callback 回调
     */
    protected void pay3dsAuth(Map<String, Object> data, ResultCallback callback) {
        PayLogger.w("HummerPay", MODULE, "default method [pay3dsAuth] invoked, call onResult direct.");
        callback.onResult(0, null, null);
    }

    /**
     * 生物支付开通接口
     * @param data 新生物支付参数
     * @param callback 回调
     */
    protected void biometricsOpen(Map<String, Object> data, ResultCallback callback) {
        PayLogger.w("HummerPay", MODULE, "default method [biometricsOpen] invoked, call onResult direct.");
        callback.onResult(1, null, null);
    }

    protected void startWxMini(Map<String, Object> data, ResultCallback callback) {
        // The log text names biometricsOpen, but this is the startWxMini default.
        PayLogger.w("HummerPay", MODULE, "default method [biometricsOpen] invoked, call onResult direct.");
        callback.onResult(1, null, null);
    }

    /**
     * 免密支付签约接口
     *
     * @param data     数据对象
     * @param callback 回调
     */
    protected void signPayChannel(Map<String, Object> data, ResultCallback callback) {
        PayLogger.w("HummerPay", MODULE, "default method [nopassSign] invoked, call onResult direct.");
        callback.onResult(1, null, null);
    }

    /**
     * 通用结果页（传参方式）
     */
    protected void openResultPage(Map<String, Object> data, ResultCallback callback) {
        PayLogger.w("HummerPay", MODULE, "default method [openResultPage] invoked, call onResult direct.");
        callback.onResult(1, null, null);
    }

}
