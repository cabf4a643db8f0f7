/*
 * Title bar for a web page, built on CommonTitleBar and working through the title text, back,
 * close and right-side views it inherits. It sets the title text, color and visibility, wires the
 * click listeners, toggles the buttons and exposes the inner views.
 */
package com.didi.bike.beatles.container.ui.title;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class WebTitleBar extends CommonTitleBar {

    public WebTitleBar(Context context) {
        super(context);
    }

    public WebTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The argument is a color value, so a resource id must be resolved to a color first.
     */
    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitleName(String title) {
        titleView.setText(title);
    }

    public String getTitleName() {
        return titleView.getText().toString();
    }

    /**
     * Hiding uses GONE rather than INVISIBLE, so the title gives up its layout space.
     */
    public void setTitleVisible(boolean visible) {
        titleView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnBackClickListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setOnCloseClickListener(OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    public void setOnMoreClickListener(OnClickListener listener) {
        rightImage.setOnClickListener(listener);
    }

    /**
     * Takes a View visibility constant: VISIBLE, INVISIBLE or GONE.
     */
    public void setBackBtnVisibility(int visibility) {
        backButton.setVisibility(visibility);
    }

    public void setCloseBtnVisibility(int visibility) {
        closeButton.setVisibility(visibility);
    }

    /**
     * The "more" button is the inherited right-side image, the same view that
     * setOnMoreClickListener wires and getRightImage returns.
     */
    public void setMoreBtnVisibility(int moreBtnVisibility) {
        rightImage.setVisibility(moreBtnVisibility);
    }

    public ImageView getRightImage() {
        return rightImage;
    }

    /**
     * The cast requires the inherited rightButton to actually be a Button, or a ClassCastException
     * is thrown.
     */
    public Button getRightButton(){
        return (Button) rightButton;
    }

    @Override
    public TextView getMiddleTv(){
        return titleView;
    }
}
