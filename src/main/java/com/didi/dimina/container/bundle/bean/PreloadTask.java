/*
 * Groups what one module download request needs: whether it is a preload, the container, the
 * module name and the callback to report to. The constructor copies all four, and toString prints
 * all four.
 */
package com.didi.dimina.container.bundle.bean;

import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.bundle.BundleManager;

public class PreloadTask {
    /**
     * 判断是否是预下载
     */
    public boolean isPreload;
    /**
     * 容器
     */
    public DMMina dmMina;
    /**
     * 下载的模块名称
     */
    public String moduleName;

    /**
     * 回调
     */
    public BundleManager.Callback callback;

    public PreloadTask(boolean isPreload, DMMina dmMina, String moduleName, BundleManager.Callback callback) {
        this.isPreload = isPreload;
        this.dmMina = dmMina;
        this.moduleName = moduleName;
        this.callback = callback;
    }

    @Override
    public String toString() {
        return "PreloadTask{" +
                "isPreload=" + isPreload +
                ", dmMina=" + dmMina +
                ", moduleName='" + moduleName + '\'' +
                ", callback=" + callback +
                '}';
    }
}
