package com.didi.sdk.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * 带有最大高度的RelativeLayout, 可通过将属性maxHeight的值设置为正数创建最大高度
 */
class MaxHeightRelativeLayout @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * 最大高度
     */
    var maxHeight = -1

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A positive maxHeight replaces the parent's height spec with AT_MOST maxHeight, or the
        // parent's size when that is smaller; 0 or less keeps the parent's spec.
        val cap = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) maxHeight else minOf(maxHeight, MeasureSpec.getSize(heightMeasureSpec))
        super.onMeasure(widthMeasureSpec,
            if (maxHeight > 0) MeasureSpec.makeMeasureSpec(
                cap, MeasureSpec.AT_MOST
            ) else heightMeasureSpec)
    }
}
