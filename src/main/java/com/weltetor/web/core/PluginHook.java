package com.weltetor.web.core;

/**
 * 描述: 插件项接口
 */
public interface PluginHook {
}
