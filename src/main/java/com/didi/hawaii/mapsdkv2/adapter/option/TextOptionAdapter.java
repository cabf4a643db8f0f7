/*
 * Builds GLTextOptions from TextOptions. Alpha is fixed, text color is converted and the font size
 * is scaled by display density.
 */
package com.didi.hawaii.mapsdkv2.adapter.option;

import com.didi.hawaii.mapsdkv2.common.ColorConverter;
import com.didi.map.common.utils.DisplayUtils;
import com.didi.map.outer.model.TextOptions;

public final class TextOptionAdapter {

    public com.didi.hawaii.mapsdkv2.core.overlay.text.GLTextOptions convert(TextOptions textOptions, com.didi.hawaii.mapsdkv2.core.MapContext mapContext) {
        com.didi.hawaii.mapsdkv2.core.overlay.text.GLTextOptions options = new com.didi.hawaii.mapsdkv2.core.overlay.text.GLTextOptions();
        // Alpha is always 1 here, whatever the input holds.
        options.setAlpha(1f);
        options.setText(textOptions.getText());
        options.setVisible(textOptions.isVisible());
        options.setZIndex(Integer.valueOf((int) textOptions.getZIndex()));
        options.setColor(ColorConverter.toGLColor(textOptions.getColor()));
        // Unlike the text color, the background color is passed without GL conversion.
        options.setBackgroundColor(textOptions.getBackgroundColor());
        options.setClickable(textOptions.isClickable());
        float scale = DisplayUtils.getDensity(mapContext.getMapHost().getAndroidContext());
        // The font size is divided by the display density. For example, 36 at density 3.0 becomes
        // 12.
        options.setFontSize(textOptions.getFontSize() / scale);
        options.setStyle(textOptions.getStyle());
        return options;
    }
}
