/*
 * Gson data model for a product entry: a combo type, two numeric menu IDs, and two icon URLs or
 * paths. The @SerializedName keys match the field names. lightIcon has no annotation, so Gson maps
 * it under its own field name, "lightIcon". Plain getters and setters expose every field.
 * Serializable lets instances be passed or stored whole.
 */
package com.didi.sdk.misconfig.model.tab;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Fields keep Java defaults (0 or null) when a JSON key is missing, so a product without a
 * comboType reads as 0.
 */
public class MultiRequireProduct implements Serializable {

    /** 套餐ID */
    @SerializedName("comboType")
    private int                   comboType;

    /** 附属产品id */
    @SerializedName("subMenuNumId")
    private int                   subMenuNumId;

    /** 附属二级产品ID */
    @SerializedName("menuNumId")
    private int                   menuNumId;

    /** 地图图标*/
    @SerializedName("mapIcon")
    private String                mapIcon;

    /** 亮色高清图*/
    private String lightIcon;

    public int getComboType() {
        return comboType;
    }

    public void setComboType(int comboType) {
        this.comboType = comboType;
    }

    public int getSubMenuNumId() {
        return subMenuNumId;
    }

    public void setSubMenuNumId(int subMenuNumId) {
        this.subMenuNumId = subMenuNumId;
    }

    public int getMenuNumId() {
        return menuNumId;
    }

    public void setMenuNumId(int menuNumId) {
        this.menuNumId = menuNumId;
    }

    public String getLightIcon() {
        return lightIcon;
    }

    public void setLightIcon(String lightIcon) {
        this.lightIcon = lightIcon;
    }

    public String getMapIcon() {
        return mapIcon;
    }

    public void setMapIcon(String mapIcon) {
        this.mapIcon = mapIcon;
    }

    @Override
    public String toString() {
        // Only lightIcon is wrapped in single quotes here; the other values print bare, and null
        // strings print as "null".
        return "MultiRequireProduct{" + "comboType=" + comboType + ", subMenuNumId=" + subMenuNumId + ", menuNumId="
               + menuNumId + ", mapIcon=" + mapIcon + ", lightIcon='" + lightIcon + '\'' + '}';
    }
}
