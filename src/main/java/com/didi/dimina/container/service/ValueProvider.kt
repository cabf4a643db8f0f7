/*
 * Declares a typed lookup of a configuration value by section and key, returning the given
 * default.
 */
package com.didi.dimina.container.service

/**
 * 获取配置值
 */
interface ValueProvider {
    fun <T> getValue(section: String, key: String, defaultValue: T): T
}
