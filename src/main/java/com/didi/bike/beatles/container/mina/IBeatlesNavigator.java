package com.didi.bike.beatles.container.mina;

import com.didi.bike.beatles.container.page.BeatlesPage;

import java.util.List;

/**
 * MINA页面导航接口
 *
 */

public interface IBeatlesNavigator {

    /**
     * 打开新页面
     *
     * @param minaIndex 迷你页面下标
     * @param url   url
     */
    void launch(int minaIndex, String url);

    /**
     * 打开新页面，并清空所有页面缓存
     *
     * @param minaIndex 迷你页面下标
     * @param url   url
     */
    void reLaunch(int minaIndex, String url);


    /**
     * 打开新页面，销毁当前页面
     *
     * @param minaIndex 迷你页面下标
     * @param url   url
     */
    void redirectTo(int minaIndex, String url);


    /**
     * 导航到新页面，并保留当前页面
     *
     * @param minaIndex 迷你页面下标
     * @param url   url
     */
    void navigateTo(int minaIndex, String url);

    /**
     * 页面返回
     *
     * @param minaIndex 迷你页面下标
     * @param delta 请求返回的页面个数
     */
    void navigateBack(int minaIndex, int delta);

    /**
     * 获取当前页面历史记录
     *
     * @param minaIndex 迷你页面下标
     */
    List<BeatlesPage> getCurrentPages(int minaIndex);

    /**
     * 获取当前页面的URL地址
     *
     * @param minaIndex 迷你页面下标
     */
    String getCurrentUrl(int minaIndex);
}
