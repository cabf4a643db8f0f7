/*
 * Hook that runs once the JS environment is ready, before any script is parsed.
 */
package com.didi.payment.hummer;

import com.didi.hummer.context.HummerContext;

public interface CustomJSInitCallback {
    /**
     * 初始化JS运行环境完成之后的回调
     * 注：此时hummer未开始解析JS、绘制UI，客户端扩展对象未加载，使用方可在此回调中，
     *    使用hummGlobal.set()注入JS对象，提供给JS调用。
     */
    public void initJSContext(HummerContext hummGlobal);
}
