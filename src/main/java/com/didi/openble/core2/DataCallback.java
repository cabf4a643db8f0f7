package com.didi.openble.core2;

/**
 * @Description: 统一的数据回调接口
 */
public interface DataCallback {

    /**
     * 当接收到数据时的回调
     *
     * @param data 十六进制数据
     * @return true: 已处理，不再分发给兜底回调；false: 未处理
     */
    boolean onData(String data);
}
