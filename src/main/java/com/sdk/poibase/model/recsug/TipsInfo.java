package com.sdk.poibase.model.recsug;

import java.io.Serializable;

/**
 * A tip shown above the suggestion list, with its colours.
 */
public class TipsInfo implements Serializable {

    public String content;
    public String contentColor;
    public String backgroundColor;
}
