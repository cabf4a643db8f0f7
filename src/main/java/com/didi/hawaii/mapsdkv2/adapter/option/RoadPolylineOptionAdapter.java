/*
 * Builds GLRoute.Options from a road PolylineOptions. It copies display and border settings, maps
 * line types 6 and 7 to 5, and picks color sections and a texture by line type. Route id, tag and
 * per-section road names follow. The color-section choice has three paths: one section from the
 * color index for types 5 and 7, the caller's section indices when given, and otherwise one
 * section whose index is limited to the accepted set and to the texture level count.
 */
package com.didi.hawaii.mapsdkv2.adapter.option;

import com.didi.hawaii.mapsdkv2.common.ColorConverter;
import com.didi.hawaii.mapsdkv2.core.MapContext;
import com.didi.hawaii.mapsdkv2.core.RouteName;
import com.didi.hawaii.mapsdkv2.core.RouteTextures;
import com.didi.hawaii.mapsdkv2.core.Texture;
import com.didi.hawaii.mapsdkv2.core.overlay.GLRoute;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.outer.model.PolylineOptions;

import java.util.HashSet;
import java.util.List;

public final class RoadPolylineOptionAdapter {

    /**
     * Accepted color index values. Any other value falls back to 6 below.
     */
    private final static HashSet<Integer> ROAD_CLASSES = new HashSet<>(8);

    static {
        ROAD_CLASSES.add(0);
        ROAD_CLASSES.add(1);
        ROAD_CLASSES.add(2);
        ROAD_CLASSES.add(3);
        ROAD_CLASSES.add(4);
        ROAD_CLASSES.add(6);
        ROAD_CLASSES.add(33);
    }

    public GLRoute.Options convert(PolylineOptions polylineOptions, MapContext mapContext) {

        // Only road polylines are accepted.
        if (!polylineOptions.isRoad()) {
            throw new IllegalArgumentException("PolylineOptions.isRoad() can't be false, use GLPolylineOptionAdapter instead.");
        }

        GLRoute.Options options = new GLRoute.Options();
        options.setPoints(polylineOptions.getPoints());
        options.setArrowVisible(polylineOptions.isArrowVisible());
        options.setArrowSpacing(polylineOptions.getArrowSpacing());
        options.setVisible(polylineOptions.isVisible());

        options.setZIndex(Integer.valueOf((int) polylineOptions.getZIndex()));
        options.setClickable(polylineOptions.isClickable());
        options.setBorderColor(ColorConverter.toGLColor(polylineOptions.getBorderColor()));
        options.setColor(ColorConverter.toGLColor(polylineOptions.getColor()));
        options.setWidth(polylineOptions.getWidth());

        options.setDrawCap(polylineOptions.isDrawCap());
        options.setBorderWidth(polylineOptions.getBorderWidth());

        options.setAlpha(polylineOptions.getAlpha());

        // Line types 6 and 7 are sent as 5, and every other type passes through unchanged.
        if (polylineOptions.getLineType() == 6
                || polylineOptions.getLineType() == 7) {
            options.setLineType(5);
        } else {
            options.setLineType(polylineOptions.getLineType());
        }

        options.setEraseEnabled(polylineOptions.isEraseEnabled());

        int[][] sectionIdx = polylineOptions.getSectionIndices();
        // Checks the original line type, so 7 takes this path but 6 does not. One section starting
        // at point 0 uses a texture built from the color index.
        if (polylineOptions.getLineType() == 5 || polylineOptions.getLineType() == 7) {
            Texture texStyle = Texture.fromColorIndex(polylineOptions.getColorIndex());
            options.setColorSections(new int[]{0}, new int[]{0}, texStyle);
        } else {
            Texture texStyle;
            // Without a texture, the default route texture is used. Otherwise both level arguments
            // receive the max texture level.
            if (polylineOptions.getTexture() == null) {
                texStyle = RouteTextures.DEFAULT;
            } else {
                texStyle = Texture.fromTexture(polylineOptions.getTexture(), polylineOptions.getMaxTextureLevel(), polylineOptions.getMaxTextureLevel());
            }

            if (sectionIdx != null) {
                // Row 1 of the section indices is passed first and row 0 second.
                options.setColorSections(sectionIdx[1], sectionIdx[0], texStyle);
            } else {
                int maxTexLevel = polylineOptions.getMaxTextureLevel();
                int nTex = polylineOptions.getColorIndex();
                // For example, color index 33 is in the set. With max texture level 7, 33 >= 7
                // clamps it to 6. With max level 0 no clamp applies, so 33 stays.
                nTex = ROAD_CLASSES.contains(nTex) ? nTex : 6;
                // 只注册对应数目的纹理索引
                // 比如：nTex为9，maxTexLevel为7，则注册索引为[6]的纹理
                if (maxTexLevel > 0 && nTex >= maxTexLevel) {
                    nTex = maxTexLevel - 1;
                }
                options.setColorSections(new int[]{0}, new int[]{nTex}, texStyle);
            }
        }

        // The route id is set only when it is positive.
        if (polylineOptions.getRouteId() > 0) {
            options.setRouteId(polylineOptions.getRouteId());
        }

        options.setTag(polylineOptions.getTag());

        List<RouteSectionWithName> sections = polylineOptions.routeSectionNames;
        if (sections != null) {
            // One RouteName per section, in list order, carrying its start and end point numbers,
            // color and road name.
            RouteName[] nameInfos = new RouteName[sections.size()];
            for (int n = 0; n < sections.size(); ++n) {
                RouteSectionWithName temp = sections.get(n);
                nameInfos[n] = new RouteName(
                        temp.startNum, temp.endNum, temp.color, temp.roadName);
            }
            options.setRouteNames(nameInfos);
        }

        return options;
    }
}
