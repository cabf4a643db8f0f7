/*
 * Builds the mini-program title bar on top of the shared SDK title bar by reusing its left image
 * and title view and adding three right-side and close controls. The close button, more image and
 * text button all start hidden, so callers show the ones a page needs. Their layout rules chain
 * off each other's ids, so the right image has to be added before the button.
 */
package com.didi.bike.beatles.container.ui.title;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The mini-program page's title bar: back and close on the left, the title in the middle, a
 * "more" image and a text button on the right.
 */
public class CommonTitleBar extends com.didi.sdk.view.titlebar.CommonTitleBar {

    /**
     * The same view as the parent's left image, re-iconed, not a new view.
     */
    protected ImageView backButton;

    protected ImageView closeButton;

    protected ImageView rightImage;

    protected View rightButton;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 48 dp in pixels, truncated: density 3 gives 144; the close and more images get square
        // hit areas of this size.
        int height = (int) (48 * context.getResources().getDisplayMetrics().density);

        backButton = leftImage;
        backButton.setImageResource(android.R.drawable.ic_media_previous);

        closeButton = new ImageView(context);
        closeButton.setScaleType(ImageView.ScaleType.CENTER);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setVisibility(GONE);
        LayoutParams closeLp = new LayoutParams(height, height);
        // Places close just right of back, anchored by the back view's id.
        closeLp.addRule(RIGHT_OF, backButton.getId());
        closeLp.addRule(CENTER_VERTICAL);
        addView(closeButton, closeLp);

        rightImage = new ImageView(context);
        // The id is needed because the text button's LEFT_OF rule below refers to it.
        rightImage.setId(View.generateViewId());
        rightImage.setScaleType(ImageView.ScaleType.CENTER);
        rightImage.setImageResource(android.R.drawable.ic_menu_more);
        rightImage.setVisibility(GONE);
        LayoutParams imageLp = new LayoutParams(height, height);
        imageLp.addRule(ALIGN_PARENT_RIGHT);
        imageLp.addRule(CENTER_VERTICAL);
        addView(rightImage, imageLp);

        rightButton = new Button(context);
        rightButton.setVisibility(GONE);
        LayoutParams buttonLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Sits just left of the more image, so both stay at the right edge without overlapping.
        buttonLp.addRule(LEFT_OF, rightImage.getId());
        buttonLp.addRule(CENTER_VERTICAL);
        addView(rightButton, buttonLp);
    }

    /**
     * Hands out the parent's title view so callers can set the text and style directly.
     */
    public TextView getMiddleTv() {
        return titleView;
    }

    public void setContainerBackgroundColor(int color) {
        setBackgroundColor(color);
    }
}
