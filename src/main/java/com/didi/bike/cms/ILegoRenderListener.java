package com.didi.bike.cms;

public interface ILegoRenderListener {

    /**
     * Lego渲染结束回调
     *
     * @param widget {@link ILegoWidget}
     */
    void onRenderDone(ILegoWidget widget);
}
