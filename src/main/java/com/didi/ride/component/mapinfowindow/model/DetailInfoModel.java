/*
 * Model with primary, secondary and fallback texts plus collapsed, hidden and highlighted flags;
 * two of the flags decide which texts form the description.
 */
package com.didi.ride.component.mapinfowindow.model;

import com.didi.ride.component.mapinfowindow.base.InfoWindowUtils;

/**
 * 包含
 * primary
 * secondary
 * fallback
 */
public class DetailInfoModel extends BaseInfoModel {
    private boolean collapsed;
    private boolean hidden;
    private boolean highlighted;
    private String primaryText;
    private String secondaryText;
    private String fallbackText;

    public boolean isCollapsed() {
        return collapsed;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public String getFallbackText() {
        return fallbackText;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isHidden() {
        return hidden;
    }

    @Override
    public String getDescription() {
        // A collapsed or hidden model returns fallbackText alone, which may be null. Otherwise
        // primary, secondary, an empty string and fallback are passed to joinNonEmpty in that
        // order. The highlighted flag plays no part.
        return isCollapsed() || isHidden() ?
                fallbackText : InfoWindowUtils.joinNonEmpty(primaryText, secondaryText, "", fallbackText);
    }
}
