/*
 * Lays a scan-window overlay over a full-size TextureView child and reports that window through
 * PreviewFrameProvider. After the children draw, it paints a centred frame, four bands filling the
 * rest of the view, corner anchors and an optional hint line below the frame. The open state is
 * set only once both notifyCameraOpen and onEnterAnimEnd have been called, in either order. The
 * second of those two calls posts mScannerTask, which marks the camera open, redraws and calls
 * onSuccess on the listener. While open, the frame fill is replaced by a looping scan line with a
 * gradient trail. Before that, the frame is filled with the background color.
 */
package com.quavinex.blackhorse.ui.widgets.scan;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.quavinex.blackhorse.baseservice.qr.PreviewFrameProvider;
import com.quavinex.blackhorse.ui.R;

public class ScannerFrame extends FrameLayout implements PreviewFrameProvider {

    private static final String TAG = "ScannerFrame";

    private Paint mPaint = new Paint();
    private int mAnchorColor;
    private int mAnchorSize;
    private int mAnchorStrokeWidth;
    private int mFrameWidth;
    private int mFrameHeight;
    /**
     * Fills the frame and the surrounding bands while the camera is not open. Afterwards only
     * mBackgroundFrameColor is used, and only for the bands.
     */
    private int mBackgroundColor;
    private int mBackgroundFrameColor;
    private String mHint;
    private int mHintColor;
    private int mHintSize;
    private TextureView mTextureView;

    private CameraListener mCameraListener;
    /**
     * notifyCameraOpen and enterAnimEnd are the two conditions checkCameraOpen waits for. Neither
     * is ever reset.
     */
    private boolean notifyCameraOpen;
    private boolean enterAnimEnd;
    private boolean mCameraOpen = false;
    /**
     * When both margins are positive, getInnerSquare replaces the configured frame size with a
     * square spanning the width between them.
     */
    private int mMarginLeft;
    private int mMarginRight;

    public interface CameraListener {
        void onSuccess();

        void onFail();
    }

    public ScannerFrame(Context context) {
        this(context, null);
    }

    public ScannerFrame(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScannerFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Gradient strip the width of the frame and 100 pixels high, built once. drawScanLine copies
     * it as the trail above the line.
     */
    private Bitmap mShadow;

    private void init(Context context, AttributeSet attrs) {
        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.ScannerFrame);
        // The attribute is read as a resource reference. A value that is not a reference falls
        // back to the default color resource, unlike backgroundColor, which also accepts literal
        // colors.
        int anchorColorId = arr.getResourceId(R.styleable.ScannerFrame_anchorColor,
                R.color.bh_color_14D0B4);
        mAnchorColor = getResources().getColor(anchorColorId);

        mAnchorSize = arr.getDimensionPixelSize(R.styleable.ScannerFrame_anchorSize,
                getResources().getDimensionPixelSize(R.dimen.bh_scanner_anchor_size));
        mAnchorStrokeWidth = arr.getDimensionPixelSize(R.styleable.ScannerFrame_anchorStrokeWidth,
                getResources().getDimensionPixelSize(R.dimen.bh_scanner_anchor_stroke_width));

        mFrameWidth = arr.getDimensionPixelSize(R.styleable.ScannerFrame_frameWidth,
                getResources().getDimensionPixelSize(R.dimen.bh_scanner_frame_width));
        mFrameHeight = arr.getDimensionPixelSize(R.styleable.ScannerFrame_frameHeight,
                getResources().getDimensionPixelSize(R.dimen.bh_scanner_frame_height));

        mBackgroundColor = arr.getColor(R.styleable.ScannerFrame_backgroundColor,
                getResources().getColor(R.color.bh_color_000000));
        mBackgroundFrameColor = arr.getColor(R.styleable.ScannerFrame_backgroundFrameColor,
                getResources().getColor(R.color.bh_color_000000));
        mMarginLeft = arr.getDimensionPixelSize(R.styleable.ScannerFrame_marginLeft, 0);
        mMarginRight = arr.getDimensionPixelSize(R.styleable.ScannerFrame_marginRight, 0);
        mHint = arr.getString(R.styleable.ScannerFrame_hint);
        int hintColorId = arr.getResourceId(R.styleable.ScannerFrame_hintColor,
                R.color.bh_color_000000);
        mHintColor = getResources().getColor(hintColorId);
        mHintSize = arr.getDimensionPixelSize(R.styleable.ScannerFrame_hintSize,
                getResources().getDimensionPixelSize(R.dimen.bh_font_size_14));
        arr.recycle();
        // The preview view is added as a child that fills the layout, so the overlay drawn after
        // super.dispatchDraw sits on top of it.
        mTextureView = new TextureView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mTextureView, params);
    }

    private ScannerLineAnimator mScannerLineAnimator;

    private void createScannerAnimator() {
        if (mScannerLineAnimator == null) {
            mScannerLineAnimator = new ScannerLineAnimator();
            // The range is fixed when the animator is created, using the frame height at that
            // time. dispatchDraw runs getInnerSquare first, so a margin-derived height is already
            // in place by then.
            mScannerLineAnimator.setIntValues(0, mFrameHeight);
            mScannerLineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    invalidate();
                }
            });
        }
    }

    public int getFrameTop() {
        // This relies on mFrameHeight, which matches the drawn frame only after getInnerSquare has
        // run when margins are set.
        return (getHeight() - mFrameHeight) / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Nothing happens before the first draw, because that draw creates the animator.
        if (visibility == VISIBLE && mScannerLineAnimator != null) {
            if (!mScannerLineAnimator.isStarted()) {
                mScannerLineAnimator.start();
            } else {
                mScannerLineAnimator.cancel();
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Rect squareRect = getInnerSquare();
        int left = squareRect.left;
        int top = squareRect.top;
        // Both helpers do work only the first time. They are called here because the frame size,
        // and therefore the shadow width, is known at this point.
        createScannerAnimator();
        createScanShadow();
        if (cameraOpen()) {
            drawScanLine(canvas, left, top);
        } else {
            drawFrame(canvas, left, top);
        }
        // The bands are drawn after the frame and scan line, and the corners after the bands, so
        // the anchors stay on top.
        drawBackground(canvas, left, top);
        drawCorner(canvas, left, top);
        drawHint(canvas);
    }

    private void drawHint(Canvas canvas) {
        if (TextUtils.isEmpty(mHint)) {
            return;
        }
        mPaint.setColor(mHintColor);
        mPaint.setTextSize(mHintSize);
        float offsetX = getTextWidth(mPaint, mHint);
        Rect rect = getInnerSquare();
        int bottom = rect.bottom;
        // The baseline sits below the frame bottom by the bh_font_size_20 dimension, and the text
        // is centred horizontally using its measured width.
        float offsetY =
                bottom + getResources().getDimensionPixelSize(R.dimen.bh_font_size_20);
        canvas.drawText(mHint, (getWidth() - offsetX) / 2, offsetY, mPaint);
    }

    private int getTextWidth(Paint paint, String str) {
        int iRet = 0;
        int len = str.length();
        float[] widths = new float[len];
        paint.getTextWidths(str, widths);
        for (int j = 0; j < len; j++) {
            // Each sum is truncated as it goes, so the result can fall below the true width. For
            // example, widths 3.6 and 3.6 give 3 and then 6, not 7.
            iRet = (int) (iRet + widths[j]);
        }
        return iRet;
    }

    private boolean cameraOpen() {
        return mCameraOpen;
    }

    private void createScanShadow() {
        if (mShadow == null) {
            // The vertical gradient runs from the first color at y=0 to the second at y=100. The
            // shader is set on the shared paint only while the strip is filled, then cleared so
            // later draws are not tinted.
            LinearGradient shadow = new LinearGradient(0, 0, 0, 100,
                    getResources().getColor(R.color.bh_color_0014D0B4),
                    getResources().getColor(R.color.bh_color_6014D0B4),
                    Shader.TileMode.REPEAT);
            mShadow = Bitmap.createBitmap(mFrameWidth, 100, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(mShadow);
            mPaint.setShader(shadow);
            canvas.drawRect(0, 0, mFrameWidth, 100, mPaint);
            mPaint.setShader(null);
        }
    }

    private void drawScanLine(Canvas canvas, int left, int top) {
        // The animator is started on the first draw after the camera opens, so the line begins at
        // the top of the frame.
        if (!mScannerLineAnimator.isStarted()) {
            mScannerLineAnimator.start();
        }
        mPaint.setColor(mAnchorColor);
        mPaint.setStrokeWidth(2);
        int v = (int) mScannerLineAnimator.getAnimatedValue();
        canvas.drawLine(left, top + v, mFrameWidth + left, top + v, mPaint);

        // The trail ends at the line and is cut at the frame top. For example, v=40 copies strip
        // rows 60..100 to top..top+40. From v=100 on, the whole strip is drawn from top+v-100 to
        // top+v.
        Rect src = new Rect(0, (v >= 100) ? 0 : 100 - v, mFrameWidth, 100);
        Rect dst = new Rect(left, (v >= 100) ? (top + v - 100) : top, left + mFrameWidth,
                ((v >= 100) ? 100 : v) + ((v >= 100) ? (top + v - 100) : top));
        canvas.drawBitmap(mShadow, src, dst, mPaint);
    }

    private void drawFrame(Canvas canvas, int left, int top) {
        mPaint.setColor(mBackgroundColor);
        canvas.drawRect(left, top, mFrameWidth + left, mFrameHeight + top, mPaint);
    }

    private void drawBackground(Canvas canvas, int left, int top) {
        if (mCameraOpen) {
            mPaint.setColor(mBackgroundFrameColor);
        } else {
            mPaint.setColor(mBackgroundColor);
        }
        // The bands cover the full width above the frame, the left and right sides level with it,
        // and the full width below it.
        canvas.drawRect(0, 0, getWidth(), top, mPaint);
        canvas.drawRect(0, top, left, mFrameHeight + top, mPaint);
        canvas.drawRect(0, mFrameHeight + top, getWidth(), getBottom(), mPaint);
        canvas.drawRect(left + mFrameWidth, top, getWidth(),
                mFrameHeight + top, mPaint);
    }

    /**
     * Each corner is made of two filled bars, mAnchorSize long and mAnchorStrokeWidth thick, both
     * flush with the frame's outer edge.
     */
    private void drawCorner(Canvas canvas, int left, int top) {
        mPaint.setColor(mAnchorColor);
        mPaint.setStrokeWidth(mAnchorStrokeWidth);
        // 左上
        canvas.drawRect(left, top, left + mAnchorSize, top + mAnchorStrokeWidth, mPaint);
        canvas.drawRect(left, top, left + mAnchorStrokeWidth, top + mAnchorSize, mPaint);
        // 四个直角
        // 右上
        canvas.drawRect(left + mFrameWidth - mAnchorSize, top, left + mFrameWidth, top +
                mAnchorStrokeWidth, mPaint);
        canvas.drawRect(left + mFrameWidth - mAnchorStrokeWidth, top, left + mFrameWidth, top +
                mAnchorSize, mPaint);
        // 右下
        canvas.drawRect(left + mFrameWidth - mAnchorStrokeWidth, top + mFrameHeight - mAnchorSize,
                left + mFrameWidth, top + mFrameHeight, mPaint);
        canvas.drawRect(left + mFrameWidth - mAnchorSize, top + mFrameHeight - mAnchorStrokeWidth,
                left + mFrameWidth, top + mFrameHeight, mPaint);
        // 左下
        canvas.drawRect(left, top + mFrameHeight - mAnchorStrokeWidth, left + mAnchorSize,
                top + mFrameHeight, mPaint);
        canvas.drawRect(left, top + mFrameHeight - mAnchorSize, left + mAnchorStrokeWidth,
                top + mFrameHeight, mPaint);
    }

    /**
     * Sweeps 0..frame height over 3 seconds with ease-in-out and restarts from 0 forever. Only
     * cancel stops it.
     */
    private class ScannerLineAnimator extends ValueAnimator {
        public ScannerLineAnimator() {
            setDuration(3000);
            setInterpolator(new AccelerateDecelerateInterpolator());
            setRepeatMode(RESTART);
            setRepeatCount(INFINITE);
        }
    }

    @Override
    public Rect getPreviewFrame() {
        return getInnerSquare();
    }

    @Override
    public Point getScreenFrame() {
        Point piont = new Point(getWidth(), getHeight());
        return piont;
    }

    private Rect getInnerSquare() {
        if (mMarginLeft > 0 && mMarginRight > 0) {
            // For example, a view 1080 wide with margins of 90 each gives a 900x900 frame, placed
            // 90 from the left and vertically centred. This also overwrites the configured height.
            mFrameHeight = mFrameWidth = getWidth() - mMarginLeft - mMarginRight;
        }
        int left = (getWidth() - mFrameWidth) / 2;
        int top = (getHeight() - mFrameHeight) / 2;
        Rect rect = new Rect(left, top, left + mFrameWidth, top + mFrameHeight);
        return rect;
    }


    @Override
    public void notifyCameraOpen() {
        notifyCameraOpen = true;
        checkCameraOpen();
    }

    @Override
    public void notifyCameraOpenFail() {
        // Failure only reaches the listener, and mCameraOpen is left unchanged.
        if (mCameraListener != null) {
            mCameraListener.onFail();
        }
    }

    /**
     * Runs on the UI thread through the view's message queue, so the state change and invalidate
     * happen there.
     */
    private Runnable mScannerTask = new Runnable() {

        @Override
        public void run() {
            mCameraOpen = true;
            invalidate();
            if (mCameraListener != null) {
                mCameraListener.onSuccess();
            }
        }
    };

    public void exit() {
        mCameraOpen = false;
        invalidate();
        // Clearing the listener stops a later mScannerTask from calling onSuccess. The gating
        // flags stay set, so another open notification posts the task again.
        mCameraListener = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mScannerLineAnimator != null) {
            mScannerLineAnimator.cancel();
        }
        // A task still pending would otherwise run and call the listener after the view has left
        // the window.
        removeCallbacks(mScannerTask);
    }

    public PreviewFrameProvider getPreviewFrameProvider() {
        return this;
    }

    public void setCameraStateListener(CameraListener listener) {
        mCameraListener = listener;
    }

    public void onEnterAnimEnd() {
        enterAnimEnd = true;
        checkCameraOpen();
    }

    private void checkCameraOpen() {
        if (notifyCameraOpen && enterAnimEnd) {
            // A zero delay still defers the switch to a later turn of the message loop instead of
            // running it inside the caller.
            postDelayed(mScannerTask, 0);
        }
    }

    public TextureView getTextureView() {
        return mTextureView;
    }

}
