package com.didi.bike.cms.bridge;

import com.didi.bike.cms.ILegoRender;
import com.didi.hummer.core.engine.JSCallback;

import java.util.Map;

/**
 * Implementations may remove the keys they read from params, so callers should not reuse the map
 * after a call.
 */
public interface IBridge {

    /**
     * 方法名称，必须是全大写
     *
     * @return 方法名称
     */
    String getBridgeName();

    /**
     * @param render      ILegoRender
     * @param bridgeName  方法名称
     * @param params      参数
     * @param jsCallback  回调
     */
    void bridge(ILegoRender render, String bridgeName, Map<String, Object> params, JSCallback jsCallback);
}
