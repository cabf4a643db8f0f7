/*
 * Builds a half-screen operation board from an inflated layout holding an image, a close button
 * and an ad label. The board starts hidden. updateData fills the views from a
 * RideHalfScreenBoardModel, wires its two click listeners and then shows the board. setGone and
 * setVisibility change only the root view's visibility.
 */
package com.didi.ride.component.halfscreenborad.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.didi.bike.ammox.tech.AmmoxTechService
import com.didi.bike.ui.widget.HighlightTextView
import com.didi.onecar.base.IView
import com.didi.ride.R

/**
 * 半屏运营位容器
 */
class RideHalfScreenBoardView(val context: Context, val parent: ViewGroup): IView {

    /**
     * Inflated on first use with no parent, so the container passed to the constructor is not
     * attached here.
     */
    private val mRootView: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.ride_half_screen_board_view_home_bike, null)
    }

    private val mIvImg: ImageView by lazy {
        mRootView.findViewById<View>(R.id.iv_img) as ImageView
    }

    private val mIvClose: ImageView by lazy {
        mRootView.findViewById<View>(R.id.iv_close) as ImageView
    }

    private val mTvDesc: HighlightTextView by lazy {
        mRootView.findViewById<View>(R.id.tv_desc) as HighlightTextView
    }

    companion object {
        /**
         * Compared against RideHalfScreenBoardModel.enableAd, and only this value makes the label
         * visible.
         */
        const val SHOW_ADLOGO = "1"
        const val HIDE_ADLOGO = "0"

        private const val width = 534
    }

    class RideHalfScreenBoardModel(
            var img: String? = null,
            var linkType: String? = null,
            var url: String? = null,
            var deepLink: String? = null,
            var enableAd: String? = null,
            var tvDesc: String? = null,
            var onGoClickListener: View.OnClickListener? = null,
            var onCloseClickListener: View.OnClickListener? = null
    )

    init {
        setGone()
        /**
         * An empty click listener makes the root consume taps, so touches on the board do not fall
         * through to views beneath it.
         */
        mRootView.setOnClickListener {  }
    }

    override fun getView(): View {
        return mRootView
    }

    fun updateData(model: RideHalfScreenBoardModel) {
        // Null or empty text falls back to the default label.
        mTvDesc.text = model.tvDesc?.takeIf {
            !it.isEmpty()
        } ?: "广告"
        mTvDesc.visibility = if (SHOW_ADLOGO == model.enableAd) {
            View.VISIBLE
        } else {
            View.GONE
        }
        mIvClose.setOnClickListener(model.onCloseClickListener)
        // A null image url becomes an empty string, and the load call is still made.
        AmmoxTechService.getImageLoaderService().loadInto(model.img?.trim()?: "", 0, mIvImg)
        mIvImg.setOnClickListener(model.onGoClickListener)
        setGone(false)
    }

    fun setVisibility(visibility: Int) {
        mRootView.visibility = visibility
    }

    fun setGone(isGone: Boolean = true) {
        mRootView.visibility = if (isGone) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }
}
