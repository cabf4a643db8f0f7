/*
 * Routes named bridge calls from script to one of four handlers registered at construction,
 * passing along the current render instance. Lookup is a linear scan by exact name. The analysis
 * handler is also kept in a field so a log reporter can be attached to it later. Errors from
 * lookup or handling are rethrown, wrapped, in debug builds and only printed otherwise.
 */
package com.didi.bike.cms.bridge;

import android.text.TextUtils;

import com.didi.bike.cms.ILegoRender;
import com.didi.bike.cms.Lego;
import com.didi.bike.cms.util.LogReporter;
import com.didi.hummer.core.engine.JSCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BridgeManager {

    private final List<IBridge> mBridgeList;

    private ILegoRender legoRender;
    private AnalysisBridge analysisBridge;

    public BridgeManager(ILegoRender legoRender) {
        this.legoRender = legoRender;
        mBridgeList = new ArrayList<>();
        initBridge();
    }

    private void initBridge() {
        analysisBridge = new AnalysisBridge();
        mBridgeList.add(analysisBridge);

        IBridge loadImgBridge = new LoadImgBridge();
        mBridgeList.add(loadImgBridge);

        IBridge visibilityBridge = new VisibilityBridge();
        mBridgeList.add(visibilityBridge);

        IBridge monitorBridge = new MonitorBridge();
        mBridgeList.add(monitorBridge);
    }

    /**
     * 设置日志上报代理
     *
     * @param logReporter 日志上报代理
     */
    public void setLogReporter(LogReporter logReporter) {
        analysisBridge.setLogReporter(logReporter);
    }

    /**
     * 更换ILegoRender实例
     *
     * @param legoRender
     */
    public void setLegoRender(ILegoRender legoRender) {
        // Later bridge calls get the new render; a call already running keeps the one it was
        // passed.
        this.legoRender = legoRender;
    }

    /**
     * 处理桥接方法
     *
     * @param bridgeName  方法名称
     * @param params      参数
     * @param jsCallback  回调
     */
    public void bridge(String bridgeName, Map<String, Object> params, JSCallback jsCallback) {
        try {
            IBridge bridge = null;
            // The first handler whose name equals bridgeName wins; an unknown or null name matches
            // nothing, so the call is dropped and jsCallback is never invoked.
            for (IBridge item : mBridgeList) {
                if (TextUtils.equals(item.getBridgeName(), bridgeName)) {
                    bridge = item;
                    break;
                }
            }
            if (bridge != null) {
                bridge.bridge(legoRender, bridgeName, params, jsCallback);
            }
        } catch (Exception e) {
            if (Lego.isDebug()) {
                throw new RuntimeException(e);
            } else {
                e.printStackTrace();
            }
        }
    }
}
