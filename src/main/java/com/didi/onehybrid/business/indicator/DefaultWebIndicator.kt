/*
 * A ProgressBar that serves as the page-load indicator. initProgress gives it a full-width bar 6
 * pixels high, filled with one color that grows from the left edge. reset sets its progress to
 * zero. Instances are shared through a pool held in the companion, and initialize hands an
 * instance back to that pool after reset.
 */
package com.didi.onehybrid.business.indicator

import android.content.Context
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import com.didi.onehybrid.api.IWebIndicator
import com.didi.onehybrid.util.ViewUtils
import com.didi.onehybrid.util.log.LogHelper
import com.didi.onehybrid.util.pool.ObjectPool

class DefaultWebIndicator : ProgressBar, IWebIndicator {

    private val tag = "DefaultWebIndicator"

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)


    constructor(context: Context, set: AttributeSet?, defStyle: Int) : super(
        context,
        set,
        defStyle
    )

    fun initProgress(color: Int) {
        LogHelper.logTagged(tag, "progress init")
        val progLp = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            6)
        layoutParams = progLp
        // ProgressBar sets the drawable level to progress over max scaled to 10000, so with max
        // 100 a progress of 30 gives level 3000 and shows the left 30 percent of the color.
        progressDrawable = ClipDrawable(ColorDrawable(color), Gravity.LEFT, ClipDrawable.HORIZONTAL)
    }

    override fun setVisibility(visibility: Int) {
        LogHelper.logTagged(tag, "progress visibility $visibility")
        super.setVisibility(visibility)
    }

    override fun reset(){
        LogHelper.logTagged(tag, "progress reset")
        progress = 0
    }

    override fun getView(): View {
        return this
    }

    /**
     * Builds a new params object on each call, with the same full width and 6-pixel height that
     * initProgress applies.
     */
    override fun getViewLayoutParam(): ViewGroup.LayoutParams {
        return ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            6)
    }

    // resets the indicator, detaches it and hands it back to the pool
    fun initialize() {
        reset()
        // The view is detached before release, so an instance taken from the pool has no parent
        // and can be added to a new one.
        ViewUtils.removeFromParent(this)
        pool.release(this)
    }

    class IndicatorPool : ObjectPool<DefaultWebIndicator> (4) {

    }

    companion object {
        val pool = IndicatorPool()
    }
}
