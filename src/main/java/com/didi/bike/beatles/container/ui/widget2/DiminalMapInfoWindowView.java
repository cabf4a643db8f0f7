/*
 * Draws a text label inside a speech-bubble shape with a downward-pointing arrow, styled from a
 * JSON object of options, for use as a map info window. The constructor reads text, font size,
 * padding, colors and border values, applies them to the TextView, and fixes the bubble height
 * from the font metrics. onMeasure then sets the width from the measured text. onDraw paints the
 * border shape, then the inset background shape, and lets the TextView draw the text last so it
 * sits on top. A color of 0 means that layer is skipped.
 */
package com.didi.bike.beatles.container.ui.widget2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.didi.bike.utils.DensityUtils;

import org.json.JSONObject;

public class DiminalMapInfoWindowView extends AppCompatTextView {

    /**
     * Paint set to the TextView's text size, used to measure the text and, once its color is
     * changed, to fill the bubble background; the TextView draws the text with its own paint.
     */
    private Paint textPaint;
    /**
     * Recreated on each draw that has a border and used only to fill the border shape.
     */
    private Paint borderPaint;
    /**
     * 控件的宽度.
     */
    private int bubbleWidth;
    /**
     * 控件的高度.
     */
    private int bubbleHeight;
    /**
     * 边框宽度
     */
    private int borderWidth;
    /**
     * 边框Radius
     */
    private int borderRadius;
    /**
     * 边框颜色.
     */
    private int borderColor;
    /**
     * 气泡背景色.
     */
    private int bubbleColor;
    /**
     * 底部三角形高度.
     */
    private int arrowHeight;
    /**
     * 文本高度.
     */
    private int textHeight;

    /**
     * Radius passed to drawRoundRect; drawBubble sets it before each shape, so the outer border
     * shape's radius is larger by the border width than the inner background's.
     */
    private int cornerRadius;  //圆角

    public DiminalMapInfoWindowView(Context context, JSONObject attrs) {
        super(context);
        String textColor = attrs.optString("color", "");
        String contentStr = attrs.optString("content", "互联网金融大厦");
        int textSize = attrs.optInt("fontSize", 18);
        int borderRadius = attrs.optInt("borderRadius",8);
        int borderWidth = attrs.optInt("borderWidth",3);
        String borderColor = attrs.optString("borderColor", "");
        String bgColor = attrs.optString("bgColor", "");
        int padding = attrs.optInt("padding", 20);

        // Border width and radius are given in dp and converted to pixels, while padding and
        // arrowHeight stay in raw pixels.
        this.borderWidth = DensityUtils.dpToPx(context,borderWidth);
        this.borderRadius = DensityUtils.dpToPx(context,borderRadius);
        // An empty string leaves the color at 0, which drawBubble treats as "do not draw";
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        this.borderColor = TextUtils.isEmpty(borderColor) ? 0 : Color.parseColor(borderColor);
        this.bubbleColor = TextUtils.isEmpty(bgColor) ? 0 : Color.parseColor(bgColor);
        this.arrowHeight = 30;

        // 设置布局.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        setPadding(padding, padding, padding, padding);
        // 设置字体颜色和样式
        if (!TextUtils.isEmpty(textColor)) {
            setTextColor(Color.parseColor(textColor));
        }
        // setTextSize with a plain number uses sp; it must run before initTextPaint so the
        // measuring paint gets the same size, and initTextPaint must run before getFontHeight
        // below.
        setTextSize(textSize);
        initTextPaint();
        setText(contentStr);
        textHeight = getFontHeight() + getPaddingTop() + getPaddingBottom();
        // The height reserves arrowHeight at the top and at the bottom plus the border on both
        // sides; the round rect spans only the middle and the arrow fills the bottom strip.
        // Example: font height 25, padding 20 and border 9 px give textHeight 65 and bubbleHeight
        // 65 + 60 + 18 = 143.
        bubbleHeight = textHeight + arrowHeight * 2 + borderWidth * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is recomputed from the current text on every measure and the parent's measure
        // specs are ignored; the drawing code reads bubbleWidth, so it relies on a measure pass
        // having run.
        bubbleWidth = getPaddingStart() + getFontWidth() + getPaddingEnd() + borderWidth * 2;
        setMeasuredDimension(bubbleWidth, bubbleHeight);
    }

    /**
     * 初始化画笔.
     */
    public void initTextPaint() {
        textPaint = new Paint();
        //抗锯齿
        textPaint.setAntiAlias(true);
        //FILL表示绘制实体
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setDither(true);
        //设置画笔文字大小
        textPaint.setTextSize(getTextSize());
    }

    /**
     * 初始化画笔.
     */
    public void initBorderPaint() {
        borderPaint = new Paint();
        //抗锯齿
        borderPaint.setAntiAlias(true);
        //FILL表示绘制实体
        borderPaint.setStyle(Paint.Style.FILL);
        borderPaint.setDither(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBubble(canvas);
        // The bubble is painted before the TextView's own drawing so the text appears above it.
        super.onDraw(canvas);
    }

    /**
     * 绘制气泡
     */
    private void drawBubble(Canvas canvas) {
        if(borderColor != 0 && borderWidth != 0) {
            // 绘制边框
            initBorderPaint();
            borderPaint.setColor(borderColor);
            // The border shape covers the full bounds (offset 0) and the background is drawn
            // afterwards inset by borderWidth, so only a ring borderWidth wide of the border color
            // stays visible.
            cornerRadius = borderRadius + borderWidth;
            drawRoundRect(canvas, borderPaint, 0);
            drawArrow(canvas, borderPaint, 0);
        }

        if(bubbleColor != 0) {
            // 绘制背景
            textPaint.setColor(bubbleColor); //背景颜色
            cornerRadius = borderRadius;
            drawRoundRect(canvas, textPaint, borderWidth);
            drawArrow(canvas, textPaint, borderWidth);
        }

    }

    /**
     * 绘制RoundRect
     * @param offset offset
     */
    private void drawRoundRect(Canvas canvas, Paint paint, int offset) {
        // The top arrowHeight strip is left empty and the bottom one holds the arrow; offset
        // shrinks the rect on every side.
        canvas.drawRoundRect(offset, arrowHeight + offset,
                bubbleWidth - offset,
                bubbleHeight - arrowHeight - offset,
                cornerRadius, cornerRadius, paint);
    }

    /**
     * 绘制三角形.
     * @param offset offset
     */
    private void drawArrow(Canvas canvas, Paint paint, int offset) {
        Path path1 = new Path();
        // The triangle's base lies on the rect's bottom edge, arrowHeight either side of the
        // center, with its tip at the bottom of the view. With width 200, height H, arrow 30 and
        // offset 3 (integer math, 3/2 = 1) the points are (71, H-33), (100, H-4), (129, H-33);
        // with offset 0 they are (70, H-30), (100, H), (130, H-30).
        path1.moveTo(bubbleWidth / 2 - arrowHeight + offset /2, bubbleHeight- arrowHeight - offset);
        path1.lineTo(bubbleWidth / 2 , bubbleHeight - offset - offset/2);
        path1.lineTo(bubbleWidth / 2 + arrowHeight - offset/2,
                bubbleHeight - arrowHeight - offset);
        canvas.drawPath(path1, paint);
    }

    /**
     * 获取文本高度
     * @return 文本高度
     */
    private int getFontHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Rounded ascent-to-descent span of the text paint's font, which covers a single line
        // only.
        return Math.round(fm.descent - fm.ascent);
    }

    /**
     * 获取文本宽度
     * @return 文本宽度
     */
    private int getFontWidth() {
        // Measures the whole current text as one line.
        return (int) textPaint.measureText(getText().toString());
    }

    /**
     * Takes a color resource id, not a color value, and resolves it against the view's context
     * before redrawing.
     */
    public void setBubbleColor(int colorRes) {
        this.bubbleColor = ContextCompat.getColor(getContext(),colorRes);
        invalidate();
    }
}
