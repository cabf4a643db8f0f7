/*
 * Defines a filter that decides with matches whether a scan result is wanted and with parse turns
 * it into a T, while callback holds the ScanCallback2 for such results.
 */
package com.didi.openble.scan.filter;

import com.didi.openble.scan.model.ScanCallback2;
import com.didi.openble.scan.model.ScanResult2;

public abstract class ScanFilter<T> {

    public ScanCallback2<T> callback;

    /**
     * 返回该设备的唯一标识名称
     */
    public abstract String getName();

    /**
     * 指定过滤规则
     */
    public abstract boolean matches(ScanResult2 scanResult);

    /**
     * 将结果封装成指定的返回类型
     */
    public abstract T parse(ScanResult2 result);

    public abstract boolean isExclusive();

    public abstract boolean isPersistent();

}
