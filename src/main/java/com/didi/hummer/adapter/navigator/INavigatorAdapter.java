package com.didi.hummer.adapter.navigator;

import android.content.Context;

/**
 * Routes pages for Hummer; popBack takes popLayer, the number of top pages to remove while opening
 * navPage.
 */
public interface INavigatorAdapter {
    /**
     * 打开页面
     *
     * @param context      Android环境上下文
     * @param navPage 页面路由信息
     * @param callback     路由回调
     */
    void openPage(Context context, NavPage navPage, NavCallback callback);

    /**
     * 打开页面，同时删除当前最顶上的N层页面
     *
     * @param context      Android环境上下文
     * @param navPage 页面路由信息
     */
    void popBack(Context context, int popLayer, NavPage navPage);

    /**
     * 关闭页面，返回上一页面
     *
     * @param context      Android环境上下文
     * @param navPage 页面路由信息
     */
    void popPage(Context context, NavPage navPage);

    /**
     * 关闭页面，返回指定页面
     *
     * @param context      Android环境上下文
     * @param navPage 页面路由信息
     */
    void popToPage(Context context, NavPage navPage);

    /**
     * 关闭页面，返回首页
     *
     * @param context      Android环境上下文
     * @param navPage 页面路由信息
     */
    void popToRootPage(Context context, NavPage navPage);
}
