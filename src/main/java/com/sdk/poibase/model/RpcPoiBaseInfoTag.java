package com.sdk.poibase.model;

import java.io.Serializable;

/**
 * A label shown beside a place name, with its colours: a {@link ContentAndColor} with a name and
 * a background colour.
 */
public class RpcPoiBaseInfoTag extends ContentAndColor implements Serializable {

    public String name;
    public String backgroundColor;
}
