/*
 * Holds at most one message view at a time. show replaces any current child with the given view
 * and makes the board visible. hide removes it and sets GONE. The public addView(View) and
 * removeAllViews throw, so show and hide reach the superclass versions directly.
 */
package com.quavinex.blackhorse.ui.widgets.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MessageBoard extends FrameLayout {

    public MessageBoard(Context context) {
        this(context, null);
    }

    public MessageBoard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageBoard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
    }

    public void show(View view) {
        if (getChildCount() > 0) {
            super.removeAllViews();
        }
        super.addView(view);
        setVisibility(VISIBLE);
    }

    public void hide() {
        super.removeAllViews();
        setVisibility(GONE);
    }

    @Override
    public void addView(View child) {
        // Only this one-argument addView overload is overridden here.
        throw new RuntimeException("Please call addMessage() instead");
    }

    @Override
    public void removeAllViews() {
        throw new RuntimeException("Please call removeMessages() instead");
    }

    /**
     * True after show and false after hide, as long as nothing else changes the visibility.
     */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }
}
