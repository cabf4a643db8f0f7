/*
 * Shows a dismissible half-screen board made of an image, an optional description and a close
 * button. The view is created in the hidden state and only appears once bindModel has filled it
 * and wired the click listeners passed in the model.
 */
package com.didi.ride.component.halfscreenborad.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.didi.bike.ammox.tech.TechServices
import com.didi.bike.ui.widget.HighlightTextView
import com.didi.onecar.base.ComponentView
import com.didi.ride.R

class HalfScreenBoardView(val context: Context, private val container: ViewGroup) : ComponentView {

    companion object {
        const val DESC_WHEN_EMPTY = "广告"
    }

    /**
     * The layout is inflated lazily with no parent, and the three child lookups below all depend
     * on this single inflated view.
     */
    private val bikeView by lazy { LayoutInflater.from(context).inflate(R.layout.ride_half_screen_board_view_home_bike, null) }
    private val imageView by lazy { bikeView.findViewById<View>(R.id.iv_img) as ImageView }
    private val closeView by lazy { bikeView.findViewById<View>(R.id.iv_close) as ImageView }
    private val descView by lazy { bikeView.findViewById<View>(R.id.tv_desc) as HighlightTextView }

    init {
        setHidden()
        // An empty listener makes the root clickable, so taps on the board's empty areas are
        // consumed instead of reaching views underneath.
        bikeView.setOnClickListener({})
    }

    override fun getView() = bikeView

    fun bindModel(model: BoardModel) {
        // A null or empty text falls back to DESC_WHEN_EMPTY, so the description never shows up
        // blank.
        descView.text = if (model.text.isNullOrEmpty()) DESC_WHEN_EMPTY else model.text
        // The description is shown only for the exact string "1". Any other value, including null,
        // hides it.
        descView.visibility = if ("1" == model.visibleFlag) View.VISIBLE else View.GONE
        closeView.setOnClickListener(model.closeClickListener)

        // A null tag becomes an empty URL instead of failing. Surrounding whitespace is trimmed
        // before the image is loaded.
        TechServices.getImageService().loadUrlWithError((model.tag ?: "").trim(), 0, imageView)
        imageView.setOnClickListener(model.contentClickListener)
        // The board is made visible only after text, listeners and image loading are all set up.
        setHidden(false)
    }

    fun setHidden(hidden: Boolean = true) {
        bikeView.visibility = if (hidden) View.GONE else View.VISIBLE
    }

    class BoardModel(var tag: String? = null,// 图片地址
                     var title: String? = null,
                     var subtitle: String? = null,
                     var imageUrl: String? = null,
                     var visibleFlag: String? = null,// "1" 时显示描述文字
                     var text: String? = null,
                     var contentClickListener: View.OnClickListener? = null,
                     var closeClickListener: View.OnClickListener? = null)
}
