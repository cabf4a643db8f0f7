/*
 * Pairs a tag string with PolygonOptions, both stored by the constructor as passed.
 */
package com.didi.map.flow.scene.mainpage.bike.base.model;

import com.didi.common.map.model.PolygonOptions;

public class PolygonElement {

    public String tag;
    public PolygonOptions polygonInfo;

    public PolygonElement(String type, PolygonOptions info) {
        this.tag = type;
        this.polygonInfo = info;
    }
}
