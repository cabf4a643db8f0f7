/*
 * Builds GLPathOptions from PathOptions, copying width, texture name and style. Each PathSection
 * is converted into a GLPathSection through convertList.
 */
package com.didi.hawaii.mapsdkv2.adapter.option;

import com.didi.hawaii.mapsdkv2.core.MapContext;
import com.didi.map.outer.model.PathOptions;
import com.didi.map.outer.model.PathSection;

import java.util.ArrayList;
import java.util.List;

public class PathOptionAdapter {

    public com.didi.hawaii.mapsdkv2.core.overlay.path.GLPathOptions convert(PathOptions options, MapContext mapContext) {
        com.didi.hawaii.mapsdkv2.core.overlay.path.GLPathOptions pathOptions = new com.didi.hawaii.mapsdkv2.core.overlay.path.GLPathOptions();
        pathOptions.setWidth(options.getWidth());
        pathOptions.setSections(convertList(options.getSections()));
        pathOptions.setTextureName(options.getTextureName());
        pathOptions.setStyle(options.getStyle());
        return pathOptions;
    }

    /**
     * Keeps input order, creating one GLPathSection from each section's color and points. An empty
     * input gives an empty list.
     */
    public List<com.didi.hawaii.mapsdkv2.core.overlay.path.GLPathSection> convertList(List<PathSection> sections) {
        List<com.didi.hawaii.mapsdkv2.core.overlay.path.GLPathSection> result = new ArrayList<>();
        for (PathSection s : sections) {
            result.add(new com.didi.hawaii.mapsdkv2.core.overlay.path.GLPathSection(s.getColor(), s.getPoints()));
        }
        return result;
    }
}
