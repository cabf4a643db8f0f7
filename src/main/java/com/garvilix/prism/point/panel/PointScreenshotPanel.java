/*
 * Full-screen preview that shows a bitmap letterboxed on black and closes on any tap. When it is
 * first attached after being shown, it stays invisible until a posted pass has stretched its
 * layout params to fill the parent or window, and then it reveals itself. mAdjusted makes that
 * stretching run once per showing. hidden resets it so that the next show stretches again.
 */
package com.garvilix.prism.point.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garvilix.prism.tool.core.PrismFloatLayout;
import com.garvilix.prism.tool.core.PrismFloatManager;

/**
 * 埋点截图面板
 */
public class PointScreenshotPanel extends PrismFloatLayout {

    private ImageView mScreenshotImageView;

    /**
     * True once the layout has been stretched for the current showing; cleared in hidden.
     */
    private boolean mAdjusted;

    public PointScreenshotPanel(Context context) {
        super(context);
        init(context);
    }

    public PointScreenshotPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mScreenshotImageView = new ImageView(context);
        mScreenshotImageView.setBackgroundColor(Color.BLACK);
        mScreenshotImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // FIT_CENTER keeps the whole image visible at its own aspect ratio, and the black
        // background fills the bars left around it.
        addView(mScreenshotImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hidden();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mAdjusted) {
            mAdjusted = true;
            adjustLayout();
        }
    }

    private void adjustLayout() {
        // Kept hidden while the size change is pending, so the panel is never seen at its first,
        // unstretched size.
        setVisibility(INVISIBLE);
        // Posted so it runs after attach, when getLayoutParams reflects how the panel is hosted;
        // window-hosted params only take effect through updateViewLayout.
        post(new Runnable() {
            @Override
            public void run() {
                if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                    setLayoutParams(layoutParams);
                } else if (getLayoutParams() instanceof WindowManager.LayoutParams) {
                    WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                    WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) getLayoutParams();
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                    windowManager.updateViewLayout(PointScreenshotPanel.this, layoutParams);
                }
                setVisibility(VISIBLE);
            }
        });
    }

    public void setScreenshot(Bitmap screenshot) {
        mScreenshotImageView.setImageBitmap(screenshot);
    }

    @Override
    public void show() {
        PrismFloatManager.getInstance().show(this);
    }

    @Override
    public void hidden() {
        // Reset before dismissing so that a later show re-runs adjustLayout on attach.
        mAdjusted = false;
        PrismFloatManager.getInstance().dismiss(this);
    }
}
