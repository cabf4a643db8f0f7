/*
 * Interface supplying a title, a subtitle and a summary as strings.
 */
package com.didi.sdk.module;

/**
 * 文本信息
 */
public interface TextInfo {

    String getTitle();

    String getSubtitle();

    String getSummary();
}
