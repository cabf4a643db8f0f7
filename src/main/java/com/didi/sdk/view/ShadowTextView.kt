/*
 * Draws a rounded background behind the text, filled with a solid colour or a horizontal gradient,
 * with an optional drop shadow and an optional stroked border on top. The init block reads the
 * attributes, saves the padding given in XML and then widens the padding on each shadowed side, so
 * the text stays inside the background. onMeasure turns the measured size into contentRect and
 * borderRect. onDraw paints the background, then the text through super, then the border. One
 * Paint is shared by both draw steps and is passed to utilReset after each one.
 */
package com.didi.sdk.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatTextView
import com.didi.sdk.base.privatelib.R
import com.didi.sdk.util.containsFlag
import com.didi.sdk.util.createPaint
import com.didi.sdk.util.utilReset
import kotlin.math.abs

@Suppress("DEPRECATION")
class ShadowTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {

    /**
     * Bit flags for shadowShowSide, each a separate bit; the default of all four sides is 0x000F,
     * and the attribute is read as a plain int whose bits are tested against these.
     */
    companion object {
        // 上下左右
        private const val LEFT: Int = 0x0008
        private const val RIGHT: Int = 0x0002
        private const val TOP: Int = 0x0001
        private const val BOTTOM: Int = 0x0004
    }

    private var shadowColor: Int = 0
    private var startColor: Int = 0
    private var endColor: Int = 0
    /**
     * Shadow blur and offsets come from getDimension, so they are pixels; together they decide
     * both the extra padding and how far contentRect is inset.
     */
    private var shadowBlur = 0.0f
    private var dx = 0.0f
    private var dy = 0.0f
    var cornerRadius: Float = 0.0f // 圆角半径（px）
    /**
     * Fill colour used in place of contentColor while the view is disabled; in that state no
     * shadow or gradient is applied.
     */
    private var unEnableColor = Color.LTGRAY
    private var borderColor = Color.BLACK // 描边颜色
    private var borderEnable = true // 是否显示边框

    private var borderWidth: Float = 0.0f // 描边宽度
    /**
     * When contentWidth or contentHeight is above 0 and the parent does not give an exact size,
     * onMeasure forces the size to padding plus this value.
     */
    private var contentWidth: Float = 0.0f // 内容宽度
    private var contentHeight: Float = 0.0f // 内容高度
    private var contentColor: Int = Color.WHITE // 内容颜色

    private var paint: Paint = createPaint()
    /**
     * Set only by onMeasure; drawContent checks isInitialized so a draw before the first measure
     * paints no background.
     */
    private lateinit var contentRect: RectF
    /**
     * Stays null when borderWidth is 0, and drawBorder then returns early.
     */
    private var borderRect: RectF? = null
    private var gradient: LinearGradient? = null

    /**
     * Padding as given before any shadow space is added; applyShadowPadding always starts from
     * these, so calling it again does not stack the shadow space.
     */
    private var paddingLeftBase = 0
    private var paddingRightBase = 0
    private var paddingTopBase = 0
    private var paddingBottomBase = 0

    private var shadowShowSide = LEFT or TOP or RIGHT or BOTTOM

    /**
     * The base padding must be saved before applyShadowPadding overwrites it with setPadding. The
     * software layer is needed because hardware rendering on older API levels does not draw shadow
     * layers on shapes.
     */
    init {
        loadAttributes(context, attrs)
        getInitPadding()
        applyShadowPadding()
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    private fun loadAttributes(context: Context, attrs: AttributeSet?) {

        val array = context.obtainStyledAttributes(
            attrs,
            R.styleable.ShadowTextView
        )
        // A shadowColor of 0 (the default) means drawContent never calls setShadowLayer.
        shadowColor =
            array.getColor(R.styleable.ShadowTextView_st_shadowColor, 0)
        shadowBlur =
            array.getDimension(R.styleable.ShadowTextView_st_shadowBlur, 0.0f)
        dx = array.getDimension(R.styleable.ShadowTextView_st_dx, 0.0f)
        dy = array.getDimension(R.styleable.ShadowTextView_st_dy, 0.0f)
        cornerRadius =
            array.getDimension(R.styleable.ShadowTextView_st_cornerRadius, 0.0f)

        borderWidth =
            array.getDimension(R.styleable.ShadowTextView_st_borderWidth, 0.0f)
        borderColor = array.getColor(
            R.styleable.ShadowTextView_st_borderColor,
            Color.BLACK
        )

        contentWidth =
            array.getDimension(R.styleable.ShadowTextView_st_content_width, 0.0f)
        contentHeight =
            array.getDimension(R.styleable.ShadowTextView_st_content_height, 0.0f)
        contentColor = array.getColor(
            R.styleable.ShadowTextView_st_content_color,
            Color.WHITE
        )
        // The gradient is used only when both colours are non-zero; if either is 0, contentColor
        // fills the background.
        startColor = array.getColor(R.styleable.ShadowTextView_st_start_color, 0)
        endColor = array.getColor(R.styleable.ShadowTextView_st_end_color, 0)

        shadowShowSide = array.getInt(
            R.styleable.ShadowTextView_st_shadowShowSide,
            LEFT or TOP or RIGHT or BOTTOM
        )
        unEnableColor = array.getColor(R.styleable.ShadowTextView_st_unEnableColor, Color.LTGRAY)
        borderEnable = array.getBoolean(R.styleable.ShadowTextView_st_borderEnable, true)

        array.recycle()
    }

    private fun getInitPadding() {
        paddingLeftBase = super.getPaddingLeft()
        paddingRightBase = super.getPaddingRight()
        paddingTopBase = super.getPaddingTop()
        paddingBottomBase = super.getPaddingBottom()
    }

    /**
     * Each flagged side gets blur plus the absolute offset added to its base padding, cut down by
     * toInt; blur 8, dx -2 and base 10 give a left padding of 20. Sides without the flag keep
     * their base padding.
     */
    private fun applyShadowPadding() {
        val left =
            if (shadowShowSide.containsFlag(LEFT)) (shadowBlur + abs(dx) + paddingLeftBase).toInt() else paddingLeftBase
        val right =
            if (shadowShowSide.containsFlag(RIGHT)) (shadowBlur + abs(dx) + paddingRightBase).toInt() else paddingRightBase
        val top =
            if (shadowShowSide.containsFlag(TOP)) (shadowBlur + abs(dy) + paddingTopBase).toInt() else paddingTopBase
        val bottom =
            if (shadowShowSide.containsFlag(BOTTOM)) (shadowBlur + abs(dy) + paddingBottomBase).toInt() else paddingBottomBase
        setPadding(left, top, right, bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = View.MeasureSpec.getSize(widthMeasureSpec)
        var height = View.MeasureSpec.getSize(heightMeasureSpec)
        var widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        var heightMode = View.MeasureSpec.getMode(heightMeasureSpec)

        // Example: with padding 20 and 20 and contentWidth 100, a WRAP_CONTENT or AT_MOST width
        // becomes exactly 140. Any AT_MOST limit is ignored.
        if (contentWidth > 0 && widthMode != View.MeasureSpec.EXACTLY) {
            width = (super.getPaddingLeft() + super.getPaddingRight() + contentWidth).toInt()
            widthMode = View.MeasureSpec.EXACTLY
        }

        if (contentHeight > 0 && heightMode != View.MeasureSpec.EXACTLY) {
            height = (super.getPaddingTop() + super.getPaddingBottom() + contentHeight).toInt()
            heightMode = View.MeasureSpec.EXACTLY
        }
        super.onMeasure(
            View.MeasureSpec.makeMeasureSpec(width, widthMode),
            View.MeasureSpec.makeMeasureSpec(height, heightMode)
        )
        // The background rectangle is inset from the measured edges by blur plus the absolute
        // offset on shadowed sides; 200x60 with blur 8, dx 0 and dy 4 on all sides gives (8, 12,
        // 192, 48). On an unflagged side it reaches the view edge, except at the bottom, where it
        // stops paddingBottomBase short.
        val left =
            if (shadowShowSide.containsFlag(LEFT)) shadowBlur + abs(dx) else 0.0f
        val top =
            if (shadowShowSide.containsFlag(TOP)) shadowBlur + abs(dy) else 0.0f
        val right =
            if (shadowShowSide.containsFlag(RIGHT)) measuredWidth - shadowBlur - abs(dx) else measuredWidth.toFloat()
        val bottom =
            if (shadowShowSide.containsFlag(BOTTOM)) measuredHeight - shadowBlur - abs(dy) else measuredHeight.toFloat() - paddingBottomBase

        contentRect = RectF(
            left,
            top,
            right,
            bottom
        )

        // The border rectangle grows by a third of borderWidth on each side. A stroke is centred
        // on its path, so with borderWidth 6 it grows by 2 and the stroke runs from 1px inside
        // contentRect to 5px outside it.
        if (borderWidth > 0) {
            val strokeWidth = borderWidth / 3
            val borderLeft = contentRect.left - strokeWidth
            val borderTop = contentRect.top - strokeWidth
            val borderRight = contentRect.right + strokeWidth
            val borderBottom = contentRect.bottom + strokeWidth
            borderRect =
                RectF(borderLeft, borderTop, borderRight, borderBottom)
        }
    }

    /**
     * This order puts the background under the text and the border over it.
     */
    override fun onDraw(canvas: Canvas?) {
        canvas ?: return
        drawContent(canvas)
        super.onDraw(canvas) // 自动绘制字符
        drawBorder(canvas)
    }

    /**
     * Only sets the flag; the change appears at the next redraw, which this method does not
     * request.
     */
    fun setBorderEnable(borderEnable: Boolean) {
        this.borderEnable = borderEnable
    }

    private fun drawBorder(canvas: Canvas) {
        if (!borderEnable || borderRect == null) return
        paint.strokeWidth = borderWidth
        paint.style = Paint.Style.STROKE
        paint.color = borderColor
        canvas.drawRoundRect(borderRect!!, cornerRadius, cornerRadius, paint)
        paint.utilReset()
    }

    /**
     * Clears both gradient colours, because drawContent applies the gradient shader whenever both
     * are non-zero and that shader would cover contentColor. Like setContentColorRes, it does not
     * redraw.
     */
    fun setContentColor(contentColor: Int) {
        this.contentColor = contentColor
        // 重置渐变色
        startColor = 0
        endColor = 0
    }

    fun setContentColorRes(@ColorRes colorResId: Int) {
        contentColor = resources.getColor(colorResId)
        // 重置渐变色
        startColor = 0
        endColor = 0
    }

    /**
     * Changing an offset recomputes the padding from the base values; contentRect follows only
     * after the next onMeasure.
     */
    fun setDx(dx: Float) {
        this.dx = dx
        applyShadowPadding()
    }

    fun setDy(dy: Float) {
        this.dy = dy
        applyShadowPadding()
    }

    private fun drawContent(canvas: Canvas) {
        if (!this::contentRect.isInitialized) return

        if (isEnabled) {
            // The shadow uses the same blur and offsets that sized the padding, so it fits in the
            // space reserved for it.
            if (shadowColor != 0) {
                paint.setShadowLayer(shadowBlur, dx, dy, shadowColor)
            }
            paint.color = contentColor
            // A new gradient is built on every draw, running from x 0 to the width minus padding
            // and clamped beyond that. With width 200 and padding 20 and 20 it ends at 160, so a
            // contentRect ending at 192 shows endColor over its last 32px.
            if (startColor != 0 && endColor != 0) {
                gradient = LinearGradient(
                    0.0f, 0.0f, (width - paddingLeft - paddingRight).toFloat(),
                    0.0f, startColor,
                    endColor, Shader.TileMode.CLAMP
                )
                paint.shader = gradient
            }
        } else {
            paint.color = unEnableColor
        }

        canvas.drawRoundRect(contentRect, cornerRadius, cornerRadius, paint)
        // The paint is reset so the shadow, shader and colour do not carry into drawBorder or the
        // next draw.
        paint.utilReset()
    }
}
