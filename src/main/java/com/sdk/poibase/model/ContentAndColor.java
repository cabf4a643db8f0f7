package com.sdk.poibase.model;

import java.io.Serializable;

/**
 * A text and the colour to show it in ("#RRGGBB").
 */
public class ContentAndColor implements Serializable {

    public String content;
    public String contentColor;
}
