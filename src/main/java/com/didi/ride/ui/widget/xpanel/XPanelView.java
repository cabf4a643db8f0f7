/*
 * Holds a bottom panel: a header stacked on a content area inside dragViewGroup, which is pinned
 * to the bottom and slid down by translationY. The panel shows only its exposed height until the
 * header is dragged. layout sets the drag bounds from the exposed height and the content's full
 * height. Touch events that start on the header go to XPanelDragMotionDetection, and the height it
 * returns becomes the translation through applyHeight.
 */
package com.didi.ride.ui.widget.xpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 底部面板：header 与内容上下排列，露出一定高度（像素或占自身高度的百分比），
 * 拖拽 header 可展开到内容全高，松手后停在露出高度或全高。
 */
public class XPanelView extends FrameLayout {

    /**
     * It is measured at full height and moved by translation, never resized, so its height is the
     * fully opened panel height.
     */
    private final LinearLayout dragViewGroup;
    private final FrameLayout headerLayout;
    private final LinearLayout contentLayout;
    private final XPanelDragMotionDetection detection = new XPanelDragMotionDetection();

    /**
     * Selects the source of getExposedHeight: exposedPercent of this view's height when true, or
     * exposedHeight in pixels when false.
     */
    private boolean exposedPercentMode;
    private float exposedPercent;
    private int exposedHeight;
    /**
     * Set on each ACTION_DOWN; it decides whether the following moves are intercepted.
     */
    private boolean downOnHeader;

    public XPanelView(Context context) {
        this(context, null);
    }

    public XPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragViewGroup = new LinearLayout(context);
        dragViewGroup.setOrientation(LinearLayout.VERTICAL);
        headerLayout = new FrameLayout(context);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        dragViewGroup.addView(headerLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dragViewGroup.addView(contentLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // super.addView is used because this class's addView sends views into the content area.
        super.addView(dragViewGroup, -1, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.Gravity.BOTTOM));
    }

    public ViewGroup getDragViewGroup() {
        return dragViewGroup;
    }

    public void setHeaderLayout(View headerView) {
        headerLayout.removeAllViews();
        headerLayout.addView(headerView);
    }

    /**
     * 内容 View 加到面板内容区，而不是面板自身
     */
    @Override
    public void addView(View child) {
        contentLayout.addView(child);
    }

    @Override
    public void removeView(View view) {
        contentLayout.removeView(view);
    }

    public void setOnXPanelMotionListener(XPanelDragMotionDetection.XPanelDragListener l) {
        detection.setDragListener(l);
    }

    public void setOnXPanelMotionListener(XPanelDragMotionDetection.OnXPanelEventListener l) {
        detection.setEventListener(l);
    }

    public void setExposedPercentMode(boolean percentMode) {
        exposedPercentMode = percentMode;
        requestLayout();
    }

    /**
     * 设置面板露出的百分比 0-1
     */
    public void setExposedPercent(float percent) {
        // Values are clamped to 0 to 1, so 1.5 shows the whole panel height and -0.2 shows none.
        exposedPercent = Math.max(0f, Math.min(1f, percent));
        requestLayout();
    }

    public void setExposedHeight(int height) {
        exposedHeight = Math.max(0, height);
        requestLayout();
    }

    /**
     * 面板露出的高度（像素）
     */
    public int getExposedHeight() {
        if (exposedPercentMode) {
            // Example: a 1000 px tall panel at 0.3 exposes 300 px. Before the first layout
            // getHeight is 0, so this gives 0.
            return (int) (getHeight() * exposedPercent);
        }
        return exposedHeight;
    }

    /**
     * 收回到露出高度
     */
    public void scrollBackToBottom() {
        // setCurrentHeight clamps to the bounds set in onLayout. If the exposed height exceeds the
        // content, the panel stays at the content's full height.
        detection.setCurrentHeight(getExposedHeight());
        applyHeight(detection.getCurrentHeight());
    }

    /**
     * The content takes its whole height even where the page is shorter: what the page can't hold is dragged up
     * into view, where squeezed to the page the last card had no height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        dragViewGroup.measure(MeasureSpec.makeMeasureSpec(dragViewGroup.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The lowest height can't exceed the content. Exposed 300 over 200 px of content gives
        // bounds of 200 to 200, so the panel is fully shown and dragging does not move it.
        int min = Math.min(getExposedHeight(), dragViewGroup.getHeight());
        detection.setBounds(min, dragViewGroup.getHeight());
        // The panel drops back to its exposed height only when this view moved or resized. After a
        // requestLayout with the same frame, setBounds just clamps the height the user left it at.
        if (changed) {
            detection.setCurrentHeight(min);
        }
        applyHeight(detection.getCurrentHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only a gesture that starts on the header drags the panel, and only once it moves, so
        // taps on the header and the content keep working.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The header's band is measured from the drag group's translated top, so it
                // follows the panel as it slides.
                downOnHeader = ev.getY() >= dragViewGroup.getY()
                        && ev.getY() <= dragViewGroup.getY() + headerLayout.getHeight();
                if (downOnHeader) {
                    // The down is fed to the detector here and false is returned, so children
                    // still get it. lastY is recorded for the first intercepted move.
                    detection.onTouchEvent(ev);
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                // Returning true on the first move makes the children receive a cancel. The rest
                // of the gesture then arrives in onTouchEvent.
                return downOnHeader;
            default:
                return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // a touch above the card (the panel's part that its exposed height leaves clear) is the map's under it
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && event.getY() < dragViewGroup.getY()) {
            // Returning false on the down means this view gets nothing more from that gesture.
            return false;
        }
        applyHeight(detection.onTouchEvent(event));
        return true;
    }

    private void applyHeight(int height) {
        // Example: an 800 px drag group at height 300 is moved down 500 px, leaving 300 px above
        // the bottom edge. Heights above the group's own are floored at 0.
        dragViewGroup.setTranslationY(Math.max(0, dragViewGroup.getHeight() - height));
    }
}
