/*
 * Tiles one decoded drawable over an area the size of the screen. init reads the display size and
 * decodes the bitmap once. onDraw then draws the bitmap row by row from the top-left corner until
 * a row starts below the screen height. The area comes from display metrics, not from the view's
 * own bounds.
 */
package com.didi.map.flow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.didi.map.flow.R;

public class GridsView extends View {
    private int screenWidth;
    private int screenHeight;
    private Bitmap bitmap;//左上角作为座标点，不处理居中偏移
    private int bitmapWidth;
    private int bitmapHeight;

    public GridsView(Context context) {
        super(context);
        init();
    }

    public GridsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GridsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.map_change_loding);
        // If decoding fails, bitmap stays null and onDraw draws nothing.
        if (bitmap != null) {
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
        }
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            int drawX = 0;
            int drawY = 0;
            do {
                canvas.drawBitmap(bitmap, drawX, drawY, null);
                drawX = drawX + bitmapWidth;
                // A row ends only when drawX passes the screen width, so the last tile overhangs
                // the edge. Example: width 1080 with 400-px tiles draws at 0, 400 and 800, then
                // drawX reaches 1200 and the next row starts.
                if (drawX > screenWidth) {
                    drawX = 0;
                    drawY = drawY + bitmapHeight;
                    // Rows are added until drawY passes the screen height, so the bottom row may
                    // also overhang.
                    if (drawY > screenHeight) {
                        return;
                    }
                }
            } while (true);
        }
    }
}
