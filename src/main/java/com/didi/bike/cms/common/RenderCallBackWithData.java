package com.didi.bike.cms.common;

import com.didi.bike.cms.kop.CardData;

/**
 * Adds the server card data to the render result callback.
 */
public interface RenderCallBackWithData extends RenderCallBack {
    /**
     *
     * @param status 渲染状态
     * @param code 错误码
     * @param data 服务返回数据
     */
    default void onRenderResult(final State status, final Code code, final CardData data) {
        onCallback(status, code, data);
    }

    /**
     * onRenderResult under the name the page's callbacks use; without the data it is the plain
     * state change.
     */
    default void onCallback(State status, Code code, CardData data) {
        onStateChanged(status, code);
    }
}
