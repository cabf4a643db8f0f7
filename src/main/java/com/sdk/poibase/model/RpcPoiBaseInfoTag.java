package com.sdk.poibase.model;

import java.io.Serializable;

/**
 * A label shown beside a place name, with its colours.
 */
public class RpcPoiBaseInfoTag implements Serializable {

    public String name;
    public String content;
    public String contentColor;
    public String backgroundColor;
}
