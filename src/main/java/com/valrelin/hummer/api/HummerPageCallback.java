package com.valrelin.hummer.api;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;

/**
 * Outcome callbacks for one page load; the fragment relays each to a valid host activity that
 * implements this interface.
 */
public interface HummerPageCallback {

    /**
     * bundle参数错误回调
     */
    void onParamError(Exception exception);

    /**
     * hummer 页面渲染
     *
     * @param hmContext Hummer页面运行上下文
     * @param jsCtx     页面JS对象
     */
    void onPageRenderSucceed(HummerContext hmContext, JSValue jsCtx);

    /**
     * hummer 页面加载失败
     *
     * @param exception 异常原因
     */
    void onPageRenderFailed(Exception exception);

    /**
     * Called with the same context and JS object as a successful render; the base activity leaves
     * it empty.
     */
    void onEvaluateAfter(HummerContext hmContext, JSValue jsCtx);
}
