package com.didi.openble.api.constant;

/**
 * 指令执行结果
 */
public interface BleCmdResult {
    /**
     * 执行成功（表示该指令处理成功）
     */
    int SUCCESS = 0;
    /**
     * 执行失败（表示该指令处理失败）
     */
    int FAIL = 1;
    /**
     * 执行失败，需重试
     */
    int RETRY = -1;
}
