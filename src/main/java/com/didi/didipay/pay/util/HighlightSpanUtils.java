/*
 * Wraps text in a SpannableString whose characters from start up to end are coloured with
 * color_FF7332 by a ColoredClickableSpan whose click does nothing.
 */
package com.didi.didipay.pay.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.didi.didipay.R;
import com.didi.didipay.pay.view.widget.ColoredClickableSpan;

public class HighlightSpanUtils {

    /**
     * 对文本中的指定位置进行高亮(增加文本点击事件)
     * @param context 上下文
     * @param text 原始文本
     * @param start 起始索引
     * @param end 结束索引
     * @return 高亮后的 SpannableString
     */
    public static SpannableString highlightText(Context context, String text, int start, int end) {
        // Returns null instead of throwing for a null context, empty text, start after end, or end
        // past the text length. E.g. text "abc" with end 4 gives null; a negative start is not
        // checked here.
        if (context == null || TextUtils.isEmpty(text) || start > end || text.length() < end) {
            return null;
        }

        SpannableString spannableString = new SpannableString(text);
        int color =  context.getResources().getColor(R.color.color_FF7332);

        ColoredClickableSpan coloredClickableSpan = new ColoredClickableSpan(color) {
            @Override
            public void onClick(View widget) {
                //空实现，不处理点击事件
            }
        };
        // 高亮指定位置
        spannableString.setSpan(coloredClickableSpan, start, end, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
