/*
 * Draws every key of the attached keyboard on top of what the base view draws, choosing
 * background, text colour and icon from the key's first code. onDraw passes the key list to
 * drawKeys, and drawKey routes each key to drawKeyContent. drawKeyContent paints the background,
 * then either a scaled icon or a centred label. KeyboardStyle reads all drawables, colours and
 * sizes once, in the constructor. cap and allCaps only choose the shift icon, and their setters do
 * not invalidate the view.
 */
package com.didi.unifylogin.utils.keyboard

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.didi.one.unifylogin.login.R
import com.didi.unifylogin.utils.keyboard.LoginKeyboard.Key2

open class LoginKeyboardView : BaseKeyboardView {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        // Loads every style resource once per view, and drawKey reads from it on every draw.
        style = KeyboardStyle(context)
        paint.textAlign = Paint.Align.CENTER
        paint.isAntiAlias = true
    }

    /**
     * Read only by drawShiftKey; no redraw is triggered when it changes.
     */
    private var cap: Boolean = false
    fun isCap(): Boolean = cap

    fun setCap(cap: Boolean) {
        this.cap = cap
    }

    private var allCaps: Boolean = false
    fun isAllCaps(): Boolean = allCaps

    fun setAllCaps(allCaps: Boolean) {
        this.allCaps = allCaps
    }

    private lateinit var style: KeyboardStyle

    /**
     * One Paint is shared by all keys; drawKeyContent resets its size, colour and typeface before
     * each label.
     */
    private val paint: Paint by lazy { Paint() }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 绘制键盘
        drawKeys(canvas, keyboard?.keys())
    }

    private fun drawKeys(canvas: Canvas, keys: List<Key2>?) {
        keys?.forEach {
            drawKey(canvas, it)
        }
    }

    private fun drawKey(canvas: Canvas, key: Key2) {
        // Only codes[0] decides the styling. For example, [-4] gets the delete icon, while -5, -3
        // and -2 get the special background with the key's own icon or label. 32 and any other
        // code get the normal background and colour.
        when (key.codes[0]) {
            // 其他功能键
            -5, -3, -2 -> drawKeyContent(canvas, key,
                    style.specialKeyBackground,
                    style.specialKeyTextColor)
            // 删除键
            -4 -> drawSpecialKey(canvas, key)
            // 上档键
            -1 -> drawShiftKey(canvas, key)
            // 空格键
            32 -> drawKeyContent(canvas, key,
                    style.keyBackground,
                    style.keyTextColor)
            else -> drawKeyContent(canvas, key, style.keyBackground, style.keyTextColor)
        }
    }

    private fun drawSpecialKey(canvas: Canvas, key: Key2) {
        drawKeyContent(canvas, key,
                style.specialKeyBackground,
                style.specialKeyTextColor,
                style.deleteIcon
        )
    }

    private fun drawShiftKey(canvas: Canvas, key: Key2) {
        drawKeyContent(canvas,
                key,
                style.specialKeyBackground,
                style.specialKeyTextColor,
                if (allCaps) style.allCapIcon else if (cap) style.capIcon else style.lowerIcon
        )
    }

    private fun drawKeyContent(canvas: Canvas,
                               key: Key2,
                               keyBg: Drawable?,
                               textColor: Int,
                               icon: Drawable? = key.icon
    ) {
        // 先绘制背景
        keyBg?.run {
            // The background drawable is shared by all keys. A key whose first code is 0 therefore
            // keeps whatever state the previously drawn key left on it.
            if (key.codes[0] != 0) {
                state = key.drawableState
            }
            // Key coordinates exclude the view padding, so the padding is added to place the key
            // on the canvas.
            setBounds(
                    key.x + paddingLeft,
                    key.y + paddingTop,
                    key.x + paddingLeft + key.width,
                    key.y + paddingTop + key.height
            )

            draw(canvas)
        }

        // 再绘制内容
        if (icon != null) {
            val drawable = DrawableCompat.wrap(icon)
            // Stores the wrapped drawable on the key, so the next draw of this key wraps that one
            // as its default icon.
            key.icon = drawable
            val drawableWidth = drawable.intrinsicWidth.toFloat()
            val drawableHeight = drawable.intrinsicHeight.toFloat()
            val widthRatio = drawableWidth / key.width
            val heightRatio = drawableHeight / key.height
            val scaledWidth: Float
            var scaledHeight: Float
            // The larger ratio scales the icon to fill that side of the key, and then both sides
            // are halved. Example: a 48×48 icon on a 120×96 key gives ratios 0.4 and 0.5. Dividing
            // by 0.5 gives a width of 96·0.5 = 48 and a height of 96, halved to 48.
            if (widthRatio <= heightRatio) {
                scaledWidth = drawableWidth / heightRatio * 0.5f
                scaledHeight = drawableHeight / heightRatio
            } else {
                scaledWidth = drawableWidth / widthRatio * 0.5f
                scaledHeight = drawableHeight / widthRatio
            }

            scaledHeight *= 0.5f

            // Centres the scaled icon. In the example above, x = key.x + paddingLeft + (120−48)/2
            // = key.x + paddingLeft + 36.
            val x = (key.x + paddingLeft + (key.width - scaledWidth) / 2f).toInt()
            val y = (key.y + paddingTop + (key.height - scaledHeight) / 2f).toInt()
            drawable.setBounds(x, y, (x + scaledWidth).toInt(),
                    (y + scaledHeight).toInt())

            drawable.draw(canvas)
        } else {
            // 判断标签是否只有一个字符，如果有多个字符减小字体
            key.label?.run {
                // Multi-character labels on keys with fewer than two codes, for example "abc" with
                // one code, use the smaller labelTextSize.
                if (length > 1 && key.codes.size < 2) {
                    paint.textSize = style.labelTextSize.toFloat()
                } else {
                    paint.textSize = style.textSize.toFloat()
                }

                paint.color = textColor
                paint.typeface = Typeface.DEFAULT
                // Text is drawn centred horizontally. The baseline is shifted below the key centre
                // by (textSize − descent)/2 so the glyphs sit roughly mid-key.
                canvas.drawText(
                        toString(),
                        key.x + paddingLeft + key.width / 2f,
                        key.y + paddingTop + key.height / 2f + (paint.textSize -
                                paint.descent()) / 2f,
                        paint
                )
            }
        }
    }

    /**
     * Every getDrawable result may be null. A null background is simply not drawn, and a null icon
     * leads to the label being drawn.
     */
    open class KeyboardStyle(context: Context) {
        val deleteIcon: Drawable? = ContextCompat.getDrawable(context,
                R.drawable.login_unify_icon_keyboard_delete)
        val lowerIcon: Drawable? = ContextCompat.getDrawable(context,
                R.drawable.login_unify_icon_keyboard_lower)
        val capIcon: Drawable? = ContextCompat.getDrawable(context,
                R.drawable.login_unify_icon_keyboard_cap)
        val allCapIcon: Drawable? = ContextCompat.getDrawable(context,
                R.drawable.login_unify_icon_keyboard_all_cap)

        val labelTextSize = context.resources.getDimensionPixelSize(
                R.dimen.login_unify_keyboard_label_text_size)
        val textSize = context.resources.getDimensionPixelSize(
                R.dimen.login_unify_keyboard_text_size)
        val keyTextColor = ContextCompat.getColor(context,
                R.color.login_unify_color_keyboard_key_text)

        val specialKeyTextColor = ContextCompat.getColor(context,
                R.color.login_unify_color_keyboard_key_special_text)
        val keyBackground: Drawable? = ContextCompat.getDrawable(context,
                R.drawable.login_unify_keyboard_key_bg)
        val specialKeyBackground: Drawable? = ContextCompat.getDrawable(context,
                R.drawable.login_unify_keyboard_special_key_bg)
    }

    companion object
}
