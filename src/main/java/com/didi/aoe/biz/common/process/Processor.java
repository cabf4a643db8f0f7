package com.didi.aoe.biz.common.process;

/**
 * 处理器
 */
public interface Processor<T, P> {
    /**
     * @param input 待处理的输入内容
     * @return 处理完的内容
     */
    P process(T input);
}
