/*
 * Provides a LoginTopInfoView whose initView inflates a half-screen top layout into the view
 * itself and binds its image, title and subtitle views. It then pushes the values the base class
 * already holds onto those views. All three constructors chain to the three-argument one.
 */
package com.didi.unifylogin.utils.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import com.didi.one.unifylogin.login.R

class HalfScreenTopInfoView : LoginTopInfoView {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    override fun initView(context: Context) {
        val rootView = LayoutInflater.from(context)
                .inflate(R.layout.login_unify_half_screen_top_layout, this)

        imageView = rootView.findViewById<ImageView>(R.id.top_image)
        titleView = rootView.findViewById<TextView>(R.id.top_title)
        subTitleView = rootView.findViewById<TextView>(R.id.top_subtitle)
        // These calls apply stored values to the views found just above, so they must come after
        // the findViewById calls.
        imageView.setImageResource(imageRes)
        setTitle(title)
        setSubTitle(subTitle)
        setTitleShow(titleShow)
        setSubTitleShow(subTitleShow)
        // Unlike title and subtitle visibility, the logo is always shown here, whatever any stored
        // setting says.
        setLogoShow(true)
    }
}
