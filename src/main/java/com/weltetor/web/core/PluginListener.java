package com.weltetor.web.core;

/**
 * 描述: 内部回调
 */
public interface PluginListener {

}
