package com.didi.hummer.adapter.font;

import android.content.Context;
import android.graphics.Typeface;

/**
 * 加载自定义字体适配器
 */
public interface IFontAdapter {

    /**
     * 根据字体名称或者url加载字体
     * @param fontNameOrUrl 字体名称或者字体url，具体业务层需要自己区分处理
     */
    Typeface loadFont(Context context, String fontNameOrUrl, int style);
}
