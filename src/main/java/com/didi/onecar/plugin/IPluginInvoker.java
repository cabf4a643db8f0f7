package com.didi.onecar.plugin;

import android.content.Context;

/**
 * 插件调用入口
 */
public interface IPluginInvoker {
    /**
     * 创建插件入口实例
     *
     * @param context
     * @param sid           插件 sid
     * @param pluginPkgName 插件包名
     * @return
     */
    public IPluginEntrance newEntrance(Context context, String sid, String pluginPkgName);
}
