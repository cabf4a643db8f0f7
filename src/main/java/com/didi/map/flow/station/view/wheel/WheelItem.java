/*
 * One text row of a wheel. It holds the text, paint, position and width, and draw() writes the
 * text at x and y plus yOffset, shortened with "..." when it is wider than width minus padding.
 * setPaint and setText must be called before draw.
 */
package com.didi.map.flow.station.view.wheel;

import android.graphics.Canvas;
import android.graphics.Paint;

public class WheelItem {
    private float x;
    private float y;
    private float yOffset;
    private Paint paint;
    private String text;
    private float width;
    private int index;
    private int padding;

    public WheelItem(int width, int index, int padding) {
        this.width = width;
        this.index = index;
        this.padding = padding;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public int getIndex() {
        return index;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * Each pass keeps one character fewer of the original text and appends "...". It stops once
     * the result fits or the kept length reaches 0, which leaves just "...". Example: "ABCDE" too
     * wide becomes "ABCD...", then "ABC...", and so on.
     */
    public void draw(Canvas canvas) {
        // truncate a copy of the text with "..." until it fits into the width
        String drawText = text;
        float textWidth = paint.measureText(drawText);
        int textLenght = drawText.length();
        // Padding is taken from the width, so text must fit within the remaining space.
        float limitWidth = width - padding;

        while (textWidth > limitWidth) {
            textLenght--;
            drawText = drawText.substring(0, textLenght) + "...";
            textWidth = paint.measureText(drawText);
            if (textWidth > limitWidth && textLenght > 0) {
                continue;
            } else {
                break;
            }
        }

        canvas.drawText(drawText, x, y + yOffset, paint);
    }
}
