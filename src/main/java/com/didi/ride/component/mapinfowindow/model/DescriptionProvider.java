/*
 * Lets each info-window model supply its description text through getDescription.
 */
package com.didi.ride.component.mapinfowindow.model;

/**
 * 内容提供
 */
public interface DescriptionProvider {
    String getDescription();
}
