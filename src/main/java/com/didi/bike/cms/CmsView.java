package com.didi.bike.cms;

import android.content.Context;

/**
 * 表示一个运营位view的抽象，具体表现形式有两种：
 * CmsPage implements CmsView   表示运营位是一个真实view，被加到其他容器中
 * CmsDialog implements CmsView 表示运营位是一个浮层
 */
public interface CmsView {
    /**
     * 显示该view
     */
    void show();

    /**
     * 隐藏该view
     */
    void hide();

    /**
     * For CmsPage this is the construction context; CmsDialog returns its inner page's context.
     */
    Context getContext();
}
