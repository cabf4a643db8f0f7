/*
 * Renders a map marker from a JSON style object and an optional bitmap. The constructor inflates
 * the layout and keeps references to the outer layout, title text, image frame and rounded image
 * view, and refreshStyle then sizes and styles those views. refreshStyle reads all values first
 * and logs them, then applies the size, title, border padding and image in that order. It can run
 * again on the same view, but it only sets what the new JSON supplies, so values from an earlier
 * call stay in place when a key is missing.
 */
package com.bralavan.dimina.bridge.plugin.map.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView

import com.didi.dimina.container.util.DMUiUtil
import com.didi.dimina.container.util.LogUtil
import com.bralavan.dimina.plugin.bridge.map.R

import org.json.JSONObject

internal class DMMapImageMarkerView(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {
    /**
     * View references filled by init from the inflated layout; a reference stays null if the
     * layout has no view with the matching id.
     */
    var imageContent: DMMapRoundedCornerImageView? = null
    var mLayout: RelativeLayout? = null
    var mTitleTv: TextView? = null
    var mImageLayout: RelativeLayout? = null

    val TAG = "MapSubJSBridge, imageMarker"
    private val DEFAULT_RADIUS =3f

    init {
        init()
    }

    /**
     * With this view passed as root, inflate attaches the layout as its child and returns this
     * view, so the lookups below search the new children.
     */
    private fun init() {
        val view =
            inflate(context, R.layout.dimina_map_image_markder_view, this)
        imageContent = view.findViewById(R.id.imageConent)
        mLayout = view.findViewById(R.id.imageLLayout)
        mTitleTv = view.findViewById(R.id.imageMarkerTv)
        mImageLayout = view.findViewById(R.id.imageLayout)
        setBackgroundColor(Color.TRANSPARENT)
    }

    fun refreshStyle(dataObject: JSONObject?, bitmap: Bitmap?) {
        if (dataObject == null) return
        // Defaults used when the JSON omits a key: zero sizes leave the layout size untouched, and
        // a null borderWidth means no borderStyle object was given.
        var width = 0f
        var height = 0f
        var cornerRadius = 0f
        var borderWidth: Float? = null
        var borderRadius = 0f
        var borderColor: String? = null
        var title: String? = null
        var titleColor: String? = null
        var titleFontSize = 0f
        var titleLineHeight = 0f
        var titleBgColor: String? = null
        var titleCornerRadius: Float? = 0f

        dataObject?.let {
            //设置图片属性
            width = it.optDouble("width", 0.0).toFloat()
            height = it.optDouble("height", 0.0).toFloat()
            cornerRadius = it.optDouble("cornerRadius", 0.0).toFloat()

            val borderStyleObj = it.optJSONObject("borderStyle")
            if (borderStyleObj != null) {
                borderWidth = borderStyleObj.optDouble("width", 0.0).toFloat()
                borderRadius = borderStyleObj.optDouble("radius", 0.0).toFloat()
                borderColor = borderStyleObj.optString("color")
            }

            title = it.optString("title")
            val titleStyleObj = it.optJSONObject("titleStyle")
            if (titleStyleObj != null) {
                titleColor = titleStyleObj.optString("color")
                titleFontSize = titleStyleObj.optDouble("fontSize", 0.0).toFloat()
                titleLineHeight = titleStyleObj.optDouble("lineHeight",0.0).toFloat()
                titleBgColor = titleStyleObj.optString("bgColor")
                titleCornerRadius =
                    titleStyleObj.optDouble("cornerRadius",0.0).toFloat()
            }
        }

        LogUtil.iRelease(
            TAG, "width:" + width + ",height:" + height + ", borderWidth:" + borderWidth +
                    ",borderRadius:" + borderRadius + ",borderColor:" + borderColor + ",title:" + title +
                    ",titleColor:" + titleColor + ",titleFontSize:" + titleFontSize + ",titleLineHeight:" + titleLineHeight +
                    ",titleBgColor:" + titleBgColor + ",titleCornerRadius:" + titleCornerRadius
        )

        // Both width and height must be positive. The outer size adds the border width on each
        // axis and the title line height to the height, in dp before conversion; for example,
        // width 40, height 30, border 2 and line height 20 give dp2px(42) by dp2px(52).
        if (width > 0 && height > 0) {
            val layoutParams = mLayout?.getLayoutParams()
            layoutParams?.width =
                DMUiUtil.dp2px(width + (borderWidth ?: 0f))
            layoutParams?.height =
                DMUiUtil.dp2px(height + (borderWidth ?: 0f) + titleLineHeight)
            mLayout?.setLayoutParams(layoutParams)
            LogUtil.iRelease(
                TAG, "设置宽高," +
                        "width=" + layoutParams?.width + ", height=" + layoutParams?.height
            )
        }

        // optString returns an empty string for a missing title, which hides the title view
        // instead.
        if (!TextUtils.isEmpty(title)) {
            mTitleTv?.apply {
                visibility = VISIBLE
                setText(title)
                // Color.parseColor throws IllegalArgumentException on an empty or malformed
                // string, and optString returns "" when "color" is absent, so the text colour
                // is set only when a color is given.
                if (!TextUtils.isEmpty(titleColor)) {
                    setTextColor(Color.parseColor(titleColor))
                }

                // setTextSize with a bare float takes scaled pixels, so fontSize is used without
                // dp2px.
                if (titleFontSize > 0) {
                    setTextSize(titleFontSize)
                }

                // The drawable assigned last replaces the plain colour as mLayout's background,
                // giving the title area corners of titleCornerRadius dp.
                titleBgColor?.takeIf { it.isNotEmpty() }?.let { titleBgColor ->
                    mLayout?.setBackgroundColor(Color.parseColor(titleBgColor))//设置title背景色
                    val gradientDrawable = GradientDrawable()
                    gradientDrawable.shape = GradientDrawable.RECTANGLE
                    gradientDrawable.setColor(Color.parseColor(titleBgColor))
                    gradientDrawable.setCornerRadius(
                        DMUiUtil.dp2px(
                            titleCornerRadius ?: 0f
                        ).toFloat()
                    )
                    mLayout?.background = gradientDrawable
                }

                // 1. 创建GradientDrawable对象
                val shapeDrawable = GradientDrawable()
                // 2. 设置形状
                shapeDrawable.shape = GradientDrawable.RECTANGLE
                // 3. 设置图片区域背景
                shapeDrawable.setColor(0xFFFFFFFF.toInt()) // 白色背景
                // The image frame's white background with borderRadius corners is applied inside
                // the title branch, so a marker without a title keeps the frame's existing
                // background.
                shapeDrawable.setCornerRadius(
                    DMUiUtil.dp2px(
                        borderRadius
                    ).toFloat()
                )

                mImageLayout?.setBackground(shapeDrawable)
            }
        } else {
            mTitleTv?.visibility = GONE
        }


        // A positive border width is converted once here and reused as equal padding on all four
        // sides of the image frame, leaving a ring of the frame's background around the image; for
        // example, width 2 pads by dp2px(2) on each side.
        borderWidth?.let {
            if (it > 0) {
                borderWidth = DMUiUtil.dp2px(it).toFloat()
                borderWidth?.run {
                    mImageLayout?.setPadding(
                        this.toInt(),
                        this.toInt(),
                        this.toInt(),
                        this.toInt()
                    )
                }
            }
        }

        // TODO: borderColor

        bitmap?.let {
            // borderRadius goes to the image view as given, while the frame background above uses
            // dp2px(borderRadius).
            imageContent?.setRadius(borderRadius)
            imageContent?.setImageBitmap(bitmap)
        }
    }
}
