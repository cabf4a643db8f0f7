package com.sdk.address.waypoint.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row that holds a stop's city and address fields. When it draws its line, a thin rule runs along
 * its bottom, in the start colour (address type 1), the end colour (type 2) or the stop colour (others).
 */
public class WayPointCityAndAddressLinerLayout extends LinearLayout {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawLine;

    public WayPointCityAndAddressLinerLayout(Context context) {
        this(context, null);
    }

    public WayPointCityAndAddressLinerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        setAddressType(0);
    }

    public void setDrawLine(boolean drawLine) {
        this.drawLine = drawLine;
        invalidate();
    }

    public void setAddressType(int addressType) {
        if (addressType == 1) {
            linePaint.setColor(Color.parseColor("#2EBB6B"));
        } else if (addressType == 2) {
            linePaint.setColor(Color.parseColor("#FA6A3C"));
        } else {
            linePaint.setColor(Color.parseColor("#CCCCCC"));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawLine) {
            float y = getHeight() - linePaint.getStrokeWidth() / 2;
            canvas.drawLine(getPaddingLeft(), y, getWidth() - getPaddingRight(), y, linePaint);
        }
    }
}
