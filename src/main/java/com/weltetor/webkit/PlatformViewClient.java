/*
 * Callback base class for D6 platform-view events: content scrolling, errors, embed position
 * changes, and creation of platform views and their host. Every method is an empty default, so
 * subclasses override only the events they need.
 */
package com.weltetor.webkit;

import android.widget.FrameLayout;

import java.util.Map;

public class PlatformViewClient {

    /**
     * WebContents滚动的监听方法，参数为x、y、oldx、oldy
     */
    public void onWebContentScroll(int x, int y, int oldx, int oldy) {

    }

    /**
     * D6 出错时回调该方法
     *
     * @param errorData 错误信息
     */
    public void onD6Error(Map<String, String> errorData, int webId) {

    }

    public void onD6EmbedChanged(int webId, Map<String, String> hostData, int x, int y, int width, int height) {

    }

    /**
     * PlatformView创建时，会回调该方法
     */
    public void onPlatformViewCreate(Map<String, String> hostData, int webId, int x, int y, int viewId) {

    }

    public void onPlatformViewHostCreate(FrameLayout hostView) {

    }

}
