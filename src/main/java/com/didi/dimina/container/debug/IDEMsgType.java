package com.didi.dimina.container.debug;

/**
 * 用于IDE调试的Client与IDE的约定
 * 你可以在这里添加更多的类型和对应的处理逻辑
 */
public @interface IDEMsgType {
    /**
     * 当前的Client已经准备好了，可以开始进行IDE调试的各种动作了
     */
    public static final String TYPE_CLIENT_READY = "clientReady";

    /**
     * 日志消息
     */
    public static final String TYPE_LOG = "log";

}
