/*
 * Supplies a model's full content string through getContent.
 */
package com.didi.ride.component.mapinfowindow.model;

/**
 * 完整文案的提供
 */
public interface ContentProvider {
    String getContent();
}
