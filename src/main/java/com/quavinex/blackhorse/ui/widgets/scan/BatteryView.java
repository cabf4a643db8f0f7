/*
 * Draws a battery gauge by stacking three bitmaps, each read from a styleable attribute with a
 * drawable fallback: an empty-battery outline stretched over the view, a full-battery image that
 * is partly erased according to the charge, and a power icon centred on top. The filled layer
 * lives in an offscreen bitmap. It is rebuilt only when setPercentage changes the value, which
 * raises mPercentageChange and invalidates. On every other draw the cached layer is just copied.
 * All rectangles are computed on the first draw and kept, so later size changes do not resize
 * them.
 */
package com.quavinex.blackhorse.ui.widgets.scan;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.quavinex.blackhorse.ui.R;

public class BatteryView extends View {

    // 全电量图标
    private Bitmap mFullBatterImage;
    // 空电量图标
    private Bitmap mEmptyBatteryImage;
    /**
     * Offscreen layer the size of the view. It holds the full image with its empty part erased,
     * and mBatteryCanvas draws into it.
     */
    private Bitmap mBatterBitmap;
    private Canvas mBatteryCanvas;

    private Bitmap mPowerIcon;
    private Rect mPowerIconRect;
    private Rect mPowerIconSourceRect;

    // 电量
    private int mPercentage;
    /**
     * Starts true so the first draw builds the layer. It is cleared once the layer is rebuilt.
     */
    private boolean mPercentageChange = true;

    /**
     * Shared by every draw. drawBattery switches its transfer mode and restores SRC_OVER
     * afterwards.
     */
    private Paint mPaint;

    private Rect mSourceRect;
    private Rect mTargetRect;

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.BatteryView);
        int emptyBatteryImageId = arr.getResourceId(R.styleable.BatteryView_emptyBatteryImage,
                R.drawable.bh_battery_empty);
        int fullBatteryIconId = arr.getResourceId(R.styleable.BatteryView_fullBatteryImage,
                R.drawable.bh_battery_full);
        int powerIcon = arr.getResourceId(R.styleable.BatteryView_powerIcon, R.drawable.bh_power);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;//设置官方默认配置

        mEmptyBatteryImage = BitmapFactory.decodeResource(getResources(), emptyBatteryImageId,
                options);//获取边框

        mFullBatterImage = BitmapFactory.decodeResource(getResources(), fullBatteryIconId, options);

        mPowerIcon = BitmapFactory.decodeResource(getResources(), powerIcon, options);

        // Charge level, read from the percentage attribute with 0 as the default. drawBattery
        // treats it as 0..100.
        mPercentage = arr.getColor(R.styleable.BatteryView_percentage, 0);

        mPaint = new Paint();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mSourceRect == null) {
            mSourceRect = new Rect(0, 0, mEmptyBatteryImage.getWidth(),
                    mEmptyBatteryImage.getHeight());
        }
        if (mTargetRect == null) {
            mTargetRect = new Rect(0, 0, getWidth(), getHeight());
        }

        if (mPowerIconRect == null) {
            int powerIcoWidth = mPowerIcon.getWidth();
            int powerIconHeight = mPowerIcon.getHeight();
            mPowerIconSourceRect = new Rect(0, 0, powerIcoWidth, powerIconHeight);
            // The icon keeps its aspect ratio when scaled to fit. For example, a 40x60 icon in a
            // view 30 high becomes 40*30/60 = 20 wide and 30 high, then is centred in both
            // directions.
            if (powerIconHeight > getHeight()) {
                // 按比例缩小图标宽度
                powerIcoWidth = powerIcoWidth * getHeight() / powerIconHeight;
                powerIconHeight = getHeight();
            }
            int left = (getWidth() - powerIcoWidth) / 2;
            int top = (getHeight() - powerIconHeight) / 2;
            mPowerIconRect = new Rect(left, top, left + powerIcoWidth, top + powerIconHeight);
        }
        // Order matters: the outline is drawn first, the charge layer over it, and the icon last,
        // on top.
        drawEmptyBattery(canvas);
        drawBattery(canvas);
        drawPowerIcon(canvas);
    }

    private void drawPowerIcon(Canvas canvas) {
        canvas.drawBitmap(mPowerIcon, mPowerIconSourceRect, mPowerIconRect, mPaint);
    }

    private void drawEmptyBattery(Canvas canvas) {
        canvas.drawBitmap(mEmptyBatteryImage, mSourceRect, mTargetRect, mPaint);//最先画边框
    }

    private void drawBattery(Canvas canvas) {
        if (mBatterBitmap == null) {
            mBatterBitmap = Bitmap.createBitmap(mTargetRect.width(), mTargetRect.height(),
                    Bitmap.Config.ARGB_8888);
            mBatteryCanvas = new Canvas(mBatterBitmap);
        }
        if (mPercentageChange) {
            // 全电量
            mBatteryCanvas.drawBitmap(mFullBatterImage, mSourceRect, mTargetRect, mPaint);
            // 空电量宽度
            int emptyBatteryWidth = (mTargetRect.width() * (100 - mPercentage)) / 100;
            // The closed path runs along the top to the boundary, down an S-shaped curve whose
            // control points sit 30 pixels either side of it, then back along the bottom and up
            // the left edge.
            Path path = new Path();
            // 顶部
            path.lineTo(emptyBatteryWidth, 0);
            // 中间，表示电量
            path.cubicTo(emptyBatteryWidth + 30, getHeight() / 3, emptyBatteryWidth - 30,
                    getHeight() * 2 / 3, emptyBatteryWidth, getHeight());
            // 底部
            path.lineTo(0, getHeight());
            // 左侧
            path.lineTo(0, 0);
            // DST_OUT removes the already drawn full image wherever the path is painted, leaving
            // only the charged part. The mode is reset straight after, because the shared paint is
            // also used for the other bitmaps.
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            mBatteryCanvas.drawPath(path, mPaint);
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            mPercentageChange = false;
        }
        canvas.drawBitmap(mBatterBitmap, 0, 0, mPaint);
    }

    public void setPercentage(int percentage) {
        // An unchanged value returns early, so the cached layer is not rebuilt and no redraw is
        // requested.
        if (mPercentage == percentage) {
            return;
        }
        mPercentageChange = true;
        mPercentage = percentage;
        invalidate();
    }

    public int getPercentage() {
        return mPercentage;
    }
}
