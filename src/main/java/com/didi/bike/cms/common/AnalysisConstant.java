/*
 * Defines the event name strings reported for the render pipeline: a failed data request, a render
 * request, render success or failure, rendering with no Activity, deletion or use of the built-in
 * render bundle, and use of an external engine.
 */
package com.didi.bike.cms.common;

public class AnalysisConstant {

    /**
     * 数据请求错误
     */
    public static final String TECH_LEGO_API_CALL_FAILED = "tech_lego_network_failed";


    /**
     * 请求渲染
     */
    public static final String TECH_LEGO_REQ_START_RENDER = "tech_lego_start_render";


    /**
     * 渲染成功
     */
    public static final String TECH_BICY_LEGO_LOAD_SUCC = "tech_lego_render_success";

    /**
     * 渲染失败
     */
    public static final String TECH_BICY_LEGO_LOAD_FAILED = "tech_lego_render_failed";


    /**
     * 渲染时无Activity
     */
    public static final String TECH_BICY_LEGO_NO_ACT = "tech_lego_render_no_activity";




    /**
     * 删除内置renderjs
     */
    public static final String TECH_BICY_LEGO_PCK_BUNDLE_DELETE = "tech_lego_pck_bundle_delete";


    /**
     * 内置renderjs
     */
    public static final String TECH_BICY_LEGO_PCK_BUNDLE_USE = "tech_lego_bundle_use";


    /**
     * 外置引擎
     */
    public static final String TECH_BICY_LEGO_EXTERNAL_RENDER = "tech_lego_external_render";

}
