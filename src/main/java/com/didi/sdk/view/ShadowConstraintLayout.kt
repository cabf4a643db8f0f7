/*
 * Draws a rounded content area with a drop shadow around its children. init reads the corner
 * radius, blur, offsets, colours and shadowSide bitmask from attributes, then pads each shadowed
 * side by the blur plus the absolute offset so children sit inside the shadow margin.
 * onSizeChanged turns the same margins into contentRect. dispatchDraw first fills contentRect with
 * the background paint carrying the shadow layer, then clips the children to the same rounded
 * rectangle. contentRect is lateinit, so drawing depends on onSizeChanged having run first.
 */
package com.didi.sdk.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.sdk.base.privatelib.R
import kotlin.math.abs

/**
 * 封装一个带阴影的Layout
 * sc 是 shadow constraint的缩写
 */
class ShadowConstraintLayout(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    companion object {
        /**
         * Shared by every instance; nothing in this class assigns them, so each stays 0 and the
         * padding is only the shadow margin.
         */
        private var basePaddingLeft = 0
        private var basePaddingTop = 0
        private var basePaddingRight = 0
        private var basePaddingBottom = 0
    }

    /**
     * clip的 path
     */
    var path = Path()
    private lateinit var contentRect: RectF
    var rectF = RectF()

    var cornerRadius: Float = 0.0f

    private var shadowDx: Float = 0.0f
    private var shadowDy: Float = 0.0f
    var mShadowBlur: Float = 0.0f
    var shadowColor: Int = 0
        set(value) {
            field = value
            invalidate()
        }
    var shadowSide: Int = 0b1111
    var contentBgColor: Int = -1
    /**
     * Fills with contentBgColor; drawShadow adds or removes the shadow layer on each draw.
     */
    lateinit var shadowPaint: Paint

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ShadowConstraintLayout)
        with(ta) {
            // radius of the rect corner
            cornerRadius = getDimension(
                R.styleable.ShadowConstraintLayout_sc_clipCornerRadius, 20f
            )
            mShadowBlur = getDimension(R.styleable.ShadowConstraintLayout_sc_blur, 8f)
            shadowColor = getColor(R.styleable.ShadowConstraintLayout_sc_shadowColor, 0)
            // 默认是上下左右都绘制
            // 0b0001 --> top 0b0010 --> right 0b0100 --> bottom 0b1000 --> left
            shadowSide = getInt(R.styleable.ShadowConstraintLayout_sc_shadowShowSide, 0b1111)
            shadowDx = getDimension(R.styleable.ShadowConstraintLayout_sc_dx, 0f)
            shadowDy = getDimension(R.styleable.ShadowConstraintLayout_sc_dy, 0f)
            contentBgColor = getColor(R.styleable.ShadowConstraintLayout_sc_contentBgColor, Color.WHITE)
            shadowPaint = Paint().apply {
                isAntiAlias = true
                color = contentBgColor
                style = Paint.Style.FILL
            }
            recycle()
        }
        updatePadding()

        // 关闭硬件加速, 以软件方式绘制阴影
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }


    /**
     * Padding is computed once from the init values; for example, blur 8, dx 0 and dy 4 with all
     * sides on give padding 8, 12, 8, 12 (left, top, right, bottom).
     */
    private fun updatePadding() {
        // 使用绝对的padding标记, 然后根据 绘制的边设置具体的paddinxx
        this.setPadding(
            if (hasSide(shadowSide, 0b1000)) {
                // 给左边加上阴影占位
                (basePaddingLeft + mShadowBlur + abs(shadowDx)).toInt()
            } else basePaddingLeft,

            if (hasSide(shadowSide, 0b0001)) {
                // 给顶部加上阴影占位
                (basePaddingTop + mShadowBlur + abs(shadowDy)).toInt()
            } else basePaddingTop,

            if (hasSide(shadowSide, 0b0010)) {
                // 给右边加上阴影占位
                (basePaddingRight + mShadowBlur + abs(shadowDx)).toInt()
            } else basePaddingRight,

            if (hasSide(shadowSide, 0b0100)) {
                // 为底部留出阴影对应的空白, shadowBlur + shadowDy 算是阴影占位, 再加上base本身的padding
                (basePaddingBottom + mShadowBlur + abs(shadowDy)).toInt()
            } else basePaddingBottom
        )
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // 记录Bounds
        rectF.left = left.toFloat()
        rectF.right = w.toFloat()
        rectF.top = top.toFloat()
        rectF.bottom = h.toFloat()

        // With all sides on, blur 8, dx 0, dy 4 and a measured size of 200×100, contentRect
        // becomes (8, 12, 192, 88), which matches the padding set in updatePadding.
        val l = if (hasSide(shadowSide, 0b1000)) {
            // 左边有阴影占位
            (mShadowBlur + abs(shadowDx))
        } else 0f

        val t = if (hasSide(shadowSide, 0b0001)) {
            // 顶部有阴影占位
            (mShadowBlur + abs(shadowDy))
        } else basePaddingTop.toFloat()

        val r = if (hasSide(shadowSide, 0b0010))
            (measuredWidth - mShadowBlur - abs(shadowDx)) else measuredWidth.toFloat()

        val b = if (hasSide(shadowSide, 0b0100)) {
            // 底部有阴影占位
            (measuredHeight - mShadowBlur) - abs(shadowDy)
        } else measuredHeight.toFloat() - basePaddingBottom

        contentRect = RectF(l, t, r, b)
    }


    override fun dispatchDraw(canvas: Canvas?) {
        canvas?.let { canvas ->
            // draw shadow
            drawShadow(canvas)
            // 执行剪切操作来设置 圆角
            canvas.save()
            path.reset()
            path.addRoundRect(contentRect, cornerRadius, cornerRadius, Path.Direction.CCW)
            canvas.clipPath(path)
            super.dispatchDraw(canvas)
            canvas.restore()
        }
    }


    private fun drawShadow(canvas: Canvas) {
        // A transparent shadowColor (0, the default) clears the shadow layer, so only the rounded
        // background is filled.
        if (shadowColor != Color.TRANSPARENT) {
            shadowPaint.setShadowLayer(mShadowBlur, shadowDx, shadowDy, shadowColor)
        } else shadowPaint.clearShadowLayer()
        canvas.drawRoundRect(contentRect, cornerRadius, cornerRadius, shadowPaint)
    }


    /**
     * 判断 sides 中是否含有 side 的位置
     */
    private fun hasSide(sides: Int, side: Int): Boolean {
        // Kotlin's infix or binds tighter than ==, so this is true when every bit of side is set
        // in sides; for example, sides 0b0101 contains 0b0100 but not 0b0010.
        return side or sides == sides
    }
}
