/*
 * Interface with a single method that returns a display name string.
 */
package com.didi.sdk.module;

/**
 * 显示名称提供者
 */
public interface DisplayNameProvider {

    String getDisplayName();
}
