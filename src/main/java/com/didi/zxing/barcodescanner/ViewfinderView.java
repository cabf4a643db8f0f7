/*
 * Computes a square frame centred in this view, then paints four dimming rectangles around it,
 * eight corner bars and, while animated, a bar that moves down the frame and wraps to the top. The
 * frame rect, shifted into CameraPreview's screen position, goes to the listener on each size
 * change and whenever a listener is set. Only the frame region is redrawn for the animation, so
 * the sweep keeps going by reposting itself from onDraw.
 */
package com.didi.zxing.barcodescanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The scan frame over the camera preview: the area outside the frame is dimmed, the frame has
 * corner marks, and a line sweeps down it while the animation is on. The frame's rect (in the
 * preview's coordinates) is handed to the OnPreviewGetListener once it is laid out.
 */
public class ViewfinderView extends View {

    public interface OnPreviewGetListener {
        void onPreviewGet(Rect previewRect);
    }

    /**
     * Delay between sweep frames, about 60 per second.
     */
    private static final long FRAME_DELAY = 16L;

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint laserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private CameraPreview cameraPreview;

    private OnPreviewGetListener onPreviewGetListener;

    /**
     * Null until the first layout; drawing and notifying wait for it.
     */
    private Rect frame;

    /**
     * True by default, so the sweep runs from the first draw.
     */
    private boolean animeFlag = true;

    /**
     * Distance of the sweeping bar from the frame top, kept below the frame height.
     */
    private int laserOffset;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(0x99000000);
        cornerPaint.setColor(Color.parseColor("#00c3a6"));
        laserPaint.setColor(Color.parseColor("#00c3a6"));
    }

    public void setCameraPreview(CameraPreview cameraPreview) {
        this.cameraPreview = cameraPreview;
    }

    public void setOnPreviewGet(OnPreviewGetListener listener) {
        this.onPreviewGetListener = listener;
        // Notifies at once if the frame is already laid out; otherwise onSizeChanged notifies
        // later.
        notifyPreviewRect();
    }

    /** Starts or stops the sweeping line. */
    public void setAnimeFlag(boolean animeFlag) {
        this.animeFlag = animeFlag;
        // Redrawing restarts the self-reposting sweep when it is turned back on.
        invalidate();
    }

    public Rect getFrame() {
        return frame;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Frame side is 70% of the shorter side. Example: 1080x1920 gives side 756, left 162, top
        // 582.
        int side = Math.min(w, h) * 7 / 10;
        int left = (w - side) / 2;
        int top = (h - side) / 2;
        frame = new Rect(left, top, left + side, top + side);
        notifyPreviewRect();
    }

    /** The frame in the coordinates of the camera preview (this view may sit elsewhere over it). */
    private void notifyPreviewRect() {
        // Both a laid out frame and a listener are needed; either call path may come first.
        if (frame == null || onPreviewGetListener == null) {
            return;
        }
        Rect rect = new Rect(frame);
        if (cameraPreview != null) {
            int[] mine = new int[2];
            int[] preview = new int[2];
            getLocationOnScreen(mine);
            cameraPreview.getLocationOnScreen(preview);
            // Moves the rect by the difference between the two views' screen positions; without a
            // CameraPreview it stays in this view's coordinates.
            rect.offset(mine[0] - preview[0], mine[1] - preview[1]);
        }
        onPreviewGetListener.onPreviewGet(rect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // Four bands (above, left, right, below) dim everything outside the frame without
        // overdrawing it.
        canvas.drawRect(0, 0, width, frame.top, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, maskPaint);
        canvas.drawRect(0, frame.bottom, width, height, maskPaint);

        // Corner arms are 1/12 of the side and at least 4px thick: side 756 gives arms of 63 and
        // thickness 10.
        int corner = frame.width() / 12;
        int thick = Math.max(4, corner / 6);
        canvas.drawRect(frame.left, frame.top, frame.left + corner, frame.top + thick, cornerPaint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + corner, cornerPaint);
        canvas.drawRect(frame.right - corner, frame.top, frame.right, frame.top + thick, cornerPaint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + corner, cornerPaint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + corner, frame.bottom, cornerPaint);
        canvas.drawRect(frame.left, frame.bottom - corner, frame.left + thick, frame.bottom, cornerPaint);
        canvas.drawRect(frame.right - corner, frame.bottom - thick, frame.right, frame.bottom, cornerPaint);
        canvas.drawRect(frame.right - thick, frame.bottom - corner, frame.right, frame.bottom, cornerPaint);

        if (animeFlag) {
            int y = frame.top + laserOffset;
            canvas.drawRect(frame.left + thick, y, frame.right - thick, y + thick / 2 + 1, laserPaint);
            // Step is 1/120 of the height, at least 2px; with height 756 it moves 6px a frame. The
            // max(1, ...) avoids a modulo by zero for an empty frame.
            laserOffset = (laserOffset + Math.max(2, frame.height() / 120)) % Math.max(1, frame.height());
            // Reposting from onDraw keeps the loop going; once animeFlag is false no repost
            // happens and the sweep stops.
            postInvalidateDelayed(FRAME_DELAY, frame.left, frame.top, frame.right, frame.bottom);
        }
    }
}
