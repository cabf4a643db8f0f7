/*
 * A FrameLayout that inflates a fixed layout and fills it from a RideReadyLockModel. It shows
 * header icon and texts, a title, subtitle and content, a close button, and up to two action
 * buttons. bindCheckResult finds child views through getCachedView, which stores findViewById
 * results in a lazily created map. setButton styles each shown button and wires its click to the
 * caller's callback. Every constructor calls initView, so the children exist before any binding.
 */
package com.didi.ride.component.endservice.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.didi.bike.ui.widget.HighlightTextView
import com.didi.ride.R
import com.didi.ride.biz.data.lock.RideReadyLockButton
import com.didi.ride.biz.data.lock.RideReadyLockModel
import com.didi.ride.util.ImageLoaderUtil

/**
 * 免调度费弹窗视图
 */
class RideEndServiceFreeDispatchFeeView : FrameLayout {

    constructor(context: Context): super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int): super(context, attrs, defStyle) {
        initView()
    }

    private fun initView() {
        // Because attachToRoot is true, the inflated views become children of this view, which is
        // why findViewById on this view can reach them.
        LayoutInflater.from(context).inflate(R.layout.ride_end_service_free_dispatch_fee_view, this, true)
    }

    fun bindCheckResult(checkResult: RideReadyLockModel, returnBikeListener: ((RideReadyLockButton) -> Unit), nearestListener: ((RideReadyLockButton) -> Unit), onClickListener: View.OnClickListener) {
        val headerInfo = checkResult.header
        // When header is null, the header image and texts are left as they were.
        headerInfo?.let {
            val levelView = getCachedView(R.id.img_level) as ImageView?
            ImageLoaderUtil.loadInto(levelView, it.icon)
            val levelTextView = getCachedView(R.id.text_level) as TextView
            levelTextView.text = it.iconDesc
            val headerTitleTextView = getCachedView(R.id.dispatch_header_title) as TextView
            headerTitleTextView.text = it.title
        }

        val btnClose = getCachedView(R.id.btn_close) as AppCompatImageView
        btnClose.setOnClickListener(onClickListener)

        val titleTextView = getCachedView(R.id.dispatch_title) as TextView
        titleTextView.text = checkResult.title

        val subtitleTextView = getCachedView(R.id.dispatch_subtitle) as HighlightTextView
        subtitleTextView.text = checkResult.subTitle

        val contentTextView = getCachedView(R.id.dispatch_content) as HighlightTextView
        contentTextView.text = checkResult.content.info

        // only buttons with action 1 or 3 are shown
        val buttons = mutableListOf<RideReadyLockButton>()
        checkResult.buttons.forEach {
            if (it.action == 3 || it.action == 1) {
                buttons.add(it)
            }
        }

        // With two or more matches, the first goes to cancel with returnBikeListener and the
        // second to confirm with nearestListener; any further matches are dropped. For example,
        // actions [1, 2, 3, 1] filter to [1, 3, 1], so cancel gets the first action-1 button,
        // confirm gets the action-3 button, and the last one is ignored.
        if (buttons.size > 1) {
            val btnCancel = getCachedView(R.id.btn_cancel) as TextView
            setButton(btnCancel, buttons[0], returnBikeListener)
            val btnConfirm = getCachedView(R.id.btn_confirm) as TextView
            setButton(btnConfirm, buttons[1], nearestListener)
        } else {
            val btnConfirm = getCachedView(R.id.btn_confirm) as TextView
            // With no button of action 1 or 3, the confirm button is hidden; one
            // match is shown on the confirm button and bound to nearestListener.
            buttons.firstOrNull()?.let { setButton(btnConfirm, it, nearestListener) } ?: btnConfirm.setVisibility(View.GONE)
            val btnCancel = getCachedView(R.id.btn_cancel) as TextView
            // In this branch the cancel button is always hidden.
            btnCancel.setVisibility(View.GONE)
        }
    }

    private fun setButton(button: TextView, dto: RideReadyLockButton, function: ((RideReadyLockButton) -> Unit)) {
        button.setVisibility(View.VISIBLE)
        button.text = dto.name
        // The highlight flag picks which style supplies both the background and the text colour.
        val style = if (dto.highlight) R.style.BHFreeDispatchFeeHighlightButton else R.style.BHFreeDispatchFeeButton
        // If the style has no background, the button keeps its current one; the TypedArray is
        // recycled once the value has been read.
        val background = context.obtainStyledAttributes(style, intArrayOf(android.R.attr.background))
        background.getDrawable(0)?.let {
            button.setBackground(it)
        }
        background.recycle()

        val textColor = context.obtainStyledAttributes(style, intArrayOf(android.R.attr.textColor))
        textColor.getColorStateList(0)?.let {
            button.setTextColor(it)
        }
        textColor.recycle()

        button.setOnClickListener( object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The callback receives the button's own data, so a shared listener can tell which
                // button was pressed.
                function.invoke(dto)
            }

        })
    }

    /**
     * Maps a view id to the view found for it; the map is created on the first lookup.
     */
    private var views: HashMap<Int, View>? = null
    /**
     * 尝试从缓存中获取view
     */
    open fun getCachedView(resId: Int): View? {
        var cachedViews = views
        if (cachedViews == null) {
            cachedViews = HashMap<Int, View>()
            views = cachedViews
        }
        var view = cachedViews[resId]
        // A null result is also stored, but the stored null triggers a fresh findViewById on the
        // next call, so ids that are not found are searched for every time.
        if (view == null) {
            view = findViewById<View>(resId)
            cachedViews[resId] = view
        }
        return view
    }

    /**
     * 清除所有缓存的view
     */
    open fun clearCache() {
        // After clearing, every later lookup runs findViewById again, so views that were replaced
        // in the layout are found anew.
        views?.clear()
    }
}
