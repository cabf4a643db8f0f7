/*
 * Holds one shared, growing list of class-name filter strings for call stack tracing. addFilter
 * adds each name once and logs every outcome through TraceLog in the TraceLogBuilder format.
 * getFilters hands out the list itself.
 */
package com.didi.onecar.trace;

import com.didi.onecar.trace.log.TraceLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 调用栈跟踪的过滤列表
 */
public class TraceFilters {

    private static final String TAG = "TraceFilters";

    public static final String FILTER_BUSINESS_CAR 			= "onecar.business.car";
    public static final String FILTER_BUSINESS_COMMON 		= "onecar.business.common";
    public static final String FILTER_BUSINESS_FLIER	 	= "onecar.business.flier";
    public static final String FILTER_COMPONENT     	    = "onecar.component";

    /**
     * 模式为单例模式
     */
    private static volatile TraceFilters instance = null;

    /**
     * Double-checked locking on the volatile field builds the single instance once, even when
     * several threads make the first call at the same time.
     */
    public static TraceFilters getInstance() {

        // 双重校验锁，保证只有在第一次实例化的时候才启用同步机制，提高了性能
        if (instance == null) {
            synchronized (TraceFilters.class) {
                if (instance == null) {
                    instance = new TraceFilters();
                }
            }
        }
        return instance;
    }

    private List<String> traceFilterList = new ArrayList<String>();

    /**
     * Returns the live list, not a copy, so changes made by a caller show up in every later read.
     */
    public List<String> getFilters() {
        return traceFilterList;
    }

    /**
     * 添加要过滤的类信息
     * @param filterClassName 要过滤的类名
     * @return
     */
    public boolean addFilter(String filterClassName) {

        String TAG_FUNTION = "addFilter";
        // Rejects empty and null names; the empty-string test cannot throw on null, so null is
        // caught by the second operand.
        if ("".equals(filterClassName) || filterClassName == null) {
            TraceLog.e(TraceLogBuilder.buildLog(TAG,TAG_FUNTION, "filter=" + filterClassName));
            return false;
        } else {
            if (null == traceFilterList) {
                TraceLog.e(TraceLogBuilder.buildLog(TAG,TAG_FUNTION, "traceFilterList=null"));
                return false;
            } else {
                // Duplicates are compared exactly, case included, so "A" and "a" are both kept.
                if (traceFilterList.contains(filterClassName)) {
                    TraceLog.e(TraceLogBuilder.buildLog(TAG,TAG_FUNTION, "filter has already added"));
                    return false;
                } else {
                    synchronized (traceFilterList) {
                        traceFilterList.add(filterClassName);
                    }
                }
            }
        }
        TraceLog.e(TraceLogBuilder.buildLog(TAG,TAG_FUNTION,"filter=" + filterClassName + " add success"));
        return true;
    }

}
