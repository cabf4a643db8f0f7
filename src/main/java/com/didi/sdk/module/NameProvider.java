/*
 * Interface with a single method that returns a name string.
 */
package com.didi.sdk.module;

/**
 * 名称提供者
 */
public interface NameProvider {

    String getName();
}
