package com.didi.unifylogin.utils.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView
import com.didi.one.unifylogin.login.R

// ScrollView whose height is capped by the maxHeight attribute when it is positive
class MaxHeightScrollView
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ScrollView(context, attrs, defStyleAttr) {

    private var maxHeight: Int = 0

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView)
        // getLayoutDimension also accepts match_parent and wrap_content, which come back negative,
        // so those values, like an absent attribute (0), leave the height uncapped.
        maxHeight = typedArray.getLayoutDimension(R.styleable.MaxHeightScrollView_maxHeight, 0)
        typedArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // AT_MOST lets content shorter than maxHeight keep its own height; when the parent offers
        // less room than maxHeight, the parent's size is used as the cap instead.
        val cap = if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED) maxHeight else minOf(maxHeight, View.MeasureSpec.getSize(heightMeasureSpec))
        super.onMeasure(widthMeasureSpec, if (maxHeight > 0) View.MeasureSpec.makeMeasureSpec(cap, View.MeasureSpec.AT_MOST) else heightMeasureSpec)
    }

}
