/*
 * Describes a clicked element: its content as an untyped Object, with flags for text, icon and
 * picture.
 */
package com.garvilix.prism.tool.playback.model;

public class ClickInfo {

    /**
     * icon 文案
     */
    public Object content;

    /**
     * 是否包含文案
     */
    public boolean hasText;

    public boolean hasIcon;

    /**
     * 是否带有图片
     */
    public boolean hasPicture;

}
